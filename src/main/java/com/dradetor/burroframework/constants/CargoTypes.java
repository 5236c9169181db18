/*
 * Holds the fixed list of cargo type labels offered as choices.
 */
package com.dradetor.burroframework.constants;

public final class CargoTypes {

	/** 货物类型 */
	public static final String[] cargoTypes = new String[] { "设备", "矿产", "建材", "食品",
			"蔬菜", "生鲜", "药品", "化工", "木材", "家畜", "纺织品", "日用品", "电子电器", "农副产品",
			"其他类型" };

}
