/*
 * Turns a list of schedule locations into a toll answer by planning a drive route through them
 * with RoutePlanner and reading the tolls of the first returned path. It emits true only when that
 * toll is above zero. A null list, a failed search, an empty result or a zero toll each emit
 * false. Only the drive-route callback of the search listener acts; the bus, ride and walk
 * callbacks do nothing.
 */
package cn.belvivo.smart_common.balance;

import belvivo.sdk.log.LogFacade;

import cn.belvivo.smart_common.DTO.ExtraFeePromtDto;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class TollRouteCall implements Observable.OnSubscribe<Boolean> {

    final TollRouteFunc outer;
    final List<ExtraFeePromtDto> extraFeePromtDtos;

    TollRouteCall(TollRouteFunc toll,List<ExtraFeePromtDto> dtos) {
      outer = toll;
        this.extraFeePromtDtos = dtos;
    }

    @Override
    public void call(final Subscriber<? super Boolean> subscriber) {

      // A null list is what ExtraFeeChecker emits when the location request fails.
      if(extraFeePromtDtos == null){
        subscriber.onNext(false);
        return;
      }
      ArrayList<LatLng> points = new ArrayList<>();

      // Null entries are skipped, so there may be fewer points than DTOs; the points keep list
      // order.
      for(int i=0;i<extraFeePromtDtos.size();i++){
        ExtraFeePromtDto dto = extraFeePromtDtos.get(i);
        if(dto!=null){
          points.add(new LatLng(dto.getLat(),dto.getLng()));
        }
      }
      // Uses the application context taken from the enclosing TollRouteFunc.
      RoutePlanner.getInstance().planDriveRoute(outer.context.getApplicationContext(), points, new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
          // Any code other than 1000 counts as a failed search and yields false.
          if (errorCode!=1000) {
            subscriber.onNext(false);
            return;
          }else {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null && driveRouteResult.getPaths().size() > 0) {

              DrivePath drivePath = driveRouteResult.getPaths().get(0);

              float toll = drivePath.getTolls();
              LogFacade.error("--路线规划结果--","额外费用："+toll);

              // Example: a toll of 0.0 emits false, and a toll of 15.0 emits true.
              if(toll > 0){
                subscriber.onNext(true);
                return;
              }

              subscriber.onNext(false);
            }else {
              subscriber.onNext(false);
            }
          }
        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }
      });



    }
}
