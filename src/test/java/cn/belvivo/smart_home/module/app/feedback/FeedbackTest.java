/*
 * Exercises the feedback form, its completion page and the record detail page under Robolectric.
 * Each test stores a driver in DriverPrefs. It then either types and submits feedback through the
 * form, or saves a record directly with post and opens the detail page by the returned id.
 * BackendServer.requests() serves as the request log: its size around a refused submit shows
 * nothing was sent, and its entries show what a saved feedback carried. Started activities are
 * taken from the application's shadow and then built with Robolectric.buildActivity.
 */
package cn.belvivo.smart_home.module.app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.app.feedback.feedcomplete.FeedCompleteActivity;
import cn.belvivo.smart_home.module.app.feedback.record.detail.FeedbackDetailActivity;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;

/** /appCenter/feedback: a feedback of 15 characters or more is saved and /driverhome/fbComplete opens, a shorter one is refused; /driverhome/fbDetail shows a record with its photos and takes its rating. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void feedbackIsSubmittedAndCompletionOpens() throws Exception {
        Driver driver = new Driver();
        driver.setDriverNo(7661L);
        driver.setCityCode("330100");
        DriverPrefs.setDriver(driver);
        Activity feedback = AppScreens.open("/appCenter/feedback");
        EditText content = feedback.findViewById(R.id.view_quest_edit).findViewById(R.id.etContent);

        // Counting requests first lets the next asserts prove that the refused submit sent
        // nothing.
        int sent = BackendServer.requests().size();
        // Five characters, below the 15-character minimum named in the toast asserted next.
        content.setText("派单太远了");
        feedback.findViewById(R.id.tv_fb_commit).performClick();
        assertEquals("为确保反馈有效性，反馈内容不能少于15字", toastText());
        assertEquals(sent, BackendServer.requests().size());

        // a second tap comes later than the double-tap guard's half second
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Sleeps in real time as well as advancing the looper, so whichever clock the guard reads
        // has moved past 500 ms.
        Thread.sleep(600);
        // Nineteen characters including the comma, which passes the minimum.
        content.setText("今天派单的距离太远了，接驾要二十多分钟");
        // the target picked in the target list brings its tags; one is picked
        feedback.findViewById(R.id.fl_fb_choose_obj).performClick();
        AppScreens.idle();
        // laidOut forces the list to create its rows; child 1 is the second target in the list.
        laidOut(feedback.findViewById(R.id.recycler_feedback)).getChildAt(1).performClick();
        AppScreens.idle();
        // The tag list is filled only after a target is picked; this tag's text is later matched
        // against feedbackTag.
        TextView tag = (TextView) laidOut(feedback.findViewById(R.id.recycler_view_tag)).getChildAt(0);
        tag.performClick();
        feedback.findViewById(R.id.tv_fb_commit).performClick();
        AppScreens.idle();
        // The request log is the failure message. The match uses contains on contentFeedback and
        // on feedbackTag, so extra text around either value still passes.
        assertTrue(String.valueOf(BackendServer.requests()), BackendServer.requests().stream().anyMatch(r -> r.path().contains("saveDriverFeedback")
                && String.valueOf(r.param("contentFeedback")).contains("今天派单的距离太远了")
                && String.valueOf(r.param("feedbackTag")).contains(tag.getText())));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedCompleteActivity.class.getName(), next.getComponent().getClassName());
        // The completion page is built from the recorded intent, and its back button must finish
        // it.
        Activity complete = Robolectric.buildActivity(FeedCompleteActivity.class, next).setup().get();
        complete.findViewById(R.id.tv_back).performClick();
        assertTrue(complete.isFinishing());
    }

    @Test
    public void recordDetailShowsTheSavedFeedback() throws Exception {
        Driver driver = new Driver();
        driver.setDriverNo(7662L);
        DriverPrefs.setDriver(driver);
        // post asserts code 0 and returns data, whose "id" is the record that the detail page
        // loads.
        String id = post("cabby-manage/saveDriverFeedback/1.0",
                "driverNo=7662&feedbackTarget=" + URLEncoder.encode("乘客", "UTF-8")
                        + "&contentFeedback=" + URLEncoder.encode("乘客在车上遗留了一把黑色雨伞，已联系不上", "UTF-8")).getString("id");

        Router.build("/driverhome/fbDetail").withString("feed_back_id", id).navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(FeedbackDetailActivity.class, intent).setup().get();
        AppScreens.idle();
        List<String> shown = AppScreens.texts(detail);
        assertTrue(String.valueOf(shown), shown.contains("乘客在车上遗留了一把黑色雨伞，已联系不上"));
        // The feedback target "乘客" must appear in some shown text, not necessarily as a whole
        // label.
        assertTrue(shown.stream().anyMatch(t -> t.contains("乘客")));

        // the handled record is rated once: the rating replaces the buttons and is kept
        assertTrue(shown.contains("不满意"));
        detail.findViewById(R.id.tv_disapprove).performClick();
        AppScreens.idle();
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.ll_deal_evaluation).getVisibility());
        // Building a second page from the same intent reloads the record, so the hidden buttons
        // and the kept "不满意" prove the rating was stored on the backend.
        Activity again = Robolectric.buildActivity(FeedbackDetailActivity.class, intent).setup().get();
        AppScreens.idle();
        assertEquals(android.view.View.GONE, again.findViewById(R.id.ll_deal_evaluation).getVisibility());
        assertTrue(AppScreens.texts(again).contains("不满意"));
    }

    @Test
    public void recordDetailShowsTwoPhotosInTheFirstTwoSlots() throws Exception {
        // The photo URLs point at BackendServer's own base URL and are sent as one comma-joined
        // pictures value.
        String url = BackendServer.baseUrl() + "img/fb";
        String id = post("cabby-manage/saveDriverFeedback/1.0", "driverNo=7663&contentFeedback=photos&pictures="
                + URLEncoder.encode(url + "1.png," + url + "2.png", "UTF-8")).getString("id");

        Router.build("/driverhome/fbDetail").withString("feed_back_id", id).navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(FeedbackDetailActivity.class, intent).setup().get();
        AppScreens.idle();
        // A GONE error view shows the record loaded.
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.view_error).getVisibility());
        assertEquals(url + "1.png", shownUrl(detail.findViewById(R.id.picture1)));
        assertEquals(url + "2.png", shownUrl(detail.findViewById(R.id.picture2)));
        // The unused third slot is INVISIBLE rather than GONE, so it still holds its place.
        assertEquals(android.view.View.INVISIBLE, detail.findViewById(R.id.picture3).getVisibility());
    }

    /** The URL a visible image view was given to load. */
    private static String shownUrl(SimpleDraweeView view) {
        // Asserting visibility first makes a hidden slot fail here rather than return whatever its
        // controller last held.
        assertEquals(android.view.View.VISIBLE, view.getVisibility());
        return String.valueOf(((AbstractDraweeController) view.getController()).getImageRequest().getSourceUri());
    }

    /**
     * Measures at exactly 1080 wide and at most 1920 tall, then lays out at the measured height.
     * This makes the list create child views that getChildAt can reach. It returns the same view,
     * cast.
     */
    private static android.view.ViewGroup laidOut(android.view.View list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return (android.view.ViewGroup) list;
    }

    private static JSONObject post(String path, String form) throws Exception {
        JSONObject body = JSON.parseObject(AppScreens.post(path, form));
        // The whole body is the failure message, so a nonzero code shows the backend's reply.
        assertEquals(body.toJSONString(), 0, body.getIntValue("code"));
        return body.getJSONObject("data");
    }

    private static String toastText() {
        // Throws NullPointerException if no toast was shown; the text is read from the
        // toastview_loading_tv view inside the toast's own view.
        android.view.View v = ShadowToast.getLatestToast().getView();
        return ((android.widget.TextView) v.findViewById(cn.belvivo.smart_common.R.id.toastview_loading_tv)).getText().toString();
    }
}
