/*
 * Builds, for one open database, the DAOs of the three entities Capitoli, Paragrafi and
 * RawDBEntity, and registers each under its entity class so greenDAO's generic session calls find
 * the right DAO. The config map is shared, so each config is cloned before its identity scope is
 * set; sessions opened with different scope types then keep separate caches.
 */
package me.pushapp.edises.models.DB;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final CapitoliDao capitoliDao;
    private final ParagrafiDao paragrafiDao;
    private final RawDBEntityDao rawDBEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // If one of the three DAO classes is missing from daoConfigMap, get returns null and the
        // clone throws, so the map must hold all three.
        DaoConfig capitoliDaoConfig = daoConfigMap.get(CapitoliDao.class).clone();
        capitoliDaoConfig.initIdentityScope(type);

        DaoConfig paragrafiDaoConfig = daoConfigMap.get(ParagrafiDao.class).clone();
        paragrafiDaoConfig.initIdentityScope(type);

        DaoConfig rawDBEntityDaoConfig = daoConfigMap.get(RawDBEntityDao.class).clone();
        rawDBEntityDaoConfig.initIdentityScope(type);

        capitoliDao = new CapitoliDao(capitoliDaoConfig, this);
        paragrafiDao = new ParagrafiDao(paragrafiDaoConfig, this);
        rawDBEntityDao = new RawDBEntityDao(rawDBEntityDaoConfig, this);

        registerDao(Capitoli.class, capitoliDao);
        registerDao(Paragrafi.class, paragrafiDao);
        registerDao(RawDBEntity.class, rawDBEntityDao);
    }

    public CapitoliDao getCapitoliDao() {
        return capitoliDao;
    }

    public ParagrafiDao getParagrafiDao() {
        return paragrafiDao;
    }

    public RawDBEntityDao getRawDBEntityDao() {
        return rawDBEntityDao;
    }

}
