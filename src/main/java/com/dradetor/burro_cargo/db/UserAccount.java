package com.dradetor.burro_cargo.db;

import com.dradetor.burro_cargo.data.User;

/**
 * A signed-in user's account as the personal centre reads it: the stored user row.
 */
public final class UserAccount extends User {

	/**
	 * Package-private, so only classes in db, such as UserAccountStore, can make one.
	 */
	UserAccount(User user) {
		super(user.getId(), user.getUserId(), user.getName(), user.getMobile(), user.getEmail(),
				user.getAvatar(), user.getToken(), user.getCompany(), user.getAddress(), user.getCity(),
				user.getProvince(), user.getPlate());
	}
}
