/*
 * Stores the search-request file descriptor on SearchRequest and builds the accessor table for its
 * single message type at index 0, with sixteen field names.
 */
package com.dradetor.protobuf;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class SearchRequestDescriptorAssigner implements
		Descriptors.FileDescriptor.InternalDescriptorAssigner {
	@Override
	public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
		SearchRequest.fileDescriptor = root;
		// getDescriptor() must yield the file descriptor here, since getMessageTypes() is a
		// FileDescriptor method.
		SearchRequest.descriptor = SearchRequest.getDescriptor().getMessageTypes().get(0);
		SearchRequest.fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				SearchRequest.descriptor, new String[] { "CurrentPage","CurrentLoc", "StartAddress", "EndAddress", "CarType","CarryingCapacityMin","CarryingCapacityMax","LengthMin","LengthMax","Province","City","Address","TransporterType","Length","Capactiy","VehicleType" });
		return null;
	}
}
