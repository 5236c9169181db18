package com.dradetor.burro_cargo.stats.events;

import com.dradetor.burro_cargo.analytics.events.AddCargoEvents;

/**
 * The add-cargo events under the name the second add-cargo step reports them by.
 */
public final class StatEvents {

	public static final class AddCargo {
		/**
		 * The same string as AddCargoEvents.AddCargo2Events.gotoNextStep, so both names report one
		 * event.
		 */
		public static final String gotoNextStep = AddCargoEvents.AddCargo2Events.gotoNextStep;
	}
}
