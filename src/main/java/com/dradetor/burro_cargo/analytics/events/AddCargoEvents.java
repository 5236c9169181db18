/*
 * Analytics event names for the add-cargo flow, all rooted at "add_cargo."; the nested class
 * builds its names by appending to its own prefix.
 */
package com.dradetor.burro_cargo.analytics.events;

public final class AddCargoEvents {
	public static final String gotoNextStep = "add_cargo.goto_next_step";
	public static final String gotoMain = "add_cargo.goto_main";
	public static final String gotoOrder = "add_cargo.goto_order";
	public static final String gotoMe = "add_cargo.goto_me";

	public static final class AddCargo2Events {
		private static final String addCargo2Prefix = "add_cargo.add_cargo2.";
		/**
		 * Resolves to "add_cargo.add_cargo2.goto_next_step", which differs from the outer
		 * gotoNextStep of the same name.
		 */
		public static final String gotoNextStep = addCargo2Prefix
				+ "goto_next_step";
	}
}
