/*
 * Loads a feedback record and submits a driver's rating through FeedbackApi, pushing the results
 * into FeedbackDetailActivity. Both calls wrap the API observable with RxHelper, bind it to this
 * presenter and subscribe with a CcSubscriber built on the activity, and they return the
 * Subscription to the caller.
 */
package cn.belvivo.smart_home.module.app.feedback.record.detail;

import cn.belvivo.smart_common.DTO.FeedbackRecordDTO;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_home.module.app.feedback.FeedbackApi;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import java.util.List;

import rx.Subscription;

/**
 * 反馈详情页面Presenter
 */
public class FeedbackDetailPresenter extends BaseFeedbackPresenter {

    FeedbackDetailActivity activity;
    FeedbackApi api;

    public FeedbackDetailPresenter(FeedbackDetailActivity activity) {
        this.activity = activity;
        api = new FeedbackApi();
    }

    /**
     * On success, splits the record into the activity's show calls and hides the error view last.
     * On failure, it keeps the base handling and then shows the error view, whose retry calls this
     * method again.
     */
    public Subscription loadDetail(String feedback_id) {
        return RxHelper.create(api.getFeedbackRecord(feedback_id)).bind(this)
                .subscribe(new CcSubscriber<FeedbackRecordDTO.ListBean>(activity, true) {
                    @Override
                    protected void onCCSuccess(FeedbackRecordDTO.ListBean listBean) {
                        String content       = listBean.getContentFeedback();
                        List<String> tags    = listBean.getFeedbackTag();
                        List<String> urls    = listBean.getPictures();
                        int feedbackStatus   = listBean.getFeedbackStatus();
                        String feedbackTime  = listBean.getFeedbackTime();
                        String feedbackObject= listBean.getFeedbackTarget();
                        activity.showStatus(feedbackStatus, listBean);
                        activity.showFeedbackTime(feedbackTime);
                        activity.showFeedbackObject(feedbackObject);
                        activity.showRecord(content, tags);
                        activity.showPictures(urls);
                        activity.showError(false);
                    }

                    @Override
                    protected void onFailed(int errorCode, String msg) {
                        super.onFailed(errorCode, msg);
                        activity.showError(true);
                    }
                });
    }

    /**
     * Sends the rating label and the record id. Only on success does the activity switch to
     * showing that label, so a failed submit leaves the rating buttons in place.
     */
    public Subscription submitEvaluation(String evaluation, String feedbackCode) {
        return RxHelper.create(api.queryFeedbackStatus(evaluation, feedbackCode)).bind(this)
                .subscribe(new CcSubscriber<JSONObject>(activity, true) {
                    @Override
                    protected void onCCSuccess(JSONObject jsonObject) {
                        activity.showEvaluation(evaluation);
                    }
                });
    }

    @Override
    public void onDetach() {

    }
}
