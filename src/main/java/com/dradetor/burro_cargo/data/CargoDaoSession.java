/*
 * Gives each session its own copies of the three DAO configs, with an identity scope of the
 * requested type, and one DAO instance per entity. Cloning keeps identity caches apart between
 * sessions sharing the master's config map.
 */
package com.dradetor.burro_cargo.data;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/** 
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public final class CargoDaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig addressDaoConfig;
    private final DaoConfig actionDaoConfig;

    private final UserDao userDao;
    private final AddressDao addressDao;
    private final ActionDao actionDao;

    public CargoDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config map must hold UserDao, AddressDao and ActionDao; a missing entry throws
        // NullPointerException at clone.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        addressDaoConfig = daoConfigMap.get(AddressDao.class).clone();
        addressDaoConfig.initIdentityScope(type);

        actionDaoConfig = daoConfigMap.get(ActionDao.class).clone();
        actionDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have identity scopes, since each DAO
        // receives its config here.
        userDao = new UserDao(userDaoConfig, this);
        addressDao = new AddressDao(addressDaoConfig, this);
        actionDao = new ActionDao(actionDaoConfig, this);

        // Maps each entity class to its DAO so session-level calls on an entity find the right
        // DAO.
        registerDao(User.class, userDao);
        registerDao(Address.class, addressDao);
        registerDao(Action.class, actionDao);
    }
    
    public final UserDao getUserDao() {
        return userDao;
    }

    public final AddressDao getAddressDao() {
        return addressDao;
    }

    public final ActionDao getActionDao() {
        return actionDao;
    }

}
