/*
 * Turns a tapped search result or history entry into a SearchAddressDto and records it in the
 * "SP_HEAT_ADDRESS_SEARCH" history. It then returns the DTO to the host activity with RESULT_OK
 * under "key_of_address_search" and finishes that activity. Results are read from the inherited
 * searchResults list and history from historyList.
 */
package cn.belvivo.smart_home.module.heatmap.search;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import common.mvp.base.presenter.BasePresenter;
import cn.belvivo.map.api.DTO.PoiInfo;
import cn.belvivo.smart_common.DTO.HistoryHome;
import cn.belvivo.smart_common.base.SpeakSwitch;
import cn.belvivo.smart_common.module.searchplace.SearchFragment;

public class HeatAddressSearchFragment extends SearchFragment {


    @Override
    public void onSearchItemClick(View view, RecyclerView.ViewHolder holder, int cityPosition, int inCityPosition) {
        PoiInfo cityItem = this.searchResults.get(cityPosition);
        SearchAddressDto addressSearch = null;
        // An inCityPosition of -1 means the top-level entry itself was tapped; any other value
        // indexes into that entry's sub-POI list.
        if (inCityPosition != -1) {
            PoiInfo item = (PoiInfo) cityItem.getSubPois().get(inCityPosition);
            addressSearch = new SearchAddressDto(item.getName(), item.getLat(), item.getLng(), item.getPoiId());
            // The history record keeps the parent entry's address even for a sub-POI, and takes
            // longitude before latitude, the reverse of the DTO constructor.
            SpeakSwitch.saveSearchHistory("SP_HEAT_ADDRESS_SEARCH", new HistoryHome(item.getName(), cityItem.getAddress(), item.getLng(), item.getLat(),  item.getPoiId()));
        } else {
            addressSearch = new SearchAddressDto(cityItem.getName(), cityItem.getLat(), cityItem.getLng(), cityItem.getPoiId());
            SpeakSwitch.saveSearchHistory("SP_HEAT_ADDRESS_SEARCH", new HistoryHome(cityItem.getName(), cityItem.getAddress(), cityItem.getLng(), cityItem.getLat(),  cityItem.getPoiId()));
        }

        Intent it = new Intent();
        it.putExtra("key_of_address_search", addressSearch);
        getActivity().setResult(Activity.RESULT_OK, it);
        getActivity().finish();
    }

    @Override
    public void onHistoryItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        HistoryHome history = this.historyList.get(position);
        SearchAddressDto addressSearch = new SearchAddressDto(history.getName(), history.getLt(), history.getLg());
        addressSearch.setPoiId(history.getPoiId());
        // The existing history entry is updated by its position instead of a new entry being
        // saved.
        SpeakSwitch.updateSearchHistory("SP_HEAT_ADDRESS_SEARCH", position);
        Intent it = new Intent();
        it.putExtra("key_of_address_search", addressSearch);
        getActivity().setResult(Activity.RESULT_OK, it);
        getActivity().finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
