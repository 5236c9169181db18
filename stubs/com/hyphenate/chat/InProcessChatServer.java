// Part of the stand-in for the Hyphenate (Easemob) chat SDK: the chat server, held in this
// process. It keeps the accounts, each user's conversations, the groups, and the messages that
// arrived for a user who was not logged in (announced to the listeners at that user's next login).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class InProcessChatServer {
	// error codes of the SDK's EMError
	static final int INVALID_USER_NAME = 101;
	static final int INVALID_PASSWORD = 102;
	static final int USER_ALREADY_LOGIN = 200;
	static final int USER_NOT_LOGIN = 201;
	static final int USER_AUTHENTICATION_FAILED = 202;
	static final int USER_ALREADY_EXIST = 203;
	static final int USER_NOT_FOUND = 204;
	static final int GROUP_PERMISSION_DENIED = 603;
	static final int GROUP_MEMBERS_FULL = 604;
	static final int GROUP_NOT_EXIST = 605;

	private static final InProcessChatServer INSTANCE = new InProcessChatServer();

	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> nicks = new HashMap<String, String>();
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private final Map<String, List<EMMessage>> undelivered = new HashMap<String, List<EMMessage>>();
	private long lastId = System.currentTimeMillis();

	static InProcessChatServer get() {
		return INSTANCE;
	}

	synchronized String nextMessageId() {
		return String.valueOf(++lastId);
	}

	synchronized String nextGroupId() {
		return String.valueOf(++lastId);
	}

	synchronized boolean hasAccount(String username) {
		return passwords.containsKey(username);
	}

	synchronized void addAccount(String username, String password) {
		passwords.put(username, password);
	}

	synchronized boolean passwordMatches(String username, String password) {
		String stored = passwords.get(username);
		return stored != null && stored.equals(password);
	}

	synchronized void setNick(String username, String nick) {
		nicks.put(username, nick);
	}

	/** username's conversations by id, in the order they were started. */
	synchronized Map<String, EMConversation> conversationsOf(String username) {
		Map<String, EMConversation> map = conversations.get(username);
		if (map == null) {
			map = new LinkedHashMap<String, EMConversation>();
			conversations.put(username, map);
		}
		return map;
	}

	synchronized EMConversation conversation(String username, String id, EMConversation.EMConversationType type,
			boolean create) {
		Map<String, EMConversation> map = conversationsOf(username);
		EMConversation conversation = map.get(id);
		if (conversation == null && create) {
			conversation = new EMConversation(id, type);
			map.put(id, conversation);
		}
		return conversation;
	}

	synchronized EMGroup group(String groupId) {
		return groups.get(groupId);
	}

	synchronized void putGroup(EMGroup group) {
		groups.put(group.getGroupId(), group);
	}

	synchronized void removeGroup(String groupId) {
		groups.remove(groupId);
	}

	/** The groups username belongs to, in the order they were made. */
	synchronized List<EMGroup> groupsOf(String username) {
		List<EMGroup> list = new ArrayList<EMGroup>();
		for (EMGroup group : groups.values()) {
			if (group.hasMember(username)) {
				list.add(group);
			}
		}
		return list;
	}

	/**
	 * Stores a message sent by sender (kept in the sender's conversation, unless it is a command)
	 * and hands a copy to each receiver: the other user of a chat that has an account, or every
	 * other member of a group the sender belongs to. Returns the copies that arrived for
	 * loggedInUser; the others wait for their user's next login.
	 */
	synchronized List<EMMessage> send(String sender, EMMessage message, String loggedInUser) {
		boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
		EMConversation.EMConversationType type = group ? EMConversation.EMConversationType.GroupChat
				: EMConversation.EMConversationType.Chat;
		boolean command = message.getType() == EMMessage.Type.CMD;
		if (!command) {
			conversation(sender, message.getTo(), type, true).add(message);
		}
		List<String> receivers = new ArrayList<String>();
		if (group) {
			EMGroup target = groups.get(message.getTo());
			if (target != null && target.hasMember(sender)) {
				receivers.addAll(target.getMembers());
			}
		} else if (passwords.containsKey(message.getTo())) {
			receivers.add(message.getTo());
		}
		receivers.remove(sender);
		List<EMMessage> arrivedNow = new ArrayList<EMMessage>();
		for (String receiver : receivers) {
			EMMessage copy = message.copyForReceiver();
			if (!command) {
				conversation(receiver, group ? message.getTo() : sender, type, true).add(copy);
			}
			if (receiver.equals(loggedInUser)) {
				arrivedNow.add(copy);
			} else {
				List<EMMessage> waiting = undelivered.get(receiver);
				if (waiting == null) {
					waiting = new ArrayList<EMMessage>();
					undelivered.put(receiver, waiting);
				}
				waiting.add(copy);
			}
		}
		return arrivedNow;
	}

	/** The messages that arrived for username since its last login, oldest first. */
	synchronized List<EMMessage> takeUndelivered(String username) {
		List<EMMessage> waiting = undelivered.remove(username);
		return waiting == null ? new ArrayList<EMMessage>() : waiting;
	}
}
