/*
 * Fetches the open-city list from CityListRepository and passes it to CityListFragment through a
 * CcSubscriber, which shows a loading dialog and an error toast; the request is bound to this
 * presenter so it ends with it.
 */
package cn.belvivo.smart_common.module.searchplace;

import com.belvivo.rxretrofit.RxHelper;

import java.util.List;

import cn.belvivo.smart_common.DTO.CityListDTO;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.search.CityListRepository;
import common.mvp.base.presenter.BasePresenter2;
import rx.Subscription;

/**
 * Loads the open cities for this package's CityListFragment: the list is appended to the page and
 * the refresh spinner stops on success and on failure.
 */
public class CityListPresenter extends BasePresenter2 {

    private final CityListRepository repository = new CityListRepository();
    private final CityListFragment view;

    public CityListPresenter(CityListFragment fragment) {
        this.view = fragment;
    }

    @Override
    public void start() {
    }

    public Subscription requestCityList() {
        // The subscriber needs the activity for its loading dialog, so a detached fragment makes
        // no request and the caller gets null instead of a Subscription.
        if (view.getActivity() == null) {
            return null;
        }
        return RxHelper.wrap(repository.fetchCityList()).bind(this).subscribe(
                new CcSubscriber<CityListDTO>(view.getActivity(), true) {
                    @Override
                    protected void onCCSuccess(CityListDTO data) {
                        // Stopped before the null check so the spinner ends even when the response
                        // carries no list.
                        view.stopRefreshing();
                        List<CityListDTO.CityListBean> cityList = data.getCityList();
                        if (cityList != null) {
                            view.addCities(cityList);
                        }
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                        // Calling super keeps the error toast that the true flag asked for.
                        super.onFailed(code, msg);
                        view.stopRefreshing();
                    }
                });
    }
}
