/*
 * Stores the CompanyResponse root descriptor, then looks up its first top-level message type
 * through getDescriptor() and builds that type's accessor table.
 */
package com.dradetor.protobuf;

import com.google.protobuf.Descriptors;

final class CompanyResponseDescriptorAssigner implements
    Descriptors.FileDescriptor.InternalDescriptorAssigner {
  @Override
  public com.google.protobuf.ExtensionRegistry assignDescriptors(
      Descriptors.FileDescriptor root) {
    CompanyResponse.descriptor = root;
    CompanyResponse.logisticsCompanyRspDescriptor =
      CompanyResponse.getDescriptor().getMessageTypes().get(0);
    // Result and LogisticsCompany must follow that message's field order.
    CompanyResponse.logisticsCompanyRspFieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        CompanyResponse.logisticsCompanyRspDescriptor,
        new java.lang.String[] { "Result", "LogisticsCompany", });
    return null;
  }
}
