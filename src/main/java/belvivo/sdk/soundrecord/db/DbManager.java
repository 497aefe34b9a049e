/*
 * Stores and queries audio file records in a SQLite database named "audioFile.db" through a
 * greenDAO DaoSession held by a single shared instance. init must run before any other method,
 * because every method uses mDaoSession, which stays null until then. Rows are looked up by audio
 * file path or grouped by groupid, and filtered on upload status (compared with 0 and 2) and
 * record status (2); most lists are ordered by record start time. The update-by-path methods fetch
 * the row through queryByFilePath, change fields on it and write it back with the session's
 * update.
 */
package belvivo.sdk.soundrecord.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import belvivo.sdk.basis.tool.utils.NumberUtil;
import belvivo.sdk.soundrecord.constatns.Constants;
import belvivo.sdk.soundrecord.sqlDTO.AudioFileInfoDao;
import belvivo.sdk.soundrecord.sqlDTO.AudioFileInfoDaoMaster;
import belvivo.sdk.soundrecord.sqlDTO.DaoSession;
import belvivo.sdk.soundrecord.utils.LogUtil;
import belvivo.sdk.soundrecord.utils.TimeUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.WhereCondition;

public class DbManager {
    public static final String TAG = "DbManager";
    private Context mContext;
    private static DbManager ourInstance;
    /**
     * Null until init runs; every query and update dereferences it.
     */
    private DaoSession mDaoSession;

    private DbManager() {


    }

    public static DbManager getInstance() {

        if (ourInstance == null) {
            synchronized (DbManager.class) {
                if (ourInstance == null) {
                    ourInstance = new DbManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * 根据groupid 删除
     *
     * @param groupid
     */
    public void deleteGroup(String groupid) {
        // Deletes in SQL without detaching entities from the session's identity scope, so entity
        // objects for this group loaded earlier can still be held by the session.
        mDaoSession.queryBuilder(AudioFileInfo.class).where(AudioFileInfoDao.Properties.Groupid.eq(groupid))
                .buildDelete().executeDeleteWithoutDetachingEntities();

    }

    public void init(Context context) {
        this.mContext = context;
        // The helper opens "audioFile.db" or creates it; getWritableDatabase triggers any create
        // or upgrade step the helper defines.
        AudioFileInfoDaoMaster.UpgradeOpenHelper helper = new AudioFileInfoDaoMaster.UpgradeOpenHelper(mContext, "audioFile.db");
        //获取可写数据库
        SQLiteDatabase db = helper.getWritableDatabase();
        //获取数据库对象
        AudioFileInfoDaoMaster daoMaster = new AudioFileInfoDaoMaster(db);
        //获取Dao对象管理者
        mDaoSession = daoMaster.newSession();
    }

    public void insert(AudioFileInfo audioFileInfo) {
        LogUtil.info(TAG, "insert()=" + audioFileInfo);
        //去重

        mDaoSession.insertOrReplace(audioFileInfo);
    }


    public List<AudioFileInfo> queryAll() {

        // Loads every row, with no filter, order or limit.
        return mDaoSession.loadAll(AudioFileInfo.class);
    }

    /**
     * 根据audioFilePath 提出单个的
     */
    public AudioFileInfo queryByFilePath(String audioFilePath) {
        // A null or empty path returns null without running a query.
        if (TextUtils.isEmpty(audioFilePath)) {
            return null;
        }

        List<AudioFileInfo> audioFileInfoList = mDaoSession.queryBuilder(AudioFileInfo.class).where(AudioFileInfoDao.Properties.AudioFilePath.eq(audioFilePath)).list();
        if (audioFileInfoList == null || audioFileInfoList.size() == 0) {

            LogUtil.info(TAG, "queryByFilePath() 查询结果为null");
            return null;

        }
        // Extra rows for one path are only logged; the first row of the unordered result is
        // returned.
        if (audioFileInfoList.size() > 1) {
            LogUtil.warn(TAG, "queryByFilePath 长度异常 ->" + audioFileInfoList);

        }
        AudioFileInfo audioFileInfo = audioFileInfoList.get(0);
        LogUtil.info(TAG, "queryByFilePath() -> " + audioFileInfo);


        return audioFileInfo;
    }

    /**
     * 根据audioFilePath 提出单个的   并更新
     */
    public void queryByFilePathAndUpdatePosition(String audioFilePath, long position) {


        // The path must match a row: queryByFilePath returns null otherwise, and the setter call
        // on the next line then throws.
        AudioFileInfo audioFileInfo = queryByFilePath(audioFilePath);

        // Position is stored as text; 4096 is saved as "4096".
        audioFileInfo.setPosition(String.valueOf(position));

        mDaoSession.update(audioFileInfo);

    }

    /**
     * 根据audioFilePath 提出单个的   并更新
     */
    public void queryByFilePathAndUpdateUploadStatus(String audioFilePath, int audioFileUploadStatus) {


        AudioFileInfo audioFileInfo = queryByFilePath(audioFilePath);

        audioFileInfo.setAudioFileUploadStatus(audioFileUploadStatus);

        mDaoSession.update(audioFileInfo);

    }

    /**
     * 根据audioFilePath 提出单个的   并更新
     */
    public void queryByFilePathAndUpdateUploadStatusAndPosition(String audioFilePath, int audioFileUploadStatus, long position) {


        AudioFileInfo audioFileInfo = queryByFilePath(audioFilePath);

        audioFileInfo.setAudioFileUploadStatus(audioFileUploadStatus);
        audioFileInfo.setPosition(position + "");
        mDaoSession.update(audioFileInfo);

    }

    public void queryByFilePathAndUpdateUploadStatus(AudioFileInfo audioFileInfo, int audioFileUploadStatus) {

        // Works by path, so the row is reloaded from the database; other changes made to the
        // passed object are not saved here.
        queryByFilePathAndUpdateUploadStatus(audioFileInfo.getAudioFilePath(), audioFileUploadStatus);

    }

    /**
     * 根据groupid
     * 最旧的优先
     */
    public List<AudioFileInfo> queryByGroupIdAndNotUploadAndReturnAsc(String groupid) {
        // Chained where conditions are combined with AND: rows in the group with upload status 0,
        // oldest start time first.
        List<AudioFileInfo> audioFileInfoList = mDaoSession.queryBuilder(AudioFileInfo.class).where(AudioFileInfoDao.Properties.Groupid.eq(groupid))
                .where(AudioFileInfoDao.Properties.AudioFileUploadStatus.eq(0))
                .orderAsc(AudioFileInfoDao.Properties.RecordStartTime)
                .list();
        LogUtil.info(TAG, "queryByGroupIdAndNotUploadAndReturnAsc() -> " + audioFileInfoList);


        return audioFileInfoList;
    }

    /**
     * 根据groupid 返回未上传完成的音频
     */
    public List<AudioFileInfo> queryByGroupIdAndNotUploadDone(String groupid) {
        List<AudioFileInfo> audioFileInfoList = mDaoSession.queryBuilder(AudioFileInfo.class).where(AudioFileInfoDao.Properties.Groupid.eq(groupid))
                .where(AudioFileInfoDao.Properties.AudioFileUploadStatus.notEq(2))
                .list();
        LogUtil.info(TAG, "queryByGroupIdAndNotUploadDone() -> " + audioFileInfoList);


        return audioFileInfoList;
    }

    /**
     * 根据groupid
     * 最旧的优先
     */
    public List<AudioFileInfo> queryByGroupIdAndRecordDoneAndNotUploadAndReturnAsc(String groupid) {
        List<AudioFileInfo> audioFileInfoList = mDaoSession.queryBuilder(AudioFileInfo.class).where(AudioFileInfoDao.Properties.Groupid.eq(groupid))
                .where(AudioFileInfoDao.Properties.RecordStatus.eq(2))
                .where(AudioFileInfoDao.Properties.AudioFileUploadStatus.eq(0))
                .orderAsc(AudioFileInfoDao.Properties.RecordStartTime)
                .list();
        LogUtil.info(TAG, "queryByGroupIdAndRecordDoneAndNotUploadAndReturnAsc() -> " + audioFileInfoList);


        return audioFileInfoList;
    }

    /**
     * 根据groupid
     *
     * @param groupid
     */
    public List<AudioFileInfo> queryByGruopId(String groupid) {
        return mDaoSession.queryBuilder(AudioFileInfo.class).where(AudioFileInfoDao.Properties.Groupid.eq(groupid)).list();
    }


    /**
     * 查询未上传的、开始时间小于当前的 1000 条
     * 最旧的优先
     */
    public List<AudioFileInfo> queryByNotuploadAndStartTimeLtCurrent() {
        return mDaoSession.queryBuilder(AudioFileInfo.class)
                .where(AudioFileInfoDao.Properties.RecordStartTime.lt(TimeUtil.now()))
                .where(AudioFileInfoDao.Properties.AudioFileUploadStatus.eq(0))
                .orderAsc(AudioFileInfoDao.Properties.RecordStartTime).limit(1000).list();
    }

    /**
     * 查询未上传成功的、开始时间小于当前的 按照tiem 降序排列
     * 最新的优先
     */
    public List<AudioFileInfo> queryByNotuploadSuccAndStartTimeLtCurrentAndDesc() {
        return mDaoSession.queryBuilder(AudioFileInfo.class)
                .where(AudioFileInfoDao.Properties.RecordStartTime.lt(TimeUtil.now()))
                .where(AudioFileInfoDao.Properties.AudioFileUploadStatus.notEq(2))
                .orderDesc(AudioFileInfoDao.Properties.RecordStartTime)
                .limit(1000)
                .list();
    }

    /**
     * 更新 数据库上的上传状态
     * 前提 :position必须等于 Constants.INITIAL_POSITION
     */
    public void queryFilePathAndPosition0UpdateUploadStatus(List<String> filePathList, int audioFileUploadStatus) {

        // Each path is looked up on its own query. Paths with no row are skipped, and rows whose
        // position is not Constants.INITIAL_POSITION keep their status; TextUtils.equals also
        // counts two nulls as equal.
        for (String filePath : filePathList) {
            AudioFileInfo audioFileInfo = queryByFilePath(filePath);

            if (audioFileInfo != null) {
                if (TextUtils.equals(audioFileInfo.getPosition(), Constants.INITIAL_POSITION)) {

                    audioFileInfo.setAudioFileUploadStatus(audioFileUploadStatus);
                    update(audioFileInfo);
                }

            }
        }


    }

    /**
     * 获取有成功上传的音频文件的groupid
     * 最新的优先
     */
    public Set<String> queryGroudIdList() {
        List<AudioFileInfo> uploadedFiles = mDaoSession.queryBuilder(AudioFileInfo.class)
                .where(AudioFileInfoDao.Properties.AudioFileUploadStatus.eq(2))   //注意 : 是等于
                .where(new WhereCondition.StringCondition("1 GROUP BY groupid"))
                .orderDesc(AudioFileInfoDao.Properties.RecordStartTime)
                .list();

        LogUtil.info(TAG, "queryGroudIdList() ->list_8=" + uploadedFiles);
        Set<String> groupIds = new HashSet<String>();
        for (AudioFileInfo info : uploadedFiles) {

            groupIds.add(info.getGroupid());
        }

        return groupIds;
    }

    /**
     * 根据AudioFileInfo 查询上一份录音的position
     *
     * @return long
     */
    public long queryPreviousPositionByFileInfo(AudioFileInfo audioFileInfo) {
        // A null record, or one whose extraCount is 0, gives position 0.
        if (audioFileInfo == null) {
            return 0;
        }

        if (audioFileInfo.getExtraCount() == 0) {
            return 0;
        }
        //找上一份
        int extraCount = audioFileInfo.getExtraCount() - 1;
        //根据groupId 和 extraCount
        List<AudioFileInfo> previousFiles = mDaoSession.queryBuilder(AudioFileInfo.class)
                .where(AudioFileInfoDao.Properties.Groupid.eq(audioFileInfo.getGroupid()))
                .where(AudioFileInfoDao.Properties.ExtraCount.eq(extraCount))
                .list();
        LogUtil.info(TAG, "queryPreviousPositionByFileInfo() -> 查询结果 list3=" + previousFiles);
        if (previousFiles == null || previousFiles.size() == 0) {
            LogUtil.warn(TAG, "queryPreviousPositionByFileInfo() -> 查询出来的状态异常 长度为0" + audioFileInfo.getAudioFilePath());
            return 0;
        }
        if (previousFiles.size() > 1) {
            LogUtil.warn(TAG, "queryPreviousPositionByFileInfo() -> 查询出来的状态异常, 长度>1 list3=" + previousFiles);

        }
        AudioFileInfo fileInfoPrevious = previousFiles.get(0);
        String previousPosition = fileInfoPrevious.getPosition();
        // An empty stored position gives 0 instead of being parsed.
        if (TextUtils.isEmpty(previousPosition)) {
            return 0;
        } else {

            return NumberUtil.toLong(previousPosition);

        }
    }

    /**
     * 查询属于同一订单中录音的录音文件最小的开始时间戳
     *
     * @param groupid
     */
    public long queryStartTimeStampByGroupId(String groupid) {
        // The whole group is loaded in ascending order only to take its first start time; an empty
        // group gives 0.
        List<AudioFileInfo> groupFiles = mDaoSession.queryBuilder(AudioFileInfo.class)
                .where(AudioFileInfoDao.Properties.Groupid.eq(groupid))
                .orderAsc(AudioFileInfoDao.Properties.RecordStartTime)
                .list();
        if (groupFiles == null || groupFiles.size() == 0) {
            LogUtil.warn(TAG, "queryStartTimeStampByGroupId() 查询数量为0");
            return 0;
        }
        return groupFiles.get(0).getRecordStartTime();
    }

    /**
     * 更新表的基本数据
     *
     * @param fileInfo
     */
    public void update(AudioFileInfo fileInfo) {
        mDaoSession.update(fileInfo);
    }

    /**
     * 更新groupId下所有的为组级
     *
     * @param groupId
     * @param isGroupTask 是否为群体
     */
    public void updateGroupTaskByGruopId(String groupId, boolean isGroupTask) {
        // The flag is set on every row in memory, then each row is written back with its own
        // update; an empty or null result changes nothing.
        List<AudioFileInfo> audioFileInfoList = mDaoSession.queryBuilder(AudioFileInfo.class).where(AudioFileInfoDao.Properties.Groupid.eq(groupId)).list();
        if (audioFileInfoList != null && audioFileInfoList.size() != 0) {
            for (int i = 0; i < audioFileInfoList.size(); i++) {
                audioFileInfoList.get(i).setGroupTask(isGroupTask);
            }
            for (AudioFileInfo audioFileInfo : audioFileInfoList) {
                mDaoSession.update(audioFileInfo);
            }
        }
    }

}
