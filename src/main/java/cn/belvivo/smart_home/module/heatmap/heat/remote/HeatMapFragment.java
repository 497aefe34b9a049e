/*
 * Shows a driver-facing map with four switchable layers: demand heat cells, order-mission rewards
 * with their fences, nearby cars and live traffic. Heat and mission are mutually exclusive,
 * because turning either one on turns the other off, and two bottom panels slide in and out to
 * match. The driver's position comes from EventBus location events, falling back to cached
 * preferences. Each new camera center triggers reverse geocoding, a drive-route query from the
 * driver to that center, and a mission reload when missions are shown. Data is requested through
 * HeatMapDataSource, and the public setters (setHeatGrid, setNearbyCars, onMissionDataLoaded)
 * store results and redraw only when their layer is on. aMap.clear() wipes every overlay, so
 * clearMapOverlays redraws either the car markers or the location marker afterwards.
 */
package cn.belvivo.smart_home.module.heatmap.heat.remote;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.driver_guide.guide.core.GuideBuilder;
import belvivo.sdk.driver_guide.guide.core.GuideController;
import belvivo.sdk.driver_guide.guide.model.GuideStep;
import belvivo.sdk.driver_guide.guide.model.HighLight;
import belvivo.sdk.driver_guide.manager.GuideManager;
import belvivo.sdk.driver_guide.manager.listener.GuideListener;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.map.api.DTO.LatLng2;
import cn.belvivo.map.api.DTO.PoiInfo;
import cn.belvivo.map.geocode.GeocodeHelper;
import cn.belvivo.map.listener.RegeocodeListener;
import cn.belvivo.smart_common.DTO.GeoRealData;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.DTO.NearbyCarDTO;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_common.eventbusDTO.EventBusTravelLocation;
import cn.belvivo.smart_common.balance.BalanceView;
import cn.belvivo.smart_common.utils.MathUtils;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_common.utils.H3Utils;
import cn.belvivo.smart_common.utils.NumberParser;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.dto.HeatMapOrderMissionDTO;
import cn.belvivo.smart_home.module.heatmap.FenceDrawer;
import cn.belvivo.smart_home.module.heatmap.mission.OrderMissionPanel;
import cn.belvivo.smart_home.module.heatmap.navi.CompositeNaviListener;
import cn.belvivo.smart_home.module.heatmap.navi.NaviPanel;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.WeightedLatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

/**
 * 热力图模块
 *
 */
@Deprecated
public class HeatMapFragment extends BaseSupportFragment<HeatMapDataSource> implements AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, View.OnClickListener, RegeocodeListener, BalanceView {

    /**
     * 显示hot图层tab
     */
    private boolean hotEnabled;
    /**
     * 显示任务奖励tab
     */
    private boolean missionEnabled;
    /**
     * 显示车辆图层tab
     */
    private boolean carEnabled;
    /**
     * 显示路况图层tab
     */
    private boolean roadEnabled;
    /**
     * AMap重要实例
     */
    private AMap aMap;
    /**
     * 当前城市
     */
    private String cityCode;
    /**
     * 当前纬度
     */
    private double latitude;
    /**
     * 当前经度
     */
    private double longitude;
    /**
     * 当前地址
     */
    private String address;
    /**
     * 当前地图中心点
     */
    private LatLng cameraTarget;
    /**
     * 车辆图标
     */
    private BitmapDescriptor carIcon;
    /**
     * 当前定位点
     */
    private LatLng myLocation;
    /**
     * 当前定位点标记
     */
    private Marker locationMarker;

    /**
     * Parent passed to both NaviPanel views, and host of the one-shot layout listeners that park
     * the inactive bottom panel below the screen.
     */
    private ViewGroup rootView;
    /**
     * 车辆，热力访问接口
     */
    private HeatMapDataSource dataSource;
    /**
     * 热力图数据
     */
    private List<GeoRealData.GridDTOListBean> gridList;
    /**
     * 车辆列表
     */
    private List<NearbyCarDTO.ListBean> nearbyCars;
    /**
     * 当前城市code
     */
    private String reportKey;
    /**
     * 关闭任务奖励时的视角
     */
    private LatLng lastCameraTarget;
    /**
     * 底部信息面板控制
     */
    private CompositeNaviListener heatController;
    /**
     * 底部栏
     */
    private LinearLayout bottomLayout;
    /**
     * 车辆标记
     */
    List<Marker> carMarkers;
    /**
     * 预测热力图请求
     */
    private Subscription heatRequest;
    /**
     * 实时热力图请求
     */
    private Subscription rewardRequest;
    /**
     * Tab labels; an active layer gets dark bold text (#333333) and an inactive one gets grey
     * normal text (#86888f).
     */
    TextView timeText;
    TextView carText;
    TextView hotText;
    TextView roadText;
    /**
     * 地图加载控件
     */
    MapView mapView;
    /**
     * Tab icons, swapped between pressed and normal drawables by the matching set*Enabled method.
     */
    ImageView hotImage;
    ImageView carImage;
    ImageView roadImage;
    TextView missionText;

    /**
     * 定位按钮
     */
    View locationButton;
    /**
     * Second locate button; its alpha follows the bottom sheet's slide offset and it shares the
     * same click branch as locationButton.
     */
    View locationButton2;
    /**
     * Opens the time-range dialog; hidden together with the legend whenever the heat layer is off.
     */
    View timeLayout;
    /**
     * 图例
     */
    View legendLayout;
    /**
     * Click targets for the car, road and heat tabs; each one routes to onClick by its view id.
     */
    LinearLayout carLayout;
    LinearLayout roadLayout;
    LinearLayout hotLayout;
    /**
     * 返回键
     */
    View backButton;
    /**
     * GPS信号图标
     */
    ImageView gpsImage;
    /**
     * 右侧页面
     */
    View rightView;
    /**
     * 时间范围
     */
    private int timeMode;
    /**
     * 是否已停止
     */
    private boolean stopped;
    /**
     * Shows loading, error or mission content inside missionSheet; its retry callback calls
     * refreshHeatMap.
     */
    private OrderMissionPanel missionPanel;
    private View missionButton;
    private ImageView missionImage;
    /**
     * Mission bottom panel, hidden and shown by animating translationY between its own height and
     * 0.
     */
    private ViewGroup missionSheet;
    /**
     * Read from the "tag_show_reward" argument; chooses whether the mission layer or the heat
     * layer is active on first display.
     */
    private boolean showReward;
    /**
     * Last mission result, kept even while missions are hidden so that re-enabling can redraw
     * without a new request.
     */
    private HeatMapOrderMissionDTO missionDto;

    /**
     * Created in initMap; its listener is installed in bindListeners.
     */
    private RouteSearch routeSearch;
    /**
     * Created in onCreateView; onDestroy removes any callbacks queued on it.
     */
    private Handler handler;
    /**
     * Every panel animator ever started is appended here so onDestroy can cancel any that are
     * still running.
     */
    private List<Animator> animators;
    /**
     * Slide duration in milliseconds for both bottom panels.
     */
    private static final int ANIMATOR_DURATION = 330;

    /**
     * 设置时间显示
     * 
     * @param timeMode 时间类型 1未来10分钟 2未来30分钟 其他为当前
     */
    private void setTimeMode(int timeMode) {
        // Any value other than 1 or 2 collapses to mode 3, so 0 and 3 both end up as "current" and
        // the field never holds anything outside 1..3.
        switch (timeMode) {
            case 1:
                timeText.setText("未来10分钟热度");
                this.timeMode = 1;
                break;
            case 2:
                timeText.setText("未来30分钟热度");
                this.timeMode = 2;
                break;
            default:
                timeText.setText("当前热度");
                this.timeMode = 3;
                break;
        }
        // Persisted so onCreate restores the same mode through getHotTypeOrDefault(3) the next
        // time the fragment is created.
        AppPreferences.setHotType(this.timeMode);
    }

    /**
     * 设置绘制报单列表
     * 
     */
    public void onMissionDataLoaded(HeatMapOrderMissionDTO data) {
        // Cached before the check so a later setMissionEnabled(true) can reuse it without
        // refetching.
        missionDto = data;
        if (missionEnabled) {
            applyMissionData(data);
        }
    }

    /**
     * A null result puts the panel in its error state, whose retry listener calls refreshHeatMap;
     * otherwise the list and the fences are drawn from the same DTO.
     */
    private void applyMissionData(HeatMapOrderMissionDTO data) {
        if (data == null) {
            missionPanel.showError();
        } else {
            missionPanel.showMissions(data.getRewardList());
            FenceDrawer.drawFences(getContext(), aMap, data.getRewardFence());
        }
    }

    /**
     * Attaches a one-step guide that highlights the mission button; it returns early if the button
     * was never found.
     */
    private void showMissionGuide() {
        if (missionButton == null) {
            return;
        }
        int offsetTop = SizeUtil.dpToPx(-4.0f);
        int offsetBottom = SizeUtil.dpToPx(4.0f);
        GuideBuilder guideBuilder = GuideManager.attach(this);
        guideBuilder.setName("orderMissionBtn");
        guideBuilder.setPosition(1);
        guideBuilder.setCancelable(false);
        GuideStep guideStep = GuideStep.create();
        guideStep.setTarget(missionButton, HighLight.Shape.ROUND_RECTANGLE, offsetBottom, offsetTop, null);
        guideStep.setTouchDismiss(false);
        guideStep.setLayout(R.layout.heat_map_order_mission_guide_layout, R.id.guide_btn);
        guideBuilder.addStep(guideStep);
        guideBuilder.setListener(new GuideListener() {
            @Override
            public void onShow(GuideController guideController) {

            }

            @Override
            public void onTargetClick(GuideController guideController) {
                // Tapping the highlighted target forwards a click to the real button, so the
                // mission layer toggles exactly as it would from a direct tap.
                missionButton.performClick();
            }
        });
        guideBuilder.start();
    }

    /**
     * 开启面板切换动画
     */
    private void toggleBottomPanels() {
        // Because setMissionEnabled(true) always calls setHotEnabled(false), hotEnabled is false
        // here whenever missionEnabled is true, so the heat time selector and legend get hidden.
        // With missions off, the heat bar slides in even if heat was just switched off.
        if (missionEnabled) {
            showMissionSheet();
            if (!hotEnabled) {
                hideHeatPanels();
            }
        } else {
            showHeatPanel();
        }
    }

    /**
     * 更新GPS信号强度
     * 
     * @param location 当前定位
     */
    private void updateGpsSignal(AMapLocation location) {
        // Stays 0, and so maps to weak, unless the fix succeeded in GPS mode; any exception while
        // reading the quality report also leaves it at 0.
        int level = 0;
        try {
            int errorCode = location.getErrorCode();
            if (errorCode == AMapLocation.LOCATION_SUCCESS && (location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS)) {
                // 卫星定位模式 的GPS卫星数量
                level = location.getLocationQualityReport().getGPSSatellites();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int strength = 2;
        // Satellite count to icon level: 0–3 gives weak (1), 4–6 gives medium (2), 7 or more gives
        // strong (3). For example, 5 satellites shows the medium icon.
        switch (level) {
            case 0:
            case 1:
            case 2:
            case 3:
                strength = 1;
                break;
            case 4:
            case 5:
            case 6:
                strength = 2;
                break;
            default:
                strength = 3;
                break;
        }
        setGpsLevelIcon(strength);
    }

    /**
     * 显示当前位置点
     */
    private void showLocationMarker(LatLng aLatLng) {
        try {
            // The title "当前位置" is what setCarEnabled checks before removing this marker. The
            // anchor centers the icon on the point, and the marker reuses carIcon.
            MarkerOptions markerOptions = new MarkerOptions().position(aLatLng).icon(carIcon).title("当前位置").anchor(0.5f, 0.5f);
            // Any exception from building or adding the marker is swallowed, and locationMarker
            // then keeps its previous value.
            locationMarker = aMap.addMarker(markerOptions);
        } catch (Exception e) {
        }
    }

    /**
     * 绘制热力图数据
     */
    private void drawHeatMap(List<GeoRealData.GridDTOListBean> gridList) {
        // The preference value 1 selects the smooth heat layer; every other value draws one
        // polygon per cell.
        if (AppPreferences.getHeatMapWhiteList() == 1) {
            drawHeatLayer(gridList);
        } else {
            drawHeatPolygons(gridList);
        }
    }

    /**
     * 根据热力图长轮询数据画热力图
     * 
     * @param gridDTOList 热力图网格数据
     */
    private void drawHeatLayer(List<GeoRealData.GridDTOListBean> gridDTOList) {
        if (ListUtil.isEmpty(gridDTOList)) {
            return;
        }
        HeatMapLayerOptions options = new HeatMapLayerOptions();
        options.opacity(0.6f);
        options.type(2);
        options.zIndex(1);
        // 获取热力图的坐标集合
        List<WeightedLatLng> weightedLatLngs = new ArrayList<WeightedLatLng>();
        // 渐变的颜色
        int[] colorList = new int[3];
        // 渐变颜色色点所处的位置
        float[] points = new float[3];
        // 自定义渐变色
        colorList[0] = Color.parseColor("#FFB19B");
        colorList[1] = Color.parseColor("#FF8362");
        colorList[2] = Color.parseColor("#FB4819");
        // 对应位置
        for (int i = 0; i < 3; i++) {
            // Gradient stops are 0, 1/3 and 2/3, and each cell's weight is set to one of these
            // stops. For example, a count of 8 gets weight 1/3, the second color.
            points[i] = ((float) i) * 1 / 3;
        }
        options.gradient(new Gradient(colorList, points));
        for (GeoRealData.GridDTOListBean bean : gridDTOList) {
            // An unparsable hexagon string becomes 0 before lookup, and cells whose lookup returns
            // null are skipped.
            long hexagon = NumberParser.parseLongOrDefault(bean.getHexagon(), 0L);
            List<com.uber.h3core.util.GeoCoord> coreList = H3Utils.getChildCells(hexagon);
            if (coreList == null) {
                continue;
            }
            float offsetColor = 0;
            int hcount = bean.getCount();
            if (hcount <= 5) {
                offsetColor = points[0];// 小于等于5用第一种颜色
            } else {
                if (hcount > 5 && hcount < 11) {
                    offsetColor = points[1];// 6到10用第二种颜色
                } else if (hcount >= 11) {
                    offsetColor = points[2];// 大于等于11用第三种颜色
                }
            }
            // Only the first coordinate returned for the cell is used as the weighted point.
            LatLng latLng = new LatLng(coreList.get(0).lat, coreList.get(0).lng);
            WeightedLatLng weightedLatLng = new WeightedLatLng(latLng, offsetColor);
            weightedLatLngs.add(weightedLatLng);
        }
        options.weightedData(weightedLatLngs);
        // Each call adds a new layer on top of existing ones, so callers clear the map first when
        // redrawing.
        aMap.addHeatMapLayer(options);
    }

    /**
     * 根据热力图长轮询数据画热力图
     * 
     * @param gridDTOList 热力图网格数据
     */
    private void drawHeatPolygons(List<GeoRealData.GridDTOListBean> gridDTOList) {
        if (ListUtil.isEmpty(gridDTOList)) {
            return;
        }
        for (GeoRealData.GridDTOListBean bean : gridDTOList) {
            long hexagon = NumberParser.parseLongOrDefault(bean.getHexagon(), 0L);
            // Each returned coordinate becomes one polygon vertex, in the order H3Utils returns
            // them.
            List<com.uber.h3core.util.GeoCoord> coreList = H3Utils.getChildCells(hexagon);// 根据六边形编号计算出顶点
            // 多边形顶点
            List<LatLng> points = new ArrayList<>();
            PolygonOptions polygonOptions = new PolygonOptions();
            String fillColor = "";
            if (coreList == null) {
                continue;
            }
            for (int i = 0; i < coreList.size(); i++) {
                points.add(new LatLng(coreList.get(i).lat, coreList.get(i).lng));
            }
            int hcount = bean.getCount();
            // Same count bands as drawHeatLayer: up to 5, 6 to 10, and 11 or more. The fill alpha
            // rises with each band and every cell gets a thin translucent white outline.
            if (hcount <= 5) {
                fillColor = "#8AFFB19B";// 小于等于5用第一种颜色
            } else {
                if (hcount > 5 && hcount < 11) {
                    fillColor = "#B3FF8362";// 6到10用第二种颜色
                } else if (hcount >= 11) {
                    fillColor = "#C7FB4819";// 大于等于11用第三种颜色
                }
            }
            polygonOptions.addAll(points);
            polygonOptions.strokeWidth(SizeUtil.dpToPx(0.5f, getContext())).strokeColor(Color.parseColor("#5AFFFFFF")).fillColor(Color.parseColor(fillColor));
            aMap.addPolygon(polygonOptions);
        }
    }

    /**
     * 显示热力底部栏
     */
    private void showHeatPanel() {
        // The mission sheet slides down by its own height, and the heat bar starts rising after
        // 300 ms. With 330 ms durations the two slides overlap by about 30 ms.
        final ObjectAnimator hideSheet = ObjectAnimator.ofFloat(missionSheet, "translationY", missionSheet.getHeight());
        hideSheet.setDuration(ANIMATOR_DURATION);
        hideSheet.start();

        final ObjectAnimator showSheet = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0f);
        showSheet.setDuration(ANIMATOR_DURATION);
        showSheet.setStartDelay(300L);
        showSheet.start();

        // Kept only so onDestroy can cancel them; the list grows by two on every panel switch.
        animators.add(showSheet);
        animators.add(hideSheet);
    }

    /**
     * 显示报单栏
     */
    private void showMissionSheet() {
        // Mirror of showHeatPanel: the heat bar leaves first and the mission sheet follows after
        // 300 ms.
        final ObjectAnimator hideSheet = ObjectAnimator.ofFloat(bottomLayout, "translationY", bottomLayout.getHeight());
        hideSheet.setDuration(ANIMATOR_DURATION);
        hideSheet.start();

        final ObjectAnimator showSheet = ObjectAnimator.ofFloat(missionSheet, "translationY", 0f);
        showSheet.setDuration(ANIMATOR_DURATION);
        showSheet.setStartDelay(300L);
        showSheet.start();

        animators.add(hideSheet);
        animators.add(showSheet);
    }

    /**
     * Destination of the latest route query; onDriveRouteSearched compares each response against
     * it and ignores results for older centers.
     */
    LatLng routeTarget;

    /**
     * 查询路线规划
     */
    private void queryDriveRoute(LatLng center) {
        // 司机位置
        if (myLocation == null) {
            return;
        }
        // 中心点
        if (center == null) {
            return;
        }
        routeTarget = center;
        // 起点
        final LatLonPoint start = new LatLonPoint(myLocation.latitude, myLocation.longitude);
        // 终点
        final LatLonPoint end = new LatLonPoint(center.latitude, center.longitude);
        // 组装查询条件
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 5, null, null, "");
        // Runs asynchronously, and the result arrives in the onDriveRouteSearched callback
        // installed by bindListeners.
        routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
    }

    private void showTimeDialog() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.home_heatmap_dialog_choose, null);
        final TextView time1Text = (TextView) view.findViewById(R.id.tv_heatmap_time1);
        final TextView time2Text = (TextView) view.findViewById(R.id.tv_heatmap_time2);
        // Overwrites the second option's layout text with the same label that setTimeMode uses for
        // mode 2.
        time2Text.setText("未来30分钟热度");
        final TextView time3Text = (TextView) view.findViewById(R.id.tv_heatmap_time3);

        // The option matching the current mode is shown in green and the others in dark text.
        if (timeMode == 1) {
            time1Text.setTextColor(Color.parseColor("#1BB31B"));
        } else {
            time1Text.setTextColor(Color.parseColor("#12131A"));
        }
        if (timeMode == 2) {
            time2Text.setTextColor(Color.parseColor("#1BB31B"));
        } else {
            time2Text.setTextColor(Color.parseColor("#12131A"));
        }

        if (timeMode == 3) {
            time3Text.setTextColor(Color.parseColor("#1BB31B"));
        } else {
            time3Text.setTextColor(Color.parseColor("#12131A"));
        }

        final View cancelBtn = view.findViewById(R.id.common_btn_cancle);
        // The whole-area button shares the listener. Its id matches none of the branches, so it
        // logs an empty map and changes no mode, but it still clears overlays and re-requests
        // data.
        final View allBtn = view.findViewById(R.id.ll_heatmap_all);

        final Dialog dialog = DialogUtils.showBottomDialog(getContext(), view);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UXTrack.trackEvent("CA180073");

                HashMap<String, String> map = new HashMap<>();
                int i = v.getId();
                if (i == R.id.tv_heatmap_time1) {
                    // Logged values are the mode minus one (0, 1, 2), and cancel logs -1.
                    map.put("param1", "0");
                    setTimeMode(1);
                } else if (i == R.id.tv_heatmap_time2) {
                    map.put("param1", "1");
                    setTimeMode(2);
                } else if (i == R.id.tv_heatmap_time3) {
                    map.put("param1", "2");
                    setTimeMode(3);
                } else if (i == R.id.common_btn_cancle) {
                    map.put("param1", "-1");
                }
                UXTrack.trackEventWithParams("CA180477", null, map);
                // Only non-cancel buttons clear the overlays and re-request data with the
                // (possibly new) timeMode.
                if (i != R.id.common_btn_cancle) {
                    clearMapOverlays();
                    requestHeatData();
                }
                dialog.dismiss();
            }
        };

        time1Text.setOnClickListener(listener);
        time2Text.setOnClickListener(listener);
        time3Text.setOnClickListener(listener);
        cancelBtn.setOnClickListener(listener);
        allBtn.setOnClickListener(listener);
    }

    /**
     * 处理热力图长轮询请求
     */
    private void drawHeatData() {
        // Drawing failures are caught here, printed and shown as a "数据获取失败" toast instead of
        // propagating.
        try {
            if (gridList != null && gridList.size() > 0) {
                drawHeatMap(gridList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil2.showMessage2("数据获取失败");
        }
    }

    /**
     * 隐藏时间选择和图例
     */
    private void hideHeatPanels() {
        timeLayout.setVisibility(View.GONE);
        legendLayout.setVisibility(View.GONE);
    }

    /**
     * 加载车辆图标
     */
    private void loadCarIcon() {
        carIcon = BitmapDescriptorFactory.fromResource(R.mipmap.map_img_car_one);
    }

    /**
     * 发起热力图请求
     */
    private void requestHeatData() {
        // Mode 3 (current) and modes 1/2 go through different loaders and different Subscription
        // fields, and cancelRequests unsubscribes both.
        if (3 == timeMode) {
            rewardRequest = dataSource.loadGeoRealData(cityCode);
        } else {
            heatRequest = dataSource.loadHeatGrids(cityCode, timeMode);
        }

    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // Must run after initMap, because aMap and routeSearch are dereferenced here;
        // locationButton2 is bound separately in onCreateView.
        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
        backButton.setOnClickListener(this);
        hotLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        roadLayout.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        missionButton.setOnClickListener(this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
                // Failed, empty or pathless results are dropped without changing the route text.
                if (i != AMapException.CODE_AMAP_SUCCESS || driveRouteResult == null || driveRouteResult.getPaths() == null || driveRouteResult.getPaths().size() <= 0) {
                    return;
                }
                LatLonPoint targetPos = driveRouteResult.getTargetPos();
                if (routeTarget == null) {
                    return;
                }
                // Both points are rounded to 5 decimals before comparing, so a late response for a
                // previous camera center does not overwrite the route text for the current one.
                double tlatitude = MathUtils.round(routeTarget.latitude, 5);
                double tlongitude = MathUtils.round(routeTarget.longitude, 5);
                double dlatitude = MathUtils.round(targetPos.getLatitude(), 5);
                double dlongitude = MathUtils.round(targetPos.getLongitude(), 5);
                if (dlatitude == tlatitude && dlongitude == tlongitude) {
                    // 拿到第一个方案
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    // 获得路线距离 ，单位米，转换为公里，保留1位小数，然后转字符串
                    float distance = (float) drivePath.getDistance() / 1000;
                    // 获得驾驶路线时间 ，获得秒，转换为分钟
                    float duration = drivePath.getDuration() / 60f;
                    String dis = String.format("%.1f", distance);
                    if (dis.equals("0.0")) {
                        dis = "0";
                    }
                    showRouteInfo(String.format("%s公里  %d分钟", dis, Math.round(duration)));
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
    }

    private void showRouteInfo(String s) {
        heatController.setPathInfo(s);
    }

    /**
     * 初始化地图配置
     */
    private void initMap() {
        // 获取地图实例
        aMap = mapView.getMap();
        // The RouteSearch instance is created before the null check, so it exists even on the path
        // that finishes the activity.
        routeSearch = new RouteSearch(getActivity());
        if (aMap == null) {
            // Without a map the host activity is finished, and onCreateView then checks aMap again
            // and returns before any setup that needs it.
            getActivity().finish();
            return;
        }
        // 设置地图初始参数
        UiSettings settings = aMap.getUiSettings();
        // 禁止地图倾斜操作
        settings.setTiltGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        // 准许滑动操作
        settings.setScrollGesturesEnabled(true);
        // 关闭默认缩放按钮
        settings.setScaleControlsEnabled(false);
        settings.setZoomControlsEnabled(false);
        // Pinch and button zoom both stay centered on the screen center, which the camera-change
        // callback treats as the query point.
        settings.setZoomInByScreenCenter(true);
        settings.setGestureScaleByMapCenter(true);
    }

    /**
     * 请求地图中心点附近车辆
     * 
     * @param cityCode 城市Code
     */
    private void reportLocation(String cityCode) {
        // Nothing is sent until the first camera change sets cameraTarget, so the call made during
        // onCreateView has no effect on a fresh map. Callers pass either reportKey or cityCode as
        // the third argument.
        if (cameraTarget != null) {
            dataSource.loadNearbyCars(cameraTarget.longitude, cameraTarget.latitude, cityCode, "3000");
        }
    }

    /**
     * @param showReward 是否显示任务奖励
     */
    public static HeatMapFragment newInstance(boolean showReward) {

        Bundle args = new Bundle();
        // Read back in onCreate with false as the default.
        args.putBoolean("tag_show_reward", showReward);

        HeatMapFragment fragment = new HeatMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshAddress() {
        heatController.setLocateText(address);
    }

    /**
     * 设置GPS信号强度
     * 
     * @param level 信号等级
     */
    private void setGpsLevelIcon(int level) {
        // Levels outside 1..3 leave the current icon unchanged.
        switch (level) {
            case 1:// GPS弱
                gpsImage.setImageResource(R.drawable.icon_gpsweak);
                break;
            case 2:// GPS中
                gpsImage.setImageResource(R.drawable.icon_gpsmedium);
                break;
            case 3:// GPS强
                gpsImage.setImageResource(R.drawable.icon_gpsstrong);
                break;
            default:
                break;
        }
    }

    /**
     * 设置车辆
     */
    public void setCarEnabled(boolean enable) {
        // Enabling requests cars around the camera center and removes the location marker, which
        // cars replace. Disabling redraws the location marker only if one was created before, then
        // removes every car marker.
        if (enable) {
            reportLocation(reportKey);
            // locationMarker still points to a removed marker after this, which is why the disable
            // branch can check it for null and then add a fresh one.
            if (locationMarker != null && locationMarker.getTitle().equals("当前位置")) {
                locationMarker.remove();
            }
            carImage.setImageResource(R.drawable.icon_car_pressed);
            carText.setTextColor(Color.parseColor("#333333"));
            carText.setTypeface(null, Typeface.BOLD);
        } else {
            carImage.setImageResource(R.drawable.icon_car_normal);
            carText.setTextColor(Color.parseColor("#86888f"));
            carText.setTypeface(null, Typeface.NORMAL);
            if (locationMarker != null) {
                showLocationMarker(myLocation);
            }
            clearCarMarkers();
        }
        carEnabled = enable;

    }

    public void setHotEnabled(boolean enable) {
        // Set first, and switching missions off does not read it. Turning heat on reuses gridList
        // when one is cached and only requests data otherwise.
        hotEnabled = enable;
        if (enable) {
            setMissionEnabled(false);
            if (gridList != null) {
                drawHeatData();
            } else {
                requestHeatData();
            }
            hotImage.setImageResource(R.drawable.icon_hot_pressed);
            hotText.setTextColor(Color.parseColor("#333333"));
            hotText.setTypeface(null, Typeface.BOLD);
            timeLayout.setVisibility(View.VISIBLE);
            legendLayout.setVisibility(View.VISIBLE);
        } else {
            // Pending heat requests are cancelled so a late response cannot redraw after the layer
            // is switched off; clearMapOverlays also wipes any drawn heat.
            cancelRequests();
            hotImage.setImageResource(R.drawable.icon_hot_normal);
            hotText.setTextColor(Color.parseColor("#86888f"));
            hotText.setTypeface(null, Typeface.NORMAL);
            hideHeatPanels();
            clearMapOverlays();
        }
    }

    public void setMissionEnabled(boolean enable) {
        // Enabling always turns heat off first, which clears the map before fences are drawn.
        missionEnabled = enable;
        if (enable) {
            setHotEnabled(false);
            // 仅从切换过来的时候重新加载，数据未变的时候忽略地图变化
            if (missionDto == null || ListUtil.isEmpty(missionDto.getRewardFence()) || lastCameraTarget != cameraTarget) {
                refreshHeatMap();
            } else {
                // Reuses missionDto; the call redraws immediately because missionEnabled is
                // already true.
                onMissionDataLoaded(missionDto);
            }
            missionImage.setImageResource(R.drawable.icon_prize_pressed);
            missionText.setTextColor(Color.parseColor("#333333"));
            missionText.setTypeface(null, Typeface.BOLD);
        } else {
            // Saved so the next enable can tell whether the camera moved while missions were
            // hidden.
            lastCameraTarget = cameraTarget;
            clearMapOverlays();
            missionImage.setImageResource(R.drawable.icon_prize_normal);
            missionText.setTextColor(Color.parseColor("#86888f"));
            missionText.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * 手动设置路况
     */
    public void setRoadEnabled(boolean enable) {
        // Traffic is drawn by the map itself, so no overlay or request is involved and
        // aMap.clear() does not affect it.
        aMap.setTrafficEnabled(enable);
        if (enable) {
            roadImage.setImageResource(R.drawable.icon_roadcondition_pressed);
            roadText.setTextColor(Color.parseColor("#333333"));
            roadText.setTypeface(null, Typeface.BOLD);
        } else {
            roadImage.setImageResource(R.drawable.icon_roadcondition_normal);
            roadText.setTextColor(Color.parseColor("#86888f"));
            roadText.setTypeface(null, Typeface.NORMAL);
        }
        roadEnabled = enable;
    }

    /**
     * 绘制车辆
     */
    protected void drawNearbyCars() {
        // Each car becomes a centered marker rotated to its direction and is appended to
        // carMarkers so clearCarMarkers can remove it later.
        if (nearbyCars == null) {
            return;
        }
        for (int i = 0; i < nearbyCars.size(); i++) {
            NearbyCarDTO.ListBean item = nearbyCars.get(i);
            LatLng point = new LatLng(item.getLatitude(), item.getLongitude());
            MarkerOptions markerOption = new MarkerOptions().position(point).icon(carIcon).anchor(0.5f, 0.5f);
            Marker carMarker = aMap.addMarker(markerOption);
            carMarker.setRotateAngle((float) item.getDirection());
            carMarkers.add(carMarker);
        }
    }

    /**
     * Unsubscribes only requests still pending; either field may be null if that loader was never
     * used.
     */
    public void cancelRequests() {
        if (rewardRequest != null && !rewardRequest.isUnsubscribed()) {
            rewardRequest.unsubscribe();
        }
        if (heatRequest != null && !heatRequest.isUnsubscribed()) {
            heatRequest.unsubscribe();
        }
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public boolean onRegeocode(PoiInfo poiInfo, LatLng2 latLng2, int errorCode) {
        // On success the province becomes reportKey and triggers a car request, and the POI title
        // replaces the address. On failure the previous address is shown again.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            reportKey = poiInfo.getProvince();
            reportLocation(reportKey);
            address = poiInfo.getTitle();
        }
        refreshAddress();
        return false;
    }

    /**
     * With cars off, every response only clears markers. An empty list removes markers but leaves
     * nearbyCars as it was. The first non-empty list is kept by reference and later ones are
     * copied into it.
     */
    public void setNearbyCars(List<NearbyCarDTO.ListBean> listBeans) {
        if (carEnabled) {
            if (ListUtil.isEmpty(listBeans)) {
                clearCarMarkers();
                return;
            } else if (nearbyCars != null) {
                clearCarMarkers();
                nearbyCars.clear();
                nearbyCars.addAll(listBeans);
            } else {
                nearbyCars = listBeans;
            }
            drawNearbyCars();
        } else {
            clearCarMarkers();
        }

    }

    /**
     * aMap.clear() removes every overlay, including heat, fences, car markers and the location
     * marker, so either the cars or the location marker is redrawn depending on carEnabled.
     */
    public void clearMapOverlays() {
        aMap.clear();
        if (carEnabled) {
            drawNearbyCars();
        } else {
            showLocationMarker(myLocation);
        }
    }

    /**
     * Receives location events through the EventBus registration made in onCreateView; events
     * whose fix failed are ignored entirely.
     */
    @Subscribe
    public void getCurrentLocation(EventBusTravelLocation eventBean) {
        AMapLocation aMapLocation = eventBean.getaMapLocation();
        if (aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            return;
        }
        this.latitude = aMapLocation.getLatitude();
        this.longitude = aMapLocation.getLongitude();
        this.address = aMapLocation.getAddress();
        cityCode = LocationInfo.processCityInfoCode(aMapLocation);
        updateGpsSignal(aMapLocation);
        // A fix coarser than 100 forces the weak icon regardless of satellite count.
        if (aMapLocation.getAccuracy() > 100) {
            setGpsLevelIcon(1);
        }
        myLocation = new LatLng(latitude, longitude);
        // An existing marker is moved instead of re-added, so no duplicate markers appear.
        if (locationMarker != null) {
            locationMarker.setPosition(myLocation);
        }
    }

    public void clearCarMarkers() {
        // Removes each marker from the map, then empties the list so the same markers are not
        // removed twice.
        if (carMarkers != null && carMarkers.size() > 0) {
            for (int i = 0; i < carMarkers.size(); i++) {
                carMarkers.get(i).remove();
            }
            carMarkers.clear();
        }
    }

    /**
     * Seeds position, address and city from preferences so the map, the panels and the first
     * requests have values before the first location event arrives.
     */
    public void loadCachedLocation() {
        LocationInfo locationInfo = AppPreferences.getLocationInfo();
        if (locationInfo != null) {
            latitude = locationInfo.getLat();
            longitude = locationInfo.getLng();
            address = locationInfo.getAddress();
            cityCode = AppPreferences.getCityCode();
            myLocation = new LatLng(latitude, longitude);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Ignores a callback whose target equals the last one exactly, so an unchanged camera does
        // not trigger a repeat geocode, route or mission request.
        if (cameraTarget != null && cameraPosition.target.latitude == cameraTarget.latitude && cameraPosition.target.longitude == cameraTarget.longitude) {
            return;// 重复请求
        }
        // Every new center updates the address and route text in both panels, and it reloads
        // missions only while that layer is shown.
        cameraTarget = cameraPosition.target;
        requestAddress(cameraTarget.latitude, cameraTarget.longitude);
        queryDriveRoute(cameraTarget);
        heatController.setCurrentLocation(cameraTarget, latitude, longitude);
        if (missionEnabled) {
            clearMapOverlays();
            refreshHeatMap();
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.layout_common_back) {
            getActivity().finish();
        } else if (i == R.id.ll_heatmap_hot) {
            HashMap<String, String> map = new HashMap<>();
            // param1 records the state before the toggle: "0" when turning off and "1" when
            // turning on.
            map.put("param1", hotEnabled ? "0" : "1");
            UXTrack.trackEventWithParams("CA180074", null, map);
            setHotEnabled(!hotEnabled);
            // Runs after the state change so the panel animation matches the new flags.
            toggleBottomPanels();
        } else if (i == R.id.ll_order_mission_btn) {
            UXTrack.trackEvent("CA180150");
            setMissionEnabled(!missionEnabled);
            toggleBottomPanels();
        } else if (i == R.id.ll_heatmap_car) {
            HashMap<String, String> map = new HashMap<>();
            map.put("param1", carEnabled ? "0" : "1");
            UXTrack.trackEventWithParams("CA180075", null, map);
            setCarEnabled(!carEnabled);
        } else if (i == R.id.ll_heatmap_road) {
            HashMap<String, String> map = new HashMap<>();
            map.put("param1", roadEnabled ? "0" : "1");
            UXTrack.trackEventWithParams("CA180076", null, map);
            setRoadEnabled(!roadEnabled);
        } else if (i == R.id.ll_heatmap_time) {
            showTimeDialog();
        } else if (i == R.id.img_heatmap_location || i == R.id.img_heatmap_location2) {
            UXTrack.trackEvent("CA180077");

            // Pans to the last known position first, and zooms to level 13 only after the pan
            // completes; a cancelled pan skips the zoom.
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)), new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    aMap.animateCamera(CameraUpdateFactory.zoomTo(13));
                }

                @Override
                public void onCancel() {
                }
            });

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showReward = getArguments().getBoolean("tag_show_reward", false);
        }
        // Mode 3 (current heat) is used when no mode was saved.
        timeMode = AppPreferences.getHotTypeOrDefault(3);
        // Heat and mission both start true, and onCreateView then calls exactly one of their
        // setters, which switches the other one off.
        hotEnabled = true;
        missionEnabled = true;
        carEnabled = false;
        roadEnabled = false;
        animators = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_old_heatmap, container, false);
        rootView = view.findViewById(R.id.heat_map_root_view);
        backButton = view.findViewById(R.id.layout_common_back);
        gpsImage = view.findViewById(R.id.img_heatmap_right);
        mapView = view.findViewById(R.id.heat_map);
        carImage = view.findViewById(R.id.img_heatmap_car);
        carText = view.findViewById(R.id.tv_heatmap_car);
        carLayout = view.findViewById(R.id.ll_heatmap_car);
        hotImage = view.findViewById(R.id.img_heatmap_hot);
        hotText = view.findViewById(R.id.tv_heatmap_hot);
        hotLayout = view.findViewById(R.id.ll_heatmap_hot);

        missionButton = view.findViewById(R.id.ll_order_mission_btn);
        missionImage = view.findViewById(R.id.img_order_mission_btn);
        missionText = view.findViewById(R.id.tv_order_mission_btn);

        missionSheet = view.findViewById(R.id.order_mission_bottom_sheet_root_layout);

        ViewGroup bottomSheet = (LinearLayoutCompat) view.findViewById(R.id.order_mission_bottom_sheet_ll);
        locationButton2 = view.findViewById(R.id.img_heatmap_location2);
        locationButton2.setOnClickListener(this);
        // Attaches a BottomSheetBehavior to the inner mission list so it can be dragged open;
        // reaching the expanded state is logged.
        BottomSheetBehavior<ViewGroup> bottomSheetLayout = BottomSheetBehavior.from(bottomSheet);
        bottomSheetLayout.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    UXTrack.trackEventSimple("CA180152", null);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The button fades twice as fast as the sheet opens and is fully transparent from
                // half expansion on. For example, offset 0.25 gives button alpha 0.5.
                float alpha = slideOffset * 2;
                if (alpha >= 1) {
                    alpha = 1;
                }
                locationButton2.setAlpha(1 - alpha);
            }
        });
        roadImage = view.findViewById(R.id.img_heatmap_road);
        roadText = view.findViewById(R.id.tv_heatmap_road);
        roadLayout = view.findViewById(R.id.ll_heatmap_road);
        locationButton = view.findViewById(R.id.img_heatmap_location);
        timeLayout = view.findViewById(R.id.ll_heatmap_time);
        timeText = view.findViewById(R.id.tv_heatmap_choose_time);
        // Needs timeText already found, because setTimeMode writes its label and persists the
        // mode.
        setTimeMode(timeMode);
        legendLayout = view.findViewById(R.id.ll_heat_legend);
        rightView = view.findViewById(R.id.rl_rightview);
        bottomLayout = view.findViewById(R.id.bottom_heat_map_layout);
        // Two panels in modes 1 and 2: one goes into the heat bar and one into the mission sheet
        // at index 1. heatController fans each update out to both, so address and route text
        // appear in whichever panel is visible.
        NaviPanel heat5Controller = new NaviPanel(getActivity());
        heat5Controller.setMode(1);
        NaviPanel heat10Controller = new NaviPanel(getActivity());
        heat10Controller.setMode(2);
        bottomLayout.addView(heat5Controller.createView(rootView));
        bottomSheet.addView(heat10Controller.createView(rootView), 1);
        heatController = new CompositeNaviListener();
        heatController.addListener(heat5Controller);
        heatController.addListener(heat10Controller);

        missionPanel = new OrderMissionPanel(getContext(), missionSheet);
        missionPanel.setRetryListener(new OrderMissionPanel.RetryListener() {
            @Override
            public void onRetry() {
                refreshHeatMap();
            }
        });
        // The icon must exist before any marker is created, including the ones in
        // showLocationMarker and drawNearbyCars.
        loadCarIcon();
        EventBus.getDefault().register(this);
        dataSource = new HeatMapDataSource(this);
        // The MapView lifecycle must start before initMap asks it for the map.
        mapView.onCreate(savedInstanceState);
        carMarkers = new ArrayList<>();
        loadCachedLocation();
        initMap();
        // The activity is already finishing in this case, so layer setup, listeners and the guide
        // are skipped.
        if (aMap == null) return view;
        if (showReward) {
            setMissionEnabled(missionEnabled);
            rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Height is known only after layout, so the inactive panel is pushed below the
                    // screen on the first layout pass and the listener then removes itself.
                    bottomLayout.setTranslationY(bottomLayout.getHeight());
                    rootView.removeOnLayoutChangeListener(this);
                }
            });
        } else {
            setHotEnabled(hotEnabled);
            rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    missionSheet.setTranslationY(missionSheet.getHeight());
                    rootView.removeOnLayoutChangeListener(this);
                }
            });
        }
        // Passes 0 to setCarNumber on both panels.
        setHeatTimeRange(0);

        reportLocation(cityCode);
        bindListeners();
        refreshAddress();
        handler = new Handler();
        // One-time initialization guarded by a static flag; if it fails, the flag is reset to
        // false so a later creation tries again.
        if (!H3Utils.initialized) {
            try {
                H3Utils.init();
            } catch (IOException e) {
                H3Utils.initialized = false;
                e.printStackTrace();
            }
        }
        // Runs last so the mission button has been found and is bound to onClick before the guide
        // can forward a click to it.
        showMissionGuide();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequests();
        if (dataSource != null) {
            dataSource.onDestroy();
        }
        // The icon is shared by every car marker and the location marker, and it is recycled only
        // here.
        carIcon.recycle();
        // Matches the register call in onCreateView, so location events stop arriving after
        // destruction.
        EventBus.getDefault().unregister(this);
        mapView.onDestroy();
        if (handler != null) handler.removeCallbacksAndMessages(null);
        // Cancels every panel animator still running so none touches views after destruction.
        for (Animator animator : animators) {
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    /**
     * 地图初始化完成，移动地图
     *
     */
    @Override
    public void onMapLoaded() {
        if (aMap == null) {
            return;
        }
        LatLng latLng = new LatLng(latitude, longitude);

        // Centers on the cached or last-event position at zoom 13. The resulting camera-change
        // callback then sets cameraTarget and triggers the first geocode, route and mission
        // requests.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));

        // Adds the location marker only once; later location updates move it in
        // getCurrentLocation.
        if (locationMarker == null) {
            showLocationMarker(myLocation);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // The stopped flag is cleared here and set in onStop, and isStopped exposes it.
        stopped = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);

    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setHeatGrid(List<GeoRealData.GridDTOListBean> gridData) {
        try {
            // Stored even when heat is off, so a later setHotEnabled(true) draws it without a new
            // request.
            gridList = gridData;
            if (hotEnabled) {
                drawHeatData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil2.showMessage2("数据获取失败");
        }
    }

    protected void requestAddress(double latitude, double longitude) {
        // The result arrives in onRegeocode because this fragment is passed as the listener.
        GeocodeHelper.reverseGeocodeAt(getContext(), new LatLng2(latitude, longitude), this);
    }

    @Override
    protected HeatMapDataSource createPresenter() {
        // The data source is instead constructed in onCreateView with this fragment.
        return null;
    }

    @Override
    public int getPageType() {
        return 14;
    }

    public void refreshHeatMap() {
        // Needs a camera center, so nothing loads before the first camera-change callback.
        // Otherwise the mission panel shows loading and order missions are requested for the
        // center, sent as string coordinates.
        if (cameraTarget == null) {
            return;
        }
        missionPanel.showLoading();
        dataSource.loadOrderMission(cameraTarget.latitude + "", cameraTarget.longitude + "");
    }

    public void setHeatTimeRange(int range) {
        // Forwards the value to setCarNumber on both NaviPanels through the composite listener.
        heatController.setCarNumber(range);
    }
}
