/*
 * Supplies the styling and navigation for rookie-course banners: a per-position set of style
 * resource ids, a router jump to the course H5 page, and a popup that introduces a course. The
 * popup's learn button reuses openCourse. The popup reports tracking events when shown, closed or
 * used to learn, each tagged with the course id.
 */
package cn.belvivo.smart_home.banner.rookie;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.url.H5UrlBuilder;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.takingorder.banner.data.HomeBannerData;

import java.util.HashMap;

public class RookieCourseHelper {
    /**
     * Returns five ids in a fixed slot order, three drawables at indexes 0 to 2 and then two
     * colours at 3 and 4.
     */
    public static int[] getCourseStyleIds(int position) {
        int[] ids = new int[5];
        // Positions 5 and above return null. Positions 2 to 4, and negatives, fall to the default
        // third style: position 3 gets the course_3 set, while position 5 gets null.
        if (position >= ids.length) {
            return null;
        }
        switch (position) {
            case 0:
                ids[0] = R.drawable.course_1;
                ids[1] = R.drawable.course_1_bg;
                ids[2] = R.drawable.bg_home_rookie_course1;
                ids[3] = R.color.rookie_course_tv_color1;
                ids[4] = R.color.rookie_course_line_color1;
                break;
            case 1:
                ids[0] = R.drawable.course_2;
                ids[1] = R.drawable.course_2_bg;
                ids[2] = R.drawable.bg_home_rookie_course2;
                ids[3] = R.color.rookie_course_tv_color2;
                ids[4] = R.color.rookie_course_line_color2;
                break;
            default:
                ids[0] = R.drawable.course_3;
                ids[1] = R.drawable.course_3_bg;
                ids[2] = R.drawable.bg_home_rookie_course3;
                ids[3] = R.color.rookie_course_tv_color3;
                ids[4] = R.color.rookie_course_line_color3;
                break;
        }
        return ids;
    }

    /**
     * Does nothing for an empty url. For example, courseId 42 with linkType 1 appends
     * "&courseId=42&pageStyle=3" to the built H5 url before routing.
     */
    public static void openCourse(String url, int linkType, long courseId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String coursePageUrl = H5UrlBuilder.buildH5Url(url) + "&courseId=" + courseId;
        if (linkType == 1) {
            coursePageUrl += "&pageStyle=3";
        }
        Router.navigateTo(coursePageUrl);
    }

    /**
     * Nothing is shown when the banner or its course data is missing, when showPop is 0, or when
     * the activity is null or finishing.
     */
    public static void showCoursePopup(Activity activity, HomeBannerData.Data banner) {
        if (banner == null || banner.getCourseData() == null
                || banner.getCourseData().showPop == 0
                || activity == null || activity.isFinishing()) {
            return;
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_rookie_course_dialog, null);
        Dialog dialog = new AlertDialog.Builder(activity).setView(contentView).create();
        View closeBtn = contentView.findViewById(R.id.btn_close);
        TextView courseNameTv = contentView.findViewById(R.id.tv_course_name);
        View learnBtn = contentView.findViewById(R.id.btn_go_to_learn);
        courseNameTv.setText(banner.getBannerDesc());

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both buttons and tells them apart by view identity. Close
                // dismisses and then tracks, while learn tracks, opens the course and then
                // dismisses.
                if (v == closeBtn) {
                    dialog.dismiss();
                    HashMap map = new HashMap<>();
                    map.put("param1", "" + banner.getCourseData().courseId);
                    UXTrack.trackEventWithParams("CA180051", null, map);
                } else if (v == learnBtn) {
                    HashMap map = new HashMap<>();
                    map.put("param1", "" + banner.getCourseData().courseId);
                    UXTrack.trackEventWithParams("CA180050", null, map);
                    openCourse(banner.getJumpUrl(), banner.getCourseData().linkType, banner.getCourseData().courseId);
                    dialog.dismiss();
                }
            }
        };
        closeBtn.setOnClickListener(clickListener);
        learnBtn.setOnClickListener(clickListener);
        // Back presses and outside touches can't dismiss the dialog, so it closes only through its
        // two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // The show event uses trackEventImmediate, unlike the two click events, and fires after
        // dialog.show().
        HashMap map = new HashMap<>();
        map.put("param1", "" + banner.getCourseData().courseId);
        UXTrack.trackEventImmediate("CA180049", null, map);
    }
}
