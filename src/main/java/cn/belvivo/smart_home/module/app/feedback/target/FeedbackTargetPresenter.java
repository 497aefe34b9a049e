/*
 * Reloads feedback info for the target-selection fragment. On success it hides the error view and
 * shows the targets. On failure the CcSubscriber base handles the error first, and then the error
 * view is shown.
 */
package cn.belvivo.smart_home.module.app.feedback.target;

import cn.belvivo.smart_common.DTO.FeedBackDTO;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_home.module.app.feedback.FeedbackApi;

import com.belvivo.rxretrofit.RxHelper;

import rx.Subscription;

public class FeedbackTargetPresenter extends TargetPresenterBase {
    FeedbackTargetFragment view;
    FeedbackApi repository;

    public FeedbackTargetPresenter(FeedbackTargetFragment view) {
        this.view = view;
        this.repository = new FeedbackApi();
    }

    /**
     * 查询反馈页面信息
     */
    public Subscription loadFeedbackTargets() {
        return RxHelper.wrap(repository.getFeedbackInfo())
                .bind(this)
                .subscribe(new CcSubscriber<FeedBackDTO>(view.getActivity(), true) {
                    @Override
                    protected void onCCSuccess(FeedBackDTO data) {
                        // The error view is hidden before the list is refilled, so a successful
                        // retry clears an earlier failure.
                        view.setErrorVisible(false);
                        view.showFeedbackTargets(data);
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        view.setErrorVisible(true);
                    }
                });
    }


    /**
     * Does no work; the subscription is returned to the caller and bound with bind(this).
     */
    @Override
    public void onDestroy() {

    }
}
