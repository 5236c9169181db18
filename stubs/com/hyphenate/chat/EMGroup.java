// Stand-in for the Hyphenate (Easemob) chat SDK's EMGroup: a chat group, its owner and members.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
	private final String groupId;
	private final String owner;
	private final List<String> members = new ArrayList<String>();
	final EMGroupManager.EMGroupOptions options;
	private volatile String groupName;

	EMGroup(String groupId, String groupName, String owner, EMGroupManager.EMGroupOptions options) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.owner = owner;
		this.options = options;
		members.add(owner);
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getOwner() {
		return owner;
	}

	/** The member names, owner first. */
	public synchronized List<String> getMembers() {
		return new ArrayList<String>(members);
	}

	void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	synchronized boolean hasMember(String username) {
		return members.contains(username);
	}

	/** Adds the names not yet members; false (nobody added) when they would exceed maxUsers. */
	synchronized boolean addMembers(String[] usernames) {
		List<String> added = new ArrayList<String>();
		for (String username : usernames) {
			if (username != null && !members.contains(username) && !added.contains(username)) {
				added.add(username);
			}
		}
		if (members.size() + added.size() > options.maxUsers) {
			return false;
		}
		members.addAll(added);
		return true;
	}

	synchronized void removeMember(String username) {
		members.remove(username);
	}
}
