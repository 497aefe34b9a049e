/*
 * An abstract address-search screen built on BaseFragment. onCreateView inflates a layout with a
 * keyword field, a city label that opens a city picker, a result list and, when the arguments ask
 * for it, a history list. Typing waits 400 ms, then searchAddress queries AddressSearcher for the
 * chosen city, or the located city if none is set, and replaces the result list in place. Clicks
 * on result rows, their sub-POI grid cells and history rows go to the abstract onSearchItemClick
 * and onHistoryItemClick that subclasses implement. Picking a city (request code 111) updates
 * cityCode and cityName and clears the field.
 */
package cn.belvivo.smart_common.module.searchplace;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.NullUtil;
import belvivo.sdk.track.Tracker;

import cn.belvivo.driver_common.adapter.CommonAdapter;
import cn.belvivo.driver_common.adapter.MultiItemTypeAdapter;
import cn.belvivo.driver_common.adapter.holder.CustomViewHolder;
import cn.belvivo.map.api.DTO.PoiInfo;
import cn.belvivo.map.api.search.AddressSearcher;
import cn.belvivo.map.api.search.callback.SearchCallback;
import cn.belvivo.smart_common.DTO.HistoryHome;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.BaseFragment;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.eventbusDTO.EventBusChooseDestinationBack;
import cn.belvivo.smart_common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 页面: 搜索地址
 */
public abstract class SearchFragment extends BaseFragment implements View.OnClickListener {


    /**
     * These views are looked up in onCreateView and stay null if no activity was attached when the
     * view was built.
     */
    TextView titleView;
    TextView rightView;
    FrameLayout backLayout;
    RecyclerView searchRecycler;

    public EditText addressEdit;
    ImageView clearIcon;
    RecyclerView historyRecycler;
    RelativeLayout searchResultContainer;

    View rootView;

    /**
     * Built over the searchResults instance itself, so searchAddress updates results by changing
     * that list in place.
     */
    private CommonAdapter searchAdapter;
    private CommonAdapter historyAdapter;
    /**
     * The same instance is shared with searchAdapter, so it has to be cleared and refilled rather
     * than replaced.
     */
    public ArrayList<PoiInfo> searchResults;
    /**
     * Head entries from the arguments come first, then stored history, so adapter positions index
     * straight into this list.
     */
    public List<HistoryHome> historyList;
    /**
     * Read from the "historyHeadData" argument and possibly null; the history adapter looks up
     * label numbers in it by row position.
     */
    public List<HistoryHome> historyHeadList;

    /**
     * An empty value makes searchAddress use the city code from AppPreferences' location info
     * instead.
     */
    public String cityCode;
    public String cityName;
    /**
     * "0" means no order; onCreateView overwrites it from the "OrderNo" argument.
     */
    public String orderNo;        //订单号

    public boolean requireSubPois; //是否需要周边POI

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchResults = new ArrayList<>();
        orderNo = "0";
    }

    /**
     * 页面类型, 用于埋点参数
     *
     * @return
     */
    protected int getPageType() {
        // Subclasses override this; the value is sent as "param1" with the show event and the
        // city-click event.
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HashMap<String, String> map = new HashMap<>();
        // Appending "" turns the int into the string value the tracking map needs.
        map.put("param1", getPageType() + "");
        Tracker.onShow("CA180409", null, map);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null when no activity is attached, and then no view, adapter or listener in this
        // method is set up.
        View view = null;
        if (getActivity() != null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.home_frg_search, null);
            titleView = (TextView) rootView.findViewById(R.id.tv_common_title);
            rightView = (TextView) rootView.findViewById(R.id.tv_common_right);

            // getArguments() is dereferenced here and below, so the fragment has to be created
            // with an arguments Bundle.
            titleView.setText(getArguments().getString("title"));
            backLayout = (FrameLayout) rootView.findViewById(R.id.layout_common_back);
            backLayout.setOnClickListener(this);
            rightView.setOnClickListener(this);

            addressEdit = (EditText) rootView.findViewById(R.id.search_et_address);
            clearIcon = (ImageView) rootView.findViewById(R.id.search_img_cancle);
            clearIcon.setOnClickListener(this);
            historyRecycler = (RecyclerView) rootView.findViewById(R.id.search_recyclerview_history);
            searchResultContainer = (RelativeLayout) rootView.findViewById(R.id.search_rl_rv);
            searchRecycler = (RecyclerView) rootView.findViewById(R.id.search_recyclerview);
            // This replaces the listener set a few lines above, so a tap on the icon runs this
            // handler rather than onClick; both clear the text and hide the icon.
            clearIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addressEdit.setText("");
                    clearIcon.setVisibility(View.GONE);
                }
            });

            cityCode = getArguments().getString("searchCityCode", "");
            cityName = getArguments().getString("searchCityName", "");
            requireSubPois = getArguments().getBoolean("requireSubPois", false);

            rightView.setText(cityName);

            searchAdapter = new CommonAdapter<PoiInfo>(getActivity(), R.layout.home_address_find_item, searchResults) {
                @Override
                protected void convert(final CustomViewHolder holder, final PoiInfo tip, final int position) {
                    ((ImageView) holder.getView(R.id.address_img_icon)).setImageResource(R.drawable.e03_icon_assign);
                    holder.getView(R.id.address_tv_icon).setVisibility(View.GONE);
                    holder.setText(R.id.address_tv_name, tip.getTitle());
                    holder.setText(R.id.address_tv_address, tip.getSnippet());

                    //周边poi列表
                    final RecyclerView recyclerViewSubPois = (RecyclerView) holder.getView(R.id.address_rc_subpois);
                    // Rows with no sub-POIs hide the grid; a recycled row that had one before is
                    // hidden again here.
                    if (tip.getSubPois() != null && tip.getSubPois().size() > 0) {
                        recyclerViewSubPois.setVisibility(View.VISIBLE);
                        recyclerViewSubPois.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
                        // At most six sub-POIs are shown in a three-column grid: with 8 sub-POIs,
                        // the first 6 fill two rows and the other 2 are dropped.
                        CommonAdapter<PoiInfo> adapter = new CommonAdapter<PoiInfo>(getActivity(), R.layout.common_subpoi_item, tip.getSubPois().size() > 6 ? tip.getSubPois().subList(0, 6) : tip.getSubPois()) {
                            @Override
                            protected void convert(CustomViewHolder holder, PoiInfo subPoiItem, int position) {
                                holder.setText(R.id.common_tv_subpoiname, subPoiItem.getSubPoiName());
                                // Positions 0 to 2 form the first grid row and keep the bottom
                                // spacer; positions 3 to 5 are the last row and drop it.
                                if (position >= 3) {
                                    holder.getView(R.id.common_v_bttomspace).setVisibility(View.GONE);
                                } else {
                                    holder.getView(R.id.common_v_bttomspace).setVisibility(View.VISIBLE);
                                }
                                // Positions 2 and 5 end a grid row, so they have no right-hand
                                // spacer.
                                if (position == 2 || position == 5) {
                                    holder.getView(R.id.common_v_rightspace).setVisibility(View.GONE);
                                } else {
                                    holder.getView(R.id.common_v_rightspace).setVisibility(View.VISIBLE);
                                }
                            }
                        };
                        recyclerViewSubPois.setAdapter(adapter);
                        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int subPosition) {
                                // Passes the enclosing row's position captured by convert together
                                // with the grid index, so the subclass gets both.
                                onSearchItemClick(view, holder, position, subPosition);
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                    } else {
                        recyclerViewSubPois.setVisibility(View.GONE);
                    }
                }
            };


            addressEdit.addTextChangedListener(new TextWatcher() {
                // Holds the latest trimmed text; the runnable reads it when it fires, not when it
                // was posted.
                String keyword = "";
                // Created while onCreateView runs, so the delayed search runs on the same thread
                // as the view code.
                Handler handler = new Handler();
                Runnable searchRunnable = new Runnable() {
                    @Override
                    public void run() {
                        searchAddress(keyword);
                    }
                };

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    keyword = s.toString().trim();
                    if (!NullUtil.isEmpty(keyword)) {
                        // Each change cancels the pending search and reschedules it, so typing "a"
                        // then "ab" within 400 ms leads to a single search for "ab".
                        handler.removeCallbacks(searchRunnable);
                        handler.postDelayed(searchRunnable, 400);
                        clearIcon.setVisibility(View.VISIBLE);
                    } else {
                        // A search still pending is not cancelled, but keyword is now empty, so
                        // the runnable calls searchAddress("") and it returns at once.
                        searchResultContainer.setVisibility(View.GONE);
                        clearIcon.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Must come after searchAdapter is created, because it attaches that adapter to the
            // recycler.
            initSearchList();

            if (getArguments().getBoolean("showHistory", false)) {
                // addAll(0, ...) below inserts into this list, so the stored history has to come
                // back as a modifiable list.
                historyList = DriverPrefs.getHistoryHomes(getArguments().getString("historyKey"));
                //append historyHead
                historyHeadList = (List<HistoryHome>) getArguments().getSerializable("historyHeadData");
                if (historyHeadList != null) {
                    // Prepending puts the n head entries at positions 0 to n-1, ahead of stored
                    // history.
                    historyList.addAll(0, historyHeadList);
                }

                historyAdapter = new CommonAdapter<HistoryHome>(getActivity(), R.layout.home_address_find_item, historyList) {
                    @Override
                    protected void convert(CustomViewHolder holder, HistoryHome historyHome, int position) {
                        // Type 0 rows are stored history with a clock icon; any other type hides
                        // the icon and shows a "终" label instead.
                        if (historyHome.getHistoryType() == 0) {
                            ((ImageView) holder.getView(R.id.address_img_icon)).setImageResource(R.drawable.e02_icon_time);
                            holder.getView(R.id.address_tv_icon).setVisibility(View.GONE);
                            holder.getView(R.id.address_img_icon).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.address_img_icon).setVisibility(View.INVISIBLE);
                            holder.getView(R.id.address_tv_icon).setVisibility(View.VISIBLE);
                            // The label reads historyHeadList at the row position, which works
                            // because head rows sit at the start: heads with sort 1 and 2 show
                            // "终1" and "终2", while a single head with sort -1 shows just "终".
                            if (historyHeadList.size() > 1) {
                                ((TextView) holder.getView(R.id.address_tv_icon)).setText("终" + historyHeadList.get(position).getSort());
                            } else {
                                if (historyHeadList.get(0).getSort() != -1) {
                                    ((TextView) holder.getView(R.id.address_tv_icon)).setText("终" + historyHeadList.get(position).getSort());
                                } else {
                                    ((TextView) holder.getView(R.id.address_tv_icon)).setText("终");
                                }
                            }
                        }
                        holder.setText(R.id.address_tv_name, historyHome.getName());
                        holder.setText(R.id.address_tv_address, historyHome.getAddress());
                    }
                };

                // Runs only when "showHistory" is true, because historyAdapter exists only in this
                // branch.
                initHistoryList();
            }
            //订单号,为0的只是初始化
            orderNo = getArguments().getString("OrderNo", "0");
            view = rootView;
        }
        return view;
    }

    /**
     * Attaches historyAdapter to the history recycler and forwards row clicks.
     */
    private void initHistoryList() {
        if (getActivity() != null) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
            historyRecycler.setLayoutManager(manager);
            historyRecycler.setAdapter(historyAdapter);

            historyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    HistoryHome historyHome = historyList.get(position);
                    if (!"0".equals(orderNo)) {
                        HashMap<String, String> customMap = new HashMap<>();
                        customMap.put("order", "" + orderNo);
                        if (historyHome.getHistoryType() == 1) {
                        }
                    }
                    // Every history click is forwarded, with or without an order, and the position
                    // indexes historyList.
                    onHistoryItemClick(view, holder, position);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }
    }

    /**
     * position counts head entries first, then stored history.
     */
    public abstract void onHistoryItemClick(View view, RecyclerView.ViewHolder holder, int position);

    private void initSearchList() {
        if (getActivity() != null) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
            searchRecycler.setLayoutManager(manager);
            searchRecycler.setAdapter(searchAdapter);

            searchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                    onSearchItemClick(view, holder, position, -1);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }
    }

    /**
     * subPosition is -1 for a tap on a result row and 0 to 5 for a tap on one of its sub-POI grid
     * cells.
     */
    public abstract void onSearchItemClick(View view, RecyclerView.ViewHolder holder, int position, int subPosition);


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_common_back) {
            // Finishes the host activity, then broadcasts EventBusChooseDestinationBack so
            // listeners know the search was left.
            activity.finish();
            EventBus.getDefault().post(new EventBusChooseDestinationBack());
        } else if (v.getId() == R.id.search_et_address) {
            searchAddress(addressEdit.getText().toString().trim());
        } else if (v.getId() == R.id.search_img_cancle) {
            addressEdit.setText("");
            clearIcon.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_common_right) {
            // Request code 111 must match the check in onFragmentResult, which applies the chosen
            // city.
            startForResult(CityListFragment.newInstance(), 111);
            HashMap<String, String> map = new HashMap<>();
            map.put("param1", getPageType() + "");
            Tracker.onClick("CA180429", null, map);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Android's Activity.RESULT_OK is -1; a cancelled pick or a missing Bundle leaves the
        // current city unchanged.
        if (requestCode == 111 && resultCode == -1 && data != null) {
            cityName = data.getString("city_name");
            cityCode = data.getString("city_code");
            rightView.setText(cityName);
            // Clearing the text runs onTextChanged with an empty keyword, which hides results
            // found for the previous city.
            if (!TextUtils.isEmpty(addressEdit.getText().toString())) {
                addressEdit.setText("");
                clearIcon.setVisibility(View.GONE);
            }
        }
    }

    //搜索地址
    public void searchAddress(String key) {
        // An empty keyword or a detached fragment returns before any request is made.
        if (NullUtil.isEmpty(key) || getActivity() == null) {
            return;
        }
        // requireSubPois asks the service for sub-POIs, which the result row adapter shows as a
        // grid.
        AddressSearcher.search(key, "", TextUtils.isEmpty(cityCode) ? AppPreferences.getLocationInfo().getCityCode() : cityCode, 20,
                0, true, requireSubPois, new SearchCallback() {

                    @Override
                    public void onResult(List<PoiInfo> searchAddressInfos, int errorCode) {
                        // Only code 1000 counts as success. A null list, a fragment no longer
                        // attached, or a keyword no longer in the field, is ignored without any message.
                        if (errorCode == 1000) {//result有数据,有可能result为空
                            // Drops out-of-order replies: if the reply for "ab" arrives after the
                            // field already holds "abc", it is ignored.
                            if (getActivity() == null || searchAddressInfos == null
                                    || !key.equals(addressEdit.getText().toString().trim())) {
                                return;
                            }
                            searchResultContainer.setVisibility(View.VISIBLE);
                            // Clearing and refilling in place keeps the list the adapter holds;
                            // scrolling to 0 makes new results start at the top.
                            searchResults.clear();
                            searchResults.addAll(searchAddressInfos);
                            searchRecycler.scrollToPosition(0);
                            searchAdapter.notifyDataSetChanged();
                        } else {
                            // Any code other than 1000 shows a toast, even if the user has since
                            // changed the keyword.
                            ToastUtils.show("搜索失败");
                        }
                    }
                });
    }


}
