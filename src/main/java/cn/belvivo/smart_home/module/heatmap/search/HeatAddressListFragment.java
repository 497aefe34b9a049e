/*
 * Lets the driver pick a heat-map search address, either from saved history or from search
 * results, and returns it to the calling activity as a SearchAddressDto under
 * "key_of_address_search" with RESULT_OK, then finishes that activity. Both click handlers build
 * the DTO and write history under the "SP_HEAT_ADDRESS_SEARCH" key before they set the result.
 */
package cn.belvivo.smart_home.module.heatmap.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import common.mvp.base.presenter.BasePresenter;

import cn.belvivo.map.api.DTO.PoiInfo;
import cn.belvivo.map.api.DTO.PoiNode;
import cn.belvivo.smart_common.DTO.HistoryHome;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.search.AddressSearchFragment;

public class HeatAddressListFragment extends AddressSearchFragment {

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; both handlers work only on the historyItems and pois lists held
        // by the base fragment.
        return null;
    }

    @Override
    public void onHistoryItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        HistoryHome historyHome = historyItems.get(position);

        SearchAddressDto dto = new SearchAddressDto(historyHome.getName(), historyHome.getLt(), historyHome.getLg());
        // History entries carry a POI id, which is copied onto the DTO; result rows below get no
        // POI id but pass a type instead.
        dto.setPoiId(historyHome.getPoiId());

        // A history pick is not added again; the clicked position is passed to
        // DriverPrefs.updateHistory instead.
        DriverPrefs.updateHistory("SP_HEAT_ADDRESS_SEARCH", position);

        // 返回数据
        Intent intent = new Intent();
        intent.putExtra("key_of_address_search", dto);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onPoiItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, int parentPosition) {
        PoiNode poi = pois.get(position);

        SearchAddressDto dto;
        // Here position selects the top-level node and parentPosition, when not -1, selects one of
        // its children; the child's history entry takes its city code from the parent node.
        if (parentPosition != -1) {
            PoiInfo poiSubInfo = (PoiNode) poi.getChildren().get(parentPosition);
            dto = new SearchAddressDto(poiSubInfo.getTitle(), poiSubInfo.getLatitude(), poiSubInfo.getLongitude(), poiSubInfo.getType());

            /**
             * 添加历史
             */
            HistoryHome historyHome = new HistoryHome(poiSubInfo.getTitle(), poi.getCityCode(), poiSubInfo.getLongitude(),poiSubInfo.getLatitude(), poiSubInfo.getType());
            DriverPrefs.addHistory("SP_HEAT_ADDRESS_SEARCH", historyHome);

        } else {
            dto = new SearchAddressDto(poi.getTitle(), poi.getLatitude(), poi.getLongitude(), poi.getType());
            /**
             * 添加历史
             */
            HistoryHome historyHome = new HistoryHome(poi.getTitle(), poi.getCityCode(), poi.getLongitude(),poi.getLatitude(), poi.getType());
            DriverPrefs.addHistory("SP_HEAT_ADDRESS_SEARCH", historyHome);
        }

        // 返回数据
        Intent intent = new Intent();
        intent.putExtra("key_of_address_search", dto);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

    }
}
