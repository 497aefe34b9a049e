/*
 * Fetches the driver's profile from MyRepository and passes it to MyFragment. requestPersonInfo
 * schedules the repository call through RxHelper and binds it to this presenter; on success it
 * calls view.showPersonInfo with the result.
 */
package cn.belvivo.smart_home.module.my;

import cn.belvivo.smart_common.DTO.PersonInfoActivityDTO;
import cn.belvivo.smart_common.http.CcSubscriber;
import common.mvp.base.presenter.BasePresenter2;
import cn.belvivo.smart_home.mine.MyRepository;

import com.belvivo.rxretrofit.RxHelper;

import rx.Subscription;

/**
 * Loads the driver's profile for the "my" page; the page shows it through showPersonInfo.
 */
public class MyPresenter extends BasePresenter2 {

    private final MyFragment view;
    private final MyRepository repository;

    public MyPresenter(MyFragment view) {
        this.view = view;
        this.repository = new MyRepository();
    }

    /**
     * Returns the Subscription so the caller can cancel the request. The subscriber receives
     * view.getActivity() as it is at the moment of the call.
     */
    public Subscription requestPersonInfo() {
        return RxHelper.schedule(repository.fetchPersonInfo())
                .bindLifecycle(this)
                .subscribe(new CcSubscriber<PersonInfoActivityDTO>(view.getActivity()) {
                    @Override
                    protected void onCCSuccess(PersonInfoActivityDTO personInfo) {
                        view.showPersonInfo(personInfo);
                    }
                });
    }
}
