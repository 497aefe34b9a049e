/*
 * Fetches heat-map data from HeatmapRepository and pushes the results into a HeatMapFragment view.
 * Order missions and nearby cars are one-shot requests. Demand-forecast grids and gzip-compressed
 * order-status grids are five-minute polling loops; each loop first calls view.cancelRequests()
 * and skips any tick while the view reports it is stopped. Every method returns its Subscription
 * so the caller can cancel it. Failures either hand empty values to the view or show a network
 * toast.
 */
package cn.belvivo.smart_home.module.heatmap.heat.remote;

import belvivo.sdk.driver_utils.gzip.GzipUtils;
import belvivo.sdk.log.LogFacade;

import cn.belvivo.smart_common.DTO.GeoRealData;
import cn.belvivo.smart_common.DTO.NearbyCarDTO;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.dto.HeatMapOrderMissionDTO;
import cn.belvivo.smart_home.module.heatmap.HeatmapRepository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RxRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HeatMapDataSource extends HeatMapBaseRemote {
  /**
   * The single receiver of every result and failure; all callbacks below call straight into it.
   */
  private HeatMapFragment view;

  private final HeatmapRepository api;

  public HeatMapDataSource(HeatMapFragment view) {
    this.view = view;

    api = new HeatmapRepository();
  }

  /**
   * One-shot mission load; the view gets the DTO on success and null on failure, so
   * onMissionDataLoaded must accept null.
   */
  public Subscription loadOrderMission(String cityCode, String diffDay) {
    return RxRequest.create(api.fetchHeatMapOrders(cityCode, diffDay))
        .bind(this)
        .subscribe(
            new ApiCallback<HeatMapOrderMissionDTO>() {
              @Override
              protected void onCCSuccess(HeatMapOrderMissionDTO heatMapOrderMissionDTO) {
                view.onMissionDataLoaded(heatMapOrderMissionDTO);
              }

              @Override
              protected void onFailed(int code, String msg) {
                super.onFailed(code, msg);

                // The default failure handling runs first; then null tells the view that no
                // mission data arrived.
                view.onMissionDataLoaded(null);
              }
            });
  }

  /**
   * Starts a repeating demand-forecast poll for a city and time range; the first fetch happens at
   * once because interval starts at 0.
   */
  public Subscription loadHeatGrids(final String cityCode, final int timeRange) {
    view.cancelRequests();

    // Polls every 5 minutes; a tick is skipped while the view is stopped.
    return RxRequest.create(
            Observable.interval(0, 5, TimeUnit.MINUTES)
                .flatMap(
                    new Func1<Long, Observable<BaseEntity<String>>>() {
                      @Override
                      public Observable<BaseEntity<String>> call(Long aLong) {
                        // Observable.empty() emits nothing, so a stopped view gets no callback for
                        // that tick while the interval keeps running and resumes fetching on a
                        // later tick.
                        if (view.isStopped()) {
                          return Observable.empty();
                        } else {
                          return api.fetchDemandForecast(cityCode, timeRange);
                        }
                      }
                    }))
        .bind(this)
        .subscribe(
            new ApiCallback<String>() {
              @Override
              protected void onFailed(int errCode, String errMsg) {
                // Only a toast is shown; clearMapOverlays is not called, so the last drawn grid
                // stays on the map.
                ToastUtil2.showMessage2("网络不佳，热力数据更新可能会有延迟");
              }

              @Override
              protected void onCCSuccess(String heatMapGridData) {
                // The payload is a JSON array of grid beans; toString() on a String returns the
                // same string.
                List<GeoRealData.GridDTOListBean> gridDTOListBeans =
                    JSON.parseArray(heatMapGridData.toString(), GeoRealData.GridDTOListBean.class);

                // Overlays are cleared before drawing so each poll replaces the previous grid
                // instead of stacking on it.
                view.clearMapOverlays();
                view.setHeatGrid(gridDTOListBeans);
              }
            });
  }

  /**
   * Polls order-status grids every five minutes; unlike loadHeatGrids, the payload is
   * gzip-compressed and holds a GeoRealData object rather than a bare array.
   */
  public Subscription loadGeoRealData(final String cityCode) {
    view.cancelRequests();

    // Polls every 5 minutes; a tick is skipped while the view is stopped.
    return RxRequest.create(
            Observable.interval(0, 5, TimeUnit.MINUTES)
                .flatMap(
                    new Func1<Long, Observable<BaseEntity<String>>>() {
                      @Override
                      public Observable<BaseEntity<String>> call(Long aLong) {
                        if (view.isStopped()) {
                          return Observable.empty();
                        } else {
                          return api.fetchOrderStatus(cityCode);
                        }
                      }
                    }))
        .toObservable()
        .observeOn(Schedulers.io())
        .map(
            new Func1<BaseEntity<String>, BaseEntity<String>>() {
              @Override
              public BaseEntity<String> call(BaseEntity<String> entity) {
                entity = decodeEntity(entity);
                return entity;
              }

              // Decodes the payload of a successful response.
              private BaseEntity<String> decodeEntity(BaseEntity<String> entity) {
                // Only code 0 responses are decompressed. If decompression throws an IOException,
                // the error is logged and the entity passes on with its data unchanged.
                if (entity.code == 0) {
                  try {
                    entity.data = GzipUtils.decompress(entity.data);
                  } catch (IOException e) {
                    LogFacade.error(e);
                  }
                }
                return entity;
              }
            })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new ApiCallback<String>() {
              @Override
              protected void onFailed(int errCode, String errMsg) {
                ToastUtil2.showMessage2("网络不佳，热力数据更新可能会有延迟");
              }

              @Override
              protected void onCCSuccess(String s) {

                // Overlays are cleared before the list is checked, so an empty or missing grid
                // list leaves the map without a heat grid.
                view.clearMapOverlays();

                List<GeoRealData.GridDTOListBean> gridListBeans =
                    JSON.parseObject(s, GeoRealData.class).getGridDTOList();

                // Only a non-empty list is drawn; null or size 0 keeps the map blank after the
                // clear above.
                if (gridListBeans != null && gridListBeans.size() > 0) {
                  view.setHeatGrid(gridListBeans);
                }
              }
            });
  }

  /**
   * One-shot query for cars around a point; the response fills the car markers and the heat time
   * range.
   */
  public Subscription loadNearbyCars(
      double lat, double lng, final String cityCode, final String timeRange) {

    return RxRequest.create(api.fetchRouteInfo(lat, lng, cityCode, timeRange))
        .bind(this)
        .subscribe(
            new ApiCallback<JSONObject>() {
              @Override
              protected void onCCSuccess(JSONObject jsonObject) {
                // The defaults mean a null parse result still gives the view an empty list and a
                // range of 0.
                int size = 0;
                List<NearbyCarDTO.ListBean> emptyList = new ArrayList<>();

                NearbyCarDTO nearbyCarDTO = JSON.parseObject(jsonObject.toString(), NearbyCarDTO.class);

                if (nearbyCarDTO != null) {
                  emptyList = nearbyCarDTO.getList();
                  // The size field from the response becomes the value passed to setHeatTimeRange.
                  size = nearbyCarDTO.getSize();
                }

                view.setNearbyCars(emptyList);
                view.setHeatTimeRange(size);
              }

              @Override
              protected void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                // On failure the range is reset to 0 and car markers are removed, so stale cars
                // are not left on the map.
                view.setHeatTimeRange(0);
                view.clearCarMarkers();
              }
            });
  }

  /**
   * A no-op; nothing loads until one of the load methods is called.
   */
  @Override
  public void start() {}
}
