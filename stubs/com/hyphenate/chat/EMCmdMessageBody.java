// Stand-in for the Hyphenate (Easemob) chat SDK's EMCmdMessageBody: a command, delivered to the
// receiver's listeners but not kept in a conversation.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
	final String action;

	public EMCmdMessageBody(String action) {
		this.action = action;
	}
}
