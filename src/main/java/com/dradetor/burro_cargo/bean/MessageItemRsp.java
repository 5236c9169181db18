/*
 * A response whose nested data object carries a list of MessageData records.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.util.List;

public class MessageItemRsp extends BaseResponse {

	public Data data;

	public class Data {
		public List<MessageData> data;
	}

}
