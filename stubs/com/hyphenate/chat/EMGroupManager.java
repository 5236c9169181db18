// Stand-in for the Hyphenate (Easemob) chat SDK's EMGroupManager: groups of the logged-in user,
// kept by the chat server held in this process. Invited users join at once, as with the SDK's
// default of accepting group invitations automatically.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

public class EMGroupManager {
	public enum EMGroupStyle {
		/** Only the owner adds members. */
		EMGroupStylePrivateOnlyOwnerInvite,
		/** Members may invite others too. */
		EMGroupStylePrivateMemberCanInvite
	}

	public static class EMGroupOptions {
		public int maxUsers = 200;
		public EMGroupStyle style = EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
	}

	private final EMClient client;
	private final InProcessChatServer server;

	EMGroupManager(EMClient client, InProcessChatServer server) {
		this.client = client;
		this.server = server;
	}

	/** A new group owned by the logged-in user, with allMembers as its other members. */
	public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
			EMGroupOptions option) throws HyphenateException {
		String user = loggedInUser();
		EMGroup group = new EMGroup(server.nextGroupId(), groupName, user, option != null ? option : new EMGroupOptions());
		if (!group.addMembers(allMembers)) {
			throw new HyphenateException(InProcessChatServer.GROUP_MEMBERS_FULL, "too many members");
		}
		server.putGroup(group);
		return group;
	}

	/** The owner adds members. */
	public void addUsersToGroup(String groupId, String[] newMembers) throws HyphenateException {
		EMGroup group = joinedGroup(groupId);
		if (!group.getOwner().equals(client.getCurrentUser())) {
			throw new HyphenateException(InProcessChatServer.GROUP_PERMISSION_DENIED, "only the owner adds members");
		}
		add(group, newMembers);
	}

	/** The owner, or a member when the group's style lets members invite, adds members. */
	public void inviteUser(String groupId, String[] beInvitedUsernames, String reason) throws HyphenateException {
		EMGroup group = joinedGroup(groupId);
		if (!group.getOwner().equals(client.getCurrentUser())
				&& group.options.style != EMGroupStyle.EMGroupStylePrivateMemberCanInvite) {
			throw new HyphenateException(InProcessChatServer.GROUP_PERMISSION_DENIED, "members may not invite");
		}
		add(group, beInvitedUsernames);
	}

	/** The owner dissolves the group. */
	public void destroyGroup(String groupId) throws HyphenateException {
		EMGroup group = joinedGroup(groupId);
		if (!group.getOwner().equals(client.getCurrentUser())) {
			throw new HyphenateException(InProcessChatServer.GROUP_PERMISSION_DENIED, "only the owner dissolves");
		}
		server.removeGroup(groupId);
	}

	/** A member leaves; the owner cannot (it dissolves the group instead). */
	public void leaveGroup(String groupId) throws HyphenateException {
		EMGroup group = joinedGroup(groupId);
		if (group.getOwner().equals(client.getCurrentUser())) {
			throw new HyphenateException(InProcessChatServer.GROUP_PERMISSION_DENIED, "the owner cannot leave");
		}
		group.removeMember(client.getCurrentUser());
	}

	/** The owner renames the group. */
	public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
		EMGroup group = joinedGroup(groupId);
		if (!group.getOwner().equals(client.getCurrentUser())) {
			throw new HyphenateException(InProcessChatServer.GROUP_PERMISSION_DENIED, "only the owner renames");
		}
		group.setGroupName(changedGroupName);
	}

	/** A group of the logged-in user, or null (also when nobody is logged in). */
	public EMGroup getGroup(String groupId) {
		String user = client.getCurrentUser();
		EMGroup group = server.group(groupId);
		return user != null && group != null && group.hasMember(user) ? group : null;
	}

	/** As getGroup, but a group that does not exist or is not the user's is an error. */
	public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
		return joinedGroup(groupId);
	}

	/** The logged-in user's groups; empty when nobody is logged in. */
	public List<EMGroup> getAllGroups() {
		return server.groupsOf(client.getCurrentUser());
	}

	private String loggedInUser() throws HyphenateException {
		String user = client.getCurrentUser();
		if (user == null) {
			throw new HyphenateException(InProcessChatServer.USER_NOT_LOGIN, "not logged in");
		}
		return user;
	}

	private EMGroup joinedGroup(String groupId) throws HyphenateException {
		String user = loggedInUser();
		EMGroup group = server.group(groupId);
		if (group == null || !group.hasMember(user)) {
			throw new HyphenateException(InProcessChatServer.GROUP_NOT_EXIST, "group not found");
		}
		return group;
	}

	private static void add(EMGroup group, String[] usernames) throws HyphenateException {
		if (!group.addMembers(usernames)) {
			throw new HyphenateException(InProcessChatServer.GROUP_MEMBERS_FULL, "too many members");
		}
	}
}
