package com.norvilio.aicontrol.greendao;

import com.norvilio.aicontrol.entity.CountryOrRegion;
import com.norvilio.aicontrol.entity.SignInAccount;
import com.norvilio.aicontrol.entity.User;

import g.b.a.c_2;
import g.b.a.h.d_2;

import java.util.Map;

public class DaoSession extends c_2 {

    private final g.b.a.i.a_2 countryOrRegionDaoConfig;
    private final g.b.a.i.a_2 signInAccountDaoConfig;
    private final g.b.a.i.a_2 userDaoConfig;

    private final CountryOrRegionDao countryOrRegionDao;
    private final SignInAccountDao signInAccountDao;
    private final UserDao userDao;

    public DaoSession(org.greenrobot.greendao.database.a_2 db, d_2 identityScopeType,
            Map<Class<? extends g.b.a.a_2<?, ?>>, g.b.a.i.a_2> daoConfigMap) {
        super(db);

        // Each config is cloned from the map and then given the session's identity scope type
        // before its DAO is built.
        countryOrRegionDaoConfig = daoConfigMap.get(CountryOrRegionDao.class).clone();
        countryOrRegionDaoConfig.e(identityScopeType);

        signInAccountDaoConfig = daoConfigMap.get(SignInAccountDao.class).clone();
        signInAccountDaoConfig.e(identityScopeType);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.e(identityScopeType);

        // The DAOs are built only after their configs are prepared, since each constructor takes
        // the prepared config and this session.
        countryOrRegionDao = new CountryOrRegionDao(countryOrRegionDaoConfig, this);
        signInAccountDao = new SignInAccountDao(signInAccountDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Maps each entity class to its DAO for this session.
        a(CountryOrRegion.class, countryOrRegionDao);
        a(SignInAccount.class, signInAccountDao);
        a(User.class, userDao);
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
