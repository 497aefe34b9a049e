/*
 * Fetches the feedback page info through FeedbackApi and hands it to the target list fragment,
 * switching the fragment's error view according to the outcome. The request is wrapped by
 * RxHelper, bound to this presenter and delivered to a CcSubscriber tied to the fragment's
 * activity; the Subscription is returned to the caller.
 */
package cn.belvivo.smart_home.module.app.feedback.feedto;

import cn.belvivo.smart_common.DTO.FeedBackDTO;
import cn.belvivo.smart_common.http.CcSubscriber;
import common.mvp.base.presenter.BasePresenter2;
import cn.belvivo.smart_home.module.app.feedback.FeedbackApi;

import com.belvivo.rxretrofit.RxHelper;

import rx.Subscription;

/**
 * Loads the feedback targets for the target list; a failure shows the page's error view.
 */
public class FeedbackListPresenter extends BasePresenter2 {

    private final FeedbackListFragment view;
    private final FeedbackApi repository;

    public FeedbackListPresenter(FeedbackListFragment view) {
        this.view = view;
        this.repository = new FeedbackApi();
    }

    public Subscription requestFeedbackData() {
        return RxHelper.wrap(repository.getFeedbackInfo())
                .bind(this)
                .subscribe(new CcSubscriber<FeedBackDTO>(view.getActivity(), true) {
                    @Override
                    protected void onCCSuccess(FeedBackDTO data) {
                        // The error view is hidden before the data is shown, so a retry that
                        // succeeds after a failure clears it.
                        view.setErrorViewVisible(false);
                        view.showFeedbackData(data);
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        // Calls super first so CcSubscriber's own failure handling runs before the
                        // error view is shown.
                        super.onFailed(code, message);
                        view.setErrorViewVisible(true);
                    }
                });
    }
}
