/*
 * Shows a three-column grid of application entries and an ad banner, both filled through
 * AppCenterPresenter. onCreateView binds the views, builds the adapter and calls initData, which
 * starts both requests when DriverPrefs holds a driver. The presenter answers through
 * showApplications, showEmpty, showError or showAds. Banner playback follows two signals together:
 * the lifecycle callbacks and the pager visibility hint kept in visibleToUser. Tapping an entry
 * routes to its URL, and entries flagged as updated also report the click and clear their red dot.
 */
package cn.belvivo.smart_home.appcenter;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;
import belvivo.sdk.uximage.UXImageHelper;
import belvivo.sdk.uximage.UXImageView;

import cn.belvivo.driver_common.adapter.CommonRecyclerAdapter;
import cn.belvivo.driver_common.adapter.holder.ViewHolder;
import cn.belvivo.smart_common.DTO.AdDataDTO;
import cn.belvivo.smart_common.ad.AdTrackUtil;
import cn.belvivo.smart_common.banner.CommonBanner;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.eventbusDTO.EventBusCheckUpdate;
import cn.belvivo.smart_common.utils.ImageLoadUtils;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.dto.AppCenterDTO;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppCenterFragment extends BaseSupportFragment<AppCenterPresenter> implements View.OnClickListener {

  RecyclerView recyclerView;
  View errorView;
  View emptyView;
  TextView retryText;
  CommonBanner adBanner;

  /**
   * The adapter is built over this same list instance, so showApplications refills it in place
   * instead of replacing it.
   */
  List items;
  private CommonRecyclerAdapter adapter;
  /**
   * Driver number sent with click reports. It stays 0 if DriverPrefs held no driver when the view
   * was created.
   */
  private long driverNo;
  /**
   * Runs the delayed red-dot clearing; its pending callbacks are dropped in onDestroyView.
   */
  private Handler handler;
  private View contentView;
  /**
   * Last value passed to setUserVisibleHint. It gates resuming the banner and decides whether a
   * freshly filled banner starts paused.
   */
  private boolean visibleToUser;
  /**
   * Ad currently reported as shown: the first ad when showAds runs, then whichever page gets
   * selected.
   */
  private AdDataDTO.AdDataDetail adDetail;

  /**
   * Must run after items is assigned, because the adapter keeps a reference to that list.
   */
  private void initAdapter() {
    adapter = new CommonRecyclerAdapter<AppCenterDTO.ApplicationBean>(activity, R.layout.home_item_appcenter, items) {

      @Override
      protected void convert(final ViewHolder holder, final AppCenterDTO.ApplicationBean bean, int position) {

        // These values are captured into finals at bind time, so the click listener acts on this
        // bean as it was when bound.
        final boolean isUpdate = bean.isUpdate();
        final String url = bean.getUrl();
        final int id = bean.getId();
        String icon3Url = bean.getIcon3Url();
        String flag3Url = bean.getFlag3Url();
        UXImageView picView = (UXImageView) holder.getView(R.id.img_appcenter_pic);
        UXImageView flag = (UXImageView) holder.getView(R.id.img_flag_pic);
        holder.setText(R.id.tv_appcenter_name, bean.getName());
        loadImage(picView, icon3Url);

        // The flag is hidden when there is no flag URL, so a reused holder does not keep a
        // previous entry's flag.
        if (!TextUtils.isEmpty(flag3Url)) {
          flag.setVisibility(View.VISIBLE);
          loadImage(flag, flag3Url);
        } else {
          flag.setVisibility(View.GONE);
        }
        // The red dot marks entries flagged as updated.
        holder.setVisible(R.id.view_red, isUpdate);
        holder.setOnClickListener(R.id.ll_app_item, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            HashMap<String, String> params = new HashMap<>();
            params.put("param1", String.valueOf(id));
            UXTrack.trackEventWithParams("CA180040", null, params);
            Router.navigateTo(url);
            // Only updated entries report the click. The dot is hidden 500 ms later on this
            // holder's view only; the bean's update flag is not changed.
            if (isUpdate) {
              presenter.reportClick(driverNo, id);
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

  /**
   * WebP handling follows the AppPreferences switch, and the image is stretched to fill the view.
   */
  private void loadImage(UXImageView imageView, String url) {
    UXImageHelper.RequestBuilder builder = ImageLoadUtils.loadWebpImage(imageView);
    builder.setOptionEnabled(AppPreferences.isWebpSwitch());
    builder.setScaleType(ImageView.ScaleType.FIT_XY);
    builder.setUrl(url);
    builder.show();
  }

  /**
   * The URL is logged only when present, but the SHOW event is sent with adDetail either way.
   */
  private void trackAdShow() {
    if (adDetail != null && adDetail.materialUrl != null) {
      LogFacade.info("appCenterAd", "ad show:" + adDetail.materialUrl);
    }
    AdTrackUtil.trackAdEvent(AdTrackUtil.TrackType.SHOW, adDetail);

  }

  // Once the banner has a width, fix its height to the ad aspect ratio.
  private void adjustBannerHeight() {
    adBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        float width = adBanner.getWidth();
        if (width > 0) {
          // Height is the width divided by 2.875; for example, 1150 px wide gives 400 px tall. The
          // listener removes itself after the first non-zero width, so later layouts don't resize
          // the banner again.
          float height = width / 2.875f;
          LogFacade.info("appCenterAd", "width:" + width);
          LogFacade.info("appCenterAd", "height:" + height);
          adBanner.getLayoutParams().height = (int) height;
          adBanner.requestLayout();
          adBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      }
    });
  }

  private void resumeBanner() {
    // Resumes only when an ad is displayed and the page is visible in the pager; being resumed by
    // the lifecycle alone is not enough.
    if (adBanner.getVisibility() == View.VISIBLE && visibleToUser) {
      adBanner.resume();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.home_frg_app, null);
    contentView = view.findViewById(R.id.content_area);
    recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_app);
    errorView = view.findViewById(R.id.app_data_error);
    emptyView = view.findViewById(R.id.app_no_data);
    retryText = (TextView) view.findViewById(R.id.tv_common_no_data);
    adBanner = (CommonBanner) view.findViewById(R.id.ad_banner);
    adBanner.setRadius(SizeUtil.dpToPx(4.0f));
    // Registers the one-shot layout listener, which waits until the banner gets its width.
    adjustBannerHeight();
    if (DriverPrefs.getDriver() != null){
      driverNo = DriverPrefs.getDriver().getDriverNo();
    }
    handler = new Handler();
    items = new ArrayList();
    retryText.setOnClickListener(this);
    initAdapter();
    // Three columns; auto-measure lets the grid size itself to its content.
    GridLayoutManager manager = new GridLayoutManager(activity, 3);
    manager.setAutoMeasureEnabled(true);
    recyclerView.setLayoutManager(manager);
    recyclerView.setAdapter(adapter);
    initData();

    return view;
  }

  private void initData() {
    // Without a driver neither the list nor the ads are requested.
    if (DriverPrefs.getDriver() == null) {
      return;
    }
    long driverNo = DriverPrefs.getDriver().getDriverNo();
    String cityCode = DriverPrefs.getDriver().getCityCode();
    // The two requests run independently, and each fills its own part of the screen.
    presenter.loadApplications(driverNo, cityCode);
    presenter.loadAds();
  }

  public void showApplications(List<AppCenterDTO.ApplicationBean> list) {
    // Clears the error and empty states, so a successful retry replaces whichever of them was
    // showing.
    errorView.setVisibility(View.GONE);
    emptyView.setVisibility(View.GONE);
    contentView.setVisibility(View.VISIBLE);
    items.clear();
    items.addAll(list);
    adapter.notifyDataSetChanged();
  }
  public void showError() {
    // Brings back the retry text that onClick hid, so a further failure can be retried again.
    errorView.setVisibility(View.VISIBLE);
    contentView.setVisibility(View.GONE);
    retryText.setVisibility(View.VISIBLE);
  }

  @Override
  protected AppCenterPresenter createPresenter() {
    return new AppCenterPresenter(this);
  }

  public void showAds(ArrayList<AdDataDTO> data) {
    // Only the first AdDataDTO's detail list is used. A missing item or an empty list hides the
    // banner.
    AdDataDTO item = ListUtil.getItem(data, 0);
    if (item == null) {
      adBanner.setVisibility(View.GONE);
      return;
    }
    List<AdDataDTO.AdDataDetail> details = item.detail;
    if (ListUtil.isEmpty(details)) {
      adBanner.setVisibility(View.GONE);
      return;
    }
    adBanner.setVisibility(View.VISIBLE);
    adDetail = details.get(0);
    adBanner.setAdapter(new CommonBanner.ItemBinder<UXImageView, AdDataDTO.AdDataDetail>() {
      @Override
      public void bind(CommonBanner banner, UXImageView itemHolder, AdDataDTO.AdDataDetail data, int position) {
        UXImageHelper.RequestBuilder builder = ImageLoadUtils.loadWebpImage(itemHolder);
        builder.setUrl(data.materialUrl);
        builder.setPlaceholderImage(R.drawable.banner_bg_default, ImageView.ScaleType.CENTER_CROP);
        builder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        builder.show();
      }
    });
    // A single ad does not auto-play; two or more rotate.
    adBanner.setAutoPlayAble(details.size() != 1);
    adBanner.setData(details, null);
    trackAdShow();
    // If the data arrives while the page is hidden, the banner is paused at once.
    if (!visibleToUser) {
      adBanner.pause();
    }

    adBanner.setDelegate(new CommonBanner.ItemClickListener<UXImageView, AdDataDTO.AdDataDetail>() {
      @Override
      public void onItemClick(CommonBanner banner, UXImageView itemHolder, AdDataDTO.AdDataDetail data, int position) {
        // Routes to the tapped ad's link and reports CLICK for that ad, not for adDetail.
        Router.navigateTo(data.linkUrl);
        AdTrackUtil.trackAdEvent(AdTrackUtil.TrackType.CLICK, data);
      }
    });

    adBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Each selected page becomes the current ad and is reported as shown.
        adDetail = details.get(position);
        trackAdShow();
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * Used when the presenter receives a successful but empty list.
   */
  public void showEmpty() {
    contentView.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Ends presenter work and drops the pending red-dot clearing, so none of it runs after the
    // view is gone.
    presenter.onDestroy();
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    resumeBanner();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Pauses whatever the visibility hint; the banner restarts only through resumeBanner in
    // onResume or setUserVisibleHint.
    if (adBanner.getVisibility() == View.VISIBLE) {
      adBanner.pause();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Stored before the presenter check, so showAds and resumeBanner see the value even when the
    // rest is skipped.
    visibleToUser = isVisibleToUser;
    if (presenter == null) {
      return;
    }
    // Every time the page becomes visible, data is reloaded and an EventBusCheckUpdate with from
    // set to 0 is posted.
    if (isVisibleToUser) {
      resumeBanner();
      initData();

      EventBusCheckUpdate update = new EventBusCheckUpdate();
      update.setFrom(0);
      EventBus.getDefault().post(update);
    } else {
      // Pausing applies only when the banner is displayed.
      if (adBanner.getVisibility() == View.VISIBLE) {
        adBanner.pause();
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Retry hides its own text and reloads; showError shows the text again if the reload fails.
    if (v.getId() == R.id.tv_common_no_data) {
      retryText.setVisibility(View.GONE);
      initData();
    }
  }
}
