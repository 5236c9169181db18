/*
 * Sets up LineResponse: the root goes into fileDescriptor, then three top-level message types are
 * read by index and each gets an accessor table.
 */
package com.dradetor.protobuf;

import com.google.protobuf.Descriptors;

final class LineResponseDescriptorAssigner implements
    Descriptors.FileDescriptor.InternalDescriptorAssigner {
  @Override
  public com.google.protobuf.ExtensionRegistry assignDescriptors(
      Descriptors.FileDescriptor root) {
    // Stored first; the lookups below read the file through getDescriptor() rather than through
    // the root parameter.
    LineResponse.fileDescriptor = root;
    LineResponse.addSpecialLineResDescriptor =
      LineResponse.getDescriptor().getMessageTypes().get(0);
    // All three tables carry the single name Response, so each of these message types is matched
    // by one field name.
    LineResponse.addSpecialLineResAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        LineResponse.addSpecialLineResDescriptor,
        new java.lang.String[] { "Response", });
    LineResponse.modifySpecialLineResDescriptor =
      LineResponse.getDescriptor().getMessageTypes().get(1);
    LineResponse.modifySpecialLineResAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        LineResponse.modifySpecialLineResDescriptor,
        new java.lang.String[] { "Response", });
    LineResponse.removeSpecialLineResDescriptor =
      LineResponse.getDescriptor().getMessageTypes().get(2);
    LineResponse.removeSpecialLineResAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        LineResponse.removeSpecialLineResDescriptor,
        new java.lang.String[] { "Response", });
    // Null: no extensions to register.
    return null;
  }
}
