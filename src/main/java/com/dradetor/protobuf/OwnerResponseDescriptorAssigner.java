/*
 * Stores the owner-response FileDescriptor on OwnerResponse and then pairs each of its 36 message
 * types, indices 0 through 35, with a static descriptor field and a FieldAccessorTable. Each step
 * reads a type by position from getMessageTypes() and hands the table the camel-case field names
 * in declaration order, which reflection later maps onto generated accessors. The static field
 * names do not encode the index, so a field's message is known only from the get(n) argument
 * beside it. The method registers no extensions.
 */
package com.dradetor.protobuf;

import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;

final class OwnerResponseDescriptorAssigner implements
		FileDescriptor.InternalDescriptorAssigner {
	@Override
	public ExtensionRegistry assignDescriptors(FileDescriptor root) {
		// Set before anything else, because the reads below go through getFileDescriptor() rather
		// than through root.
		OwnerResponse.fileDescriptor = root;
		OwnerResponse.indexDescriptor = OwnerResponse.getFileDescriptor()
				.getMessageTypes().get(0);
		// Index 0's table has two names, Result and IndexInfoList. Their count and order must
		// match that message's fields one for one.
		OwnerResponse.indexFieldAccessorTable = new FieldAccessorTable(
				OwnerResponse.indexDescriptor, new String[] { "Result",
						"IndexInfoList" });
		// ownerMessageDescriptor25 holds index 1. The numeric suffixes on these fields follow no
		// index; for example, ownerMessageDescriptor18 holds index 29.
		OwnerResponse.ownerMessageDescriptor25 = OwnerResponse.getFileDescriptor().getMessageTypes().get(1);
		OwnerResponse.ownerFieldAccessors25 = new FieldAccessorTable(
				OwnerResponse.ownerMessageDescriptor25, new String[] {"Result","AuthKey","AuthValue","UserId" });
		
		OwnerResponse.authNameRspDescriptor2 = OwnerResponse.getFileDescriptor().getMessageTypes().get(2);
		// Index 2 repeats index 1's four names but gets its own descriptor and table, so each
		// message keeps separate accessors.
		OwnerResponse.ownerFieldAccessors26 = new FieldAccessorTable(
				OwnerResponse.authNameRspDescriptor2, new String[] {"Result","AuthKey","AuthValue","UserId" });
		
		OwnerResponse.ownerMessageDescriptor27 = OwnerResponse.getFileDescriptor().getMessageTypes().get(3);
		OwnerResponse.ownerFieldAccessors27 = new FieldAccessorTable(
				OwnerResponse.ownerMessageDescriptor27, new String[] {"Result","IdcardImgUrl","CompanyImgUrl" });
		
		OwnerResponse.ownerResponseDescriptor = OwnerResponse
				.getFileDescriptor().getMessageTypes().get(4);
		// Index 4 lands in ownerResponseDescriptor with fieldAccessorTable10. Its 14 names end
		// with Qq, which must correspond to the message's last declared field.
		OwnerResponse.fieldAccessorTable10 = new FieldAccessorTable(
				OwnerResponse.ownerResponseDescriptor, new String[] { "Result",
						"Phone", "Point", "Name", "ImgSmall", "IdCardImg","CompanyImg","CompanyName","Img","IdCardImgSmall","CompanyImgSmall","IdCardAuth" ,"CompanyAuth","Qq" });
		OwnerResponse.ownerMessageDescriptor29 = OwnerResponse.getFileDescriptor().getMessageTypes().get(5);
		OwnerResponse.ownerFieldAccessors29 = new FieldAccessorTable(
				OwnerResponse.ownerMessageDescriptor29, new String[] {"Name","Point","Timestamp" });
		
		OwnerResponse.userPointRspDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(6);
		OwnerResponse.ownerFieldAccessors30 = new FieldAccessorTable(
				OwnerResponse.userPointRspDescriptor, new String[] {"Result","Point","Items" });
		
		
		
		
		// Index 7 follows index 6 directly; the blank lines above skip no message type.
		OwnerResponse.userGoodsItemDescriptor = OwnerResponse
				.getFileDescriptor().getMessageTypes().get(7);
		OwnerResponse.fieldAccessorTable11 = new FieldAccessorTable(
				OwnerResponse.userGoodsItemDescriptor, new String[] {
						"StartAddress", "EndAddress", "Type", "Weight",
						"CarType"});
		
		OwnerResponse.userGoodsRspDescriptor = OwnerResponse
				.getFileDescriptor().getMessageTypes().get(8);
		OwnerResponse.fieldAccessorTable12 = new FieldAccessorTable(
				OwnerResponse.userGoodsRspDescriptor, new String[] {
						"Result", "Items"});
		
		OwnerResponse.ownerDescriptor = OwnerResponse
				.getFileDescriptor().getMessageTypes().get(9);
		// ownerDescriptor holds index 9, and its table is stored as addressItemFieldAccessorTable.
		// Pairs are matched by the get(n) argument, not by field names.
		OwnerResponse.addressItemFieldAccessorTable = new FieldAccessorTable(
				OwnerResponse.ownerDescriptor, new String[] {
						"AddressId", "Address", "Longitude", "Latitude"});
		
		OwnerResponse.userAddressRspDescriptor = OwnerResponse
				.getFileDescriptor().getMessageTypes().get(10);
		OwnerResponse.ownerFieldAccessors34 = new FieldAccessorTable(
				OwnerResponse.userAddressRspDescriptor, new String[] {
						"Result", "Items"});
		
		OwnerResponse.followItemDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(11);
		OwnerResponse.fieldAccessorTable13 = new FieldAccessorTable(
				OwnerResponse.followItemDescriptor, new String[] { 
						"ImgSmall", "Name", "License", "RealNameAuth", "LicenseAuth", "CompanyName","Star","DriverId","FollowId"});
		
		OwnerResponse.ownerFollowRspDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(12);
		// Index 12's table goes into authNameRspFieldAccessorTable, while authNameRspDescriptor,
		// at index 34, pairs with fieldAccessorTable8. Code that fetches a table for a given
		// message must follow these exact assignments.
		OwnerResponse.authNameRspFieldAccessorTable = new FieldAccessorTable(
				OwnerResponse.ownerFollowRspDescriptor, new String[] { 
						"Result", "Items"});
		
		OwnerResponse.driverFollowRspDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(13);
		OwnerResponse.driverFollowRspAccessorTable = new FieldAccessorTable(
				OwnerResponse.driverFollowRspDescriptor, new String[] { 
						"Result", "Items"});
		
		OwnerResponse.addressRspDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(14);
		OwnerResponse.addressRspFieldAccessorTable = new FieldAccessorTable(
				OwnerResponse.addressRspDescriptor, new String[] { 
						"Result"});
		
		OwnerResponse.ownerMessageDescriptor03 = OwnerResponse.getFileDescriptor().getMessageTypes().get(15);
		// Index 15 fills the unsuffixed fieldAccessorTable. fieldAccessorTable2 through 7 belong
		// to indices 16, 17, 18, 22, 23 and 28.
		OwnerResponse.fieldAccessorTable = new FieldAccessorTable(
				OwnerResponse.ownerMessageDescriptor03, new String[] { 
						"Result", "DriverNum", "OrderId"});
		
		
		OwnerResponse.notConfirmItemDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(16);
		OwnerResponse.fieldAccessorTable2 = new FieldAccessorTable(
				OwnerResponse.notConfirmItemDescriptor, new String[] { 
						"OrderId", "RobOrders","DeadTime", "StartAddress", "EndAddress", "Type","Weight","CarType","Remark","DriverNum","Status","CarLength","StartPoi","EndPoi","Mileage"});
		
		OwnerResponse.wayInOrderItemDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(17);
		// Index 17 has 20 names. Their order fixes which accessor each field position uses, from
		// OrderId first to Mileage last.
		OwnerResponse.fieldAccessorTable3 = new FieldAccessorTable(
				OwnerResponse.wayInOrderItemDescriptor, new String[] { 
						"OrderId", "DriverName", "License", "RealNameAuth", "LicenseAuth", "StartAddress", "EndAddress","Type","Weight" , "CarType", "Remark","Phone","Status","CarLength","DriverId","Img" ,"ImgSmall","StartPoi","EndPoi","Mileage"});
		
		OwnerResponse.doneOrderItemDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(18);
		// Index 18 repeats index 17's names minus Phone and DriverId, leaving 18. Each table is
		// bound to its own descriptor, so the two cannot be shared.
		OwnerResponse.fieldAccessorTable4 = new FieldAccessorTable(
				OwnerResponse.doneOrderItemDescriptor, new String[] { 
						"OrderId", "DriverName", "License", "RealNameAuth", "LicenseAuth", "StartAddress", "EndAddress","Type","Weight" , "CarType", "Remark","Status","CarLength","Img" ,"ImgSmall","StartPoi","EndPoi","Mileage"});
		
		OwnerResponse.orderItemDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(19);
		OwnerResponse.orderItemFieldAccessors = new FieldAccessorTable(
				OwnerResponse.orderItemDescriptor, new String[] { 
						"OrderType", "NotOrders", "WayInOrders","DoneOrders"});
		
		OwnerResponse.orderListRspDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(20);
		OwnerResponse.orderListRspFieldAccessorTable = new FieldAccessorTable(
				OwnerResponse.orderListRspDescriptor, new String[] { 
						"Result", "Items"});
		OwnerResponse.ownerMessageDescriptor09 = OwnerResponse.getFileDescriptor().getMessageTypes().get(21);
		OwnerResponse.ownerFieldAccessors09 = new FieldAccessorTable(
				OwnerResponse.ownerMessageDescriptor09, new String[] { 
						"Result", "DriverNum"});
		OwnerResponse.orderDetailRspDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(22);
		// Index 22 has the longest list in this method, 28 names from Result to VehicleAuth.
		// Inserting a name mid-array would shift every later field onto the wrong accessor.
		OwnerResponse.fieldAccessorTable5 = new FieldAccessorTable(
				OwnerResponse.orderDetailRspDescriptor, new String[] { 
						"Result", "Status", "StartAddress", "EndAddress", "SendTime","WeightOrvolume","Type","CarType","CarLength","Phone","OrderTrack" , "Remark", "GoodsSmallImg","DeadTime","PushDriverNum","RobDriverNum","DriverName","License","OrderId","DriverPhone" ,"GoodsImg","IsFollow","DriverId","StartPoi","EndPoi","Mileage" ,"NameAuth","VehicleAuth"});
		OwnerResponse.robOrderItemDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(23);
		OwnerResponse.fieldAccessorTable6 = new FieldAccessorTable(
				OwnerResponse.robOrderItemDescriptor, new String[] { 
						"DriverName", "License", "RealNameAuth", "LicenseAuth", "CommentRate", "CarType","CarLength","CarAddress"  ,"DriverId","BackFlag", "Distance", "DriverPhone","CallNum","RobOrderId", "Img" ,"ImgSmall","RobOrderTime" });
		OwnerResponse.robOrderRspDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(24);
		OwnerResponse.ownerFieldAccessors12 = new FieldAccessorTable(
				OwnerResponse.robOrderRspDescriptor, new String[] { 
						"Result", "Items"});
		
		OwnerResponse.followOrderRspDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(25);
		OwnerResponse.orderFieldAccessorTable = new FieldAccessorTable(
				OwnerResponse.followOrderRspDescriptor, new String[] { 
						"Result", "IsHistory"});
		
		OwnerResponse.carInMapItemDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(26);
		OwnerResponse.carInMapItemAccessorTable = new FieldAccessorTable(
				OwnerResponse.carInMapItemDescriptor, new String[] { 
						"Loc", "DriverId"});
		
		OwnerResponse.carInMapRspDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(27);
		OwnerResponse.carInMapRspAccessorTable = new FieldAccessorTable(
				OwnerResponse.carInMapRspDescriptor, new String[] { 
						"Result", "CarInMapItem"});
		
		OwnerResponse.driverSummaryDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(28);
		OwnerResponse.fieldAccessorTable7 = new FieldAccessorTable(
				OwnerResponse.driverSummaryDescriptor, new String[] { 
						"Result", "ImgSmall", "Type", "Weight", "Length", "Distance","DriverId","RealNameAuth","LicenseAuth","Name"});
		
		OwnerResponse.ownerMessageDescriptor18 = OwnerResponse.getFileDescriptor().getMessageTypes().get(29);
		// ownerMessageDescriptor18 is index 29. Its names match index 1's except that OwnerId
		// takes the place of UserId.
		OwnerResponse.ownerFieldAccessors17 = new FieldAccessorTable(
				OwnerResponse.ownerMessageDescriptor18, new String[] { 
						"Result","AuthKey" ,"AuthValue","OwnerId"});
		
		OwnerResponse.carDetailDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(30);
		OwnerResponse.carDetailFieldAccessorTable = new FieldAccessorTable(
				OwnerResponse.carDetailDescriptor, new String[] { 
						"Result","ImgSmall","Name","License","RealNameAuth","LicenseAuth","Latitude","Longitude","Type","Length","Weight","Phone","DriverId", "Distance","CarImg","CarImgSmall","DistanceToOrder","CarAddress","EvalutionTimes","LatLngTime" ,"IsFollow"});
		
		OwnerResponse.carListRspDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(31);
		OwnerResponse.carListRspAccessorTable = new FieldAccessorTable(
				OwnerResponse.carListRspDescriptor, new String[] { 
						"Result","CarItems","HasNext","Count"});
		
		OwnerResponse.authInfoRspDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(32);
		OwnerResponse.authInfoRspFieldAccessorTable = new FieldAccessorTable(
				OwnerResponse.authInfoRspDescriptor, new String[] { 
						"Result","Name","IdCardImg" ,"IdCardAuth","CompanyName","CompanyImg" ,"CompanyAuth","IdCardImgSmall","CompanyImgSmall","Qq" });
		
		
		OwnerResponse.authInfoMiniRspDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(33);
		// Index 33 goes into ownerFieldAccessorTable; despite the similar names, this is a
		// separate static field from the numbered ownerFieldAccessors fields.
		OwnerResponse.ownerFieldAccessorTable = new FieldAccessorTable(
				OwnerResponse.authInfoMiniRspDescriptor, new String[] { 
						"Result","IdCardAuth","CompanyAuth" });
		
		OwnerResponse.authNameRspDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(34);
		OwnerResponse.fieldAccessorTable8 = new FieldAccessorTable(
				OwnerResponse.authNameRspDescriptor, new String[] { 
						"Result","Name","IdCard","IdCardImg" ,"IdCardImgSmall","IdCardBackImg" ,"IdCardBackImgSmall","ExpireTime","IdCardAuth","Reason","IsLong" });
		
		OwnerResponse.authCompanyRspDescriptor = OwnerResponse.getFileDescriptor().getMessageTypes().get(35);
		// Index 35 is the last type read. A message added to the proto after it needs a new pair
		// of static fields and lines here.
		OwnerResponse.fieldAccessorTable9 = new FieldAccessorTable(
				OwnerResponse.authCompanyRspDescriptor, new String[] { 
						"Result","Name","BussLicenseImg","BussLicenseImgSmall" ,"BussLicenseAuth","Reason"  });
		// Null means no extension registry, so the runtime keeps the descriptor as first parsed.
		return null;
	}
}
