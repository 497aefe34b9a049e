/*
 * Maps AudioFileInfo entities to the AUDIO_FILE_INFO SQLite table for greenDAO. Properties gives
 * each field an ordinal and column name; createTable and dropTable manage the schema; bindValues
 * writes an entity's fields into an insert or update statement; readEntity and readKey rebuild
 * entities or keys from a cursor row. Four layouts must stay in step: column order in CREATE
 * TABLE, the Property ordinals, the 1-based bind indexes (ordinal + 1) and the cursor offsets.
 * Adding a column means editing all four and both bindValues overloads. SQLite assigns the id on
 * insert, and updateKeyAfterInsert writes it back into the entity.
 */
package belvivo.sdk.soundrecord.sqlDTO;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import belvivo.sdk.soundrecord.db.AudioFileInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 继承 AbstractDao 表示使用 GreenDao 框架
 */
public class AudioFileInfoDao extends AbstractDao<AudioFileInfo, Long> {

    /**
     * Same name as the quoted table in createTable and dropTable.
     */
    public static final String TABLENAME = "AUDIO_FILE_INFO";

    /**
     * Properties of entity AudioFileInfo.<br/>
     * 属性和列名对映相关信息
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position; Id is the only property flagged as primary
         * key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Groupid = new Property(1, String.class, "groupid", false, "GROUPID");
        public final static Property OrderNo = new Property(2, String.class, "orderNo", false, "ORDER_NO");
        /**
         * A boolean field stored in an INTEGER column as 1 or 0.
         */
        public final static Property GroupTask = new Property(3, boolean.class, "groupTask", false, "GROUP_TASK");
        public final static Property Uid = new Property(4, String.class, "uid", false, "UID");
        public final static Property Utype = new Property(5, int.class, "utype", false, "UTYPE");
        public final static Property AudioFilePath = new Property(6, String.class, "audioFilePath", false, "AUDIO_FILE_PATH");
        public final static Property AudioFileUploadStatus = new Property(7, int.class, "audioFileUploadStatus", false, "AUDIO_FILE_UPLOAD_STATUS");
        public final static Property RecordStartTime = new Property(8, long.class, "recordStartTime",false,"RECORD_START_TIME");
        public final static Property RecordEndTime = new Property(9, long.class, "recordEndTime", false, "RECORD_END_TIME");
        public final static Property BizLine  = new Property(10, int.class, "bizLine",false,"BIZ_LINE");
        public final static Property UploadIndex   = new Property(11, int.class,"uploadIndex",false,"UPLOAD_INDEX");
        public final static Property Position   = new Property(12, String.class,"position",false,"POSITION");
        public final static Property RecordStatus = new Property(13, int.class, "recordStatus", false, "RECORD_STATUS");
        public final static Property Extra = new Property(14, String.class, "extra", false, "EXTRA");
        public final static Property ExtraCount = new Property(15, int.class, "extraCount", false, "EXTRA_COUNT");
        public final static Property Scene = new Property(16, String.class, "scene", false, "SCENE");
        public final static Property RecordType = new Property(17, String.class , "recordType" , false , "RECORD_TYPE");


    }

    /**
     * Built by DaoSession from the DaoConfig that AudioFileInfoDaoMaster registers for this class.
     */
    public AudioFileInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table; without it, creating
        // over an existing table fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns for primitive fields are NOT NULL while String columns may hold NULL.
        // AUDIO_FILE_PATH is UNIQUE, so two rows with the same non-null path violate the
        // constraint, though SQLite allows several NULL paths.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_FILE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUPID\" TEXT," + // 1: groupid
                "\"ORDER_NO\" TEXT," + // 2: orderNo
                "\"GROUP_TASK\" INTEGER NOT NULL ," + // 3: groupTask
                "\"UID\" TEXT," + // 4: uid
                "\"UTYPE\" INTEGER NOT NULL ," + // 5: utype
                "\"AUDIO_FILE_PATH\" TEXT UNIQUE ," + // 6: audioFilePath
                "\"AUDIO_FILE_UPLOAD_STATUS\" INTEGER NOT NULL ," + // 7: audioFileUploadStatus
                "\"RECORD_START_TIME\" INTEGER NOT NULL ," + // 8: recordStartTime
                "\"RECORD_END_TIME\" INTEGER NOT NULL ," + // 9: recordEndTime
                "\"BIZ_LINE\" INTEGER NOT NULL ," + // 10: bizLine
                "\"UPLOAD_INDEX\" INTEGER NOT NULL ," + // 11: uploadIndex
                "\"POSITION\" TEXT," + // 12: position
                "\"RECORD_STATUS\" INTEGER NOT NULL ," + // 13:RECORD_STATUS
                "\"EXTRA\" TEXT," + // 14: extra
                "\"EXTRA_COUNT\" INTEGER NOT NULL ," + // 15: extraCount
                "\"SCENE\" TEXT," + // 16: scene
                "\"RECORD_TYPE\" TEXT);"); // 17: recordType

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_FILE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * 重写方法
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioFileInfo entity) {
        // The statement is reused between entities, so old bindings are cleared first; otherwise a
        // null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // A null id stays unbound and so is NULL, which lets the AUTOINCREMENT primary key assign
        // a new id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(2, groupid);
        }

        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(3, orderNo);
        }
        // Stored as 1 for true and 0 for false, matching the read side, which treats any nonzero
        // value as true.
        stmt.bindLong(4, entity.getGroupTask() ? 1L: 0L);

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }
        stmt.bindLong(6, entity.getUtype());
        String audioFilePath = entity.getAudioFilePath();
        if (audioFilePath != null) {
            stmt.bindString(7, audioFilePath);
        }
        stmt.bindLong(8, entity.getAudioFileUploadStatus());

        stmt.bindLong(9, entity.getRecordStartTime());
        stmt.bindLong(10, entity.getRecordEndTime());
        stmt.bindLong(11, entity.getBizLine());
        stmt.bindLong(12,entity.getUploadIndex());
        String position = entity.getPosition();
        if (position != null){
            stmt.bindString(13,position);
        }
        stmt.bindLong(14, entity.getRecordStatus());


        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(15, extra);
        }
        stmt.bindLong(16, entity.getExtraCount());

        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(17, scene);
        }

        String recordType = entity.getRecordType();
        if (recordType != null) {
            // Bind index is ordinal + 1: recordType has ordinal 17, so it binds at 18.
            stmt.bindString(18, recordType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioFileInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(2, groupid);
        }

        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(3, orderNo);
        }
        stmt.bindLong(4, entity.getGroupTask() ? 1L: 0L);

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }
        stmt.bindLong(6, entity.getUtype());
        String audioFilePath = entity.getAudioFilePath();
        if (audioFilePath != null) {
            stmt.bindString(7, audioFilePath);
        }
        stmt.bindLong(8, entity.getAudioFileUploadStatus());

        stmt.bindLong(9, entity.getRecordStartTime());
        stmt.bindLong(10, entity.getRecordEndTime());
        stmt.bindLong(11, entity.getBizLine());
        stmt.bindLong(12,entity.getUploadIndex());
        String position = entity.getPosition();
        if (position!= null){
            stmt.bindString(13,position);
        }
        stmt.bindLong(14, entity.getRecordStatus());


        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(15, extra);
        }
        stmt.bindLong(16, entity.getExtraCount());

        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(17, scene);
        }

        String recordType = entity.getRecordType();
        if (recordType != null) {
            stmt.bindString(18, recordType);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(AudioFileInfo entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, the rowid from the insert is the new _id
        // value.
        entity.setId(rowId);
        return rowId;
    }


    /**
     * 获取主键
     */
    @Override
    public Long getKey(AudioFileInfo entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * 是否定义了主键
     */
    @Override
    public boolean hasKey(AudioFileInfo entity) {
        // Has no null check, so entity must be non-null; a null id means the row has not been
        // inserted yet.
        return entity.getId() != null;
    }

    /**
     * 判断实体类 Key 是否可以更新
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }




    @Override
    public AudioFileInfo readEntity(Cursor cursor, int offset) {
        // Column i of the entity is read at offset + i, so the entity's columns can follow other
        // columns in the same row; with offset 0, recordType comes from column 17. Nullable
        // columns check isNull first, while NOT NULL columns are read directly.
        AudioFileInfo entity = new AudioFileInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1)?null:cursor.getString(offset+1), // groupid
                cursor.isNull(offset + 2)?null:cursor.getString(offset +2),//orderNo
                cursor.getShort(offset+3) != 0,//groupTask
                cursor.isNull(offset + 4)?null:cursor.getString(offset+4), // uid
                cursor.getInt(offset+5),  // utype
                cursor.isNull(offset + 6)?null:cursor.getString(offset+6), // audioFilePath
                cursor.getInt(offset+7), // audioFileUploadStatus
                cursor.getLong(offset + 8),  //recordStartTime
                cursor.getLong(offset + 9), //recordEndTime
                cursor.getInt((offset + 10)) ,//bizLine
                cursor.getInt((offset + 11)), //uploadIndex
                cursor.isNull(offset + 12)?null:cursor.getString(offset+12), // position
                cursor.getInt(offset + 13), // recordStatus
                cursor.isNull(offset + 14)?null:cursor.getString(offset + 14), //extra
                cursor.getInt((offset + 15)), // extraCount
                cursor.isNull(offset + 16)?null:cursor.getString(offset+16), // scene
                cursor.isNull(offset + 17)?null:cursor.getString(offset+17) // recordType

        );
        return entity;

    }

    @Override
    public void readEntity(Cursor cursor, AudioFileInfo entity, int offset) {
        // Fills an existing instance in place with the same offsets as the constructor-based
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));

        entity.setGroupid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));

        entity.setOrderNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupTask(cursor.getShort(offset+3) != 0);
        entity.setUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));

        entity.setUtype(cursor.getInt(offset+5));
        entity.setAudioFilePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));

        entity.setAudioFileUploadStatus(cursor.getInt(offset+7));

        entity.setRecordStartTime(cursor.getLong(offset + 8));

        entity.setRecordEndTime(cursor.getLong(offset + 9));

        entity.setBizLine(cursor.getInt(offset + 10));

        entity.setUploadIndex(cursor.getInt(offset + 11));

        entity.setPosition(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));

        entity.setRecordStatus(cursor.getInt(offset+13));

        entity.setExtra(cursor.isNull(offset +14) ? null:cursor.getString(offset+14));

        entity.setExtraCount(cursor.getInt(offset + 15));

        entity.setScene(cursor.isNull(offset + 16) ? null:cursor.getString(offset+16));

        entity.setRecordType(cursor.isNull(offset + 17) ? null:cursor.getString(offset+17));


    }

    /**
     * 读取主键
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, so null is returned only for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
