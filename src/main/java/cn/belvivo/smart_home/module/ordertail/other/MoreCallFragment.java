/*
 * Lists each destination of an order with a call button for each recipient, and places the call
 * through CallPhoneHelper while the order still allows contact. newInstance stores the order in
 * arguments as a Serializable. onCreateView binds the views, creates the helper and calls
 * initViews, which reads the order back and fills the RecyclerView. Each row's button carries its
 * Order.Destination as a tag, so the fragment's single onClick knows whom to call. The helper is
 * released in onDestroyView, and no presenter is created.
 */
package cn.belvivo.smart_home.module.ordertail.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.driver_common.DTO.Order;
import cn.belvivo.driver_common.adapter.CommonRecyclerAdapter;
import cn.belvivo.driver_common.adapter.FixLinearLayoutManager;
import cn.belvivo.driver_common.adapter.holder.ViewHolder;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_common.utils.CallPhoneHelper;
import cn.belvivo.smart_common.utils.NumberUtils;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.R;

import common.mvp.base.presenter.BasePresenter2;

/**
 * 更多号码
 */

public class MoreCallFragment extends BaseSupportFragment implements View.OnClickListener {


    RecyclerView destinationList;
    LinearLayout closeLayout;
    /**
     * Read from arguments in initViews. It supplies the destination list and the isCanTalk flag
     * that is checked before each call.
     */
    DcOrder order;
    //拨打电话
    CallPhoneHelper callHelper;

    /**
     * Runs from onCreateView after the views are found, because it sets the listener and the
     * adapter on them.
     */
    private void initViews() {
        order = (DcOrder) getArguments().getSerializable("arouter_name_order");
        closeLayout.setOnClickListener(this);
        destinationList.setLayoutManager(new FixLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        destinationList.setAdapter(new CommonRecyclerAdapter<Order.Destination>(getActivity(), R.layout.home_aide_call_item, order.getDestinationList()) {

            @Override
            protected void convert(ViewHolder holder, Order.Destination destination, int position) {
                // Rows are numbered from one: position 0 gets "收件人" (recipient) plus the Chinese
                // numeral for 1, position 1 gets the numeral for 2, and so on.
                holder.setText(R.id.tv_num, "收件人" + NumberUtils.toChineseNumber(position + 1));
                holder.setText(R.id.tv_name, destination.getWhoName());
                // The tag carries this row's destination to onClick, which reads the phone number
                // from it.
                holder.getView(R.id.btn_call).setTag(destination);
                holder.getView(R.id.btn_call).setOnClickListener(MoreCallFragment.this);
            }
        });
    }

    public static MoreCallFragment newInstance(DcOrder order) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("arouter_name_order", order);
        MoreCallFragment fragment = new MoreCallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == cn.belvivo.smart_home.R.id.aide_img_close) {
            activity.finish();
        } else if (v.getId() == cn.belvivo.smart_home.R.id.btn_call) {
            //电话服務
            Order.Destination moreCall = (Order.Destination) v.getTag();
            // A call goes out only while isCanTalk is true. Otherwise a message says the order has
            // ended and the passenger cannot be contacted directly.
            if (order != null) {
                if (order.isCanTalk()) {
                    callHelper.callPhone((BaseActivity) getActivity(), "", moreCall.getWhoTel(), order.getOrderNo(), order.getBizType());
                } else {
                    ToastUtil2.showMessage2("订单已结束，不可自己联系乘客");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_frg_more_call, container, false);
        destinationList = (RecyclerView) view.findViewById(cn.belvivo.smart_home.R.id.aide_listView);
        closeLayout = (LinearLayout) view.findViewById(cn.belvivo.smart_home.R.id.aide_img_close);
        // Created before initViews, so it exists before any row button can be tapped.
        callHelper = new CallPhoneHelper();
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        callHelper.onDestroy();
    }

    @Override
    protected BasePresenter2 createPresenter() {
        // This screen runs without a presenter.
        return null;
    }
}
