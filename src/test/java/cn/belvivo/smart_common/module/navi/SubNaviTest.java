package cn.belvivo.smart_common.module.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.eventbusDTO.EventBusNaviInfoUpdateFromSubNavi;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderCancelConfirm;
import cn.belvivo.smart_common.open.OpenZoomImgActivity;
import cn.belvivo.smart_common.utils.NaviHelper;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviInfo;
import cn.belvivo.map.api.DTO.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SubNaviActivity: in-app navigation of a trip, started by NaviHelper, ended when the order is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class SubNaviTest {

    public static class Updates {
        final List<Integer> times = new ArrayList<>();

        @Subscribe
        public void on(EventBusNaviInfoUpdateFromSubNavi e) {
            times.add(e.retainTime);
        }
    }

    @Test
    public void tripNavigationRunsUntilTheOrderIsCancelled() {
        Driver driver = new Driver();
        driver.setDriverNo(7901L);
        DriverPrefs.setDriver(driver);
        Activity trip = Robolectric.buildActivity(OpenZoomImgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OpenZoomImgActivity.class)).setup().get();
        DcOrder order = new DcOrder();
        order.setOrderNo(9901L);
        order.setBizType(1);
        order.setOrderStatus(3);
        new NaviHelper(trip).startDcNavi(trip, new NaviLatLng(39.90, 116.40), new NaviLatLng(39.95, 116.45),
                order, 3, 3, "", 0, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubNaviActivity.class.getName(), intent.getComponent().getClassName());
        SubNaviActivity navi = Robolectric.buildActivity(SubNaviActivity.class, intent).setup().get();

        AMapNavi sdk = AMapNavi.getInstance(navi);
        navi.onCalculateRouteSuccess(new int[] {1});
        assertTrue("navigation starts once the route is calculated", sdk.isNavigating());
        Updates updates = new Updates();
        EventBus.getDefault().register(updates);
        NaviInfo info = new NaviInfo();
        info.setPathRetainTime(300);
        navi.onNaviInfoUpdate(info);
        navi.onNaviInfoUpdate(info);
        EventBus.getDefault().unregister(updates);
        assertEquals("arrival time reported at most every 10 s", List.of(300), updates.times);

        EventBus.getDefault().post(new EventBusOrderCancelConfirm(9901L));
        assertTrue(navi.isFinishing());
    }
}
