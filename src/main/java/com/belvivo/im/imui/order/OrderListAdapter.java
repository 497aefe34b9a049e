/*
 * Binds order rows for the order list screen. It uses one of two row layouts, a passenger one or a
 * driver one, chosen from BasicInfoManager when the row type is resolved. getItemViewType maps the
 * base class's data rows to one of these two types, and onCreateViewHolder and onBindViewHolder
 * pass every other type through to LoadMoreAdapter. Both holders fill in up to four label views
 * and write values they compute back into the IMOrder: labels, car info and the multi-destination
 * flag. A later bind of the same order then reuses those values instead of recomputing them.
 */
package com.belvivo.im.imui.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.recycler.CollectionUtils;
import belvivo.sdk.recycler.adapter.LoadMoreAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.im.R;
import com.belvivo.im.imui.bean.IMCarInfo;
import com.belvivo.im.imui.bean.IMOrder;
import com.belvivo.im.imui.bean.IMRentInfo;
import com.belvivo.im.websocket.BasicInfoManager;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends LoadMoreAdapter<IMOrder, RecyclerView.ViewHolder> {

    private static final int TYPE_PASSENGER = 0;
    private static final int TYPE_DRIVER = 1;

    /**
     * Biz code values compared against IMOrder.getBiz when choosing how a row is laid out.
     */
    public interface ConstsBizCode {
        int VIP = 1;
        int BUSINESS = 2;
        int TAXI = 3;
        int AIDE = 5;
        int CAIXUAN = 8;
        int TRAVEL = 9;
        int GO = 10;
        int CP = 13;
        int RENT = 17;
        int H5 = 99;
        int EXTERNAL = 80;
        int TEMP_FREE = 61;
        int VALET_DRIVER = 21;
        int FREE_RIDE = 16;
        int POLY = 18;
        int FINANCE = 22;
        int LUXURY = 23;
    }

    public OrderListAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Returns the order's car info, or null. If the order has no car info of its own,
     * getExtendInfo is parsed as JSON, the string under key "17" (the same value as RENT) is
     * parsed as IMRentInfo, and its car info is returned. Any exception in that parsing is caught
     * and leads to a null result.
     */
    public IMCarInfo getCarInfo(IMOrder imOrder) {
        IMCarInfo carInfo = null;
        if (imOrder.getCarInfoDTO() != null) {
            carInfo = imOrder.getCarInfoDTO();
        } else {
            IMRentInfo imRentInfo = null;
            try {
                JSONObject js = JSON.parseObject(imOrder.getExtendInfo());
                String orderExt = js.getString("17");
                imRentInfo = JSON.parseObject(orderExt, IMRentInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null != imRentInfo) {
                // Stores the parsed car info on the order so the next bind skips the JSON work. If
                // the rent info has no car info, nothing is cached and the parsing runs again on
                // every bind.
                imOrder.setCarInfoDTO(imRentInfo.getCarInfoDTO());
                carInfo = imRentInfo.getCarInfoDTO();
            }
        }

        return carInfo;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        //基类的数据项类型，按乘客端/司机端区分
        if (viewType == -2147483646) {
            if (BasicInfoManager.getInstance().isPassengerUI()) {
                viewType = TYPE_PASSENGER;
            } else {
                viewType = TYPE_DRIVER;
            }

        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base class binds first. After that only order rows are filled, and each uses mData
        // at the same position as the adapter position.
        super.onBindViewHolder(holder, position);
        if (holder instanceof OrderViewHolder) {
            IMOrder imOrder = mData.get(position);
            ((OrderViewHolder) holder).bindData(imOrder);
        } else if (holder instanceof DriverViewHolder) {
            IMOrder imOrder = mData.get(position);
            ((DriverViewHolder) holder).bindData(imOrder);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_PASSENGER) {
            return new OrderViewHolder(mLayoutInflater.inflate(R.layout.im_item_order, parent, false));
        } else if (viewType == TYPE_DRIVER) {
            return new DriverViewHolder(mLayoutInflater.inflate(R.layout.im_item_order_driver, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvBizName;
        private TextView mTvOrderLabel1;
        private TextView mTvOrderLabel2;
        private TextView mTvOrderLabel3;
        private TextView mTvOrderLabel4;
        private TextView mTvOrderStatus;
        private TextView mTvOrderCarInfo;
        private TextView mTvOrderTime;
        private TextView mTvOrderUseTime;
        private TextView mTvOrderStart;
        private TextView mTvOrderEnd;

        private List<TextView> mLabelViews = new ArrayList<>();

        /**
         * Collects the four label views into mLabelViews so bindData can fill them in order.
         */
        public OrderViewHolder(View view) {
            super(view);
            mTvBizName = view.findViewById(R.id.tv_biz_name);
            mTvOrderLabel1 = view.findViewById(R.id.tv_label1);
            mTvOrderLabel2 = view.findViewById(R.id.tv_label2);
            mTvOrderLabel3 = view.findViewById(R.id.tv_label3);
            mTvOrderLabel4 = view.findViewById(R.id.tv_label4);
            mLabelViews.add(mTvOrderLabel1);
            mLabelViews.add(mTvOrderLabel2);
            mLabelViews.add(mTvOrderLabel3);
            mLabelViews.add(mTvOrderLabel4);
            mTvOrderStatus = view.findViewById(R.id.tv_order_status);
            mTvOrderCarInfo = view.findViewById(R.id.tv_car_info);
            mTvOrderTime = view.findViewById(R.id.tv_time);
            mTvOrderUseTime = view.findViewById(R.id.iv_rent_time);
            mTvOrderStart = view.findViewById(R.id.tv_start);
            mTvOrderEnd = view.findViewById(R.id.tv_end);
        }

        /**
         * Every branch below sets visibility, drawables and text again, because a recycled holder
         * still shows the previous order's state.
         */
        public void bindData(IMOrder bean) {

            // Orders with group type 1 show a fixed name string instead of the order's biz name.
            if(bean.getGroupType() == 1){
                mTvBizName.setText(R.string.im_order_type_nurce);
            }else{
                mTvBizName.setText(bean.getBizName());
            }

            // A missing or empty label list is replaced by a new list stored on the order, so the
            // code below can read and add to it safely.
            if (CollectionUtils.isEmpty(bean.getLabels())) {
                bean.setLabels(new ArrayList<String>());
            }
            // BUSINESS orders with no labels get their order type name as a label, plus a
            // multi-destination label when destination type is 2. These are added to the order's
            // own list, so a second bind finds the list non-empty and adds nothing more.
            if (bean.getBiz() == ConstsBizCode.BUSINESS && bean.getLabels().size() == 0 && !TextUtils.isEmpty(bean.getOrderTypeName())) {
                bean.getLabels().add(bean.getOrderTypeName());
                if (bean.getDestinationType() == 2) {
                    bean.getLabels().add(CommonUtil.getContext().getString(R.string.im_order_multidestination));
                }
            }
            // Shows the first four labels and hides the rest. For example, with two labels, views
            // 1 and 2 show them and views 3 and 4 are gone; any label after the fourth is never
            // shown.
            for (int i = 0; i < mLabelViews.size(); i++) {
                if (bean.getLabels().size() > i) {
                    mLabelViews.get(i).setVisibility(View.VISIBLE);
                    mLabelViews.get(i).setText(bean.getLabels().get(i));
                    mLabelViews.get(i).setEnabled(bean.getServiceStatus() != 3);
                } else {
                    mLabelViews.get(i).setVisibility(View.GONE);
                }
            }

            mTvOrderStatus.setText(bean.getStatusName());
            mTvOrderStatus.setEnabled(bean.getServiceStatus() != 3);

            if (bean.getBiz() == ConstsBizCode.RENT) {
                IMCarInfo carInfo = getCarInfo(bean);
                if (carInfo != null) {
                    mTvOrderCarInfo.setVisibility(View.VISIBLE);
                    // Builds the car text as the type name, plus " | " and the summary tips when
                    // tips exist. For example, a type name "A" with tips "B" gives "A | B".
                    StringBuilder carInfoB = new StringBuilder(carInfo.getTypeName());
                    if (!TextUtils.isEmpty(carInfo.getSummaryTips())) {
                        carInfoB.append(" | ")
                                .append(carInfo.getSummaryTips());
                    }
                    mTvOrderCarInfo.setText(carInfoB.toString());
                } else {
                    mTvOrderCarInfo.setVisibility(View.GONE);
                }
            } else {
                mTvOrderCarInfo.setVisibility(View.GONE);
            }

            mTvOrderTime.setText(bean.getFormatUseTime());
            // TRAVEL rows show both points with no icons and hide the rental-duration text.
            if (bean.getBiz() == ConstsBizCode.TRAVEL) {
                mTvOrderUseTime.setVisibility(View.GONE);
                mTvOrderStart.setVisibility(View.VISIBLE);
                mTvOrderStart.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mTvOrderStart.setCompoundDrawablePadding(0);
                mTvOrderStart.setText(bean.getStartPoint());
                mTvOrderEnd.setVisibility(View.VISIBLE);
                mTvOrderEnd.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mTvOrderEnd.setCompoundDrawablePadding(0);
                mTvOrderEnd.setText(bean.getEndPoint());
            } else if (//1 2 80 的日租和半日租只显示起点，其他显示起终点
                    (bean.getBiz() == ConstsBizCode.VIP || bean.getBiz() == ConstsBizCode.BUSINESS || bean.getBiz() == ConstsBizCode.EXTERNAL) &&
                            (bean.getOrderType() == 5 || bean.getOrderType() == 6)) {
                // For these rental order types only the start point is shown, with the end-circle
                // icon. Order type 6 uses the half-day text and type 5 the full-day text.
                mTvOrderUseTime.setVisibility(View.VISIBLE);
                mTvOrderUseTime.setText(bean.getOrderType() == 6 ? R.string.im_half_day_rent_describe : R.string.im_day_rent_describe);
                mTvOrderStart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_item_end_circle, 0, 0, 0);
                mTvOrderStart.setCompoundDrawablePadding(SizeUtil.dpToPx(10));
                mTvOrderStart.setText(bean.getStartPoint());
                mTvOrderEnd.setVisibility(View.GONE);
            } else {
                // All other rows show both points, each with its own circle icon.
                mTvOrderUseTime.setVisibility(View.GONE);
                mTvOrderStart.setVisibility(View.VISIBLE);
                mTvOrderStart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_item_start_circle, 0, 0, 0);
                mTvOrderStart.setCompoundDrawablePadding(SizeUtil.dpToPx(10));
                mTvOrderStart.setText(bean.getStartPoint());
                mTvOrderEnd.setVisibility(View.VISIBLE);
                mTvOrderEnd.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_item_end_circle, 0, 0, 0);
                mTvOrderEnd.setCompoundDrawablePadding(SizeUtil.dpToPx(10));
                mTvOrderEnd.setText(bean.getEndPoint());
            }
        }
    }

    class DriverViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvOrderLabel1;
        private TextView mTvOrderLabel2;
        private TextView mTvOrderLabel3;
        private TextView mTvOrderLabel4;
        private TextView mTvOrderStatus;
        private TextView mTvOrderTime;
        private TextView mTvOrderStart;
        private TextView mTvOrderEnd;
        private TextView mTvOrderMulti;

        private List<TextView> mLabelViews = new ArrayList<>();

        /**
         * Collects the four label views into mLabelViews so bindData can fill them in order.
         */
        public DriverViewHolder(View view) {
            super(view);
            mTvOrderLabel1 = view.findViewById(R.id.tv_label1);
            mTvOrderLabel2 = view.findViewById(R.id.tv_label2);
            mTvOrderLabel3 = view.findViewById(R.id.tv_label3);
            mTvOrderLabel4 = view.findViewById(R.id.tv_label4);
            mLabelViews.add(mTvOrderLabel1);
            mLabelViews.add(mTvOrderLabel2);
            mLabelViews.add(mTvOrderLabel3);
            mLabelViews.add(mTvOrderLabel4);
            mTvOrderStatus = view.findViewById(R.id.tv_order_status);
            mTvOrderTime = view.findViewById(R.id.tv_time);
            mTvOrderStart = view.findViewById(R.id.tv_start);
            mTvOrderEnd = view.findViewById(R.id.tv_end);
            mTvOrderMulti = view.findViewById(R.id.tv_multi_end);
            //修改订单列表的背景间距
            if (mData.size() != 1) {
                view.setBackgroundResource(R.drawable.im_driver_order_item_bg);
                view.setPadding(SizeUtil.dpToPx(16),
                        SizeUtil.dpToPx(18),
                        SizeUtil.dpToPx(16),
                        SizeUtil.dpToPx(18));
                RecyclerView.LayoutParams margin = (RecyclerView.LayoutParams) view.getLayoutParams();
                margin.topMargin = SizeUtil.dpToPx(16);
                // The negative bottom margin pulls the next row up by 12dp, while the top margin
                // is 16dp.
                margin.bottomMargin = SizeUtil.dpToPx(-12);

            }

        }

        /**
         * Each bind sets the status, the multi-destination marker, the labels, the time and both
         * points again, so nothing is left over from a recycled row.
         */
        public void bindData(IMOrder bean) {

            mTvOrderStatus.setText(bean.getStatusName());

            if (CollectionUtils.isEmpty(bean.getLabels())) {
                bean.setLabels(new ArrayList<String>());
            }
            if (bean.getExtendInfo() != null) {
                // The multi-destination flag is computed once per order and cached on it as "Y" or
                // "N". It is read from the JSON object under the order's biz code, using its
                // hasMultiDest field; for biz 17 the key is "17". Any parsing failure stores "N",
                // so a bad payload is not parsed again on later binds.
                if (TextUtils.isEmpty(bean.getMultiDest())) {
                    try {
                        JSONObject js = JSON.parseObject(bean.getExtendInfo());
                        String orderExt = js.getJSONObject(bean.getBiz() + "").getBoolean("hasMultiDest") ? "Y" : "N";
                        bean.setMultiDest(orderExt);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bean.setMultiDest("N");
                    }
                }
                if (TextUtils.equals(bean.getMultiDest(), "Y")) {
                    mTvOrderMulti.setVisibility(View.VISIBLE);
                } else {
                    mTvOrderMulti.setVisibility(View.GONE);
                }

            } else {
                mTvOrderMulti.setVisibility(View.GONE);
            }


            // Labels are shown as in the passenger row, the first four only, but no BUSINESS
            // labels are added here.
            for (int i = 0; i < mLabelViews.size(); i++) {
                if (bean.getLabels().size() > i) {
                    mLabelViews.get(i).setVisibility(View.VISIBLE);
                    mLabelViews.get(i).setText(bean.getLabels().get(i));
                    mLabelViews.get(i).setEnabled(bean.getServiceStatus() != 3);
                } else {
                    mLabelViews.get(i).setVisibility(View.GONE);
                }
            }

            mTvOrderTime.setText(bean.getFormatUseTime());
            mTvOrderStart.setText(bean.getStartPoint());
            // An empty end point is replaced by a fixed placeholder text.
            if (TextUtils.isEmpty(bean.getEndPoint())) {
                mTvOrderEnd.setText("暂无目的地");
            } else {
                mTvOrderEnd.setText(bean.getEndPoint());
            }
        }
    }

}
