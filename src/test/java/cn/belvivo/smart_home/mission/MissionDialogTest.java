/*
 * Logs a driver in through the backend, opens the home screen through AppScreens and posts a
 * sticky EventBusOrderMission parsed from JSON. It then runs the main looper for up to three
 * seconds and checks the dialog's title and reward name. Tapping the button found by its 知道了 text
 * must dismiss the dialog. The finally block takes home off the bus so later tests are not sent
 * events.
 */
package cn.belvivo.smart_home.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderMission;
import cn.belvivo.smart_home.R;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A reward mission pushed to the home card opens its dialog; the driver closes it with 知道了. */
@RunWith(RobolectricTestRunner.class)
public class MissionDialogTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void firstStageMissionShowsItsRewardDialog() throws Exception {
        Driver driver = new Driver();
        // login returns the driver number as a string, which is parsed to a long for setDriverNo.
        driver.setDriverNo(Long.parseLong(AppScreens.login("13900000093")));
        DriverPrefs.setDriver(driver);
        Activity home = AppScreens.open("/plat4/home");
        try {
            // postSticky keeps the event, so a subscriber that registers after this post still
            // receives it.
            EventBus.getDefault().postSticky(JSON.parseObject(
                    "{\"stage\":1,\"title\":\"冲单奖\",\"subTitle\":\"已完成10单\",\"rewardName\":\"50元\",\"ruleId\":\"7\"}",
                    EventBusOrderMission.class));
            // Runs main-looper tasks due within three seconds of simulated time, including delayed
            // posts that show the dialog.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("冲单奖", ((TextView) dialog.findViewById(R.id.order_mssion_title)).getText().toString());
            assertEquals("50元", ((TextView) dialog.findViewById(R.id.order_mission_reward_name_tv)).getText().toString());
            AppScreens.find(dialog.getWindow().getDecorView(), "知道了").performClick();
            assertFalse(dialog.isShowing());
        } finally {
            AppScreens.leaveBus(home);
        }
    }
}
