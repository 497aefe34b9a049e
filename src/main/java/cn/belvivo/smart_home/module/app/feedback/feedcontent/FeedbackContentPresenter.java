/*
 * Runs the feedback form's requests through FeedbackApi. One request fills the notice and the
 * target/tag data. Submission either calls the save directly, or runs an upload whose returned
 * photo names are fed into the save. Each request is wrapped by RxHelper, bound to this presenter
 * and handed to a CcSubscriber tied to the fragment's activity. Both submit paths end the same
 * way: success opens the complete page, and either outcome re-enables the commit button.
 */
package cn.belvivo.smart_home.module.app.feedback.feedcontent;

import android.text.TextUtils;

import cn.belvivo.smart_common.DTO.FeedBackDTO;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.utils.ToastUtil2;
import common.mvp.base.presenter.BasePresenter2;
import cn.belvivo.smart_home.module.app.feedback.FeedbackApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RxHelper;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Presenter of the feedback content page: loads the targets and tags, and submits the feedback,
 * with photos uploaded first when there are any. Every failure enables the commit button again.
 */
public class FeedbackContentPresenter extends BasePresenter2 {

    private final FeedbackContentFragment view;
    private final FeedbackApi repository;

    public FeedbackContentPresenter(FeedbackContentFragment view) {
        this.view = view;
        this.repository = new FeedbackApi();
    }

    /**
     * 查询反馈页面信息
     */
    public Subscription loadFeedbackData() {
        return RxHelper.wrap(repository.getFeedbackInfo())
                .bind(this)
                .subscribe(new CcSubscriber<FeedBackDTO>(view.getActivity(), true) {
                    @Override
                    protected void onCCSuccess(FeedBackDTO feedBackDTO) {
                        // Sets the notice text before the whole DTO is handed to the view.
                        view.setNoticeText(feedBackDTO.getFeedbackTittle());
                        view.setFeedBack(feedBackDTO);
                    }
                });
    }

    /**
     * 上传反馈（不含照片）
     */
    public Subscription submitFeedback(String target, String content, String tags, String pictures) {
        // FeedbackApi.submitFeedback takes content first and target third, so the arguments are
        // reordered here from this method's target-first order.
        return RxHelper.wrap(repository.submitFeedback(content, tags, target, pictures))
                .bind(this)
                .subscribe(new CcSubscriber<JSONObject>(view.getActivity(), true) {
                    @Override
                    protected void onCCSuccess(JSONObject o) {
                        view.navigateToComplete();
                        // The button is re-enabled even on success, after navigating to the
                        // complete page.
                        view.setCommitEnabled(true);
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        view.setCommitEnabled(true);
                    }
                });
    }

    /**
     * 上传反馈（含照片）: the photos are uploaded, then the feedback is saved with the returned
     * photo names.
     */
    public Subscription submitFeedbackWithImages(File photo1, File photo2, File photo3,
                                                 final String target, final String content, final String tags) {
        // The token is read from the stored driver at the moment of the call.
        return RxHelper.wrap(repository.uploadFeedbackWithPhotos(DriverPrefs.getDriver().getToken(), photo1, photo2, photo3))
                .bind(this)
                .flatMap(new Func1<BaseEntity<String>, Observable<BaseEntity<JSONObject>>>() {
                    @Override
                    public Observable<BaseEntity<JSONObject>> call(BaseEntity<String> uploaded) {
                        // When the upload returns a non-zero code, the save is skipped and an
                        // entity carrying the upload's code and message is passed on, so the
                        // subscriber receives that code and message.
                        if (uploaded.code != 0) {
                            BaseEntity<JSONObject> failed = new BaseEntity<>();
                            failed.code = uploaded.code;
                            failed.message = uploaded.message;
                            return Observable.just(failed);
                        }
                        ArrayList<String> photos = new ArrayList<>();
                        // An empty data string gives no names, and the feedback is still saved,
                        // without pictures.
                        JSONObject names = TextUtils.isEmpty(uploaded.data) ? null : JSON.parseObject(uploaded.data);
                        if (names != null) {
                            // Names are taken in slot order and blank ones are skipped. For
                            // example, if photo2 was null, the list becomes [photo1 name, photo3
                            // name].
                            for (String key : new String[]{"photo1", "photo2", "photo3"}) {
                                String name = names.getString(key);
                                if (!TextUtils.isEmpty(name)) {
                                    photos.add(name);
                                }
                            }
                        }
                        // With no names this is the empty string, not "[]"; otherwise it is a JSON
                        // array text such as ["a.jpg","b.jpg"].
                        String pictures = photos.isEmpty() ? "" : JSON.toJSONString(photos);
                        // The save is made only after a successful upload, and its result replaces
                        // the upload's in the stream.
                        return repository.submitFeedback(content, tags, target, pictures);
                    }
                })
                .subscribe(new CcSubscriber<JSONObject>(view.getActivity(), true) {
                    @Override
                    protected void onCCSuccess(JSONObject o) {
                        view.navigateToComplete();
                        view.setCommitEnabled(true);
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        view.setCommitEnabled(true);
                    }
                });
    }
}
