/*
 * Screen that lists the cities the server reports as available, with a header showing the stored
 * located city. CityListPresenter fetches the list when the view is created and on
 * pull-to-refresh, then calls appendCities and stopRefresh. Tapping a city row, or tapping the
 * header when the located city is in the list, returns city_name and city_code through
 * setFragmentResult with code -1 and closes the screen. The back button closes it with no result.
 * The recycler is bound to a WrapperAdapter that adds the header, so row positions are shifted by
 * one.
 */
package cn.belvivo.smart_common.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.belvivo.driver_common.adapter.BaseRecyclerAdapter;
import cn.belvivo.driver_common.adapter.CommonRecyclerAdapter;
import cn.belvivo.driver_common.adapter.holder.ViewHolder;
import cn.belvivo.driver_common.adapter.wrapper.WrapperAdapter;
import cn.belvivo.smart_common.DTO.CityListDTO;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseSupportFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListFragment extends BaseSupportFragment<CityListPresenter> implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    FrameLayout backLayout;
    TextView titleView;
    RecyclerView cityRecycler;
    SwipeRefreshLayout refreshLayout;
    /**
     * Shared with cityAdapter, which reads this very instance. It is filled in place and not
     * reassigned after onCreateView, so the adapter keeps seeing the current data.
     */
    List<CityListDTO.CityListBean> cityList ;
    CommonRecyclerAdapter cityAdapter;
    private WrapperAdapter headerAdapter;
    private TextView locateCityView;
    /**
     * Read once in initHeader. Both the header text and the header tap use this snapshot rather
     * than any later location.
     */
    private LocationInfo currentLocation;

    public static CityListFragment newInstance() {
        Bundle bundle = new Bundle();
        CityListFragment fragment = new CityListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    private void initData() {
        presenter.loadCityList();
    }

    /**
     * Replaces the existing list with the fetched cities, so a refresh does not repeat them.
     * The recycler is bound to headerAdapter, so that is the adapter notified.
     */
    public void appendCities(List<CityListDTO.CityListBean> list){
        cityList.clear();
        cityList.addAll(list);
        headerAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        // The adapter is handed cityList itself, so cityList must already exist when this runs.
        cityAdapter = new CommonRecyclerAdapter<CityListDTO.CityListBean>(activity, R.layout.common_item_city, cityList) {
            @Override
            protected void convert(ViewHolder holder, CityListDTO.CityListBean cityBean, int position) {
                String cityName = cityBean.getCityName();
                holder.setText(R.id.tv_citylist_name,cityName);
            }
        };
    }

    private void initHeader() {
        currentLocation = AppPreferences.getLocationInfo();
        // Must run after initAdapter, because the wrapper wraps cityAdapter; initRecycler later
        // binds this wrapper to the recycler.
        headerAdapter = new WrapperAdapter(cityAdapter);
        View headView = LayoutInflater.from(activity).inflate(R.layout.common_item_city_head, null);
        locateCityView = (TextView) headView.findViewById(R.id.tv_head_locate_city);
        // With no stored location the header shows the label followed by an empty city name.
        String cityName = "";
        if (currentLocation != null){
            cityName = currentLocation.getCityName();
        }
        locateCityView.setText(String.format("当前定位城市：%s", cityName));
        // The header is inflated with no parent, so its layout params are set by hand to span the
        // full width.
        headView.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerAdapter.addHeaderView(headView);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);

        backLayout.setOnClickListener(this);

        locateCityView.setOnClickListener(this);

        cityAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                if(cityList == null || position > cityList.size()) {
                    return;
                }
                // 位置 0 为头部，列表数据从 position - 1 开始
                CityListDTO.CityListBean cityBean = cityList.get(position-1);
                String cityName = cityBean.getCityName();
                String cityCode = cityBean.getTelCode();
                // The tapped row's name and telCode are returned under city_name and city_code
                // with result code -1, and then the screen closes.
                Map params = new HashMap();
                params.put("city_code",""+cityCode);
                Bundle bundle = new Bundle();
                bundle.putString("city_name", cityName);
                bundle.putString("city_code", cityCode);
                setFragmentResult(-1,bundle);
                onSupportViewDestroyed();
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,RecyclerView.VERTICAL,false);
        cityRecycler.setLayoutManager(layoutManager);
        cityRecycler.setAdapter(headerAdapter);
    }


    @Override
    protected CityListPresenter createPresenter() {
        return new CityListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_frg_city_list,container,false);
        backLayout = (FrameLayout) rootView.findViewById(R.id.layout_common_back);
        titleView = (TextView) rootView.findViewById(R.id.tv_common_title);
        cityRecycler = (RecyclerView) rootView.findViewById(R.id.recycleview_choose_city);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_citylist);
        titleView.setText("选择城市");
        initData();
        // The steps run in a fixed order. cityList is created before initAdapter uses it, and the
        // wrapper is built before initRecycler binds it. bindListeners comes last because it needs
        // locateCityView, which initHeader sets.
        cityList = new ArrayList<>();
        initAdapter();
        initHeader();
        initRecycler();

        bindListeners();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the server. The spinner stops when the presenter calls
        // stopRefresh, which it does on both success and failure.
        initData();
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }


    /**
     * Returns true when any fetched city's telCode equals the located city code, and false for a
     * null or empty list. Example: a located code of 100 and a row with telCode 100 give true.
     */
    public boolean isCurrentCityListed() {
        boolean listed = false;
        if (cityList == null || cityList.size() == 0){
            return listed;
        }
        for (CityListDTO.CityListBean item :cityList){
            String cityCode = item.getTelCode();
            if (currentLocation.getCityCode().equals(cityCode)){
                listed = true;
                break;
            }
        }
        return listed;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.layout_common_back) {
            // Back closes the screen without setting a result.
            onSupportViewDestroyed();

        } else if (i == R.id.tv_head_locate_city) {
            // The header returns a result only when a location is stored and its city code appears
            // in the fetched list; otherwise the tap is ignored.
            if (currentLocation == null){
                return;
            }
            boolean listed = isCurrentCityListed();
            if (listed == false){
                return;
            }
            // Returns the located city in the same bundle shape as a row tap.
            String cityName = currentLocation.getCityName();
            String cityCode = currentLocation.getCityCode();
            Map params = new HashMap();
            params.put("city_code",""+cityCode);
            Bundle bundle = new Bundle();
            bundle.putString("city_name", cityName);
            bundle.putString("city_code", cityCode);
            setFragmentResult(-1,bundle);
            onSupportViewDestroyed();
        }
    }
}
