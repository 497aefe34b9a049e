package cn.belvivo.smart_home.module.app.feedback;

import android.os.Build;

import cn.belvivo.smart_common.DTO.FeedBackDTO;
import cn.belvivo.smart_common.DTO.FeedbackRecordDTO;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.utils.PlatformUtils;
import cn.belvivo.smart_home.api.DriverApi;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * Feedback requests of the logged-in driver: page info (targets and tags), the submit check,
 * photo upload, submit, the record list, one record, and the driver's rating of a reply.
 */
public class FeedbackApi {

    private final DriverApi api;

    public FeedbackApi() {
        api = HttpClient.getInstance().createService(ServerConfig.capHost, DriverApi.class);
    }

    /**
     * Feedback targets, their tags and the notice title.
     */
    public Observable<BaseEntity<FeedBackDTO>> getFeedbackInfo() {
        return api.queryDriverFeedbackTag(DriverPrefs.getDriverNo());
    }

    /**
     * Asks whether feedback with this tag may be sent now; code 700001 is a refusal.
     */
    public Observable<BaseEntity<String>> checkSubmit(String tagId) {
        return api.checkFeedbackSubmit(DriverPrefs.getDriverNo(), tagId);
    }

    /**
     * Uploads up to three photos (null ones are left out); data is a JSON text with the stored names
     * under photo1..photo3.
     */
    public Observable<BaseEntity<String>> uploadFeedbackWithPhotos(String token, File photo1, File photo2, File photo3) {
        return api.uploadFiles(token, part("photo1", photo1), part("photo2", photo2), part("photo3", photo3));
    }

    /**
     * Saves one feedback: what it is about (target), the text, the chosen tags and the uploaded
     * photo names (JSON array text, may be null or empty).
     */
    public Observable<BaseEntity<JSONObject>> submitFeedback(String content, String tags, String target, String pictures) {
        return api.saveDriverFeedback(target, content, tags, String.valueOf(DriverPrefs.getDriverNo()),
                DriverPrefs.getDriverPhone(), PlatformUtils.getPlatform(), "Android " + Build.VERSION.RELEASE, pictures);
    }

    public Observable<BaseEntity<FeedbackRecordDTO>> getFeedbackRecords(int pageNum, int pageSize) {
        return api.queryFeedbackRecords(DriverPrefs.getDriverNo(), pageNum, pageSize);
    }

    public Observable<BaseEntity<FeedbackRecordDTO.ListBean>> getFeedbackRecord(String id) {
        return api.getFeedbackDetail(id);
    }

    /**
     * Sends the driver's rating (satisfied / unsatisfied) of the reply to feedback id.
     */
    public Observable<BaseEntity<JSONObject>> queryFeedbackStatus(String evaluation, String id) {
        return api.saveFeedbackEvaluate(evaluation, id);
    }

    private static MultipartBody.Part part(String name, File file) {
        if (file == null) {
            return null;
        }
        return MultipartBody.Part.createFormData(name, file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
    }
}
