package com.dradetor.burro_cargo.event;

/**
 * Posted on the EventBus with the chosen vehicle length and type, with their dictionary ids.
 */
public class VehicleInfoEvent {
	public String length;
	public String type;
	/**
	 * length and type are the display names. lengthId and typeId carry the matching dictionary
	 * ids.
	 */
	public String lengthId;
	public String typeId;

	public VehicleInfoEvent(String length, String type, String lengthId, String typeId) {
		this.length = length;
		this.type = type;
		this.lengthId = lengthId;
		this.typeId = typeId;
	}
}
