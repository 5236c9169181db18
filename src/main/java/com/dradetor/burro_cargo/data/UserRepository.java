/*
 * Looks up users by userId and saves name and mobile, updating the matching record or inserting a
 * new one.
 */
package com.dradetor.burro_cargo.data;

public final class UserRepository {
    public static User findUser(long userId) {
        if (userId > 0) {
            UserDao dao = DatabaseManager.getInstance().getDaoSession().getUserDao();
            // unique() returns null when no record matches.
            return (User) dao.queryBuilder().where(UserDao.Properties.userId.eq(Long.valueOf(userId))).unique();
        }
        return null;
    }

    public static void saveUser(long userId, String userName, String userPhoneNumber) {
        User user = new User();
        user.setUserId(userId);
        user.setName(userName);
        user.setMobile(userPhoneNumber);

        UserDao dao = DatabaseManager.getInstance().getDaoSession().getUserDao();
        User dbUser = findUser(user.getUserId());
        // For a userId of 0 or below, findUser returns null, so such users are always inserted,
        // never updated.
        if (dbUser != null && dbUser.getUserId() == user.getUserId()) {
            dbUser.setName(user.getName());
            dbUser.setMobile(user.getMobile());
            dao.update(dbUser);
        } else {
            dao.insert(user);
        }
    }
}
