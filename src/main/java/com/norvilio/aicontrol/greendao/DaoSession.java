/*
 * Builds one session's DAOs. For each of the three entity types it clones the config that
 * DaoMaster registered, gives the clone an identity scope of the requested type, builds the DAO on
 * it and registers the DAO under its entity class. Because initIdentityScope is called on the
 * clone, each session gets its own scope and the configs in the passed map are not changed. The
 * getters return the DAOs built once in the constructor.
 */
package com.norvilio.aicontrol.greendao;

import com.norvilio.aicontrol.entity.CountryOrRegion;
import com.norvilio.aicontrol.entity.SignInAccount;
import com.norvilio.aicontrol.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig countryOrRegionDaoConfig;
    private final DaoConfig signInAccountDaoConfig;
    private final DaoConfig userDaoConfig;

    private final CountryOrRegionDao countryOrRegionDao;
    private final SignInAccountDao signInAccountDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType identityScopeType,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // get returns null for a DAO class missing from the map, and clone would then throw a
        // NullPointerException. DaoMaster registers all three classes before any session is made.
        countryOrRegionDaoConfig = daoConfigMap.get(CountryOrRegionDao.class).clone();
        countryOrRegionDaoConfig.initIdentityScope(identityScopeType);

        signInAccountDaoConfig = daoConfigMap.get(SignInAccountDao.class).clone();
        signInAccountDaoConfig.initIdentityScope(identityScopeType);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(identityScopeType);

        // Each DAO is created only after its config has an identity scope, so it is built on a
        // scoped config.
        countryOrRegionDao = new CountryOrRegionDao(countryOrRegionDaoConfig, this);
        signInAccountDao = new SignInAccountDao(signInAccountDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic entity methods can find the
        // right DAO.
        registerDao(CountryOrRegion.class, countryOrRegionDao);
        registerDao(SignInAccount.class, signInAccountDao);
        registerDao(User.class, userDao);
    }
    
    public CountryOrRegionDao getCountryOrRegionDao() {
        return countryOrRegionDao;
    }

    public SignInAccountDao getSignInAccountDao() {
        return signInAccountDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
