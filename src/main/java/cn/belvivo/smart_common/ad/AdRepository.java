/*
 * Collects device, screen, driver, network and location values from shared utilities and
 * preferences and turns them into AdApi requests. fetchAds asks for the ads of one position, and
 * reportAdEvent reports one event for an ad detail taken from such a response. Both send terminal
 * "31" and bizline "00", and both use city code "0000" when no driver is stored.
 */
package cn.belvivo.smart_common.ad;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.MobileInfoUtils;
import belvivo.sdk.basis.tool.utils.NetUtils;
import belvivo.sdk.driver_utils.common.AppContextHolder;

import cn.belvivo.smart_common.DTO.AdDataDTO;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;

public class AdRepository {
    /**
     * Built once in the constructor and used by reportAdEvent, while fetchAds builds its own
     * service instead.
     */
    private AdApi api;

    public AdRepository() {
        api = HttpClient.getInstance().createService(ServerConfig.capHost, AdApi.class);
    }

    public Observable<BaseEntity<ArrayList<AdDataDTO>>> fetchAds(String position) {

        String deviceId = DeviceUtil.getDeviceId();
        String width = "" + DeviceUtil.getWidth();
        String height = "" + DeviceUtil.getHeight();

        // getDriver is called twice, once for the null test and once for the city code, and "0000"
        // stands in when no driver is saved.
        String cityCode = DriverPrefs.getDriver() == null ? "0000" : DriverPrefs.getDriver().getCityCode();
        String network = NetUtils.getNetworkTypeName(AppContextHolder.getAppContext());
        String brand = MobileInfoUtils.getMobileBrand();

        LocationInfo locationInfo = AppPreferences.getLocationInfo();
        // Without a stored location, lat and lng are sent as empty strings rather than left out;
        // otherwise the number is concatenated with "", so a latitude of 31.2 goes out as "31.2".
        String lat = locationInfo != null ? locationInfo.getLat() + "" : "";
        String lng = locationInfo != null ? locationInfo.getLng() + "" : "";

        // Each call creates a fresh service through withOption(3) rather than reusing the api
        // field, then passes the eleven fields in the interface's parameter order.
        return HttpClient.getInstance().withOption(3).createService(ServerConfig.capHost, AdApi.class).pullAdvert(
                deviceId, "31", "00", position, cityCode, lat, lng, width, height, network, brand
        );
    }

    /**
     * adDataDToDetail must not be null because its fields are read with no check; eventType is
     * sent as its decimal text, so 2 becomes "2".
     */
    public Observable<BaseEntity<String>> reportAdEvent(AdDataDTO.AdDataDetail adDataDToDetail, int eventType) {
        HashMap<String,String> params = new HashMap<>();

        String cityCode = DriverPrefs.getDriver() == null ? "0000" : DriverPrefs.getDriver().getCityCode();

        params.put("curAdvertDetailTrace",adDataDToDetail.curAdvertDetailTrace);
        params.put("deviceId",DeviceUtil.getDeviceId());
        params.put("terminal","31");
        params.put("bizline","00");
        params.put("cityCode",cityCode);
        params.put("position",adDataDToDetail.position);
        // Numeric ids are concatenated with "" to become form values, so a positionId of 12 is
        // sent as "12".
        params.put("positionId",""+adDataDToDetail.positionId);
        params.put("campaignsId",""+adDataDToDetail.campaignsId);
        params.put("materialId",""+adDataDToDetail.materialId);
        params.put("reportEventType",""+eventType);
        params.put("topFlag",""+adDataDToDetail.topFlag);

        return api.reportAdvertData(params);
    }

}
