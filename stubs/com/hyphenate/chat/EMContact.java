// Stand-in for the Hyphenate (Easemob) chat SDK's EMContact: a user name and a display nick.
package com.hyphenate.chat;

public class EMContact {
	private final String username;
	private String nick;

	public EMContact(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
