// Stand-in for the Hyphenate (Easemob) chat SDK's EMLocationMessageBody: a shared position.
package com.hyphenate.chat;

class EMLocationMessageBody extends EMMessageBody {
	final String address;
	final double latitude;
	final double longitude;

	EMLocationMessageBody(String address, double latitude, double longitude) {
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
