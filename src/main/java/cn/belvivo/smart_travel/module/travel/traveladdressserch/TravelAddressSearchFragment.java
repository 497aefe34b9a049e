/*
 * Changes the destination of an order from a search screen. onCreate reads the order from the
 * arguments and builds a title when the caller gave none. Tapping a history row or a search result
 * opens a confirm dialog. On confirm, reviseDestination sends the chosen point through the
 * presenter, which closes the activity on success; on cancel, the activity closes at once. Both
 * tap handlers log tracking events before and after the dialog and update the history list saved
 * under "SP_VIP_SEARCH_ADDRESS".
 */
package cn.belvivo.smart_travel.module.travel.traveladdressserch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import common.mvp.base.presenter.BasePresenter2;

import belvivo.sdk.track.UXTrack;

import cn.belvivo.map.api.DTO.PoiNode;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.HistoryHome;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.orderutil.OrderDestinationUtil;
import cn.belvivo.smart_common.search.AddressSearchFragment;
import cn.belvivo.smart_common.utils.DialogUtils;

import java.util.HashMap;

public class TravelAddressSearchFragment extends AddressSearchFragment {

    /**
     * Created in onCreate and released in onDestroy. This field, not createPresenter's return
     * value, is what sends the destination change.
     */
    TravelAddressSearchPresenter addressPresenter;
    /**
     * Order read from the "orderDetail" argument. It supplies the active destination index and
     * number for the title and for the change request.
     */
    DcOrder order;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressPresenter = new TravelAddressSearchPresenter(this);
        // The activity fills "orderDetail" from its intent, so the cast needs a DcOrder there.
        order = (DcOrder) getArguments().getSerializable("orderDetail");
        // The title is built only when the caller passed no title. It is written back into the
        // arguments under the same key.
        if (TextUtils.isEmpty(getArguments().getString("title"))) {
            String title = "";
            // A missing or empty list counts as no destination, and so does a first destination at
            // latitude 0 and longitude 0; both lead to the add-end title.
            if (order.getDestinationList() == null
                    || order.getDestinationList().size() == 0
                    || (order.getDestinationList().get(0).getEndLt() == 0
                    && order.getDestinationList().get(0).getEndLg() == 0)) {
                title = "添加终点地址";
            } else {
                // With three destinations and active index 2 (the last), the edit-end title is
                // used. With active index 0, the title ends in "1" because it shows index + 1.
                int index = OrderDestinationUtil.getActiveDestinationIndex(order);
                if (index == order.getDestinationList().size() - 1) {
                    title = "修改终点地址";
                } else {
                    title = "修改目的地" + (index + 1);
                }
            }
            getArguments().putString("title", title);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base teardown so its lifecycle-bound request
        // subscriptions end with the fragment.
        addressPresenter.onDestroy();
    }

    @Override
    protected BasePresenter2 createPresenter() {
        return null;
    }

    //修改目的地点击历史记录触发方法
    @Override
    public void onHistoryItemClick(View itemView, RecyclerView.ViewHolder helper, final int position) {
        // Logged before the dialog shows: param1 is the dialog text and param2 is the inherited
        // orderNo.
        HashMap<String, String> map = new HashMap<>();
        map.put("param1","提交后将修改导航目的地，请确认是否修改");
        map.put("param2", orderNo);
        UXTrack.trackEventImmediate("CA180452",null,map);

        DialogUtils.showConfirmDialogFull(getActivity(), "提交后将修改导航目的地，请确认是否修改", "",
                "暂不修改", "确认修改", false, new DialogUtils.TwoButtonListener() {
                    @Override
                    public void onRightClick() {
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("param1","2");
                        map.put("param2", orderNo);
                        UXTrack.trackEventImmediate("CA180453",null,map);

                        // The history row is looked up only when the user confirms, using the
                        // position captured when the row was tapped.
                        HistoryHome home = historyItems.get(position);
                        PoiNode poiNode = new PoiNode();
                        poiNode.setTitle(home.getName());
                        poiNode.setLatitude(home.getLt());
                        poiNode.setLongitude(home.getLg());
                        // The history's poi id goes into the type field, which reviseDestination
                        // sends as endPoiId.
                        poiNode.setType(home.getPoiId());
                        // The request runs asynchronously, so the history row below moves to the
                        // top whether or not the change succeeds.
                        reviseDestination(poiNode);
                        //将当前历史地址置于首位
                        DriverPrefs.moveHistoryHomeToTop("SP_VIP_SEARCH_ADDRESS",position);
                    }

                    @Override
                    public void onLeftClick() {
                        super.onLeftClick();
                        // Cancelling closes the whole activity, then logs the same event with
                        // param1 "1"; confirming logs it with "2".
                        getActivity().finish();
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("param1","1");
                        map.put("param2", orderNo);
                        UXTrack.trackEventImmediate("CA180453",null,map);
                    }
                }, true);


    }

    //修改目的地点击poi触发方法
    @Override
    public void onPoiItemClick(View itemView, RecyclerView.ViewHolder helper, final int groupPosition, final int childposition) {

        HashMap<String, String> map = new HashMap<>();
        map.put("param1","提交后将修改导航目的地，请确认是否修改");
        map.put("param2", orderNo);
        UXTrack.trackEventImmediate("CA180452",null,map);

        DialogUtils.showConfirmDialogFull(getActivity(), "提交后将修改导航目的地，请确认是否修改", "",
                "暂不修改", "确认修改", false, new DialogUtils.TwoButtonListener() {
                    @Override
                    public void onRightClick() {
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("param1","2");
                        map.put("param2", orderNo);
                        UXTrack.trackEventImmediate("CA180453",null,map);
                        // groupPosition selects the top-level result; a childposition of -1 means
                        // the result itself was tapped rather than one of its children.
                        PoiNode poiNode = pois.get(groupPosition);

                        if (childposition != -1) {
                            PoiNode pChild = (PoiNode) poiNode.getChildren().get(childposition);
                            reviseDestination(pChild);//修改目的地
                            // A child result is saved to history with its parent's city code,
                            // because only the parent's city code is read.
                            DriverPrefs.addHistoryHome("SP_VIP_SEARCH_ADDRESS", new HistoryHome(pChild.getTitle(), poiNode.getCityCode(), pChild.getLongitude(), pChild.getLatitude(), pChild.getType()));
                        } else {
                            reviseDestination(poiNode);//修改目的地
                            DriverPrefs.addHistoryHome("SP_VIP_SEARCH_ADDRESS", new HistoryHome(poiNode.getTitle(), poiNode.getCityCode(), poiNode.getLongitude(), poiNode.getLatitude(), poiNode.getType()));
                        }
                    }
                    @Override
                    public void onLeftClick() {
                        super.onLeftClick();
                        getActivity().finish();
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("param1","1");
                        map.put("param2", orderNo);
                        UXTrack.trackEventImmediate("CA180453",null,map);
                    }
                }, true);



    }



    /**
     * For an order whose bizType is 89, "sort" (the active destination index) and "endPoiId" are
     * added as extra parameters. Every call passes bizType 89 and the active destination number.
     * Coordinates are turned into strings by concatenation, so the presenter gets decimal text it
     * later parses back.
     */
    private void reviseDestination(PoiNode poiNode) {
        HashMap<String, String> paramsMap = new HashMap<>();
        if(order!=null && order.getBizType() == 89){
            paramsMap.put("sort", "" + OrderDestinationUtil.getActiveDestinationIndex(order));
            paramsMap.put("endPoiId", poiNode.getType());
        }
        addressPresenter.reviseEndAddress("" + poiNode.getLongitude(),
                "" + poiNode.getLatitude(),
                poiNode.getTitle(),
                poiNode.getType(),
                orderNo,
                89,
                OrderDestinationUtil.getActiveDestinationNo(order),
                paramsMap);
    }
}
