/*
 * Turns protobuf wire data into a LineRequest.RemoveSpecialLineReq by handing the stream and
 * extension registry to that message's own parsing constructor.
 */
package com.dradetor.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The parser behind LineRequest.RemoveSpecialLineReq.PARSER: reads one message from the stream.
 */
final class RemoveSpecialLineReqParser extends AbstractParser<LineRequest.RemoveSpecialLineReq> {
	/**
	 * Required fields are not checked here; AbstractParser's parseFrom checks them after this
	 * returns.
	 */
	@Override
	public LineRequest.RemoveSpecialLineReq parsePartialFrom(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return new LineRequest.RemoveSpecialLineReq(input, extensionRegistry);
	}
}
