/*
 * Stores the search-response file descriptor on SearchResponse and builds the four-name accessor
 * table for message type 0.
 */
package com.dradetor.protobuf;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class SearchResponseDescriptorAssigner implements
		Descriptors.FileDescriptor.InternalDescriptorAssigner {
	@Override
	public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
		SearchResponse.fileDescriptor = root;
		SearchResponse.rspDescriptor = SearchResponse.getFileDescriptor().getMessageTypes().get(0);
		SearchResponse.fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				SearchResponse.rspDescriptor, new String[] { "Result","Transporter", "HasNext","Count"});
		// Returning null means there are no extensions to register.
		return null;
	}
}
