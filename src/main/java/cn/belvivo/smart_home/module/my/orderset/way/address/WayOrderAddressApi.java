/*
 * Wraps the DriverApi service for the on-the-way order address. It offers three calls: a pre-check
 * of a chosen location, a save of it, and a query of restricted fences near the driver and the
 * address. Each method passes its arguments unchanged, in the same order, to one DriverApi method
 * and returns that method's Observable. No state is shared beyond the single service instance.
 */
package cn.belvivo.smart_home.module.my.orderset.way.address;

import cn.belvivo.smart_common.DTO.WayOrderLimitAreaDTO;
import cn.belvivo.smart_common.DTO.WayOrderLocPreCheckDTO;
import cn.belvivo.smart_common.DTO.WayOrderLocSaveDTO;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_home.api.DriverApi;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import rx.Observable;

public class WayOrderAddressApi {

    /**
     * The service is created once per instance against ServerConfig.capHost, and every method here
     * goes through it.
     */
    private DriverApi api = HttpClient.getInstance().createService(ServerConfig.capHost, DriverApi.class);

    /**
     * Several parameters share the type double, so a swapped latitude and longitude still
     * compiles. Keep the order identical to preCheckOnTheWayOrderLoc.
     */
    public Observable<BaseEntity<WayOrderLocPreCheckDTO>> preCheckLocation(String cityCode,
                                                                           String adCode,
                                                                           String address,
                                                                           int addressType,
                                                                           double addressLat,
                                                                           double addressLon,
                                                                           double driverLat,
                                                                           double driverLon) {
        return api.preCheckOnTheWayOrderLoc(cityCode,adCode,address,addressType,addressLat,addressLon,driverLat,driverLon);
    }

    /**
     * Takes the same eight location arguments as preCheckLocation plus verifyToken, all forwarded
     * to submitOnTheWayOrderLoc.
     */
    public Observable<BaseEntity<WayOrderLocSaveDTO>> saveLocation(String cityCode,
                                                                    String adCode,
                                                                    String address,
                                                                    int addressType,
                                                                    double addressLat,
                                                                    double addressLon,
                                                                    double driverLat,
                                                                    double driverLon,
                                                                    String verifyToken
    ) {
        return api.submitOnTheWayOrderLoc(cityCode,adCode,address,addressType,addressLat,addressLon,driverLat,driverLon,verifyToken);
    }

    /**
     * Unlike the other two methods, adCode comes before cityCode and driver coordinates come
     * before address coordinates. This order mirrors queryForbidNearFences.
     */
    public Observable<BaseEntity<WayOrderLimitAreaDTO>> queryLimitArea(
            String adCode,
            String cityCode,
            int businessScene,
            double driverLat,
            double driverlng,
            double addressLat,
            double addressLon
            ){
        return api.queryForbidNearFences(adCode,cityCode,businessScene,driverLat,driverlng,addressLat,addressLon);

    }

}
