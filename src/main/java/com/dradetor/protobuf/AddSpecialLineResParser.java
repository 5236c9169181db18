/*
 * Turns protobuf wire data into a LineResponse.AddSpecialLineRes by handing the stream and
 * extension registry to that message's own parsing constructor.
 */
package com.dradetor.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The parser behind LineResponse.AddSpecialLineRes.PARSER: reads one message from the stream.
 */
final class AddSpecialLineResParser extends AbstractParser<LineResponse.AddSpecialLineRes> {
	/**
	 * Required fields are not checked here; AbstractParser's parseFrom checks them after this
	 * returns.
	 */
	@Override
	public LineResponse.AddSpecialLineRes parsePartialFrom(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return new LineResponse.AddSpecialLineRes(input, extensionRegistry);
	}
}
