/*
 * Fixed label arrays for truck selection: body types, exact lengths, tonnages from 1 to 70, the
 * filter headings with their range options, and licence-plate province prefixes.
 */
package com.dradetor.burroframework.constants;

public final class TruckOptions {

	/** 车辆类型选项 */
	public static final String[] carTypes = new String[] { "厢式车", "平板车", "高低板车", "高栏车",
			"中栏车", "低栏车", "罐式车", "冷藏车", "保温车", "危险品车", "铁笼车", "集装厢",
			"自卸货车", "其他车型" };
	/** 车长 */
	public static final String[] lengths = new String[] { "4.2米", "5.2米", "5.8米",
			"6.2米", "6.5米", "6.8米", "7.2米", "8米", "9.6米", "12米", "13米",
			"13.5米", "15米", "16.5米", "17.5米", "18.5米", "20米", "22米", "24米" };

	/** 载重 */
	public static final String[] tonnages = new String[] { "1吨", "2吨", "3吨", "4吨",
			"5吨", "6吨", "7吨", "8吨", "9吨", "10吨", "11吨", "12吨", "13吨", "14吨", "15吨",
			"16吨", "17吨", "18吨", "19吨", "20吨", "21吨", "22吨", "23吨", "24吨", "25吨",
			"26吨", "27吨", "28吨", "29吨", "30吨", "31吨", "32吨", "33吨", "34吨", "35吨",
			"36吨", "37吨", "38吨", "39吨", "40吨", "41吨", "42吨", "43吨", "44吨", "45吨",
			"46吨", "47吨", "48吨", "49吨", "50吨", "51吨", "52吨", "53吨", "54吨", "55吨",
			"56吨", "57吨", "58吨", "59吨", "60吨", "61吨", "62吨", "63吨", "64吨", "65吨",
			"66吨", "67吨", "68吨", "69吨", "70吨" };
	
	// 筛选标题
	public static final String[] filterLabels = new String[] { "车型", "车长", "载重" };
	
	/**
	 * Rows follow the order of filterLabels, so filterOptions[i] holds the choices under
	 * filterLabels[i]. Each row starts with "全部" at index 0; for example, filterOptions[1][2] is
	 * "4米~8米" under "车长". The range rows bucket values, unlike the exact lengths and tonnages
	 * above.
	 */
	public static final String[][] filterOptions = new String[][] {
		{ "全部", "厢式车", "平板车", "高低板车", "高栏车", "中栏车", 
			"低栏车", "罐式车", "冷藏车", "保温车", "危险品车", "铁笼车", "集装厢", "自卸货车", "其他车型" }, 
		{ "全部", "4米以下", "4米~8米", "8米~12米", "12米~20米", "20米以上" }, 
		{ "全部", "1吨以下", "1吨~5吨", "5吨~10吨", "10吨~30吨", "30吨以上" } 
	};
	
	/**
	 * Single-character province prefixes, 31 entries in all.
	 */
	public static final String[] plateProvinces = new String[] { "京", "津", "沪", "渝",
			"冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘",
			"晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼" };
}
