/*
 * Bridges AMap's location listener to LocationCallback. Every fix is forwarded with its error code
 * and the result of AddressConverter.fromLocation, which is null for a non-zero code.
 */
package cn.belvivo.map.location.listener;

import cn.belvivo.map.address.AddressConverter;
import cn.belvivo.map.location.LocationCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

public class LocationCallbackAdapter implements AMapLocationListener {
    private LocationCallback callback;

    public LocationCallbackAdapter(LocationCallback callback){
        this.callback = callback;
    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        int errCode = aMapLocation.getErrorCode();
        callback.onLocationResult(errCode, AddressConverter.fromLocation(aMapLocation));
    }
}
