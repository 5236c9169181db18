/*
 * Turns protobuf wire data into a CompanyResponse.LogisticsCompanyRsp by handing the stream and
 * extension registry to that message's own parsing constructor.
 */
package com.dradetor.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The parser behind CompanyResponse.LogisticsCompanyRsp.PARSER: reads one message from the stream.
 */
final class LogisticsCompanyRspParser extends AbstractParser<CompanyResponse.LogisticsCompanyRsp> {
	/**
	 * Required fields are not checked here; AbstractParser's parseFrom checks them after this
	 * returns.
	 */
	@Override
	public CompanyResponse.LogisticsCompanyRsp parsePartialFrom(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return new CompanyResponse.LogisticsCompanyRsp(input, extensionRegistry);
	}
}
