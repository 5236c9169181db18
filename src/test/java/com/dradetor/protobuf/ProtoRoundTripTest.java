package com.dradetor.protobuf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * One message of each file that protoc generates from src/main/proto, built, written to bytes and
 * read back.
 */
public class ProtoRoundTripTest {

	private static Common.Location location() {
		return Common.Location.newBuilder().setAddress("Chaoyang Road 1").setLatitude(39.91)
				.setLongitude(116.45).setTime(1500000000000L).build();
	}

	@Test
	public void commonRequestReadsBackEqual() throws Exception {
		Common.ShareWithPhoneReq req = Common.ShareWithPhoneReq.newBuilder()
				.setUserType(Common.UserType.Driver).setPhone("13800000000").build();
		Common.ShareWithPhoneReq back = Common.ShareWithPhoneReq.parseFrom(req.toByteArray());
		assertEquals(req, back);
		assertEquals(Common.UserType.Driver, back.getUserType());
	}

	@Test
	public void ownerRequestReadsBackEqual() throws Exception {
		OwnerRequest.UserLoginReq req = OwnerRequest.UserLoginReq.newBuilder()
				.setPhone("13800000000").setPwd("secret").setLocation(location()).build();
		OwnerRequest.UserLoginReq back = OwnerRequest.UserLoginReq.parseFrom(req.toByteArray());
		assertEquals(req, back);
		assertEquals(116.45, back.getLocation().getLongitude(), 0.0);
	}

	@Test
	public void ownerResponseReadsBackEqual() throws Exception {
		OwnerResponse.OrderItem item = OwnerResponse.OrderItem.newBuilder()
				.setOrderType(Common.OrderType.wayInDeliver)
				.setWayInOrders(OwnerResponse.WayInOrderItem.newBuilder().setOrderId("A100")
						.setStatus(Common.OrderStatus.Way_In_Deliver).setRealNameAuth(true))
				.build();
		OwnerResponse.OrderListRsp rsp = OwnerResponse.OrderListRsp.newBuilder()
				.setResult(Common.Result.newBuilder().setCode(Common.Code.OK).setCodeInt(0))
				.addItems(item).build();
		OwnerResponse.OrderListRsp back = OwnerResponse.OrderListRsp.parseFrom(rsp.toByteArray());
		assertEquals(rsp, back);
		assertEquals(2, back.getItems(0).getOrderType().getNumber());
		assertEquals("A100", back.getItems(0).getWayInOrders().getOrderId());
	}
}
