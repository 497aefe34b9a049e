/*
 * Fills a CommonBanner carousel with HomeBannerData entries, where each page shows either an ad
 * image or a styled rookie-course card. convert sizes the banner from the screen width and
 * installs three hooks: an adapter that calls bindBannerItem for each page, a click delegate that
 * goes to handleBannerClick, and a page-change listener that reports exposure through
 * sendShowTrack. A style index cycles through 0..3 each time a new course id is bound. That index
 * is saved as "id,index" in AppPreferences and read back by the constructor. The holder from the
 * latest convert is kept so setAutoPlay can start or stop the carousel later.
 */
package cn.belvivo.smart_home.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;
import belvivo.sdk.ui.common.utils.DensityUtil;
import belvivo.sdk.uximage.UXImageView;
import belvivo.sdk.uximage.UXImageHelper;

import cn.belvivo.driver_common.adapter.base.ItemViewDelegate;
import cn.belvivo.driver_common.adapter.base.ViewHolder;
import cn.belvivo.smart_common.ad.AdTrackUtil;
import cn.belvivo.smart_common.banner.CommonBanner;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.utils.ImageLoadUtils;
import cn.belvivo.smart_common.utils.NumberParser;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.banner.rookie.RookieCourseHelper;
import cn.belvivo.smart_home.module.takingorder.banner.data.HomeBannerData;
import cn.belvivo.smart_home.module.takingorder.banner.data.RookieCourseData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeBannerItem implements ItemViewDelegate {

    /**
     * Course id bound most recently and the style index (0..3) it was drawn with; both stay 0 when
     * nothing usable was stored.
     */
    private long lastCourseId;
    private int courseIndex;
    private Context context;
    private boolean autoPlay = true;
    /**
     * Holder from the most recent convert call; it is null until then, and setAutoPlay only stores
     * its flag in that case.
     */
    private ViewHolder holder;

    public HomeBannerItem(Activity activity, boolean isAutoPlay) {
        // The application context is kept, not the activity; it is used only to resolve the course
        // text color.
        context = activity.getApplicationContext();
        this.autoPlay = isAutoPlay;

        String lastRookie = AppPreferences.getRookieCourseIdAndIndex();
        if(lastRookie != null) {
            // The stored value has the form "courseId,index", so "123,2" gives lastCourseId 123
            // and courseIndex 2; any other part count leaves both at 0, and an unparsable part
            // falls back to 0.
            String[] rookie = lastRookie.split(",");
            if(rookie.length == 2) {
                lastCourseId = NumberParser.parseLongOrDefault(rookie[0], 0L);
                courseIndex = NumberParser.parseIntOrDefault(rookie[1], 0);
            }
        }
    }

    /**
     * banner跳转
     */
    private void handleBannerClick(final HomeBannerData.Data data) {
        // With an empty jump URL the banner does nothing on click, and no click event is tracked
        // either.
        if (TextUtils.isEmpty(data.getJumpUrl())) {
            return;
        }

        // Type 2 is a course banner: it opens through RookieCourseHelper and logs the course id as
        // param1, and it does so only when course data exists; every other type routes the URL and
        // reports an ad click.
        if (data.getBannerType() == 2) {
            if(data.getCourseData() != null) {
                RookieCourseHelper.openCourse(data.getJumpUrl(), data.getCourseData().linkType, data.getCourseData().courseId);

                Map<String, String> params = new HashMap<>();
                params.put("param1", data.getCourseData().courseId + "");
                UXTrack.trackEventWithParams("CA180558", null, params);
            }
        } else {
            Router.navigateTo(data.getJumpUrl());
            AdTrackUtil.trackAdEvent(AdTrackUtil.TrackType.CLICK, data.getAdData());
        }
    }

    /**
     * 绑定轮播图item
     */
    private void bindBannerItem(ViewGroup root, HomeBannerData.Data data) {
        UXImageView adItem = root.findViewById(R.id.home_banner_ad_img);
        RelativeLayout courseLayout = root.findViewById(R.id.home_banner_course_layout);

        // The layout is chosen by whether ad data is present, not by banner type.
        if(data.getAdData() != null) {
            adItem.setVisibility(View.VISIBLE);
            courseLayout.setVisibility(View.GONE);

            UXImageHelper.RequestBuilder builder = ImageLoadUtils.loadWebpImage(adItem);
            builder.setUrl(data.getImageUrl());
            builder.setPlaceholderImage(R.drawable.banner_bg_default, ImageView.ScaleType.CENTER_CROP);
            builder.setScaleType(ImageView.ScaleType.CENTER_CROP);
            builder.show();


        } else {
            adItem.setVisibility(View.GONE);
            courseLayout.setVisibility(View.VISIBLE);

            RookieCourseData course = data.getCourseData();
            // Without course data the course layout stays visible but is not restyled, and nothing
            // is persisted.
            if(course == null) {
                return;
            }

            // The style advances only when a different course is bound, and it wraps after 3:
            // index 3 with a new id becomes 0. Rebinding the same course keeps its style.
            if(course.courseId != lastCourseId) {
                courseIndex++;
                if(courseIndex >= 4)
                    courseIndex = 0;
            }
            lastCourseId = course.courseId;

            // Index use of resIds: 0 logo image, 1 right background, 2 layout background, 3 text
            // color, 4 divider background. A null result skips both styling and persisting.
            int[] resIds = RookieCourseHelper.getCourseStyleIds(courseIndex);
            if(resIds == null) {
                return;
            }

            ImageView imgCaocaoketang = courseLayout.findViewById(R.id.img_caocaoketang);
            View caocaoketangLine = courseLayout.findViewById(R.id.caocaoketang_line);
            ImageView bgRight = courseLayout.findViewById(R.id.rookie_course_item_right_bg);
            TextView tvCourseName = courseLayout.findViewById(R.id.tv_course_name);

            courseLayout.setBackgroundResource(resIds[2]);
            imgCaocaoketang.setImageResource(resIds[0]);
            caocaoketangLine.setBackgroundResource(resIds[4]);
            bgRight.setImageResource(resIds[1]);
            tvCourseName.setTextColor(context.getResources().getColor(resIds[3]));
            tvCourseName.setText(data.getBannerDesc());

            // Saved so that a later constructor restores the same course and style pairing.
            AppPreferences.setRookieCourseIdAndIndex(lastCourseId + "," + courseIndex);
        }
    }

    /**
     * 上报轮播图曝光
     */
    private void sendShowTrack(final HomeBannerData.Data data) {
        // A course banner logs an immediate exposure event with its course id; any other type
        // reports an ad SHOW only when ad data exists.
        if(data.getBannerType() == 2) {
            if(data.getCourseData() != null) {
                Map<String, String> params = new HashMap<>();
                params.put("param1", data.getCourseData().courseId + "");
                UXTrack.trackEventImmediate("CA180557", null, params);
            }
        } else if(data.getAdData() != null) {
            AdTrackUtil.trackAdEvent(AdTrackUtil.TrackType.SHOW, data.getAdData());
        }
    }

    @Override
    public void convert(ViewHolder holder, final Object t, int position) {
        this.holder = holder;
        // For other item types the holder is still recorded, but the view is left untouched.
        if (!(t instanceof HomeBannerData)) {
            return;
        }

        final List<HomeBannerData.Data> banners = ((HomeBannerData) t).getBanners();

        CommonBanner bannerItem = (CommonBanner) holder.getView(R.id.home_banner);
        ViewGroup.LayoutParams layoutParams = bannerItem.getLayoutParams();
        // Height is (screen width − 30dp) / 4.3125. For example, at 1080px wide and 3x density,
        // 30dp is 90px, so 990 / 4.3125 ≈ 229px after the int cast.
        layoutParams.height = (int) ((DeviceUtil.getWidth() - DensityUtil.dp2px(30.0f)) / 4.3125f);
        bannerItem.setLayoutParams(layoutParams);
        bannerItem.setPageMargin(SizeUtil.dpToPx(8f));

        bannerItem.setAdapter(new CommonBanner.ItemAdapter<ViewGroup, HomeBannerData.Data>() {
            @Override
            public void bindItem(CommonBanner banner, ViewGroup itemView, HomeBannerData.Data data, int position) {
                bindBannerItem(itemView, data);
            }
        });

        // A list with exactly one banner never auto-plays.
        bannerItem.setAutoPlayAble(banners.size() != 1);
        bannerItem.setData(R.layout.home_item_home_banner, banners, null);
        // The stop comes after setData, so a paused flag from the constructor or setAutoPlay
        // applies to the newly set data.
        if(!autoPlay) {
            bannerItem.stopAutoPlay();
        }
        bannerItem.setDelegate(new CommonBanner.ItemDelegate<ViewGroup, HomeBannerData.Data>() {
            @Override
            public void onItemClick(CommonBanner banner, ViewGroup itemView, HomeBannerData.Data data, int position) {
                handleBannerClick(data);
            }
        });

        bannerItem.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The selected page index is used directly as an index into banners, so each
                // selection reports that entry's exposure.
                HomeBannerData.Data data = banners.get(i);
                sendShowTrack(data);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    @Override
    public boolean isForViewType(Object t, int position) {
        return t instanceof HomeBannerData;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_layout_home_banner;
    }

    /**
     * Public entry point to the same exposure reporting that page selection uses.
     */
    public void trackBannerShow(final HomeBannerData.Data data) {
        sendShowTrack(data);
    }

    /**
     * The flag is stored first, so a later convert honours it; if a banner is already bound, the
     * change is applied at once.
     */
    public void setAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
        if(holder == null) {
            return;
        }

        CommonBanner bannerItem = (CommonBanner) holder.getView(R.id.home_banner);
        if(bannerItem == null) {
            return;
        }

        if(autoPlay) {
            bannerItem.startAutoPlay();
        } else {
            bannerItem.stopAutoPlay();
        }
    }
}
