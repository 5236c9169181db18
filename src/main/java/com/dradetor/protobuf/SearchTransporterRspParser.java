/*
 * Turns protobuf wire data into a SearchResponse.SearchTransporterRsp by handing the stream and
 * extension registry to that message's own parsing constructor.
 */
package com.dradetor.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The parser behind SearchResponse.SearchTransporterRsp.PARSER: reads one message from the stream.
 */
final class SearchTransporterRspParser extends AbstractParser<SearchResponse.SearchTransporterRsp> {
	/**
	 * Required fields are not checked here; AbstractParser's parseFrom checks them after this
	 * returns.
	 */
	@Override
	public SearchResponse.SearchTransporterRsp parsePartialFrom(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return new SearchResponse.SearchTransporterRsp(input, extensionRegistry);
	}
}
