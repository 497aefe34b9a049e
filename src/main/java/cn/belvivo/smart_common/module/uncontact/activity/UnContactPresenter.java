/*
 * Links UnContactPassengerActivity to ContactInfoRepository. Each method wraps a repository
 * Observable with RxHelper.request, binds it to this presenter's lifecycle and subscribes a
 * callback. Success goes to applyContactInfo and failure to onContactError. Each method returns
 * its Subscription, and the activity stores those from the query and the poll so it can cancel
 * them. Only the poll reports its results with polling set to true.
 */
package cn.belvivo.smart_common.module.uncontact.activity;

import cn.belvivo.smart_common.DTO.ContactInfoDto;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.http.CcSubscriber;

import common.mvp.base.presenter.BasePresenter2;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RxHelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * start and onDestroy are empty. All request handling lives in the four fetch and poll methods.
 */
public class UnContactPresenter extends BasePresenter2 {

    /**
     * The target of every success and failure callback. It is set once in the constructor.
     */
    UnContactPassengerActivity activity;

    /**
     * 数据提供
     */
    private final ContactInfoRepository api;


    public UnContactPresenter(UnContactPassengerActivity activity) {
        this.activity = activity;
        api = new ContactInfoRepository();
    }

    /**
     * 我已联系上乘客
     */
    public Subscription fetchAlreadyContacted(String orderNo, int bizType) {

        // Sends the confirmation through getContactInfo, using a CcSubscriber built with the
        // activity.
        return RxHelper.request(api.getContactInfo(orderNo, bizType))
                .bindLifecycle(this)
                .subscribe(new CcSubscriber<ContactInfoDto>(activity, false) {
                    @Override protected void onCCSuccess(final ContactInfoDto result) {
                        activity.applyContactInfo(result,false);
                    }

                    @Override
                    protected void onFailed(int errorCode, String errorMsg) {
                        super.onFailed(errorCode, errorMsg);
                        // Runs after the base handler, so the activity stops its requests and
                        // shows the error view or a message.
                        activity.onContactError(errorCode, errorMsg);
                    }
                });
    }

    /**
     * 帮我联系乘客
     */

    public Subscription fetchHelpContact(String orderNo, int bizType) {

        // Requests help through getContactInfoForOrder. The returned state replaces the current
        // one in the activity.
        return RxHelper.request(api.getContactInfoForOrder(orderNo, bizType))
                .bindLifecycle(this)
                .subscribe(new CcSubscriber<ContactInfoDto>(activity, false) {
                    @Override protected void onCCSuccess(final ContactInfoDto result) {
                        activity.applyContactInfo(result,false);
                    }

                    @Override
                    protected void onFailed(int errorCode, String errorMsg) {
                        super.onFailed(errorCode, errorMsg);
                        activity.onContactError(errorCode, errorMsg);
                    }
                });
    }


    public Subscription pollContactProcessor(final String orderNo,final int bizType){
        // interval emits at once and then every minute, and each tick issues a new
        // getContactInfoForDriver request. flatMap does not cancel earlier requests, so responses
        // can overlap if one takes longer than a minute. Unsubscribing stops the ticks.
        return RxHelper.request(Observable.interval(0L,1, TimeUnit.MINUTES).flatMap(new Func1<Long,Observable<BaseEntity<ContactInfoDto>>>(){
            @Override
            public Observable<BaseEntity<ContactInfoDto>> call(Long aLong) {
                return api.getContactInfoForDriver(orderNo,bizType);
            }
        })).bindLifecycle(this).subscribe(new ApiCallback<ContactInfoDto>(false) {
            @Override
            protected void onCCSuccess(ContactInfoDto result) {
                activity.applyContactInfo(result,true);
            }

            @Override
            protected void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                // onContactError calls cancelRequests, so any failed tick ends the poll until
                // something starts it again.
                activity.onContactError(errorCode, errorMsg);
            }
        });
    }


    /**
     * 查询联系进度
     */
    public Subscription fetchQueryProcessor(String orderNo, int bizType){

        // The one-shot progress query used by refreshContact. It shares its endpoint with the
        // poll, but its results carry polling set to false.
        return RxHelper.request(api.getContactInfoForDriver(orderNo, bizType))
                .bindLifecycle(this)
                .subscribe(new ApiCallback<ContactInfoDto>(true) {
                    @Override
                    protected void onCCSuccess(ContactInfoDto result) {
                        activity.applyContactInfo(result,false);
                    }

                    @Override
                    protected void onFailed(int errorCode, String errorMsg) {
                        super.onFailed(errorCode, errorMsg);
                        activity.onContactError(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Left empty; the presenter needs no setup beyond its constructor.
     */
    @Override
    public void start() {
    }

    @Override
    public void onDestroy() {

    }
}
