/*
 * Binds the owner-request proto file's 27 message types, indices 0 through 26, to static
 * descriptor and FieldAccessorTable slots on OwnerRequest once the protobuf runtime has built the
 * file descriptor. The runtime passes the built FileDescriptor into assignDescriptors. The method
 * stores it, then for each index fetches the message type from getMessageTypes() and wraps it in a
 * table of camel-case field names. Reflection uses those names to reach the generated accessors.
 * Order matters twice: the file descriptor is stored before any lookup, and each index must agree
 * with the order in which messages are declared in the proto file.
 */
package com.dradetor.protobuf;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class OwnerRequestDescriptorAssigner implements
		Descriptors.FileDescriptor.InternalDescriptorAssigner {
	@Override
	public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
		// Stored first because every lookup below goes through OwnerRequest.getFileDescriptor()
		// rather than through the root parameter.
		OwnerRequest.fileDescriptor = root;
		// getMessageTypes() lists top-level messages in declaration order, so inserting a message
		// in the proto shifts this index and every later one.
		OwnerRequest.ownerRequestDescriptor00 = OwnerRequest.getFileDescriptor().getMessageTypes().get(0);
		// The name array needs one entry per field, in field-declaration order. Reflection builds
		// accessor method names from each entry, e.g. "InviteCode" leads to getInviteCode().
		OwnerRequest.ownerRequestFieldAccessorTable00 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor00, new String[] { "Phone", "Pwd", "Smscode", "Location", "InviteCode" });
		OwnerRequest.ownerRequestDescriptor01 = OwnerRequest.getFileDescriptor().getMessageTypes().get(1);
		OwnerRequest.ownerRequestFieldAccessorTable01 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor01, new String[] { "Phone", "Pwd", "Smscode" });
		OwnerRequest.ownerRequestDescriptor02 = OwnerRequest.getFileDescriptor().getMessageTypes().get(2);
		OwnerRequest.ownerRequestFieldAccessorTable02 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor02, new String[] { "Phone", "Pwd", "Location" });
		OwnerRequest.ownerRequestDescriptor03 = OwnerRequest.getFileDescriptor().getMessageTypes().get(3);
		OwnerRequest.ownerRequestFieldAccessorTable03 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor03, new String[] { "Phone", "SmsType" });
		OwnerRequest.ownerRequestDescriptor04 = OwnerRequest.getFileDescriptor().getMessageTypes().get(4);
		OwnerRequest.ownerRequestFieldAccessorTable04 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor04, new String[] { "AddressId", "Address", "Province", "City", "County" });
		OwnerRequest.ownerRequestDescriptor05 = OwnerRequest.getFileDescriptor().getMessageTypes().get(5);
		// Index 5 has the widest table here, 18 names. Dropping or reordering one would pair every
		// later field position, e.g. StartLatitude's, with another field's accessors.
		OwnerRequest.ownerRequestFieldAccessorTable05 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor05, new String[] { "SendTime", "StartAddress","EndAddress", "Type", "Weight", "Volume", "CarType", "Phone", "TextRemark","StartLatitude","StartLongitude","EndLatitude","EndLongitude","CarLength","GoodsProperty","StartPoi","EndPoi","Mileage" });
		OwnerRequest.ownerRequestDescriptor06 = OwnerRequest.getFileDescriptor().getMessageTypes().get(6);
		OwnerRequest.ownerRequestFieldAccessorTable06 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor06, new String[] { "OrderType", "OrderId" });
		OwnerRequest.ownerRequestDescriptor07 = OwnerRequest.getFileDescriptor().getMessageTypes().get(7);
		// Indices 7, 8 and 9 each get a one-name table with the same "OrderId" entry. Each table
		// is built from its own descriptor, so the three are not interchangeable.
		OwnerRequest.ownerRequestFieldAccessorTable07 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor07, new String[] { "OrderId" });
		OwnerRequest.ownerRequestDescriptor08 = OwnerRequest.getFileDescriptor().getMessageTypes().get(8);
		OwnerRequest.ownerRequestFieldAccessorTable08 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor08, new String[] { "OrderId" });
		OwnerRequest.ownerRequestDescriptor09 = OwnerRequest.getFileDescriptor().getMessageTypes().get(9);
		OwnerRequest.ownerRequestFieldAccessorTable09 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor09, new String[] { "OrderId" });
		OwnerRequest.ownerRequestDescriptor10 = OwnerRequest.getFileDescriptor().getMessageTypes().get(10);
		OwnerRequest.ownerRequestFieldAccessorTable10 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor10, new String[] { "OrderId", "RobOrderId" });
		OwnerRequest.ownerRequestDescriptor11 = OwnerRequest.getFileDescriptor().getMessageTypes().get(11);
		OwnerRequest.ownerRequestFieldAccessorTable11 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor11, new String[] { "OrderId", "DriverPhone", "DriverId","RobOrderId" });
		OwnerRequest.ownerRequestDescriptor12 = OwnerRequest.getFileDescriptor().getMessageTypes().get(12);
		OwnerRequest.ownerRequestFieldAccessorTable12 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor12, new String[] { "DriverId", "RobOrderId" });
		OwnerRequest.ownerRequestDescriptor13 = OwnerRequest.getFileDescriptor().getMessageTypes().get(13);
		OwnerRequest.ownerRequestFieldAccessorTable13 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor13, new String[] { "OrderId", "Status" });
		OwnerRequest.ownerRequestDescriptor14 = OwnerRequest.getFileDescriptor().getMessageTypes().get(14);
		OwnerRequest.ownerRequestFieldAccessorTable14 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor14, new String[] { "OrderId", "Star", "Detail" });
		OwnerRequest.ownerRequestDescriptor15 = OwnerRequest.getFileDescriptor().getMessageTypes().get(15);
		OwnerRequest.ownerRequestFieldAccessorTable15 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor15, new String[] { "DriverId" });
		OwnerRequest.ownerRequestDescriptor16 = OwnerRequest.getFileDescriptor().getMessageTypes().get(16);
		// Location-valued names such as LeftBottomLoc and RightTopLoc are listed like scalars. A
		// FieldAccessorTable reaches message-typed fields through the same name-to-accessor
		// lookup.
		OwnerRequest.ownerRequestFieldAccessorTable16 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor16, new String[] { "LeftBottomLoc", "RightTopLoc", "Scale","IsAuth" });
		OwnerRequest.ownerRequestDescriptor17 = OwnerRequest.getFileDescriptor().getMessageTypes().get(17);
		OwnerRequest.ownerRequestFieldAccessorTable17 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor17, new String[] { "DriverId", "Loc" });
		OwnerRequest.ownerRequestDescriptor18 = OwnerRequest.getFileDescriptor().getMessageTypes().get(18);
		OwnerRequest.ownerRequestFieldAccessorTable18 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor18, new String[] { "Pwd", "NewPwd" });
		OwnerRequest.ownerRequestDescriptor19 = OwnerRequest.getFileDescriptor().getMessageTypes().get(19);
		OwnerRequest.ownerRequestFieldAccessorTable19 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor19, new String[] { "FollowId" });
		OwnerRequest.ownerRequestDescriptor20 = OwnerRequest.getFileDescriptor().getMessageTypes().get(20);
		OwnerRequest.ownerRequestFieldAccessorTable20 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor20, new String[] { "Cid","Device","Location" });
		OwnerRequest.ownerRequestDescriptor21 = OwnerRequest.getFileDescriptor().getMessageTypes().get(21);
		OwnerRequest.ownerRequestFieldAccessorTable21 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor21, new String[] { "Name","Img","IdCardImg","CompanyName","CompanyImg","OfficePoi" });
		OwnerRequest.ownerRequestDescriptor22 = OwnerRequest.getFileDescriptor().getMessageTypes().get(22);
		OwnerRequest.ownerRequestFieldAccessorTable22 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor22, new String[] { "DriverId","OrderId", "Loc" });
		OwnerRequest.ownerRequestDescriptor23 = OwnerRequest.getFileDescriptor().getMessageTypes().get(23);
		OwnerRequest.ownerRequestFieldAccessorTable23 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor23, new String[] { "Offset", "CurrentLoc","StartAddress","EndAddress","CarType","CarryingCapacityMin","CarryingCapacityMax","LengthMin","LengthMax","Province","City","Address","Length","Capactiy","VehicleType" });
		OwnerRequest.ownerRequestDescriptor24 = OwnerRequest.getFileDescriptor().getMessageTypes().get(24);
		OwnerRequest.ownerRequestFieldAccessorTable24 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor24, new String[] {"Loc" });
		OwnerRequest.ownerRequestDescriptor25 = OwnerRequest.getFileDescriptor().getMessageTypes().get(25);
		OwnerRequest.ownerRequestFieldAccessorTable25 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor25, new String[] {"Name","IdCard","IdCardImg","IdCardBackImg","ExpireTime","IsLong" });
		OwnerRequest.ownerRequestDescriptor26 = OwnerRequest.getFileDescriptor().getMessageTypes().get(26);
		// Index 26 is the last slot assigned. A 28th message added to the proto needs its own pair
		// of lines here and matching static fields on OwnerRequest.
		OwnerRequest.ownerRequestFieldAccessorTable26 = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				OwnerRequest.ownerRequestDescriptor26, new String[] {"Name","BussLicenseImg" });

		
		// Returning null tells the runtime there are no extensions to register, so the descriptor
		// is not reparsed for custom options.
		return null;
	}
}
