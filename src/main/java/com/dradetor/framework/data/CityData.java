package com.dradetor.framework.data;

import com.dradetor.burroframework.constants.RegionTable;
import com.dradetor.framework.utils.TextCounter;

/**
 * The regions of the city selection screen: the provinces by their short names ("北京",
 * "广东"), the cities of each (burroframework's RegionTable, each list starting with "全境"),
 * each province's neighbours, and the provinces offered when the user's own is unknown.
 */
public final class CityData {

    /** The provinces of RegionTable.provinceNames, in the same order, without "省"/"市"/... */
    public static final String[] provinces = new String[RegionTable.provinceNames.length];

    /** cities[i] holds the cities of provinces[i] */
    public static final String[][] cities = RegionTable.citiesOnlyByProvince;

    /** nearbyCities[i] holds four provinces bordering (or closest to) provinces[i] */
    public static final String[][] nearbyCities = {
            {"天津", "河北", "山西", "内蒙古"},   // 北京
            {"北京", "河北", "山东", "辽宁"},     // 天津
            {"北京", "天津", "山西", "山东"},     // 河北
            {"河北", "陕西", "河南", "内蒙古"},   // 山西
            {"黑龙江", "吉林", "河北", "宁夏"},   // 内蒙古
            {"吉林", "河北", "内蒙古", "天津"},   // 辽宁
            {"辽宁", "黑龙江", "内蒙古", "河北"}, // 吉林
            {"吉林", "内蒙古", "辽宁", "河北"},   // 黑龙江
            {"江苏", "浙江", "安徽", "山东"},     // 上海
            {"上海", "浙江", "安徽", "山东"},     // 江苏
            {"上海", "江苏", "安徽", "福建"},     // 浙江
            {"江苏", "浙江", "河南", "湖北"},     // 安徽
            {"浙江", "江西", "广东", "台湾"},     // 福建
            {"浙江", "福建", "湖南", "安徽"},     // 江西
            {"河北", "河南", "江苏", "安徽"},     // 山东
            {"河北", "山西", "山东", "湖北"},     // 河南
            {"河南", "安徽", "湖南", "重庆"},     // 湖北
            {"湖北", "江西", "广东", "广西"},     // 湖南
            {"广西", "湖南", "江西", "福建"},     // 广东
            {"广东", "湖南", "贵州", "云南"},     // 广西
            {"广东", "广西", "福建", "湖南"},     // 海南
            {"四川", "贵州", "湖北", "陕西"},     // 重庆
            {"重庆", "贵州", "云南", "陕西"},     // 四川
            {"重庆", "四川", "云南", "广西"},     // 贵州
            {"四川", "贵州", "广西", "西藏"},     // 云南
            {"新疆", "青海", "四川", "云南"},     // 西藏
            {"山西", "河南", "四川", "甘肃"},     // 陕西
            {"陕西", "宁夏", "青海", "四川"},     // 甘肃
            {"甘肃", "四川", "西藏", "新疆"},     // 青海
            {"甘肃", "内蒙古", "陕西", "青海"},   // 宁夏
            {"西藏", "青海", "甘肃", "内蒙古"},   // 新疆
            {"福建", "浙江", "广东", "上海"},     // 台湾
            {"澳门", "广东", "广西", "福建"},     // 香港
            {"香港", "广东", "广西", "福建"},     // 澳门
    };

    /** Offered when the user's own province is not known */
    public static final String[] hotProvinces = {"北京", "上海", "广东", "江苏", "浙江"};

    static {
        // Runs after provinces is created with RegionTable's length, so provinces[i], cities[i]
        // and RegionTable.provinceNames[i] are the same province. nearbyCities has 34 rows in that
        // same order; nothing checks that its length or order still match RegionTable.
        for (int i = 0; i < provinces.length; i++) {
            // Short names, so they can be compared with the entries of nearbyCities and
            // hotProvinces, which use "广东" and not "广东省".
            provinces[i] = TextCounter.trimSuffix(RegionTable.provinceNames[i]);
        }
    }

    /**
     * Only static data; never instantiated.
     */
    private CityData() {
    }
}
