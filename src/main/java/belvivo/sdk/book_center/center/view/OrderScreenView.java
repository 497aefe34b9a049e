/*
 * A tab bar with two tabs, sort and filter, whose panels are inflated lazily from ViewStubs in the
 * host activity, so setActivity must be called before either tab is tapped and
 * setAvailableCityData before the filter panel can open. The sort panel switches sortMode between
 * 1 and 2 and reports a real change through onSortChange. The filter panel shows each city's
 * regions in a grid plus a reward toggle. Taps there only change pending state (each Region's
 * select and the toggle's tag), which confirm or reset commits to lastConfirm, filterNearReward
 * and the filterData JSON. onScreenChange fires when that JSON string changes, and
 * filterLocalString keeps the first default JSON as the baseline for the tab color and
 * isFilterModelChange.
 */
package belvivo.sdk.book_center.center.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.book_center.R;
import belvivo.sdk.book_center.center.BookCenterActivity;
import belvivo.sdk.book_center.dto.AvailableCityDto;

import cn.belvivo.driver_common.adapter.CommonRecyclerAdapter;
import cn.belvivo.driver_common.adapter.holder.ViewHolder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderScreenView extends FrameLayout implements View.OnClickListener {
    /**
     * Host activity that owns both ViewStubs; it is null until setActivity, and inflating a panel
     * reads it.
     */
    private BookCenterActivity activity;
    // 1: default sort, 2: nearest order time first
    private int sortMode = 1;

    /**
     * Null until the first tap on the sort tab; the null checks on it decide whether the panel
     * exists yet.
     */
    private View sortView;
    private TextView sortTitle;
    private ImageView sortArrow;
    private TextView sortMultiName;
    private ImageView sortMultiArrow;
    private TextView sortNearName;
    private ImageView sortNearArrow;

    /**
     * Filter panel, built once by inflateScreenView.
     */
    private View screenView;
    private TextView screenTitle;
    private ImageView screenArrow;
    /**
     * The tag of this toggle holds the pending Boolean reward choice, which is read back with an
     * unchecked cast.
     */
    private TextView tvReward;
    /**
     * Committed reward choice, copied back to the tag when the panel reopens so unconfirmed taps
     * are dropped.
     */
    private boolean filterNearReward;
    /**
     * Cities with their regions; each Region's select is the pending choice and lastConfirm the
     * committed one.
     */
    private List<AvailableCityDto> cityList;

    /**
     * Committed filter JSON; string comparison with a fresh build decides whether anything
     * changed.
     */
    private JSONArray filterData;
    /**
     * Set only while empty, by the first reset, so it holds the default selection (each "all"
     * region, no reward).
     */
    private String filterLocalString;


    private OrderScreenListener orderScreenListener;

    /**
     * Each call site checks the listener for null, so leaving it unset is allowed.
     */
    public interface OrderScreenListener{
        void onSortChange();
        void onScreenChange();
        void onCityDataEmpty();
    }

    public OrderScreenView(Context context) {
        super(context);
        initViews(context);
    }

    public OrderScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OrderScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Closes both panels without recoloring the tabs or touching the selection.
     */
    public void hideFilterViews() {
        if (screenView != null) {
            screenView.setVisibility(GONE);
        }
        if (sortView != null) {
            sortView.setVisibility(GONE);
        }
    }

    /**
     * 筛选和数据是否一致
     *
     * @return false：一致 true：不一致
     */
    public boolean isFilterModelChange() {
        // Before the first reset has run, the baseline is empty, so this reports no change.
        if (!TextUtils.isEmpty(filterLocalString) && filterData != null) {
            return !TextUtils.equals(filterLocalString, filterData.toJSONString());
        }
        return false;
    }

    /**
     * Puts every region back to its "all" flag and clears the reward, both pending and committed,
     * then rebuilds filterData; it returns early while the filter panel does not exist, since
     * tvReward would be null.
     */
    public void resetScreenData(boolean refreshView) {
        if (screenView == null) {
            return;
        }
        tvReward.setTag(false);
        filterNearReward = false;
        // Example: regions [all, A, B] with A selected end with select and lastConfirm true only
        // for all.
        for (AvailableCityDto availableCityDto : cityList) {
            if (availableCityDto.regionList != null) {
                for (AvailableCityDto.Region reg : availableCityDto.regionList) {
                    reg.select = reg.isAll;
                    reg.lastConfirm = reg.isAll;
                }
            }
        }
        filterData = getScreenFilterJson();
        // Only the first call records the baseline, so later resets keep comparing against the
        // defaults.
        if (TextUtils.isEmpty(filterLocalString)) {
            filterLocalString = filterData.toJSONString();
        }
        // inflateScreenView passes true, so the first build leaves the filter tab's look as it is.
        if (!refreshView) {
            refreshTabColor(false);
        }
    }

    /**
     * Gives the committed filter JSON, or an empty string if none has been built yet.
     */
    public String getScreenMode() {
        if (filterData != null && filterData.size() != 0) {
            return filterData.toJSONString();
        }
        return "";
    }

    public int getSortMode() {
        return sortMode;
    }

    /**
     * Returns to mode 1 and recolors the sort tab without calling onSortChange.
     */
    public void resetSortData() {
        if (sortView == null) {
            return;
        }
        sortMode = 1;
        refreshTabColor(true);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Tapping an open tab closes its panel; tapping the other tab opens that panel and closes
        // the open one, restoring its tab's look.
        if (i == R.id.driver_book_ll_filter_sort) {
            if (sortView != null && sortView.getVisibility() == VISIBLE) {
                sortView.setVisibility(GONE);
                refreshTabColor(true);
                return;
            }
            belvivo.sdk.track.UXTrack.trackEvent("CA71848");
            if (sortView == null) {
                // The first tap inflates the panel; updateSortViews then marks the current mode
                // before it is shown.
                inflateSortView();
            }
            updateSortViews();
            sortView.setVisibility(VISIBLE);
            if (screenView != null && screenView.getVisibility() == VISIBLE) {
                screenView.setVisibility(GONE);
                refreshTabColor(false);
            }
            sortTitle.setTextColor(Color.parseColor("#1BB31B"));
            sortArrow.setImageResource(R.drawable.driver_book_icon_filter_up);
        } else if (i == R.id.driver_book_ll_filter_screen) {
            if (screenView != null && screenView.getVisibility() == VISIBLE) {
                screenView.setVisibility(GONE);
                refreshTabColor(false);
                return;
            }
            // The panel cannot be built without city data, so the owner is asked to supply it and
            // nothing opens.
            if (cityList == null) {
                if (orderScreenListener != null) {
                    orderScreenListener.onCityDataEmpty();
                }
                return;
            }
            if (screenView == null) {
                inflateScreenView();
            }
            belvivo.sdk.track.UXTrack.trackEvent("CA71851");
            // Drops edits left from an earlier opening that was closed without confirming.
            syncFilterState();
            screenView.setVisibility(VISIBLE);
            if (sortView != null && sortView.getVisibility() == VISIBLE) {
                sortView.setVisibility(GONE);
                refreshTabColor(true);
            }
            screenTitle.setTextColor(Color.parseColor("#1BB31B"));
            screenArrow.setImageResource(R.drawable.driver_book_icon_filter_up);
        } else if (i == R.id.driver_book_fl_sort_mantle) {
            sortView.setVisibility(GONE);
            refreshTabColor(true);
        } else if (i == R.id.driver_book_fl_screen_mantle) {
            screenView.setVisibility(GONE);
            refreshTabColor(false);
        } else if (i == R.id.driver_book_fl_sort_multi) {
            changeSortMode(false);
            belvivo.sdk.track.UXTrack.trackEvent("CA71849");
        } else if (i == R.id.driver_book_fl_sort_near) {
            changeSortMode(true);
            belvivo.sdk.track.UXTrack.trackEvent("CA71850");
        } else if (i == R.id.driver_book_tv_filter_reset) {
            confirmFilter(true);
            belvivo.sdk.track.UXTrack.trackEvent("CA71853");
        } else if (i == R.id.driver_book_tv_filter_confirm) {
            // With no region selected anywhere, a toast is shown and the panel stays open with
            // filterData unchanged.
            if (regionCheck()) {
                confirmFilter(false);
            }
            Map<String, String> param = new HashMap<>();
            param.put("param1", filterData.toJSONString());
            belvivo.sdk.track.UXTrack.trackEventWithParams("CA71852", null, param);
        } else if (i == R.id.driver_book_tv_filter_reward) {
            // Only the pending tag and its look change here; filterNearReward follows on confirm.
            if ((boolean) tvReward.getTag()) {
                tvReward.setSelected(false);
                tvReward.setTag(false);
                tvReward.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                tvReward.setSelected(true);
                tvReward.setTag(true);
                tvReward.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
    }

    /**
     * True as soon as any region of any city is selected, an "all" region included.
     */
    private boolean regionCheck() {
        for (AvailableCityDto availableCityDto : cityList) {
            if (availableCityDto.regionList != null) {
                for (AvailableCityDto.Region reg : availableCityDto.regionList) {
                    if (reg.select) {
                        return true;
                    }
                }
            }
        }
        ToastUtil.show("\u8bf7\u9009\u62e9\u4e00\u4e2a\u8ba2\u5355\u533a\u57df");
        return false;
    }

    private void initViews(Context context) {
        // Only the tab bar lives in this view; the panels come from the activity's ViewStubs.
        LayoutInflater.from(context).inflate(R.layout.driver_book_layout_book_center_screen, this, true);
        findViewById(R.id.driver_book_ll_filter_sort).setOnClickListener(this);
        findViewById(R.id.driver_book_ll_filter_screen).setOnClickListener(this);

        sortTitle = findViewById(R.id.driver_book_tv_sort_title);
        sortArrow = findViewById(R.id.driver_book_iv_sort_arrow);
        screenTitle = findViewById(R.id.driver_book_tv_screen_title);
        screenArrow = findViewById(R.id.driver_book_iv_screen_arrow);
    }


    private void inflateScreenView() {
        // A ViewStub inflates only once, which is why callers run this only while screenView is
        // null.
        ViewStub viewStub = activity.findViewById(R.id.driver_book_vs_filter_screen);
        screenView = viewStub.inflate();
        screenView.setOnClickListener(this);

        screenView.setVisibility(GONE);

        screenView.findViewById(R.id.driver_book_tv_filter_reset).setOnClickListener(this);
        screenView.findViewById(R.id.driver_book_tv_filter_confirm).setOnClickListener(this);
        View mantleView = screenView.findViewById(R.id.driver_book_fl_screen_mantle);
        mantleView.setOnClickListener(this);


        tvReward = screenView.findViewById(R.id.driver_book_tv_filter_reward);
        tvReward.setTag(false);
        tvReward.setOnClickListener(this);
        // The reward row is hidden unless the manager reports mode 1; its tag still starts false,
        // so the JSON carries reward 0.
        if (BookCenterManager.getInstance().getMode() != 1) {
            screenView.findViewById(R.id.driver_book_tv_title_filter_reward).setVisibility(GONE);
            tvReward.setVisibility(GONE);
        }
        // 订单区域
        LinearLayout llCityRegion = screenView.findViewById(R.id.driver_book_ll_filter_content);
        for (int i = 0; i < cityList.size(); i++) {
            AvailableCityDto availableCityDto = cityList.get(i);
            // A city without regions gets no section.
            if (availableCityDto.regionList == null || availableCityDto.regionList.size() == 0) {
                continue;
            }
            View orderRegionView = LayoutInflater.from(getContext()).inflate(R.layout.driver_book_layout_filter_screen_city,
                    llCityRegion, false);
            TextView tvCityTitle = orderRegionView.findViewById(R.id.driver_book_tv_filter_screen_city_name);
            View divider = orderRegionView.findViewById(R.id.driver_book_view_filter_screen_city_divider);
            RecyclerView recyclerView = orderRegionView.findViewById(R.id.driver_book_recycler_filter_screen_city);
            // With a single city, the city title is hidden.
            if (cityList.size() == 1) {
                tvCityTitle.setVisibility(GONE);
            } else {
                tvCityTitle.setVisibility(VISIBLE);
                tvCityTitle.setText(availableCityDto.cityName);
            }
            if (i == cityList.size() - 1) {
                divider.setVisibility(GONE);
            }
            List<AvailableCityDto.Region> regionList = availableCityDto.regionList;
            // The adapter is stored on the city so that syncFilterState and the click handler can
            // refresh the grid later.
            availableCityDto.adapter = new CommonRecyclerAdapter<AvailableCityDto.Region>(getContext(), R.layout.driver_book_layout_filter_screen_city_item, regionList) {
                @Override
                protected void convert(ViewHolder holder, final AvailableCityDto.Region item, int realPosition) {
                    final TextView tvName = (TextView) holder.getView(R.id.driver_book_tv_filter_screen_city_item);
                    tvName.setTypeface(Typeface.defaultFromStyle(item.select ? Typeface.BOLD : Typeface.NORMAL));
                    tvName.setText(regionList.get(realPosition).regionName);
                    tvName.setSelected(item.select);
                    tvName.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles only the pending flag; lastConfirm waits for confirm.
                            item.select = !item.select;
                            tvName.setTypeface(Typeface.defaultFromStyle(item.select ? Typeface.BOLD : Typeface.NORMAL));
                            tvName.setSelected(item.select);
                            // Selecting "all" clears every other region of the city; example:
                            // [all, A, B] with A and B selected becomes only all selected.
                            if (item.isAll && item.select) {
                                for (AvailableCityDto.Region region : regionList) {
                                    if (region.isAll) {
                                        continue;
                                    }
                                    region.select = false;
                                }
                                availableCityDto.adapter.notifyDataSetChanged();
                            }
                            // Selecting a specific region clears the first entry, which
                            // setAvailableCityData marks as "all"; deselecting changes nothing
                            // else, so a city can end with no region selected.
                            if (!item.isAll && item.select) {
                                if (regionList.get(0).select) {
                                    regionList.get(0).select = false;
                                    availableCityDto.adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            };
            // Three columns, with nested scrolling off so the grid scrolls along with the panel.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(availableCityDto.adapter);
            llCityRegion.addView(orderRegionView);
        }
        // Starts the new panel from the defaults, which also sets the baseline on the first build.
        resetScreenData(true);
    }

    private void inflateSortView() {
        ViewStub viewStub = activity.findViewById(R.id.driver_book_vs_filter_sort);
        sortView = viewStub.inflate();
        sortView.setOnClickListener(this);
        sortMultiName = sortView.findViewById(R.id.driver_book_tv_sort_multi_name);
        sortMultiArrow = sortView.findViewById(R.id.driver_book_iv_sort_multi_arrow);
        sortView.findViewById(R.id.driver_book_fl_sort_multi).setOnClickListener(this);
        sortNearName = sortView.findViewById(R.id.driver_book_tv_sort_near_name);
        sortNearArrow = sortView.findViewById(R.id.driver_book_iv_sort_near_arrow);
        sortView.findViewById(R.id.driver_book_fl_sort_near).setOnClickListener(this);

        View mantleView = sortView.findViewById(R.id.driver_book_fl_sort_mantle);
        mantleView.setOnClickListener(this);
    }

    /**
     * Builds a two-element array: first {filterType 2, filterContent 1 or 0 for reward}, then
     * {filterType 1, filterContent mapping each cityCode to its selected regionCodes}. A city with
     * no selected region is left out, and two cities with the same code share one key, the later
     * one winning.
     */
    private JSONArray getScreenFilterJson() {
        JSONArray array = new JSONArray();
        JSONObject modeObj = new JSONObject();
        JSONObject cityObj = new JSONObject();
        array.add(modeObj);
        array.add(cityObj);
        modeObj.put("filterType", 2);
        // A missing tag counts as reward off.
        modeObj.put("filterContent", tvReward.getTag() != null && (boolean) tvReward.getTag() ? 1 : 0);

        cityObj.put("filterType", 1);
        JSONObject filterContent = new JSONObject();
        cityObj.put("filterContent", filterContent);
        for (AvailableCityDto availableCityDto : cityList) {
            JSONArray regionCodeArr = new JSONArray();
            if (availableCityDto.regionList != null) {
                for (AvailableCityDto.Region region : availableCityDto.regionList) {
                    if (region.select) {
                        regionCodeArr.add(region.regionCode);
                    }
                }
            }
            if (regionCodeArr.size() > 0) {
                filterContent.put(availableCityDto.cityCode, regionCodeArr);
            }
        }
        return array;
    }

    /**
     * Applies the current selection; with reset the reward flag is cleared and
     * each city falls back to its "all" region.
     */
    private void confirmFilter(boolean reset) {
        screenView.setVisibility(GONE);
        // Reset forces the reward off; otherwise the pending tag becomes the committed value.
        boolean reward = !reset && (boolean) tvReward.getTag();
        tvReward.setTag(reward);
        filterNearReward = reward;
        for (AvailableCityDto availableCityDto : cityList) {
            if (availableCityDto.regionList != null) {
                for (AvailableCityDto.Region reg : availableCityDto.regionList) {
                    if (reset) {
                        reg.select = reg.isAll;
                    }
                    // Copying pending to committed lets syncFilterState restore this choice when
                    // the panel reopens.
                    reg.lastConfirm = reg.select;
                }
            }
        }
        JSONArray newData = getScreenFilterJson();
        // The listener fires only when the rebuilt string differs; confirming an unchanged
        // selection just closes the panel.
        if (!TextUtils.equals(newData.toJSONString(), filterData.toJSONString())) {
            filterData = newData;
            if (orderScreenListener != null) {
                orderScreenListener.onScreenChange();
            }
        }
        refreshTabColor(false);
    }

    /**
     * With sort true, the sort tab is recolored from sortMode; otherwise the filter tab is
     * highlighted when the committed JSON differs from the baseline, for example after choosing
     * one specific region or the reward.
     */
    private void refreshTabColor(boolean sort) {
        if (sort) {
            if (sortMode == 1) {
                sortTitle.setText("\u7efc\u5408\u6392\u5e8f");
                sortTitle.setTextColor(Color.parseColor("#262626"));
                sortArrow.setImageResource(R.drawable.driver_book_icon_filter_down);
            } else {
                sortTitle.setText("\u7528\u8f66\u65f6\u95f4\u6700\u8fd1");
                sortTitle.setTextColor(Color.parseColor("#1BB31B"));
                sortArrow.setImageResource(R.drawable.driver_book_icon_filter_down_select);
            }
            return;
        }
        if (TextUtils.equals(filterLocalString, filterData.toJSONString())) {
            screenTitle.setTextColor(Color.parseColor("#262626"));
            screenArrow.setImageResource(R.drawable.driver_book_icon_filter_down);
        } else {
            screenTitle.setTextColor(Color.parseColor("#1BB31B"));
            screenArrow.setImageResource(R.drawable.driver_book_icon_filter_down_select);
        }
    }

    /**
     * near true selects mode 2 and false mode 1; the listener fires only on an actual change, but
     * the panel always closes.
     */
    private void changeSortMode(boolean near) {
        sortView.setVisibility(GONE);
        int filterMode = near ? 2 : 1;
        if (sortMode != filterMode) {
            sortMode = filterMode;
            if (orderScreenListener != null) {
                orderScreenListener.onSortChange();
            }
        }
        refreshTabColor(true);
    }

    /**
     * Marks the current mode inside the sort panel with the highlight color and its arrow.
     */
    private void updateSortViews() {
        if (sortMode == 1) {
            sortMultiName.setTextColor(Color.parseColor("#1BB31B"));
            sortMultiArrow.setVisibility(View.VISIBLE);
            sortNearName.setTextColor(Color.parseColor("#262626"));
            sortNearArrow.setVisibility(View.GONE);
        } else {
            sortMultiName.setTextColor(Color.parseColor("#262626"));
            sortMultiArrow.setVisibility(View.GONE);
            sortNearName.setTextColor(Color.parseColor("#1BB31B"));
            sortNearArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores pending state from committed state (the tag from filterNearReward, each select from
     * lastConfirm), then refreshes the toggle look and every grid.
     */
    private void syncFilterState() {
        if (filterNearReward != (boolean) tvReward.getTag()) {
            tvReward.setTag(filterNearReward);
        }

        for (AvailableCityDto availableCityDto : cityList) {
            if (availableCityDto.regionList != null) {
                for (AvailableCityDto.Region reg : availableCityDto.regionList) {
                    if (reg.select != reg.lastConfirm) {
                        reg.select = reg.lastConfirm;
                    }
                }
            }
        }

        if (!(boolean) tvReward.getTag()) {
            tvReward.setSelected(false);
            tvReward.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            tvReward.setSelected(true);
            tvReward.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        for (AvailableCityDto availableCityDto : cityList) {
            if (availableCityDto.adapter != null) {
                availableCityDto.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Must run before either panel is inflated.
     */
    public void setActivity(BookCenterActivity activity) {
        this.activity = activity;
    }


    /**
     * Marks the first region of every non-empty city as "all", which the region click logic and
     * the resets depend on. With isResetFilter the panel is inflated if not yet done and then
     * opened through the same path as a tap on the screen tab.
     */
    public void setAvailableCityData(boolean isResetFilter, List<AvailableCityDto> cityList) {
        // The list is kept by reference, and the flags set here and by the panel change its
        // objects.
        this.cityList = cityList;
        for (AvailableCityDto availableCityDto : cityList) {
            // Cities with no regions are skipped, so they have no "all" entry.
            if (availableCityDto.regionList != null && availableCityDto.regionList.size() > 0) {
                //默认选择全部
                availableCityDto.regionList.get(0).isAll = true;
            }
        }
        if (isResetFilter) {
            if (screenView == null) {
                inflateScreenView();
            }
            // Goes through the same path as a tap on the filter tab; if the panel is already open,
            // that tap closes it instead.
            onClick(findViewById(R.id.driver_book_ll_filter_screen));
        }
    }

    public void setOrderScreenListener(OrderScreenListener listener) {
        this.orderScreenListener = listener;
    }
}
