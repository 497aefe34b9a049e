/*
 * Sends the two requests of the personal page through PersonalRepository, binds each subscription
 * to this presenter and hands the results back to PersonalActivity.
 */
package cn.belvivo.smart_home.module.my.personal;

import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

import cn.belvivo.smart_common.DTO.PersonInfoActivityDTO;
import cn.belvivo.smart_common.http.CcSubscriber;

import rx.Subscription;

public class PersonalPresenter extends PersonalPresenterBase {
    PersonalActivity activity;
    private final PersonalRepository repository;

    public PersonalPresenter(PersonalActivity activity) {
        this.activity = activity;
        this.repository = new PersonalRepository();
    }

    /**
     * Success enables the insurance row. Failure codes 600004 and 300011 disable it, while any
     * other failure code enables it just as success does; the base subscriber's own failure
     * handling runs first.
     */
    public Subscription bindCarInsurance(String carNumber) {
        return RxHelper.wrap(repository.queryCarInsurance(carNumber))
                .bind(this)
                .subscribe(new ToastSubscriber<String>(false) {
                    @Override
                    protected void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        if (code == 600004 || code == 300011) {
                            activity.updateInsuranceState(false);
                        } else {
                            activity.updateInsuranceState(true);
                        }
                    }

                    @Override
                    protected void onCCSuccess(String obj) {
                        activity.updateInsuranceState(true);
                    }
                });
    }

    /**
     * Each call fetches the profile for the cached driver number; only a successful result reaches
     * onPersonInfoLoaded, and the CcSubscriber is given the activity.
     */
    public Subscription loadPersonInfo(){
        return RxHelper.wrap(repository.getPersonInfo()).bind(this).subscribe(new CcSubscriber<PersonInfoActivityDTO>(activity) {
            @Override
            protected void onCCSuccess(PersonInfoActivityDTO obj) {

                activity.onPersonInfoLoaded(obj);
            }
        });
    }

    /**
     * Nothing runs at start; the activity triggers each request.
     */
    @Override
    public void start() {}

}
