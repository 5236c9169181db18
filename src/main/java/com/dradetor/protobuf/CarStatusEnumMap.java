/*
 * Resolves a wire number to its Common.CarStatus constant through CarStatus.valueOf, as
 * EnumLiteMap requires.
 */
package com.dradetor.protobuf;

final class CarStatusEnumMap
	implements com.google.protobuf.Internal.EnumLiteMap<com.dradetor.protobuf.Common.CarStatus> {
	@Override
	public com.dradetor.protobuf.Common.CarStatus findValueByNumber(int number) {
		return com.dradetor.protobuf.Common.CarStatus.valueOf(number);
	}
}
