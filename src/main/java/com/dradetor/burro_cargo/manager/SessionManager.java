package com.dradetor.burro_cargo.manager;

import com.dradetor.framework.bean.EMUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps, for the life of the process, the people the owner chats with (by chat account), the ids
 * of the notifications shown for them and whether the message box is on screen.
 */
public final class SessionManager {
	private static SessionManager instance;

	private final Map<String, EMUserInfo> userInfos = new HashMap<String, EMUserInfo>();
	private int lastNotifyId;
	private boolean messageBoxShowing;

	public static synchronized SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	public synchronized EMUserInfo getUserInfo(String chatAccount) {
		return userInfos.get(chatAccount);
	}

	/**
	 * Keeps the person under the chat account; one without a chat account is not kept.
	 */
	public synchronized void saveUserInfo(EMUserInfo userInfo) {
		if (userInfo != null && userInfo.chatAccount != null) {
			userInfos.put(userInfo.chatAccount, userInfo);
		}
	}

	public synchronized void saveUserInfos(List<EMUserInfo> list) {
		if (list != null) {
			for (EMUserInfo userInfo : list) {
				saveUserInfo(userInfo);
			}
		}
	}

	/**
	 * A new notification id, from 1 up; 0 means no notification.
	 */
	public synchronized int nextNotifyId() {
		return ++lastNotifyId;
	}

	public synchronized boolean isMessageBoxShowing() {
		return messageBoxShowing;
	}

	public synchronized void setMessageBoxShowing(boolean showing) {
		this.messageBoxShowing = showing;
	}
}
