/*
 * Starts and stops AMap location clients. There is one client per Activity, keyed by the
 * activity's local class name, and a single shared client for any other Context. startLocation
 * builds a fresh option from its flags plus the static mockEnabled, and routes results through
 * LocationCallbackAdapter. stopLocation stops and destroys the matching client. requestLocation is
 * startLocation with a fixed HTTP timeout.
 */
package cn.belvivo.map.location;

import android.app.Activity;
import android.content.Context;

import cn.belvivo.map.location.listener.LocationCallbackAdapter;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import java.util.HashMap;

public class LocationManager2 {
  private static boolean mockEnabled;

  private static AMapLocationClient appClient;
  private static HashMap<String, AMapLocationClient> activityClients = new HashMap<>();
  private static AMapLocationClientOption locationOption;


  public static void startLocation(Context context, boolean isFirstGPSAddress, boolean isOnceLocationLatest,
                                   boolean needHistoryCache, boolean gpsFirst, boolean mapSensor, long httpTimeOut,
                                   LocationCallback callback) {
    if (context == null) {
      throw new RuntimeException("context 不能为空");
    }
    AMapLocationClient locationClient = null;
    if (context instanceof Activity) {
      Activity context1 = (Activity) context;
      // For a finishing activity, any client it has is stopped and destroyed instead of started.
      if (context1.isFinishing()) {
        stopLocation(context);
        return;
      }
      // Clients are keyed by class name, so two instances of the same activity class share one
      // client. The later call replaces that client's option and listener.
      locationClient = activityClients.get(context1.getLocalClassName());
      if (locationClient == null) {
        locationClient = new AMapLocationClient(context1.getApplicationContext());
      }
      activityClients.put(context1.getLocalClassName(), locationClient);
    } else {
      // For any other context, the previous shared client is stopped and destroyed before a new
      // one replaces it.
      stopLocation(context);
      locationClient = new AMapLocationClient(context.getApplicationContext());
      appClient = locationClient;
    }
    // The option is static and rebuilt on every call; only the client it is applied to here uses
    // the new flags.
    locationOption = new AMapLocationClientOption();
    locationOption.setNeedAddress(isFirstGPSAddress);
    //只请求一次定位,定位结果最可信
    locationOption.setOnceLocationLatest(isOnceLocationLatest);
    locationOption.setLocationCacheEnable(needHistoryCache);
    //是否优先返回GPS定位结果
    locationOption.setGpsFirst(gpsFirst);
    locationOption.setSensorEnable(mapSensor);
    //超过该时间，直接结束定位
    locationOption.setHttpTimeOut(httpTimeOut);
    //是否允许mock定位
    locationOption.setMockEnable(mockEnabled);
    locationClient.setLocationOption(locationOption);
    locationClient.setLocationListener(new LocationCallbackAdapter(callback));
    locationClient.startLocation();

  }

  public static void requestLocation(Context context, boolean isFirstGPSAddress, boolean isOnceLocationLatest,
                                   boolean needHistoryCache, boolean gpsFirst, boolean mapSensor,
                                   LocationCallback callback) {
    // The timeout is 30 * 1000 = 30000 ms.
    startLocation(context, isFirstGPSAddress, isOnceLocationLatest, needHistoryCache, gpsFirst, mapSensor, 30 * 1000, callback);
  }

  /**
   * 停止定位
   */
  public static void stopLocation(Context context) {

    if (context == null) {
      throw new RuntimeException("context 不能为空");
    }
    AMapLocationClient locationClient = null;
    if (context instanceof Activity) {
      Activity context1 = (Activity) context;
      locationClient = activityClients.get(context1.getLocalClassName());
      if (locationClient != null) {
        // Removing the entry means the next start for this class creates a new client instead of
        // reusing the destroyed one.
        activityClients.remove(context1.getLocalClassName());
      }
    } else {
      locationClient = appClient;
    }
    if (locationClient != null) {
      // The client is stopped and then destroyed, and must not be started again afterwards.
      locationClient.stopLocation();
      locationClient.onDestroy();
    }
  }
}
