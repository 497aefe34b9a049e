/*
 * Fragment that shows a three-column grid of application entries with an image ad banner, and
 * reloads both whenever it becomes visible. Requests go through the AppPresenter built in
 * newPresenter. The public showApps, showError, showNoData and showAds methods take results and
 * switch between the content, error and empty views. The banner auto-plays only while the fragment
 * is resumed and marked visible to the user, so visibleToUser is set by setUserVisibleHint and
 * checked by onResume, showAds and resumeAdBanner. A Handler delays hiding an item's update dot
 * and is cleared in onDestroyView.
 */
package cn.belvivo.smart_home.module.app;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.log.Logger;
import belvivo.sdk.track.Tracker;
import belvivo.sdk.uximage.UXImageView;

import cn.belvivo.driver_common.adapter.CommonAdapter;
import cn.belvivo.driver_common.adapter.holder.CustomViewHolder;
import common.mvp.base.presenter.BasePresenter;
import cn.belvivo.smart_common.DTO.AdDataDTO;
import cn.belvivo.smart_common.ad.AdTrackUtil;
import cn.belvivo.smart_common.banner.CommonBanner;
import cn.belvivo.smart_common.base.AppInfo;
import cn.belvivo.smart_common.base.BaseFragment;
import cn.belvivo.smart_common.base.SpeakSwitch;
import cn.belvivo.smart_common.eventbusDTO.EventBusCheckUpdate;
import cn.belvivo.smart_common.utils.ImageLoader;
import cn.belvivo.smart_common.utils.LinkUtil;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.dto.AppCenterDTO;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppFragment extends BaseFragment implements View.OnClickListener {

    RecyclerView recyclerView;
    View dataErrorView;
    View noDataView;
    TextView noDataTextView;
    /**
     * Raw list backing the grid adapter; it is created once in onCreateView and later refilled in
     * place by showApps.
     */
    List appList;
    CommonBanner adBanner;
    /**
     * Driver number read once when the view is created and used when marking an app as read; it
     * stays 0 if no driver was available then.
     */
    private long driverNo;
    private Handler handler;
    private CommonAdapter adapter;
    private View contentArea;
    /**
     * Last value passed to setUserVisibleHint; it is false until that is first called with true,
     * which keeps the banner from auto-playing before then.
     */
    private boolean visibleToUser;
    /**
     * Ad detail currently on screen, set from the first banner item and then from each selected
     * page, and reported by trackAdShow.
     */
    private AdDataDTO.AdDataDetail adDetail;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Protected so a subclass can supply its own AppPresenter; the rest of the class casts
     * presenter to AppPresenter, so the returned type must stay compatible.
     */
    protected AppPresenter newPresenter() {
        return new AppPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_frg_app, null);
        contentArea = rootView.findViewById(R.id.content_area);
        recyclerView = rootView.findViewById(R.id.recycleview_app);
        dataErrorView = rootView.findViewById(R.id.app_data_error);
        noDataView = rootView.findViewById(R.id.app_no_data);
        noDataTextView = rootView.findViewById(R.id.tv_common_no_data);
        adBanner = rootView.findViewById(R.id.ad_banner);
        adBanner.setCornerRadius(SizeUtil.dpToPx(4.0f));
        initAdBanner();
        // Without a current driver, driverNo keeps its default of 0 and the loadAppList call below
        // requests nothing.
        if(SpeakSwitch.getDriver() != null){
            driverNo = SpeakSwitch.getDriver().getDriverNo();
        }
        handler = new Handler();
        appList = new ArrayList();
        noDataTextView.setOnClickListener(this);
        initAppAdapter();
        // Three items per row.
        GridLayoutManager manager = new GridLayoutManager(activity, 3);

        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Initial load; setUserVisibleHint triggers it again each time the tab becomes visible.
        loadAppList();

        return rootView;
    }

    private void initAdBanner(){
        //对中间中心点图片高度设置
        adBanner.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener fires on every layout pass until it is removed, and it
                        // waits for a non-zero width; for example, a width of 920 px gives a
                        // height of 920 / 2.875 = 320 px.
                        float width = adBanner.getWidth();
                        if(width > 0){
                            float height = width/2.875f;
                            Logger.log("appCenterAd", "width:"+width);
                            Logger.log("appCenterAd", "height:"+height);
                            adBanner.getLayoutParams().height = (int)height;
                            adBanner.requestLayout();
                            //保证只获取一次宽度值；为保证高度设置生效，所以放在赋值的后面
                            adBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play restarts only if the banner is shown and the fragment is also marked visible
        // to the user.
        resumeAdBanner();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Auto-play is stopped only when the banner is shown, the same condition under which it is
        // started.
        if (adBanner.getVisibility() == View.VISIBLE) {
            adBanner.stopAutoPlay();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // Does nothing until the presenter exists, because loadAppList casts the presenter and
        // calls it.
        if (presenter != null) {
            if (isVisibleToUser) {
                resumeAdBanner();
                loadAppList();
                //切换tab检测新版本
                EventBusCheckUpdate eventBusCheckUpdate = new EventBusCheckUpdate();
                eventBusCheckUpdate.setFrom(0);
                EventBus.getDefault().post(eventBusCheckUpdate);
            } else if(adBanner.getVisibility() == View.VISIBLE) {
                adBanner.stopAutoPlay();
            }

        }
    }

    private void resumeAdBanner(){
        if(adBanner.getVisibility() == View.VISIBLE && visibleToUser) {
            adBanner.startAutoPlay();
        }
    }

    private void initAppAdapter() {
        adapter = new CommonAdapter<AppCenterDTO.ApplicationBean>(activity, R.layout.home_item_appcenter,
                appList) {
            @Override
            protected void convert(final CustomViewHolder holder, final AppCenterDTO.ApplicationBean t, int position) {
                // isUpdate is read once per bind, so the red dot and the click handling below use
                // the same value for this binding.
                final boolean isUpdate = t.isUpdate();
                final String url = t.getUrl();
                final int appId = t.getId();
                String flag3Url = t.getFlag3Url();

                UXImageView imageView = (UXImageView) holder.getView(R.id.img_appcenter_pic);
                UXImageView flagView = (UXImageView) holder.getView(R.id.img_flag_pic);
                holder.setText(R.id.tv_appcenter_name, t.getName());
                loadIcon(imageView, t.getIcon3Url());
                // The flag image is shown only when the item has a flag URL; GONE makes it take no
                // space otherwise.
                if(!TextUtils.isEmpty(flag3Url)) {
                    flagView.setVisibility(View.VISIBLE);
                    loadIcon(flagView, flag3Url);
                } else {
                    flagView.setVisibility(View.GONE);
                }
                holder.setVisible(R.id.view_red, isUpdate);
                holder.setOnClickListener(R.id.ll_app_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("param1", String.valueOf(appId));
                        // The click is tracked with the app id as param1 before the link is
                        // opened.
                        Tracker.onClick("CA180040",null,map);
                        LinkUtil.openLink(url);

                        // Only items flagged as updated are marked read. The dot is hidden locally
                        // after 500 ms rather than by reloading the list, and the pending task is
                        // cleared in onDestroyView.
                        if(isUpdate){
                            ((AppPresenter)presenter).markAppRead(driverNo, appId);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.setVisible(R.id.view_red, false);
                                }
                            }, 500);
                        }

                    }
                });
            }

        };
    }

    private void loadIcon(UXImageView imageView, String url) {
        ImageLoader.with(imageView).defaultImage(AppInfo.getDefaultImageRes())
                .scaleType(ImageView.ScaleType.FIT_XY)
                .url(url).show();
    }

    private void loadAppList() {
        // Driver data is read fresh on each call; with no driver, neither the app list nor the ads
        // are requested and the current views are left as they are.
        if(SpeakSwitch.getDriver() != null){
            long mDriverNo = SpeakSwitch.getDriver().getDriverNo();
            String mCityCode = SpeakSwitch.getDriver().getCityCode();
            ((AppPresenter) presenter).loadAppList(mDriverNo, mCityCode);
            ((AppPresenter)presenter).loadAdData();
        }
    }


    public void showApps(List<AppCenterDTO.ApplicationBean> application) {
        dataErrorView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        contentArea.setVisibility(View.VISIBLE);
        // appList is the list handed to the adapter in initAppAdapter, so it is refilled in place
        // rather than reassigned before the adapter is notified; an empty list leaves an empty
        // grid with the content area shown.
        appList.clear();
        appList.addAll(application);
        adapter.notifyDataSetChanged();
    }

    public void showError() {
        // The retry text is made visible here and hidden again when tapped in onClick, so it can
        // be tapped once per error shown.
        dataErrorView.setVisibility(View.VISIBLE);
        contentArea.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((AppPresenter) presenter).release();
        // Removing every pending callback stops a delayed red-dot hide from touching a holder
        // after the view is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onClick(View v) {
        // Tapping the retry text hides it and reloads both the apps and the ads.
        if (v.getId() == R.id.tv_common_no_data) {//重新加载
            noDataTextView.setVisibility(View.GONE);
            loadAppList();
        }

    }

    public void showNoData() {
        contentArea.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    public void showAds(ArrayList<AdDataDTO> adDTOS) {
        // Only the first AdDataDTO is used. If ListUtil.get returns no first entry, or that
        // entry's detail list is empty per ListUtil.isEmpty, the banner is hidden and nothing else
        // changes.
        AdDataDTO adDataDTO = ListUtil.get(adDTOS, 0);
        if (adDataDTO == null) {
            adBanner.setVisibility(View.GONE);
            return;
        }
        final List<AdDataDTO.AdDataDetail> bannerDatas = adDataDTO.detail;
        if (ListUtil.isEmpty(bannerDatas)) {
            adBanner.setVisibility(View.GONE);
            return;
        } else {
            adBanner.setVisibility(View.VISIBLE);
        }
        // The first page is tracked here directly; later pages are tracked from onPageSelected as
        // the user or auto-play moves the banner.
        adDetail = bannerDatas.get(0);
        trackAdShow();

        adBanner.setAdapter(new CommonBanner.BannerAdapter<UXImageView, AdDataDTO.AdDataDetail>() {
            @Override
            public void fillBannerItem(CommonBanner banner, UXImageView itemView, AdDataDTO.AdDataDetail model, int position) {
                ImageLoader.with(itemView).url(model.materialUrl)
                        .placeholder(R.drawable.banner_bg_default, ImageView.ScaleType.CENTER_CROP)
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .show();
            }
        });
        // A single ad does not auto-play, while two or more do; for example, a size of 1 gives
        // false and a size of 3 gives true.
        adBanner.setAutoPlayAble(bannerDatas.size() != 1);
        adBanner.setData(bannerDatas, null);
        // While the tab is not visible, auto-play is stopped after the data is set, leaving
        // setUserVisibleHint(true) or onResume to start it.
        if (!visibleToUser) {
            adBanner.stopAutoPlay();
        }
        adBanner.setDelegate(new CommonBanner.Delegate<UXImageView, AdDataDTO.AdDataDetail>() {
            @Override
            public void onBannerItemClick(CommonBanner banner, UXImageView itemView, AdDataDTO.AdDataDetail model, int position) {
                // A click opens the ad link and records a CLICK event for the same item.
                LinkUtil.openLink(model.linkUrl);
                AdTrackUtil.trackAdEvent(AdTrackUtil.TrackType.CLICK, model);
            }
        });

        adBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page positions are used as indexes into bannerDatas, so the banner pages must
                // follow the list order.
                adDetail = bannerDatas.get(position);
                trackAdShow();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void trackAdShow() {
        // The log line needs a material URL, but the SHOW event is sent in every case, even when
        // adDetail is null.
        if (adDetail != null && adDetail.materialUrl != null) {
            Logger.log("appCenterAd", "ad show:" + adDetail.materialUrl);
        }
        AdTrackUtil.trackAdEvent(AdTrackUtil.TrackType.SHOW, adDetail);
    }
}
