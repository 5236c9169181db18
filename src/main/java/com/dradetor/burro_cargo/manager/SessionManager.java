package com.dradetor.burro_cargo.manager;

import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.uilib.huanxin.utils.ChatUtils;

import java.util.Collections;
import java.util.List;

/**
 * The people the owner chats with (by chat account), kept in the chat's own cache (ChatUtils),
 * the ids of the notifications shown for them and whether the message box is on screen.
 */
public final class SessionManager {
	private static SessionManager instance;

	private int lastNotifyId;
	private boolean messageBoxShowing;

	/**
	 * Synchronized, so two threads asking at once still share one instance.
	 */
	public static synchronized SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	/**
	 * Every method locks the one instance, so the chat cache is read and written by one caller at
	 * a time.
	 */
	public synchronized EMUserInfo getUserInfo(String chatAccount) {
		return ChatUtils.getUserInfo(chatAccount);
	}

	public synchronized void saveUserInfo(EMUserInfo userInfo) {
		ChatUtils.saveUserInfos(Collections.singletonList(userInfo));
	}

	public synchronized void saveUserInfos(List<EMUserInfo> list) {
		ChatUtils.saveUserInfos(list);
	}

	/**
	 * A new notification id, from 1 up; 0 means no notification.
	 */
	public synchronized int nextNotifyId() {
		// Pre-increment, so the first call returns 1 and 0 stays free to mean no notification.
		return ++lastNotifyId;
	}

	public synchronized boolean isMessageBoxShowing() {
		return messageBoxShowing;
	}

	public synchronized void setMessageBoxShowing(boolean showing) {
		this.messageBoxShowing = showing;
	}
}
