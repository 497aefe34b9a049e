/*
 * Loads the available cities through CityListRepository and pushes them into CityListFragment.
 * loadCityList returns null without sending a request when the fragment has no activity. Otherwise
 * the subscription is bound to this presenter. On success it stops the refresh spinner and
 * replaces the list. On failure it runs CcSubscriber's own handling first and then stops the
 * spinner.
 */
package cn.belvivo.smart_common.search;

import cn.belvivo.smart_common.DTO.CityListDTO;
import cn.belvivo.smart_common.http.CcSubscriber;

import com.belvivo.rxretrofit.RxHelper;

import java.util.List;

import rx.Subscription;

public class CityListPresenter extends CityListBasePresenter {

    private final CityListRepository repository = new CityListRepository();
    CityListFragment view;

    public CityListPresenter(CityListFragment fragment) {
        this.view = fragment;
    }

    @Override
    public void onDestroy() {

    }

    public Subscription loadCityList() {
        if(view.getActivity() == null) {
            return null;
        }

        return RxHelper.wrap(repository.fetchCityList()).bind(this).subscribe(
                new CcSubscriber<CityListDTO>(view.getActivity(), true) {
                    @Override
                    protected void onCCSuccess(CityListDTO data) {
                        view.stopRefresh();
                        List<CityListDTO.CityListBean> cityList = data.getCityList();
                        view.appendCities(cityList);
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        view.stopRefresh();
                    }
                });
    }

}
