package com.dradetor.burro_cargo.event;

/**
 * Posted on the EventBus with the cargo name, weight and volume as the user typed them.
 */
public class CargoInfoEvent {
	public String cargoName;
	/**
	 * Weight and volume are kept as typed text, not parsed into numbers.
	 */
	public String weight;
	public String volume;

	public CargoInfoEvent(String cargoName, String weight, String volume) {
		this.cargoName = cargoName;
		this.weight = weight;
		this.volume = volume;
	}
}
