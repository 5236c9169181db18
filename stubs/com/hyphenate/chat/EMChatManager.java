// Stand-in for the Hyphenate (Easemob) chat SDK's EMChatManager: the logged-in user's
// conversations and messages, sending, and the message listeners (told on the main thread).
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private final EMClient client;
	private final InProcessChatServer server;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<EMMessageListener> listeners = new ArrayList<EMMessageListener>();

	EMChatManager(EMClient client, InProcessChatServer server) {
		this.client = client;
		this.server = server;
	}

	/**
	 * The conversation with a user or in a group; made when missing and createIfNotExists, else
	 * null. Throws IllegalStateException when nobody is logged in.
	 */
	public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
		return server.conversation(client.requireUser(), id, type, createIfNotExists);
	}

	/** A copy of the logged-in user's conversations by id; throws when nobody is logged in. */
	public Map<String, EMConversation> getAllConversations() {
		String user = client.requireUser();
		synchronized (server) {
			return new LinkedHashMap<String, EMConversation>(server.conversationsOf(user));
		}
	}

	/** Drops the logged-in user's conversation with an id; its messages go with it. */
	public boolean deleteConversation(String id, boolean deleteMessages) {
		String user = client.requireUser();
		synchronized (server) {
			return server.conversationsOf(user).remove(id) != null;
		}
	}

	/** Conversations are all held in memory, so there is nothing to load. */
	public void loadAllConversations() {
	}

	/** A message of the logged-in user's conversations, or null. */
	public EMMessage getMessage(String msgId) {
		String user = client.requireUser();
		synchronized (server) {
			for (EMConversation conversation : server.conversationsOf(user).values()) {
				EMMessage message = conversation.find(msgId);
				if (message != null) {
					return message;
				}
			}
		}
		return null;
	}

	/** Sends from the logged-in user; throws IllegalStateException when nobody is logged in. */
	public void sendMessage(EMMessage message) {
		String user = client.requireUser();
		message.setFrom(user);
		announce(server.send(user, message, user));
	}

	public void addMessageListener(EMMessageListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeMessageListener(EMMessageListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** Tells the listeners, on the main thread, of messages that arrived for the logged-in user. */
	void announce(List<EMMessage> arrived) {
		final List<EMMessage> messages = new ArrayList<EMMessage>();
		final List<EMMessage> commands = new ArrayList<EMMessage>();
		for (EMMessage message : arrived) {
			(message.getType() == EMMessage.Type.CMD ? commands : messages).add(message);
		}
		if (messages.isEmpty() && commands.isEmpty()) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				List<EMMessageListener> targets;
				synchronized (listeners) {
					targets = new ArrayList<EMMessageListener>(listeners);
				}
				for (EMMessageListener listener : targets) {
					if (!messages.isEmpty()) {
						listener.onMessageReceived(messages);
					}
					if (!commands.isEmpty()) {
						listener.onCmdMessageReceived(commands);
					}
				}
			}
		});
	}
}
