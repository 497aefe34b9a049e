package belvivo.sdk.yaw.callback;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;

/**
 * Navigation listener that only cares about route calculations; every callback does nothing
 * unless overridden.
 */
public abstract class CalcRouteListener implements AMapNaviListener {

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
    }
}
