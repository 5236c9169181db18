/*
 * Checks protobuf messages that nest Common types by printing them with TextFormat and reading
 * them back through their descriptors. TextFormat prints only set fields, in descriptor order, so
 * each expected string fixes both the field names and their numbering. The first test also
 * round-trips a request through its bytes and looks up a field by name.
 */
package com.dradetor.protobuf;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.TextFormat;

import java.util.Map;

import org.junit.Test;

/**
 * The reflective view of first-commit messages that hold Common messages. It goes through the
 * descriptors and accessor tables that the package's assigners fill, so a name or an order that
 * does not match the fields shows up here.
 */
public class DescriptorViewTest {

	/**
	 * The printout follows descriptor order, not the order of these setters, which is why
	 * longitude prints before latitude.
	 */
	private static Common.Poi poi(String city, String address, double lat, double lng) {
		return Common.Poi.newBuilder().setCity(city).setAddress(address)
				.setLoc(Common.Loc.newBuilder().setLatitude(lat).setLongitude(lng)).build();
	}

	@Test
	public void addSpecialLineReqPrintsEachFieldUnderItsName() throws Exception {
		LineRequest.AddSpecialLineReq req = LineRequest.AddSpecialLineReq.newBuilder()
				.setBegin(poi("Beijing", "Gate 3", 39.5, 116.25))
				.setEnd(poi("Tianjin", "Dock 7", 39.0, 117.5))
				.setTrend("both").setReceiveGoodsType("door").addServiceFeatures("fast").build();
		assertEquals("begin {\n  city: \"Beijing\"\n  address: \"Gate 3\"\n"
				+ "  loc {\n    longitude: 116.25\n    latitude: 39.5\n  }\n}\n"
				+ "end {\n  city: \"Tianjin\"\n  address: \"Dock 7\"\n"
				+ "  loc {\n    longitude: 117.5\n    latitude: 39.0\n  }\n}\n"
				+ "trend: \"both\"\nreceiveGoodsType: \"door\"\nserviceFeatures: \"fast\"\n",
				TextFormat.printToString(req));

		// Parsing the bytes back exercises the same descriptors on the read side; getAllFields
		// holds only set fields, here five: begin, end, trend, receiveGoodsType and the repeated
		// serviceFeatures.
		LineRequest.AddSpecialLineReq back = LineRequest.AddSpecialLineReq.parseFrom(req.toByteArray());
		Map<FieldDescriptor, Object> fields = back.getAllFields();
		FieldDescriptor end = LineRequest.AddSpecialLineReq.getDescriptor().findFieldByName("end");
		assertEquals(5, fields.size());
		assertEquals("Tianjin", ((Common.Poi) fields.get(end)).getCity());
	}

	@Test
	public void responsesResolveTheirCommonTypes() throws Exception {
		LineResponse.AddSpecialLineRes line = LineResponse.AddSpecialLineRes.newBuilder()
				.setResponse(Common.Result.newBuilder().setCodeInt(2001).setErrorInfo("login")).build();
		// errorInfo prints before codeInt even though it was set after it, so this string checks
		// the descriptor order.
		assertEquals("response {\n  errorInfo: \"login\"\n  codeInt: 2001\n}\n",
				TextFormat.printToString(line));

		CompanyResponse.LogisticsCompanyRsp company = CompanyResponse.LogisticsCompanyRsp.newBuilder()
				.setResult(Common.Result.newBuilder().setCodeInt(0))
				.setLogisticsCompany(Common.LogisticsCompany.newBuilder().setUid(42L)
						.setCompanyName("Fast Freight"))
				.build();
		assertEquals("result {\n  codeInt: 0\n}\nlogisticsCompany {\n  uid: 42\n"
				+ "  companyName: \"Fast Freight\"\n}\n", TextFormat.printToString(company));

		SearchResponse.SearchTransporterRsp search = SearchResponse.SearchTransporterRsp.newBuilder()
				.setResult(Common.Result.newBuilder().setCodeInt(0)).setHasNext(false).setCount(1)
				.addTransporter(Common.Transporter.newBuilder()
						.setCarItem(Common.CarItem.newBuilder().setDriverId(7L)))
				.build();
		// transporter prints before hasNext and count even though it was added after them, and
		// carItem shows only driverId because only that field was set.
		assertEquals("result {\n  codeInt: 0\n}\ntransporter {\n  carItem {\n    driverId: 7\n  }\n}\n"
				+ "hasNext: false\ncount: 1\n", TextFormat.printToString(search));
	}
}
