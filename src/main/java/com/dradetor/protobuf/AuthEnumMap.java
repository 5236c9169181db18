/*
 * Resolves a wire number to its Common.Auth constant through Auth.valueOf, as EnumLiteMap
 * requires.
 */
package com.dradetor.protobuf;

final class AuthEnumMap
	implements com.google.protobuf.Internal.EnumLiteMap<com.dradetor.protobuf.Common.Auth> {
	@Override
	public com.dradetor.protobuf.Common.Auth findValueByNumber(int number) {
		return com.dradetor.protobuf.Common.Auth.valueOf(number);
	}
}
