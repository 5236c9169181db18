/*
 * Turns protobuf wire data into a LineRequest.ModifySpecialLineReq by handing the stream and
 * extension registry to that message's own parsing constructor.
 */
package com.dradetor.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The parser behind LineRequest.ModifySpecialLineReq.PARSER: reads one message from the stream.
 */
final class ModifySpecialLineReqParser extends AbstractParser<LineRequest.ModifySpecialLineReq> {
	/**
	 * Required fields are not checked here; AbstractParser's parseFrom checks them after this
	 * returns.
	 */
	@Override
	public LineRequest.ModifySpecialLineReq parsePartialFrom(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return new LineRequest.ModifySpecialLineReq(input, extensionRegistry);
	}
}
