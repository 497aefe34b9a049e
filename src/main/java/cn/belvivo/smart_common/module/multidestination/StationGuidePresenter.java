/*
 * Fetches station-guide data for the multi-destination detail activity and hands it back. The
 * activity creates one presenter in onCreate and calls fetchStationGuide once the order detail
 * arrives. The result is stored through setStationGuide, and the activity's list and route are
 * rebuilt through refreshDestinations.
 */
package cn.belvivo.smart_common.module.multidestination;

import cn.belvivo.smart_common.DTO.StationGuideDTO;
import cn.belvivo.smart_common.http.ApiSubscriber;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RxHelper;

import rx.Observable;
import rx.Subscription;

public class StationGuidePresenter extends BaseStationGuidePresenter {

    @Override
    public void start() {

    }


    MultiDestinationDetailActivity activity;
    StationGuideClient api;

    public StationGuidePresenter(MultiDestinationDetailActivity activity) {
        this.activity = activity;
        api = new StationGuideClient();
    }

    public Subscription fetchStationGuide(String orderNo, String startCoordinate, String endCoordinate) {
        Observable<BaseEntity<StationGuideDTO>> o = api.getStationGuide(orderNo, startCoordinate, endCoordinate);
        Subscription subscription = RxHelper
                .wrap(o)
                .bind(this)
                .execute(new ApiSubscriber<StationGuideDTO>(activity, false) {
                    @Override
                    protected void onFailed(int errorCode, String errorMessage) {
                        super.onFailed(errorCode, errorMessage);
                        // A failed guide request still calls refreshDestinations, so the list and
                        // route are built without guide links rather than left unbuilt.
                        activity.refreshDestinations();
                    }

                    @Override
                    protected void onCCSuccess(StationGuideDTO stationGuideDTO) {
                        activity.setStationGuide(stationGuideDTO);
                        activity.refreshDestinations();
                    }
                });
        return subscription;
    }
}
