/*
 * Holds one DAO per table, each built from a per-session copy of the DaoMaster's configuration.
 * The constructor clones each DaoConfig, gives the clone an identity scope of the requested type,
 * and builds the DAO on it. It then registers that DAO under its entity class. The getters hand
 * the DAOs to the DB helper singletons, and clear empties the entity caches of all seven DAOs at
 * once.
 */
package com.dorrolor.gznews.db;

import android.database.sqlite.SQLiteDatabase;

import com.dorrolor.gznews.bean.ChannelItem;
import com.dorrolor.gznews.bean.NewsEntity;
import com.dorrolor.gznews.bean.Newsdetail;
import com.dorrolor.gznews.bean.UserInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Cloned per session, so identity-scope caches are not shared between sessions created from
     * the same DaoMaster.
     */
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig bNewsEntityDaoConfig;
    private final DaoConfig newsdetailDaoConfig;
    private final DaoConfig newsEntityDaoConfig;
    private final DaoConfig channelItemDaoConfig;
    private final DaoConfig unChannelItemDaoConfig;
    private final DaoConfig leaderChanneDaoConfig;

    private final UserInfoDao userInfoDao;
    private final BNewsEntityDao bNewsEntityDao;
    private final NewsdetailDao newsdetailDao;
    private final NewsEntityDao newsEntityDao;
    private final ChannelItemDao channelItemDao;
    private final UnChannelItemDao unChannelItemDao;
    private final LeaderChanneDao leaderChanneDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap must contain all seven DAO classes; a missing entry makes get return null
        // and the clone call throw NullPointerException.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        // The identity scope is created here according to type; entities loaded through this DAO
        // are cached in it.
        userInfoDaoConfig.initIdentityScope(type);

        bNewsEntityDaoConfig = daoConfigMap.get(BNewsEntityDao.class).clone();
        bNewsEntityDaoConfig.initIdentityScope(type);

        newsdetailDaoConfig = daoConfigMap.get(NewsdetailDao.class).clone();
        newsdetailDaoConfig.initIdentityScope(type);

        newsEntityDaoConfig = daoConfigMap.get(NewsEntityDao.class).clone();
        newsEntityDaoConfig.initIdentityScope(type);

        channelItemDaoConfig = daoConfigMap.get(ChannelItemDao.class).clone();
        channelItemDaoConfig.initIdentityScope(type);

        unChannelItemDaoConfig = daoConfigMap.get(UnChannelItemDao.class).clone();
        unChannelItemDaoConfig.initIdentityScope(type);

        leaderChanneDaoConfig = daoConfigMap.get(LeaderChanneDao.class).clone();
        leaderChanneDaoConfig.initIdentityScope(type);

        // Each DAO receives its own cloned config plus this session, in the same order the configs
        // were prepared above.
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        bNewsEntityDao = new BNewsEntityDao(bNewsEntityDaoConfig, this);
        newsdetailDao = new NewsdetailDao(newsdetailDaoConfig, this);
        newsEntityDao = new NewsEntityDao(newsEntityDaoConfig, this);
        channelItemDao = new ChannelItemDao(channelItemDaoConfig, this);
        unChannelItemDao = new UnChannelItemDao(unChannelItemDaoConfig, this);
        leaderChanneDao = new LeaderChanneDao(leaderChanneDaoConfig, this);

        // registerDao keys DAOs by entity class, so the last registration wins. NewsEntity ends up
        // mapped to newsEntityDao and ChannelItem to leaderChanneDao. Session-level calls that
        // take an entity resolve through that map; the helpers reach the other DAOs through the
        // getters.
        registerDao(UserInfo.class, userInfoDao);
        registerDao(NewsEntity.class, bNewsEntityDao);
        registerDao(Newsdetail.class, newsdetailDao);
        registerDao(NewsEntity.class, newsEntityDao);
        registerDao(ChannelItem.class, channelItemDao);
        registerDao(ChannelItem.class, unChannelItemDao);
        registerDao(ChannelItem.class, leaderChanneDao);
    }
    
    /**
     * Drops cached entities only; database rows are untouched, and later loads read fresh rows
     * from the database.
     */
    public void clear() {
        userInfoDaoConfig.getIdentityScope().clear();
        bNewsEntityDaoConfig.getIdentityScope().clear();
        newsdetailDaoConfig.getIdentityScope().clear();
        newsEntityDaoConfig.getIdentityScope().clear();
        channelItemDaoConfig.getIdentityScope().clear();
        unChannelItemDaoConfig.getIdentityScope().clear();
        leaderChanneDaoConfig.getIdentityScope().clear();
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public BNewsEntityDao getBNewsEntityDao() {
        return bNewsEntityDao;
    }

    public NewsdetailDao getNewsdetailDao() {
        return newsdetailDao;
    }

    public NewsEntityDao getNewsEntityDao() {
        return newsEntityDao;
    }

    public ChannelItemDao getChannelItemDao() {
        return channelItemDao;
    }

    public UnChannelItemDao getUnChannelItemDao() {
        return unChannelItemDao;
    }

    public LeaderChanneDao getLeaderChanneDao() {
        return leaderChanneDao;
    }

}
