/*
 * Resolves a wire number to its Common.Code constant through Code.valueOf, as EnumLiteMap
 * requires.
 */
package com.dradetor.protobuf;

final class CodeEnumMap
	implements com.google.protobuf.Internal.EnumLiteMap<com.dradetor.protobuf.Common.Code> {
	@Override
	public com.dradetor.protobuf.Common.Code findValueByNumber(int number) {
		return com.dradetor.protobuf.Common.Code.valueOf(number);
	}
}
