// Stand-in for the Hyphenate (Easemob) chat SDK's EMClient: account creation, log in and out, and
// the chat and group managers, working against the chat server held in this process
// (InProcessChatServer). The login answer is given on the calling thread.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.regex.Pattern;

public class EMClient {
	private static final Pattern USER_NAME = Pattern.compile("[A-Za-z0-9_.\\-]+");
	private static final EMClient INSTANCE = new EMClient();

	private final InProcessChatServer server = InProcessChatServer.get();
	private final EMChatManager chatManager = new EMChatManager(this, server);
	private final EMGroupManager groupManager = new EMGroupManager(this, server);
	private volatile String currentUser;

	private EMClient() {
	}

	public static EMClient getInstance() {
		return INSTANCE;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	public EMGroupManager groupManager() {
		return groupManager;
	}

	public void createAccount(String username, String password) throws HyphenateException {
		if (username == null || !USER_NAME.matcher(username).matches()) {
			throw new HyphenateException(InProcessChatServer.INVALID_USER_NAME, "invalid user name");
		}
		if (password == null || password.isEmpty()) {
			throw new HyphenateException(InProcessChatServer.INVALID_PASSWORD, "invalid password");
		}
		synchronized (server) {
			if (server.hasAccount(username)) {
				throw new HyphenateException(InProcessChatServer.USER_ALREADY_EXIST, "user already exist");
			}
			server.addAccount(username, password);
		}
	}

	/**
	 * Logs username in; messages that arrived for it while it was logged out then reach the message
	 * listeners.
	 */
	public void login(String username, String password, EMCallBack callback) {
		synchronized (server) {
			if (currentUser != null && !currentUser.equals(username)) {
				callback.onError(InProcessChatServer.USER_ALREADY_LOGIN, "another user is logged in");
				return;
			}
			if (!server.hasAccount(username)) {
				callback.onError(InProcessChatServer.USER_NOT_FOUND, "user not found");
				return;
			}
			if (!server.passwordMatches(username, password)) {
				callback.onError(InProcessChatServer.USER_AUTHENTICATION_FAILED, "wrong password");
				return;
			}
			currentUser = username;
		}
		callback.onSuccess();
		chatManager.announce(server.takeUndelivered(username));
	}

	/** Logs the user out; returns 0. unbindToken (stop push to this device) changes nothing here. */
	public int logout(boolean unbindToken) {
		currentUser = null;
		return 0;
	}

	public boolean isLoggedInBefore() {
		return currentUser != null;
	}

	/** The logged-in user's name, or null. */
	public String getCurrentUser() {
		return currentUser;
	}

	/** False when nobody is logged in. */
	public boolean updateCurrentUserNick(String nick) {
		String user = currentUser;
		if (user == null) {
			return false;
		}
		server.setNick(user, nick);
		return true;
	}

	/** The logged-in user's name; throws when nobody is logged in. */
	String requireUser() {
		String user = currentUser;
		if (user == null) {
			throw new IllegalStateException("not logged in");
		}
		return user;
	}
}
