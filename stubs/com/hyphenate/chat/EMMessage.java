// Stand-in for the Hyphenate (Easemob) chat SDK's EMMessage: one chat message, from a user to a
// user or a group.
package com.hyphenate.chat;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EMMessage {
	public enum Type {
		TXT, IMAGE, VOICE, LOCATION, CMD
	}

	public enum ChatType {
		Chat, GroupChat
	}

	private final String msgId;
	private final Type type;
	private ChatType chatType = ChatType.Chat;
	private String from;
	private String to;
	private EMMessageBody body;
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private final long msgTime;
	/** Unread by the owner of the conversation holding this copy. */
	boolean unread;

	private EMMessage(String msgId, Type type, long msgTime) {
		this.msgId = msgId;
		this.type = type;
		this.msgTime = msgTime;
	}

	/** A message of the given type from the logged-in user; its receiver and body are set next. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(InProcessChatServer.get().nextMessageId(), type, System.currentTimeMillis());
		message.from = EMClient.getInstance().getCurrentUser();
		return message;
	}

	public static EMMessage createTxtSendMessage(String content, String to) {
		EMMessage message = createSendMessage(Type.TXT);
		message.to = to;
		message.body = new EMTextMessageBody(content);
		return message;
	}

	/** sendOriginal: whether the full-size image is sent; the file is passed on as it is here. */
	public static EMMessage createImageSendMessage(String filePath, boolean sendOriginal, String to) {
		EMMessage message = createSendMessage(Type.IMAGE);
		message.to = to;
		message.body = new EMImageMessageBody(new File(filePath));
		return message;
	}

	public static EMMessage createLocationSendMessage(double latitude, double longitude, String address, String to) {
		EMMessage message = createSendMessage(Type.LOCATION);
		message.to = to;
		message.body = new EMLocationMessageBody(address, latitude, longitude);
		return message;
	}

	public String getMsgId() {
		return msgId;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	/** Sets the receiver: a user name, or a group id for a group message. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public EMMessageBody getBody() {
		return body;
	}

	public void addBody(EMMessageBody body) {
		this.body = body;
	}

	/** Sending time, milliseconds since the epoch. */
	public long getMsgTime() {
		return msgTime;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, boolean value) {
		attributes.put(key, value);
	}

	void setFrom(String from) {
		this.from = from;
	}

	/** The receiver's copy: same message, unread. */
	EMMessage copyForReceiver() {
		EMMessage copy = new EMMessage(msgId, type, msgTime);
		copy.chatType = chatType;
		copy.from = from;
		copy.to = to;
		copy.body = body;
		copy.attributes.putAll(attributes);
		copy.unread = true;
		return copy;
	}

	@Override
	public String toString() {
		return "EMMessage [msgId=" + msgId + ", type=" + type + ", chatType=" + chatType + ", from=" + from
				+ ", to=" + to + "]";
	}
}
