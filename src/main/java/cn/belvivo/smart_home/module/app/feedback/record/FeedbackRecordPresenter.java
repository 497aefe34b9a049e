/*
 * Requests one page of the driver's feedback records and passes it to the record list fragment,
 * together with whether more pages follow. The request is wrapped by RxHelper, bound to this
 * presenter and handled by a CcSubscriber tied to the fragment's activity.
 */
package cn.belvivo.smart_home.module.app.feedback.record;

import cn.belvivo.smart_common.DTO.FeedbackRecordDTO;
import cn.belvivo.smart_common.http.CcSubscriber;
import common.mvp.base.presenter.BasePresenter2;
import cn.belvivo.smart_home.module.app.feedback.FeedbackApi;

import com.belvivo.rxretrofit.RxHelper;

import java.util.ArrayList;

import rx.Subscription;

/**
 * Pages through the driver's feedback records for the record list.
 */
public class FeedbackRecordPresenter extends BasePresenter2 {

    private final FeedbackRecordListFragment view;
    private final FeedbackApi repository;

    public FeedbackRecordPresenter(FeedbackRecordListFragment view) {
        this.view = view;
        this.repository = new FeedbackApi();
    }

    /**
     * pageNum and pageSize are sent unchanged; nothing here tracks which page is current.
     */
    public Subscription requestRecords(int pageNum, int pageSize) {
        return RxHelper.wrap(repository.getFeedbackRecords(pageNum, pageSize))
                .bind(this)
                .subscribe(new CcSubscriber<FeedbackRecordDTO>(view.getActivity(), true) {
                    @Override
                    protected void onCCSuccess(FeedbackRecordDTO data) {
                        // Refreshing is stopped on both the success and the failure path.
                        view.stopRefreshing();
                        view.setErrorViewVisible(false);
                        // A missing body or list is shown as an empty page with no next page, not
                        // as an error.
                        if (data == null || data.getList() == null) {
                            view.showRecords(new ArrayList<FeedbackRecordDTO.ListBean>(), false);
                        } else {
                            view.showRecords(data.getList(), data.isHasNextPage());
                        }
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        view.stopRefreshing();
                        view.setErrorViewVisible(true);
                    }
                });
    }
}
