package com.dradetor.burro_cargo.event;

/**
 * Posted on the EventBus with the cargo label, the remark and the picked image.
 */
public class CargoLabelEvent {
	/**
	 * There is no constructor: the poster sets each field, and unset fields stay null.
	 */
	public String cargoLabel;
	public String remark;
	public String imgPath;
	public String imgName;
}
