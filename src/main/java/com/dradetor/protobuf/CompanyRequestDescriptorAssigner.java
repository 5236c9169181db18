/*
 * Binds the CompanyRequest file's root descriptor and its two top-level message types, at index 0
 * and 1, to static descriptor and accessor-table fields of CompanyRequest.
 */
package com.dradetor.protobuf;

import com.google.protobuf.Descriptors;

final class CompanyRequestDescriptorAssigner implements
    Descriptors.FileDescriptor.InternalDescriptorAssigner {
  @Override
  public com.google.protobuf.ExtensionRegistry assignDescriptors(
      Descriptors.FileDescriptor root) {
    // The root descriptor is stored before the lookups below, because they read it through
    // getDescriptor().
    CompanyRequest.descriptor = root;
    CompanyRequest.modifyCompanyDetailDescriptor =
      CompanyRequest.getDescriptor().getMessageTypes().get(0);
    // Five names for message 0 in field order; each becomes the suffix of its reflective
    // accessors, such as getCompanyName.
    CompanyRequest.modifyCompanyDetailAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        CompanyRequest.modifyCompanyDetailDescriptor,
        new java.lang.String[] { "CompanyName", "CompanyLogo", "Phone", "BusinessLicense", "BusinessDetail", });
    CompanyRequest.logisticsCompanyReqDescriptor =
      CompanyRequest.getDescriptor().getMessageTypes().get(1);
    CompanyRequest.logisticsCompanyReqAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        CompanyRequest.logisticsCompanyReqDescriptor,
        new java.lang.String[] { "Uid", });
    // Null means no extension registry, so the descriptor is not re-parsed.
    return null;
  }
}
