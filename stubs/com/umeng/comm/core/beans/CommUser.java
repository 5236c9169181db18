// Stand-in for the Umeng community SDK's CommUser: a community user.
package com.umeng.comm.core.beans;

public class CommUser {
	public enum Gender {
		MALE
	}

	public String id;
	public String iconUrl;
	public Gender gender;
}
