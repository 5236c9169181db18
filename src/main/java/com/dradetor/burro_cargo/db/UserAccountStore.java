package com.dradetor.burro_cargo.db;

import com.dradetor.burro_cargo.data.User;
import com.dradetor.burro_cargo.data.UserRepository;

/**
 * Reads the stored user through UserRepository.
 */
public final class UserAccountStore {

	/**
	 * Null when no user row has this id.
	 */
	public static UserAccount getAccount(long userId) {
		User user = UserRepository.findUser(userId);
		// Wraps the found row. When the repository finds none, the result is null.
		return user != null ? new UserAccount(user) : null;
	}
}
