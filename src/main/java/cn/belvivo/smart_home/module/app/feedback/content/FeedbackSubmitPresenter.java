/*
 * Drives the feedback submission screen: it loads the page info into the fragment, and submits
 * feedback either as text only or after uploading up to three photos. Both submit paths first call
 * checkSubmit with the tag id, and a reply code of 700001 shows the server message and re-enables
 * the commit button instead of continuing. The photo path parses the upload reply into a JSON
 * array of photo URLs and passes it to submitFeedback. Success sends the view to the completion
 * page, and every rejection or failure re-enables commit through resetSubmitState.
 */
package cn.belvivo.smart_home.module.app.feedback.content;

import android.text.TextUtils;

import cn.belvivo.smart_common.DTO.FeedBackDTO;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.module.app.feedback.FeedbackApi;
import cn.belvivo.smart_home.module.app.feedback.feedcontent.FeedbackContentFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RxHelper;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class FeedbackSubmitPresenter extends FeedbackPresenterBase {
    /**
     * Fragment that every subscriber callback writes into; the presenter holds it for its whole
     * life.
     */
    FeedbackContentFragment view;
    FeedbackApi repository;

    public FeedbackSubmitPresenter(FeedbackContentFragment view) {
        this.view = view;
        this.repository = new FeedbackApi();
    }

    /**
     * 查询反馈页面信息
     */
    public Subscription loadFeedbackInfo() {
        // Sets the notice text from getFeedbackTittle first, then hands the whole DTO to the view
        // so it can fill in the rest of the page.
        return RxHelper.wrap(repository.getFeedbackInfo())
                .bind(this)
                .subscribe(new CcSubscriber<FeedBackDTO>(view.getActivity(), true) {


                    @Override
                    protected void onCCSuccess(FeedBackDTO feedBackDTO) {
                        view.setNoticeText(feedBackDTO.getFeedbackTittle());
                        view.setFeedBack(feedBackDTO);
                    }


                });
    }



    /**
     * 上传反馈（含照片）
     */
    public Subscription submitFeedbackWithPhotos(final File photo1, final File photo2, final File photo3,
                                      final String feedbackText, final String tagId, final String orderNo) {
        // Three requests in sequence: checkSubmit, then the photo upload using the driver token,
        // then submitFeedback with the returned photo URLs; each step starts only after the
        // previous one emits.
        return RxHelper.wrap(repository.checkSubmit(tagId))
                .bind(this)
                .flatMap(new Func1<BaseEntity<String>, Observable<BaseEntity<String>>>() {
                    @Override
                    public Observable<BaseEntity<String>> call(BaseEntity<String> stringBaseEntity) {
                        // Only code 700001 stops the chain here; any other check result goes on to
                        // the upload.
                        if (stringBaseEntity.code == 700001) {
                            resetSubmitState();
                            ToastUtil2.showMessage2(stringBaseEntity.message);
                            return null;
                        }
                        return RxHelper.wrap(repository.uploadFeedbackWithPhotos(
                                DriverPrefs.getDriver().getToken(), photo1, photo2, photo3)).toObservable();
                    }
                })
                .flatMap(new Func1<BaseEntity<String>, Observable<BaseEntity<JSONObject>>>() {
                    @Override
                    public Observable<BaseEntity<JSONObject>> call(BaseEntity<String> stringBaseEntity) {
                        // Unlike the check step, any non-zero upload code stops the chain, so a
                        // partial upload never reaches submitFeedback.
                        if (stringBaseEntity.code != 0) {
                            resetSubmitState();
                            ToastUtil2.showMessage2(stringBaseEntity.message);
                            return null;
                        }
                        // The upload reply's data is itself a JSON string whose keys photo1 to
                        // photo3 hold the stored photo URLs.
                        JSONObject jsonObject = JSON.parseObject(stringBaseEntity.data);
                        String photo1 = jsonObject.getString("photo1");
                        String photo2 = jsonObject.getString("photo2");
                        String photo3 = jsonObject.getString("photo3");
                        ArrayList<String> photos = new ArrayList<>();
                        if (!TextUtils.isEmpty(photo1)) {
                            photos.add(photo1);
                        }
                        if (!TextUtils.isEmpty(photo2)) {
                            photos.add(photo2);
                        }
                        if (!TextUtils.isEmpty(photo3)) {
                            photos.add(photo3);
                        }

                        // Stays null when no URL came back, so text-only feedback sends no photo
                        // field; for example photo1 "a", photo2 empty and photo3 "c" give the
                        // string ["a","c"].
                        String photoInfo = null;
                        if (photos.size() != 0) {
                            photoInfo = JSON.toJSONString(photos);
                        }

                        return RxHelper.wrap(repository.submitFeedback(feedbackText, tagId, orderNo, photoInfo)).toObservable();
                    }
                })
                .subscribe(new CcSubscriber<JSONObject>(view.getActivity(), true) {
                    @Override
                    protected void onCCSuccess(JSONObject o) {
                        view.navigateToComplete();
                        // Re-enabled after success so the button works again if the user returns
                        // to this page.
                        view.setCommitEnabled(true);
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        // The base class handles the failure first, then commit is re-enabled so
                        // the user can retry.
                        resetSubmitState();
                    }
                });
    }

    /**
     * 上传单纯的反馈(不上报照片)
     */
    public Subscription submitFeedback(final String feedbackText,
                            final String tagId, final String orderNo, final String photos) {
        // Same check-then-submit flow as the photo variant, but without the upload step: the
        // photos string is passed to submitFeedback exactly as given, and may be null.
        return RxHelper.wrap(repository.checkSubmit(tagId))
                .bind(this)
                .flatMap(new Func1<BaseEntity<String>, Observable<BaseEntity<JSONObject>>>() {
                    @Override
                    public Observable<BaseEntity<JSONObject>> call(BaseEntity<String> stringBaseEntity) {
                        if (stringBaseEntity.code == 700001) {
                            resetSubmitState();
                            ToastUtil2.showMessage2(stringBaseEntity.message);
                            return null;
                        }

                        return RxHelper.wrap(repository.submitFeedback(feedbackText, tagId, orderNo, photos)).toObservable();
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
                        resetSubmitState();
                    }
                });
    }

    /**
     * Shared recovery step, called on a 700001 check reply, on a failed upload and from every
     * onFailed, so the commit button never stays disabled after a stopped submission.
     */
    public void resetSubmitState() {
        this.view.setCommitEnabled(true);
    }

    /**
     * Does no work; the subscriptions are returned to callers and bound with bind(this).
     */
    @Override
    public void onDestroy() {

    }
}
