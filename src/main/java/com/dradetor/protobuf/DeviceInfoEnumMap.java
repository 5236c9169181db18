/*
 * Resolves a wire number to its Common.DeviceInfo constant through DeviceInfo.valueOf, as
 * EnumLiteMap requires.
 */
package com.dradetor.protobuf;

final class DeviceInfoEnumMap
	implements com.google.protobuf.Internal.EnumLiteMap<com.dradetor.protobuf.Common.DeviceInfo> {
	@Override
	public com.dradetor.protobuf.Common.DeviceInfo findValueByNumber(int number) {
		return com.dradetor.protobuf.Common.DeviceInfo.valueOf(number);
	}
}
