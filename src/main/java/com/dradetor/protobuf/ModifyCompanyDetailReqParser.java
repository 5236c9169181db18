/*
 * Turns protobuf wire data into a CompanyRequest.ModifyCompanyDetailReq by handing the stream and
 * extension registry to that message's own parsing constructor.
 */
package com.dradetor.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The parser behind CompanyRequest.ModifyCompanyDetailReq.PARSER: reads one message from the stream.
 */
final class ModifyCompanyDetailReqParser extends AbstractParser<CompanyRequest.ModifyCompanyDetailReq> {
	/**
	 * Required fields are not checked here; AbstractParser's parseFrom checks them after this
	 * returns.
	 */
	@Override
	public CompanyRequest.ModifyCompanyDetailReq parsePartialFrom(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return new CompanyRequest.ModifyCompanyDetailReq(input, extensionRegistry);
	}
}
