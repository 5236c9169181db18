/*
 * Turns protobuf wire data into a SearchRequest.SearchTransporterReq by handing the stream and
 * extension registry to that message's own parsing constructor.
 */
package com.dradetor.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The parser behind SearchRequest.SearchTransporterReq.PARSER: reads one message from the stream.
 */
final class SearchTransporterReqParser extends AbstractParser<SearchRequest.SearchTransporterReq> {
	/**
	 * Required fields are not checked here; AbstractParser's parseFrom checks them after this
	 * returns.
	 */
	@Override
	public SearchRequest.SearchTransporterReq parsePartialFrom(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return new SearchRequest.SearchTransporterReq(input, extensionRegistry);
	}
}
