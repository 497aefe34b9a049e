/*
 * Registers AudioFileInfoDao as the single DAO of schema version 3 and creates DaoSessions over
 * one database. CreateOpenHelper builds the table when a database is first created.
 * UpgradeOpenHelper answers any version increase by dropping and recreating the table, so stored
 * rows are lost on upgrade. Changing the table layout needs SCHEMA_VERSION raised so existing
 * databases reach onUpgrade.
 */
package belvivo.sdk.soundrecord.sqlDTO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class AudioFileInfoDaoMaster extends AbstractDaoMaster {
    //配置版本号，用于升级
    public static final int SCHEMA_VERSION = 3;

    /**
     * 创建所有表
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AudioFileInfoDao.createTable(db, ifNotExists);
    }

    /** WARNING: Drops all tables! */
    public static void dropAllTables(Database db, boolean ifExists) {
        AudioFileInfoDao.dropTable(db, ifExists);
    }

    /**
     * 获取到操作数据库对象
     */
    public AudioFileInfoDaoMaster(SQLiteDatabase db) {
        // Wraps an Android SQLiteDatabase in greenDAO's StandardDatabase and delegates to the
        // Database constructor.
        this(new StandardDatabase(db));
    }

    /**
     * 创建配置，添加到 master
     */
    public AudioFileInfoDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Builds the DaoConfig for AudioFileInfoDao that every new DaoSession receives through
        // daoConfigMap.
        registerDaoClass(AudioFileInfoDao.class);
    }

    /**  获取会话管理者并指定模式  */
    @Override
    public DaoSession newSession() {
        // Session scope makes the session cache loaded entities by key, so reading the same row
        // twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * 重写方法，指定会话类型
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);

    }

    /**
     * 创建数据库Helper类，设置数据库名字
     */
    public static abstract class CreateOpenHelper extends DatabaseOpenHelper {
        public CreateOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, so this fails on an existing table; it runs only on a fresh
            // database or right after the drop in onUpgrade.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class UpgradeOpenHelper extends CreateOpenHelper {
        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to "
                    + newVersion + " by dropping all tables");
            // Drops with IF EXISTS, then recreates the empty table through onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
