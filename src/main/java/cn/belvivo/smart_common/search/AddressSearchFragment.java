/*
 * Provides an abstract screen where a user searches for places by keyword within a city and picks
 * either a search result, one of its sub-places, or an optional history entry; subclasses decide
 * what each pick does through onPoiItemClick and onHistoryItemClick. Typing goes through
 * SearchTextWatcher, which calls searchPois after a pause, and searchPois refills the shared pois
 * list that resultAdapter was built over. The history list is built only when the "showHistory"
 * argument is true, from stored history with any "historyHead" items placed first. Tapping the
 * city opens CityListFragment, and its result replaces cityCode and cityName and clears the search
 * box. onCreateView reads getArguments() without a null check, so arguments must be set before the
 * view is created.
 */
package cn.belvivo.smart_common.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.basis.tool.utils.NullUtil;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.adapter.BaseRecyclerAdapter;
import cn.belvivo.driver_common.adapter.CommonRecyclerAdapter;
import cn.belvivo.driver_common.adapter.holder.ViewHolder;
import cn.belvivo.map.api.DTO.PoiNode;
import cn.belvivo.map.poi.PoiSearchUtil;
import cn.belvivo.map.poi.listener.PoiSearchListener;
import cn.belvivo.smart_common.DTO.HistoryHome;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.eventbusDTO.EventBusChooseDestinationBack;
import cn.belvivo.smart_common.utils.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AddressSearchFragment extends BaseSupportFragment implements View.OnClickListener {
    View rootView;
    TextView titleView;
    TextView cityView;
    FrameLayout backLayout;
    public EditText searchEdit;
    ImageView clearImage;
    RecyclerView historyRecycler;
    RelativeLayout resultLayout;
    RecyclerView resultRecycler;
    private CommonRecyclerAdapter resultAdapter;
    private CommonRecyclerAdapter historyAdapter;
    /**
     * searchPois clears and refills this list in place and then notifies resultAdapter, which was
     * created over it in onCreateView.
     */
    public ArrayList<PoiNode> pois;
    /**
     * Stored history with the head items inserted in front; positions passed to onHistoryItemClick
     * index into this list.
     */
    public List<HistoryHome> historyItems;
    /**
     * Read from the "historyHeadData" argument and may be null, in which case only stored history
     * is shown.
     */
    public List<HistoryHome> headHistoryItems;
    public String cityCode;
    public String cityName;
    /**
     * The value "0" means no order; it is set in onCreate and replaced from the "OrderNo" argument
     * at the end of onCreateView.
     */
    public String orderNo;
    public boolean requireSubPois;
    /**
     * Sent as "param1" with both tracking events; subclasses override it to tell pages apart, and
     * the default is 0.
     */
    protected int getPageType() {
        return 0;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView so the result adapter and searchPois work on the same list.
        pois = new ArrayList<>();
        orderNo = "0";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a host activity no view is built, so none of the view fields get set.
        if (getActivity() == null) {
            return null;
        }
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.home_frg_search, null);
        titleView = rootView.findViewById(R.id.tv_common_title);
        cityView = rootView.findViewById(R.id.tv_common_right);
        titleView.setText(getArguments().getString("title"));
        backLayout = rootView.findViewById(R.id.layout_common_back);
        backLayout.setOnClickListener(this);
        cityView.setOnClickListener(this);

        searchEdit = rootView.findViewById(R.id.search_et_address);
        clearImage = rootView.findViewById(R.id.search_img_cancle);
        clearImage.setOnClickListener(this);
        historyRecycler = rootView.findViewById(R.id.search_recyclerview_history);
        resultLayout = rootView.findViewById(R.id.search_rl_rv);
        resultRecycler = rootView.findViewById(R.id.search_recyclerview);

        // Clearing the text fires SearchTextWatcher with empty input, which also hides the result
        // layout.
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                clearImage.setVisibility(View.GONE);
            }
        });

        // An empty code makes searchPois fall back to the driver's own city code.
        cityCode = getArguments().getString("searchCityCode", "");
        cityName = getArguments().getString("searchCityName", "");
        requireSubPois = getArguments().getBoolean("requireSubPois",false);
        cityView.setText(cityName);

        // Each result row shows the place title, its city code and, when it has children, a grid
        // of sub-places.
        resultAdapter = new CommonRecyclerAdapter<PoiNode>(getActivity(), R.layout.home_address_find_item, pois) {
            @Override
            protected void convert(ViewHolder holder, PoiNode item, int position) {
                ImageView img = holder.getView(R.id.address_img_icon);
                img.setImageResource(R.drawable.e03_icon_assign);

                View tvIcon = holder.getView(R.id.address_tv_icon);
                tvIcon.setVisibility(View.GONE);

                holder.setText(R.id.address_tv_name, item.getTitle());
                holder.setText(R.id.address_tv_address, item.getCityCode());

                RecyclerView rcSubPois = holder.getView(R.id.address_rc_subpois);
                if (item.getChildren() != null && item.getChildren().size() > 0) {
                    rcSubPois.setVisibility(View.VISIBLE);
                    // Sub-POIs are shown in a 3-column grid, at most 6 of them
                    rcSubPois.setLayoutManager(new GridLayoutManager(getActivity(),3,GridLayoutManager.VERTICAL,false));
                    // Only the first six children are shown: with 8 children subList(0, 6) keeps
                    // indices 0 to 5, while with 4 children all 4 are shown.
                    CommonRecyclerAdapter subPoiAdapter = new CommonRecyclerAdapter<PoiNode>(getActivity(),R.layout.common_subpoi_item,item.getChildren().size()>6?item.getChildren().subList(0,6):item.getChildren()) {
                        @Override
                        protected void convert(ViewHolder holder, PoiNode item, int subPosition) {
                            holder.setText(R.id.common_tv_subpoiname,item.getLabel());
                            // With three columns, indices 0 to 2 form the first row and keep the
                            // bottom spacer, and indices 3 to 5 form the second row and hide it.
                            if (subPosition>=3){
                                holder.getView(R.id.common_v_bttomspace).setVisibility(View.GONE);
                            }else {
                                holder.getView(R.id.common_v_bttomspace).setVisibility(View.VISIBLE);
                            }

                            // Indices 2 and 5 end a row of three, so they drop the right spacer.
                            if (subPosition==2||subPosition==5){
                                holder.getView(R.id.common_v_rightspace).setVisibility(View.GONE);
                            }else {
                                holder.getView(R.id.common_v_rightspace).setVisibility(View.VISIBLE);
                            }
                        }
                    };

                    rcSubPois.setAdapter(subPoiAdapter);
                    subPoiAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int subPosition) {
                            // Here position is the outer row's index, captured from convert, so
                            // the subclass receives both the row and the sub-place index.
                            onPoiItemClick(view,viewHolder,position,subPosition);
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int subPosition) {
                            return false;
                        }
                    });
                }else {
                    rcSubPois.setVisibility(View.GONE);
                }


            }
        };

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        setupResultList();
        if (getArguments().getBoolean("showHistory", false)) {
            historyItems = DriverPrefs.getHistoryHomes(getArguments().getString("historyKey"));

            headHistoryItems = (List<HistoryHome>) getArguments().getSerializable("historyHeadData");
            if (headHistoryItems != null) {
                // Head items go in at index 0 in their own order, so positions 0 to n-1 of the
                // history list are head items; the label code below relies on this when it indexes
                // headHistoryItems by position.
                historyItems.addAll(0, headHistoryItems);
            }
            historyAdapter = new CommonRecyclerAdapter<HistoryHome>(getActivity(), R.layout.home_address_find_item, historyItems) {
                @Override
                protected void convert(ViewHolder holder, HistoryHome item, int position) {
                    // Type 0 is a stored entry and gets a clock icon; any other type is a head
                    // entry and gets a text label in place of the icon.
                    int historyType = item.getHistoryType();
                    if (historyType == 0) {
                        ImageView img = holder.getView(R.id.address_img_icon);
                        img.setImageResource(R.drawable.e02_icon_time);

                        View iconLabel = holder.getView(R.id.address_tv_icon);
                        iconLabel.setVisibility(View.GONE);
                        holder.getView(R.id.address_img_icon).setVisibility(View.VISIBLE);

                    } else {
                        holder.getView(R.id.address_img_icon).setVisibility(View.INVISIBLE);
                        holder.getView(R.id.address_tv_icon).setVisibility(View.VISIBLE);

                        // With two or more head items, or a single one whose sort is not -1, the
                        // label is the character plus the sort; for example, sorts 1 and 2 give
                        // "终1" and "终2". A single item with sort -1 shows the bare character.
                        if (headHistoryItems.size() > 1) {
                            ((TextView) holder.getView(R.id.address_tv_icon)).setText("终" + headHistoryItems.get(position).getSort());
                        } else if (headHistoryItems.get(0).getSort() != -1) {
                            ((TextView) holder.getView(R.id.address_tv_icon)).setText("终" + headHistoryItems.get(position).getSort());
                        } else {
                            ((TextView) holder.getView(R.id.address_tv_icon)).setText("终");
                        }

                    }

                    holder.setText(R.id.address_tv_name, item.getName());
                    holder.setText(R.id.address_tv_address, item.getAddress());
                }
            };
            setupHistoryList();
        }

        // Read last, so the value from onCreate stays until the view has been built.
        orderNo = getArguments().getString("OrderNo", "0");
        return rootView;
    }

    /**
     * Needs historyAdapter to be set, so it is only called after that adapter is created in
     * onCreateView.
     */
    private void setupHistoryList() {
        if (getActivity() == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        historyRecycler.setLayoutManager(linearLayoutManager);
        historyRecycler.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                HistoryHome historyHome = historyItems.get(position);
                if (!"0".equals(orderNo)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("order", "" + orderNo);
                    historyHome.getHistoryType();
                }

                // Receives the raw position into historyItems, head items included.
                onHistoryItemClick(view, viewHolder, position);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }


    /**
     * A whole-row click passes -1 as the sub-place index, which tells it apart from a grid click,
     * whose index runs from 0 to 5.
     */
    private void setupResultList() {
        if (getActivity() == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        resultRecycler.setLayoutManager(linearLayoutManager);
        resultRecycler.setAdapter(resultAdapter);
        resultAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                onPoiItemClick(view,viewHolder,position,-1);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }
    public abstract void onHistoryItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);

    /**
     * subPoiPosition is -1 for a tap on the row itself and 0 to 5 for a tap on a shown sub-place.
     */
    public abstract void onPoiItemClick(View view, RecyclerView.ViewHolder viewHolder, int position,int subPoiPosition);

    /**
     * Returns without a request when the keyword is empty or the fragment is detached; results
     * arrive through the listener.
     */
    public void searchPois(String keyword) {
        if (NullUtil.isEmpty(keyword)) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // The city chosen on this screen wins, and the driver's city is used only when cityCode is
        // empty.
        PoiSearchUtil.searchPoi(keyword, "", TextUtils.isEmpty(cityCode)?DriverPrefs.getDriver().getCityCode():cityCode,
                20, 0, true,requireSubPois,
                new PoiSearchListener() {
                    @Override
                    public void onPoiResult(List<PoiNode> poiItems, int code) {
                        // Any code other than 1000 shows a failure toast and leaves the current
                        // results as they are.
                        if (code == 1000) {
                            // The callback can arrive after the fragment has left its activity, so
                            // no view is touched in that case.
                            if (getActivity() == null) {
                                return;
                            }
                            // A null result list with code 1000, or a keyword no longer in the
                            // box, changes nothing, not even the visibility.
                            if (poiItems != null && keyword.equals(searchEdit.getText().toString().trim())) {
                                resultLayout.setVisibility(View.VISIBLE);
                                pois.clear();
                                pois.addAll(poiItems);
                                // Scrolling to the top before notifying makes a new result set
                                // start at its first entry.
                                resultRecycler.scrollToPosition(0);
                                resultAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil2.showFailure("搜索失败");
                        }
                    }
                });

    }

    /**
     * Sends the page-open tracking event, tagged with getPageType, each time the view is created.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HashMap<String, String> map = new HashMap<>();
        map.put("param1", "" + getPageType());
        UXTrack.trackEventImmediate("CA180409", null, map);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_common_back) {
            // Finishes the host activity, then posts an EventBusChooseDestinationBack on the
            // default EventBus.
            activity.finish();
            EventBusChooseDestinationBack backEvent = new EventBusChooseDestinationBack();
            EventBus.getDefault().post(backEvent);
        } else if (v.getId() == R.id.search_et_address) {
            String input = searchEdit.getText().toString().trim();
            searchPois(input);
        } else if (v.getId() == R.id.search_img_cancle) {
            searchEdit.setText("");
            clearImage.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_common_right) {
            // Request code 111 must match the check in onFragmentResult, or the chosen city is
            // ignored.
            startFragmentForResult(CityListFragment.newInstance(), 111);
            HashMap<String, String> map = new HashMap<>();
            map.put("param1", "" + getPageType());
            UXTrack.trackEventWithParams("CA180429", null, map);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        super.onFragmentResult(requestCode, resultCode, bundle);
        // -1 is the value of Activity.RESULT_OK; a null bundle or any other code leaves the city
        // unchanged.
        if (requestCode == 111 && resultCode == -1 && bundle != null) {
            cityName = bundle.getString("city_name");
            cityCode = bundle.getString("city_code");
            cityView.setText(cityName);
            // Clearing the text triggers the watcher, which hides results found for the old city.
            if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                searchEdit.setText("");
                clearImage.setVisibility(View.GONE);
            }
        }
    }
}
