/*
 * Shows a pull-to-refresh list of cities below a header row that displays the saved located city,
 * and returns the user's choice to the fragment that started it. onCreateView builds the views and
 * asks the presenter for cities; addCities replaces the list contents when they arrive and
 * stopRefreshing ends the refresh indicator. Tapping a city, or tapping the header when the
 * located city's code matches a listed city, passes city_name and city_code back through
 * setFragmentResult and pops this fragment. The back button pops without setting a result.
 */
package cn.belvivo.smart_common.module.searchplace;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import common.mvp.base.presenter.BasePresenter;
import cn.belvivo.driver_common.adapter.CommonAdapter;
import cn.belvivo.driver_common.adapter.MultiItemTypeAdapter;
import cn.belvivo.driver_common.adapter.holder.CustomViewHolder;
import cn.belvivo.driver_common.adapter.wapper.HeaderAndFooterWrapper;
import cn.belvivo.smart_common.DTO.CityListDTO;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.BaseFragment;
import cn.belvivo.smart_common.base.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市列表页
 */
public class CityListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    @Override
    protected BasePresenter createPresenter() {
        // Forwards to createCityListPresenter, which a subclass can override to supply another
        // CityListPresenter.
        return createCityListPresenter();
    }

    /**
     * View references, filled in onCreateView.
     */
    FrameLayout layoutBack;
    TextView titleView;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Item adapter; the RecyclerView is given headerWrapper around it, not this adapter directly.
     */
    CommonAdapter cityAdapter;
    private TextView locateCityView;
    /**
     * Saved location read in initHeaderView; when null the header shows an empty city name and
     * ignores taps.
     */
    private LocationInfo locateInfo;
    /**
     * Backing list shared with cityAdapter; addCities changes it in place rather than replacing
     * the reference.
     */
    List<CityListDTO.CityListBean> cityList;
    private HeaderAndFooterWrapper<Object> headerWrapper;

    /**
     * Sets an empty argument bundle, so the fragment carries no inputs.
     */
    public static CityListFragment newInstance() {
        Bundle args = new Bundle();
        CityListFragment fragment = new CityListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected CityListPresenter createCityListPresenter() {
        return new CityListPresenter(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching to the container to the framework.
        View view = inflater.inflate(R.layout.common_frg_city_list, container, false);
        layoutBack = (FrameLayout) view.findViewById(R.id.layout_common_back);
        titleView = (TextView) view.findViewById(R.id.tv_common_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_choose_city);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_citylist);
        titleView.setText("选择城市");
        // addCities refills cityList and notifies headerWrapper, so both must exist by the time
        // results are delivered.
        requestCityList();
        // The adapter is built over this same list instance, so addCities only has to refill and
        // notify.
        cityList = new ArrayList<>();
        // initAdapter must come before initHeaderView, which wraps cityAdapter, and both before
        // initRecyclerView and setListeners, which use headerWrapper, locateCityView and
        // cityAdapter.
        initAdapter();
        initHeaderView();
        initRecyclerView();
        setListeners();
        return view;
    }

    /**
     * The presenter comes from createCityListPresenter and is cast back to CityListPresenter.
     */
    private void requestCityList() {
        ((CityListPresenter) presenter).requestCityList();
    }

    
    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        layoutBack.setOnClickListener(this);
        locateCityView.setOnClickListener(this);
        cityAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position includes the header row, hence the offset by one
                if(cityList != null && position <= cityList.size()){
                	// With one header row, adapter position 1 maps to index 0 and position
                	// cityList.size() to the last city.
                	CityListDTO.CityListBean cityListBean = cityList.get(position - 1);
                	String cityName = cityListBean.getCityName();
                	// The bean's tel code is what is returned as city_code; isLocateCityOpen
                	// compares against the same field.
                	String cityCode = cityListBean.getTelCode();
                	HashMap<String, String> customMap = new HashMap<String, String>();
                	customMap.put("city_code", "" + cityCode);
                	Bundle bundle = new Bundle();
                	bundle.putString("city_name", cityName);
                    bundle.putString("city_code", cityCode);
                    // Result code -1 with keys city_name and city_code goes to the fragment that
                    // started this one, and pop then returns to it.
                    setFragmentResult(-1, bundle);
                    pop();
                }
              
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
    
    private void initRecyclerView() {
        // Vertical, not reversed, so the header row sits at the top.
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(headerWrapper);
    }

    
    private void initAdapter() {
        // Each row shows only the city name; the adapter holds cityList itself, so that list must
        // exist before this runs.
        cityAdapter = new CommonAdapter<CityListDTO.CityListBean>(activity, R.layout.common_item_city,
                cityList) {

            @Override
            protected void convert(CustomViewHolder holder, CityListDTO.CityListBean bean,
                    int position) {
                String cityName = bean.getCityName();
                holder.setText(R.id.tv_citylist_name, cityName);
            }
        };
    }

    
    private void initHeaderView() {
    	// Falls back to an empty name when no location has been saved.
    	String locaCity = "";
        locateInfo = AppPreferences.getLocationInfo();
        headerWrapper = new HeaderAndFooterWrapper<>(cityAdapter);
        // Inflated without a parent, so its layout params are set explicitly below.
        View headView = LayoutInflater.from(activity).inflate(R.layout.common_item_city_head,
                null);
        locateCityView = (TextView) headView.findViewById(R.id.tv_head_locate_city);
        if (locateInfo != null){
        	locaCity =  locateInfo.getCityName();
        }
        
        locateCityView.setText(String.format("当前定位城市：%s",locaCity));
        // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT, so the header spans the full
        // width and wraps its height.
        headView.setLayoutParams(new LinearLayoutCompat.LayoutParams(-1, -2));
        headerWrapper.addHeaderView(headView);
    }

    /**
     * Replaces the current list with the delivered cities. Notifying the wrapper keeps the header row
     * in place above the cities.
     */
    public void addCities(List<CityListDTO.CityListBean> cityList) {
        // Clearing first means an empty result leaves only the header row.
        this.cityList.clear();
        this.cityList.addAll(cityList);
        headerWrapper.notifyDataSetChanged();
    }

    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; setListeners routes both the back frame and the header's
        // located-city text here.
        int id = v.getId();
        if (id == R.id.layout_common_back) {
            pop();
        } else if (id == R.id.tv_head_locate_city) {
            // The tap does nothing without a saved location or before cities load, since
            // isLocateCityOpen is false on an empty list.
            if (locateInfo != null) {
                if(isLocateCityOpen()){
                	  String cityName = locateInfo.getCityName();
                      // This city code has just been matched against a listed city's tel code, so
                      // it equals what a tap on that row would return.
                      String cityCode = locateInfo.getCityCode();
                      HashMap<String, String> customMap = new HashMap<String, String>();
                      customMap.put("city_code", "" + cityCode);
                      Bundle bundle = new Bundle();
                      bundle.putString("city_name", cityName);
                      bundle.putString("city_code", cityCode);
                      setFragmentResult(-1, bundle);
                      pop();
                }
            }
        }
    }


    /**
     * 当前定位城市是否开通
     */
    public boolean isLocateCityOpen(){
    	// Linear scan comparing the location's city code to each city's tel code, stopping at the
    	// first match; for example, a code equal to the third city's tel code returns true after
    	// three comparisons. Callers must ensure locateInfo is non-null, as onClick does.
    	boolean isOpen = false;
    	if(cityList != null && cityList.size() != 0){
	        for(CityListDTO.CityListBean city : cityList){
	        	String telCode = city.getTelCode();
	        	String cityCode = locateInfo.getCityCode();
	        	if(cityCode.equals(telCode)){
	        		isOpen = true;
	        		break;
	        	}
	        }
    	}
        return isOpen; 
    }
    
    @Override
    public void onRefresh() {
    	 // Asks the presenter again; the indicator stays until stopRefreshing is called.
    	 requestCityList();
    }
}
