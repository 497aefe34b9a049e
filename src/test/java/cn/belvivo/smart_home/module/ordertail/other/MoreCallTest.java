/*
 * Opens the other-function page with type 1 and a serialized DcOrder carrying two recipients, then
 * checks the recipient rows and their call buttons. With canTalk true, tapping the second row's
 * call button starts a dial intent to that recipient's number. With canTalk false, a fresh page is
 * opened; its first row's call button sends no backend request and shows a toast instead. The
 * driver is saved to preferences before either page opens.
 */
package cn.belvivo.smart_home.module.ordertail.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.router.Router;

import cn.belvivo.driver_common.DTO.Order;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smarttaxi.AppScreens;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;

/** /driverhome/otherfunction (type 1): the order's recipients are listed; a tap dials the bound number, or is refused once the order has ended. */
@RunWith(RobolectricTestRunner.class)
public class MoreCallTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void recipientIsCalledWhileTheOrderAllowsIt() {
        Driver driver = new Driver();
        driver.setDriverNo(7681L);
        driver.setPhone("13900000068");
        DriverPrefs.setDriver(driver);

        Activity page = open(true);
        RecyclerView rows = rows(page);
        // Two recipients in, two row views out; the rows exist as children only because rows()
        // measured and laid out the list.
        assertEquals(2, rows.getChildCount());
        // The tv_num view of the second row holds 收件人二, while the recipient's name 李女士 is looked
        // for among all the page's texts.
        assertEquals("收件人二", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
        assertTrue(AppScreens.texts(page).contains("李女士"));
        rows.getChildAt(1).findViewById(R.id.btn_call).performClick();
        AppScreens.idle();
        Intent dial = shadowOf(page).getNextStartedActivity();
        // The dial goes to the second recipient's own number, 13700000002, not the driver's phone
        // set above.
        assertEquals("tel:13700000002", String.valueOf(dial.getData()));

        Activity ended = open(false);
        // Clearing the log first means any request made by the refused tap would break the count
        // of zero below.
        BackendServer.clearRequests();
        rows(ended).getChildAt(0).findViewById(R.id.btn_call).performClick();
        AppScreens.idle();
        assertEquals(0, BackendServer.requests().size());
        // The toast uses a custom view from the common module, so its text is read from that
        // view's text field.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(cn.belvivo.smart_common.R.id.toastview_loading_tv);
        assertEquals("订单已结束，不可自己联系乘客", toast.getText().toString());
    }

    /** The recipient list, laid out on a full-size screen so its rows exist as views. */
    private static RecyclerView rows(Activity page) {
        RecyclerView rows = page.findViewById(R.id.aide_listView);
        // Exact 1080 by 1920 specs give the list a real size; without measure and layout a
        // RecyclerView creates no row views and getChildAt would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    /**
     * Builds order 9768101 with biz type 89, the given canTalk flag and the recipients 王先生 and 李女士
     * in that order. It routes the order to the page as a serializable extra, then builds the
     * started activity from the captured intent.
     */
    private static Activity open(boolean canTalk) {
        DcOrder order = new DcOrder(9768101L);
        order.setBizType(89);
        order.setCanTalk(canTalk);
        List<Order.Destination> recipients = new ArrayList<>();
        for (String[] who : new String[][] {{"王先生", "13700000001"}, {"李女士", "13700000002"}}) {
            // Destination is an inner class, so each one is created through the order instance.
            Order.Destination d = order.new Destination();
            d.setWhoName(who[0]);
            d.setWhoTel(who[1]);
            recipients.add(d);
        }
        order.setDestinationList(recipients);
        Router.buildPostcardFor("/driverhome/otherfunction").withInt("FUNCTION_TYPE", 1)
                .withSerializable("function_order", order).navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(OtherFunctionActivity.class, intent).setup().get();
        AppScreens.idle();
        return page;
    }
}
