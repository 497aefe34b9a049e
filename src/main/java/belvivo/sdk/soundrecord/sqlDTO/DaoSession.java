/*
 * Builds the greenDAO session for the audio file table. It clones the AudioFileInfoDao config from
 * the map, gives the clone the requested identity scope, creates the DAO and registers it for
 * AudioFileInfo entities. clear empties that identity cache.
 */
package belvivo.sdk.soundrecord.sqlDTO;

import belvivo.sdk.soundrecord.db.AudioFileInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session over the audio file table: one AudioFileInfoDao, built from the master's config.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig audioFileInfoDaoConfig;
    private final AudioFileInfoDao audioFileInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps this session's identity cache apart from the shared map entry; a map
        // without that entry throws NullPointerException here.
        audioFileInfoDaoConfig = daoConfigMap.get(AudioFileInfoDao.class).clone();
        audioFileInfoDaoConfig.initIdentityScope(type);
        audioFileInfoDao = new AudioFileInfoDao(audioFileInfoDaoConfig, this);
        registerDao(AudioFileInfo.class, audioFileInfoDao);
    }

    public void clear() {
        audioFileInfoDaoConfig.clearIdentityScope();
    }

    public AudioFileInfoDao getAudioFileInfoDao() {
        return audioFileInfoDao;
    }
}
