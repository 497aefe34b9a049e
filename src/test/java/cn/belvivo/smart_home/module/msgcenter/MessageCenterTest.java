/*
 * Drives the message center and its detail screen end to end under Robolectric, against local
 * servers started once for the class. It seeds 25 notices for one driver, opens the center and
 * follows a row into the detail list, then pages, deletes, follows a link and reopens the center.
 * The single test depends on its step order, because each step reads the state the previous one
 * left on the server, such as which notice is newest and whether the type has been read.
 */
package cn.belvivo.smart_home.module.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.msgcenter.msg.MsgDetailActivity;
import cn.belvivo.smart_home.module.my.myaccount2.MyAccountActivity;
import cn.belvivo.smarttaxi.AppScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.HomeRoutes;

/** /driverhome/messagecenter -> /driverhome/msgdetail: a type's row opens its notices, pages on, marks read, deletes, opens a link. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @BeforeClass
    public static void servers() {
        // Runs once before any test in the class; every screen opened below talks to these
        // servers.
        AppScreens.startServers();
    }

    @Test
    public void rowOpensNoticesThatPageMarkReadAndDelete() {
        Driver driver = new Driver();
        driver.setDriverNo(7621L);
        driver.setCityCode("330100");
        // The messages below are seeded under "7621", the same driver number as a string, so the
        // center's request for this driver finds them.
        DriverPrefs.setDriver(driver);
        for (int i = 1; i <= 25; i++) {
            // Titles run from 系统通知1 to 系统通知25, so the 25th is the newest and sits in the first
            // row; only notice 24 carries a link, to /driverhome/account.
            HomeRoutes.addMessage("7621", 1, "系统通知" + i, "内容" + i, i == 24 ? "/driverhome/account" : null);
        }

        Activity center = AppScreens.open("/driverhome/messagecenter");
        assertTrue(String.valueOf(AppScreens.texts(center)), AppScreens.texts(center).contains("系统通知25"));
        RecyclerView rows = center.findViewById(R.id.recycleview_msg);
        // Before the type is opened its row shows the unread dot; the last check of the test
        // expects the dot to be hidden once the type has been opened.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.view_msg_dot).getVisibility());
        rows.getChildAt(0).findViewById(R.id.rl_msg_item).performClick();
        AppScreens.idle();
        // The cast asserts that the row opened the detail screen and nothing else.
        MsgDetailActivity detail = (MsgDetailActivity) AppScreens.follow(center);

        RecyclerView notices = detail.findViewById(R.id.recycleview_msg);
        assertTrue(AppScreens.texts(detail).contains("系统通知25"));
        // Counts the first page before paging, so the next check is relative: with 25 notices in
        // all, it holds when the first page took 20 and the second the remaining 5.
        int firstPage = notices.getAdapter().getItemCount();
        // Called directly rather than by scrolling, to request the next page.
        detail.onLoadMore();
        AppScreens.idle();
        assertEquals("the second page adds the last 5", firstPage + 5, notices.getAdapter().getItemCount());

        // Deleting the top row removes notice 25, which leaves notice 24, the one with a link, at
        // the top for the next step.
        notices.getChildAt(0).findViewById(R.id.fl_msg_delete).performClick();
        AppScreens.idle();
        assertTrue(!AppScreens.texts(detail).contains("系统通知25"));

        // a notice with a link opens it
        notices.getChildAt(0).findViewById(R.id.ll_msgdetail_item).performClick();
        AppScreens.idle();
        // The link is read from the application's shadow, so it is found whichever context started
        // it.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), link.getComponent().getClassName());

        // back in the center the type has no unread dot and its newest message is the next one
        Activity again = AppScreens.open("/driverhome/messagecenter");
        RecyclerView rowsAgain = again.findViewById(R.id.recycleview_msg);
        assertTrue(AppScreens.texts(again).contains("系统通知24"));
        assertNotEquals(View.VISIBLE, rowsAgain.getChildAt(0).findViewById(R.id.view_msg_dot).getVisibility());
    }
}
