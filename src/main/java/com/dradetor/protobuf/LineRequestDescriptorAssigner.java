/*
 * Binds the LineRequest root descriptor and its first three top-level message types to paired
 * descriptor and accessor-table fields of LineRequest. Each type is read by index through
 * getDescriptor() after the root is stored.
 */
package com.dradetor.protobuf;

import com.google.protobuf.Descriptors;

final class LineRequestDescriptorAssigner implements
    Descriptors.FileDescriptor.InternalDescriptorAssigner {
  @Override
  public com.google.protobuf.ExtensionRegistry assignDescriptors(
      Descriptors.FileDescriptor root) {
    LineRequest.lineRequestDescriptor = root;
    LineRequest.addSpecialLineReqDescriptor =
      LineRequest.getDescriptor().getMessageTypes().get(0);
    LineRequest.addSpecialLineReqFieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        LineRequest.addSpecialLineReqDescriptor,
        new java.lang.String[] { "Begin", "End", "Trend", "ReceiveGoodsType", "ServiceFeatures", });
    LineRequest.modifySpecialLineReqDescriptor =
      LineRequest.getDescriptor().getMessageTypes().get(1);
    // Type 1 repeats the five names of type 0, between SpecialLineId and IsModifyFeatures; each
    // table still binds only to its own Descriptor.
    LineRequest.modifySpecialLineReqFieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        LineRequest.modifySpecialLineReqDescriptor,
        new java.lang.String[] { "SpecialLineId", "Begin", "End", "Trend", "ReceiveGoodsType", "ServiceFeatures", "IsModifyFeatures", });
    LineRequest.removeSpecialLineReqDescriptor =
      LineRequest.getDescriptor().getMessageTypes().get(2);
    LineRequest.removeSpecialLineReqFieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        LineRequest.removeSpecialLineReqDescriptor,
        new java.lang.String[] { "SpecialLineId", });
    // Returning null registers no extensions, leaving the descriptor as built.
    return null;
  }
}
