/*
 * Presenter that loads data for the heat-map screen through HeatmapRepository and pushes each
 * result into HeatMapFragment through its setter methods. It makes three requests: a one-off load
 * of reward fences, a five-minute poll of per-cell heat counts, and a one-off load of nearby cars.
 * Each returns its Subscription so the caller can keep or cancel it. The failure paths reset the
 * fragment, with null missions, a zero count or cleared car markers, so a failed call does not
 * leave old results on screen. The heat poll turns the server's JSON string into a map keyed by H3
 * cell id and derives the map zoom level from that data.
 */
package cn.belvivo.smart_home.module.heatmap.heat;

import common.mvp.base.presenter.BasePresenter2;

import cn.belvivo.smart_common.DTO.NearbyCarDTO;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.utils.H3Utils;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.dto.HeatMapOrderMissionDTO;
import cn.belvivo.smart_home.module.heatmap.HeatmapRepository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RxHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HeatMapPresenter extends BasePresenter2 {

    /**
     * Created once in the constructor and used by all three requests, so every call goes through
     * the same repository instance.
     */
    private final HeatmapRepository repository;
    /**
     * Every success and failure callback below calls straight into this fragment.
     */
    private HeatMapFragment view;

    public HeatMapPresenter(HeatMapFragment view) {
        this.view = view;
        this.repository = new HeatmapRepository();
    }

    @Override
    public void start() {

    }

    /**
     * 获取奖励围栏信息
     *
     * @param lat
     * @param lng
     */
    public Subscription fetchMissions(final String lat, final String lng) {
        // On success the DTO goes to the view unchanged. On failure the view gets null instead, so
        // setRewardMission must accept null.
        return RxHelper.wrap(repository.fetchHeatMapOrders(lat, lng))
                .compose(this).subscribe(new ApiCallback<HeatMapOrderMissionDTO>() {
                    @Override
                    protected void onCCSuccess(HeatMapOrderMissionDTO data) {
                        view.setRewardMission(data);
                    }

                    @Override
                    protected void onFailed(int code, String s) {
                        super.onFailed(code, s);
                        view.setRewardMission(null);
                    }
                });
    }

    /**
     * 热力轮循接口
     *
     * @param cityCode
     */
    public Subscription pollHotData(final String cityCode, final int type) {
        // The previous poll is cancelled once, before the first tick.
        view.cancelHotPolling();
        // The first tick fires at once (delay 0), and later ticks follow every 5 minutes (t=0, 5,
        // 10 …). Because flatMap merges its inner requests, a request slower than 5 minutes can
        // overlap the next one.
        return RxHelper.wrap(Observable.interval(0, 5, TimeUnit.MINUTES)
                .flatMap(new Func1<Long, Observable<BaseEntity<String>>>() {
                    @Override
                    public Observable<BaseEntity<String>> call(Long aLong) {
                        //需要时跳过本次轮询请求
                        if (view.isStopped()) {
                            // An empty Observable completes without an item, so a skipped tick
                            // produces no callback. The interval keeps running, and the next tick
                            // tries again.
                            return Observable.empty();
                        }
                        return repository.fetchOrderCount(cityCode, type);
                    }
                }))
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .map(new Func1<BaseEntity<String>, BaseEntity<Map<String, HotData>>>() {
                    @Override
                    public BaseEntity<Map<String, HotData>> call(BaseEntity<String> baseEntity) {
                        // The map starts empty. A non-zero code or an empty or unparseable list
                        // passes this empty map downstream with the server's code.
                        Map<String, HotData> dataMap = new HashMap<>();
                        if (baseEntity.code == 0) {
                            List<HotData> datas = JSON.parseArray(baseEntity.data, HotData.class);
                            if (datas != null && datas.size() > 0) {

                                for (HotData data : datas) {
                                    // Keyed by cell id, so when two entries share an h3No the
                                    // later one overwrites the earlier.
                                    dataMap.put(data.h3No, data);
                                }

                                // Only the first cell's resolution sets the zoom level; the other
                                // cells are not checked.
                                String h3NoStr = datas.get(0).getH3No();

                                try {
                                    // The id is tried first as a decimal long. If parseLong throws
                                    // NumberFormatException, the catch passes the raw string to
                                    // getStringCellResolution instead.
                                    long h3No = Long.parseLong(h3NoStr);
                                    view.setZoomLevel(H3Utils.getCellResolution(h3No));
                                } catch (Exception e) {
                                    view.setZoomLevel(H3Utils.getStringCellResolution(h3NoStr));
                                }
                            }
                        }
                        // The code and message are copied unchanged, so the subscriber sees the
                        // server's status with the parsed map as the payload.
                        BaseEntity<Map<String, HotData>> baseEntity1 = new BaseEntity<>();
                        baseEntity1.code = baseEntity.code;
                        baseEntity1.message = baseEntity.message;
                        baseEntity1.data = dataMap;
                        return baseEntity1;
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<Map<String, HotData>>() {
                    @Override
                    protected void onCCSuccess(Map<String, HotData> data) {
                        // Runs on every successful tick, including ticks that yield an empty map.
                        // Markers are refreshed before the new heat data is set.
                        view.refreshMapMarkers();
                        view.setHeatData(data);
                    }

                    @Override
                    protected void onFailed(int i, String s) {
                        // Only a toast is shown here; the heat data already on the map is not
                        // cleared.
                        ToastUtil2.showMessage2("网络不佳，热力数据更新可能会有延迟");
                    }
                });
    }

    /**
     * 获取附近空车信息
     *
     * @param lat
     * @param lng
     * @param cityCode
     * @param serviceType
     */
    public Subscription fetchNearbyCars(double lat, double lng, String cityCode, String serviceType) {
        return RxHelper.wrap(repository.fetchRouteInfo(lat, lng, cityCode, serviceType))
                .compose(this)
                .subscribe(new ApiCallback<JSONObject>() {
                    @Override
                    protected void onCCSuccess(JSONObject data) {
                        // The JSONObject payload is serialized back to text and parsed into
                        // NearbyCarDTO.
                        NearbyCarDTO nearbyCarDTO = JSON.parseObject(data.toString(),
                                NearbyCarDTO.class);

                        // Defaults of an empty list and 0 mean a null parse result still updates
                        // the view instead of leaving old cars.
                        List<NearbyCarDTO.ListBean> list = new ArrayList<>();
                        int size = 0;
                        if (nearbyCarDTO != null) {
                            list = nearbyCarDTO.getList();
                            size = nearbyCarDTO.getSize();
                        }
                        view.showNearbyCars(list);
                        // The count shown is the DTO's size field, not the length of the list
                        // passed above.
                        view.setMissionCount(size);
                    }

                    @Override
                    protected void onFailed(int i, String s) {
                        super.onFailed(i, s);
                        // Failure zeroes the count and removes the car markers, mirroring an empty
                        // success.
                        view.setMissionCount(0);
                        view.clearCarMarkers();
                    }
                });
    }
}
