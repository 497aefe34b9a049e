/*
 * Rebuilds a fee breakdown inside a LinearLayout that the caller supplies, using a FeeDetail.
 * updateFees clears the container and, for charge method 2, adds an offline top view where a meter
 * price is entered. For any other method it adds a billing-fee row with a collapsible sub-list. It
 * then appends rows for fee groups read from the fee map under fixed keys, in a fixed order. Each
 * group is a JSON array that is parsed entry by entry into FeeDTO, and an entry that fails to
 * parse is logged and skipped. Prices confirmed in the offline view are forwarded to the
 * PriceListener.
 */
package cn.belvivo.smart_common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.log.LogFacade;

import cn.belvivo.smart_common.DTO.FeeDetail;
import cn.belvivo.smart_common.DTO.FeeDetail.FeeDTO;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.utils.ListUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class FeeDetailPanel {

    /**
     * Read when the offline view confirms a price, not when that view is created, so a listener
     * set after the first update still receives prices.
     */
    private PriceListener priceListener = null;

    /**
     * The expand toggle reads this field at click time rather than capturing a local reference.
     */
    private LinearLayout subFeeContainer;


    LinearLayout container;
    private final Context context;

    /**
     * Created once and reused across updates. Because updateFees calls removeAllViews first,
     * re-adding it to the container never finds it already attached.
     */
    private FeeDetailOfflineTopView offlineTopView = null;

    public FeeDetailPanel(Context context, LinearLayout container) {
        this.container = container;
        this.context = context;
    }

    /**
     * Appends one top-level row for each object in the array under feeKey. A missing map or an
     * empty array adds nothing, null entries are skipped, and a parse failure drops only that
     * entry.
     */
    private void addFeeItems(FeeDetail feeDetail, String feeKey) {
        if (feeDetail.getFeeMap() == null || ListUtil.isEmpty(feeDetail.getFeeMap().getJSONArray(feeKey))) {
            return;
        }
        JSONArray jsonArray = feeDetail.getFeeMap().getJSONArray(feeKey);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject != null) {
                try {
                    FeeDTO feeDTO = JSON.parseObject(jsonObject.toJSONString(), FeeDTO.class);
                    View view = createTopFeeView(feeDTO.getFeeName(), feeDTO.getFee());
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    container.addView(view);
                } catch (Exception e) {
                    LogFacade.error(e);
                }
            }
        }
    }

    /**
     * Inflated against the container without attaching, so the view carries LinearLayout params
     * but is not added yet. A non-empty spec is appended in parentheses: name "A" with spec "B"
     * shows "A(B)".
     */
    private View createFeeItemView(String feeName, String spec, String fee) {
        View feeView = LayoutInflater.from(context).inflate(R.layout.vip_layout_feedetail, container, false);
        String label = feeName;
        if (!TextUtils.isEmpty(spec)) {
            label = feeName + "(" + spec + ")";
        }
        TextView nameTv = feeView.findViewById(R.id.business_tv_name);
        TextView priceTv = feeView.findViewById(R.id.business_tv_price);
        nameTv.setText(label);
        priceTv.setText(fee);
        return feeView;
    }

    /**
     * Same inflate-without-attach pattern as the detail rows, using the top-level row layout; the
     * caller adds the returned view.
     */
    private View createTopFeeView(String feeName, String fee) {
        View feeView = LayoutInflater.from(context).inflate(R.layout.vip_layout_top_type_fee, container, false);
        TextView nameTv = feeView.findViewById(R.id.business_tv_top_type_name);
        TextView priceTv = feeView.findViewById(R.id.business_tv_top_type_price);
        nameTv.setText(feeName);
        priceTv.setText(fee);
        return feeView;
    }

    /**
     * 线下计费时展示计价器金额
     */
    private void showOfflineTopView(FeeDetail feeDetail) {
        // Lazily created so the confirm listener is bound only once. The listener looks up
        // priceListener each time a price is confirmed.
        if (offlineTopView == null) {
            offlineTopView = new FeeDetailOfflineTopView(context);
            offlineTopView.setListener(new InputMeterPriceDialog.OnPriceConfirmListener() {
                @Override
                public void onConfirm(String price) {
                    if (priceListener != null) {
                        priceListener.onPriceChanged(price);
                    }
                }
            });
        }
        container.addView(offlineTopView);
        // The view is added even when data is missing, but it only receives text when both the
        // billing fee and the fee map are present.
        if (feeDetail != null && feeDetail.getBillingFee() != null && feeDetail.getFeeMap() != null) {
            String price;
            String tips;
            FeeDTO feeDTO = null;
            JSONArray jsonArray = feeDetail.getFeeMap().getJSONArray("12");
            // Only the first entry of the array under key "12" feeds the meter line.
            if (!ListUtil.isEmpty(jsonArray)) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                feeDTO = JSON.parseObject(jsonObject.toJSONString(), FeeDTO.class);
            }
            if (feeDTO != null) {
                tips = feeDTO.getFeeName();
                price = feeDTO.getFee();
            } else {
                // Defaults used when that array is absent or empty.
                price = "0元";
                tips = "计价器显示金额";
            }
            offlineTopView.updateFeeInfo(feeDetail.getBillingFee().getFee(), tips, price);
        }
    }

    private void showBillingFeeSection(FeeDetail feeDetail) {
        // Without billing fee text, the whole section is skipped, including any sub-fees.
        if (feeDetail.getBillingFee() == null || TextUtils.isEmpty(feeDetail.getBillingFee().getFee())) {
            return;
        }
        FeeDTO feeDTO = feeDetail.getBillingFee();
        final View billingFeeItem = createTopFeeView(feeDTO.getFeeName(), feeDTO.getFee());
        container.addView(billingFeeItem);

        // With no items under key "1", the billing row stays plain, with no arrow and no click
        // handling.
        if (feeDetail.getFeeMap() == null || ListUtil.isEmpty(feeDetail.getFeeMap().getJSONArray("1"))) {
            return;
        }
        JSONArray jsonArray = feeDetail.getFeeMap().getJSONArray("1");
        subFeeContainer = new LinearLayout(context);
        final TextView priceTv = billingFeeItem.findViewById(R.id.business_tv_top_type_price);
        Drawable detailDrawable = ContextCompat.getDrawable(context, R.drawable.common_selector_fee_arrow);
        if (detailDrawable != null) {
            // setCompoundDrawables uses the bounds already set on the drawable, so they are set
            // here first. If the drawable is missing, no end icon is shown.
            detailDrawable.setBounds(0, 0, detailDrawable.getMinimumWidth(), detailDrawable.getMinimumHeight());
        }
        priceTv.setCompoundDrawables(null, null, detailDrawable, null);
        priceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing restores the row's bottom margin from the dimension resource.
                // Expanding sets it to zero so the sub-list sits directly under the row. The
                // selected state then drives the arrow selector.
                if (subFeeContainer.getVisibility() == View.VISIBLE) {
                    int topMargin = context.getResources().getDimensionPixelSize(R.dimen.balance_layout_top_type_item_margin);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) billingFeeItem.getLayoutParams();
                    params.bottomMargin = topMargin;
                    subFeeContainer.setVisibility(View.GONE);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) billingFeeItem.getLayoutParams();
                    params.bottomMargin = 0;
                    subFeeContainer.setVisibility(View.VISIBLE);
                }
                priceTv.setSelected(subFeeContainer.getVisibility() == View.VISIBLE);
            }
        });

        subFeeContainer.setOrientation(LinearLayout.VERTICAL);
        container.addView(subFeeContainer);
        // The section starts collapsed, with the arrow unselected so it matches the toggle's
        // logic.
        subFeeContainer.setVisibility(View.GONE);
        priceTv.setSelected(false);
        for (int i = 0; i <= jsonArray.size() - 1; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject != null) {
                try {
                    FeeDTO feeItem = JSON.parseObject(jsonObject.toJSONString(), FeeDTO.class);
                    View feeItemView = createFeeItemView(feeItem.getFeeName(), feeItem.getSpec(), feeItem.getFee());
                    // Only the last item gets a 24dp bottom margin, which separates the expanded
                    // list from the rows after it. The cast works because the inflated view
                    // already carries LinearLayout params.
                    if (i == jsonArray.size() - 1) {
                        int dp24 = SizeUtil.dpToPx(24.0F, context);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) feeItemView.getLayoutParams();
                        params.bottomMargin = dp24;
                    }
                    subFeeContainer.addView(feeItemView);
                } catch (Exception e) {
                    LogFacade.error(e);
                }
            }
        }
    }

    /**
     * Clearing first makes repeated calls replace the content rather than append to it. The extra
     * groups follow the top section in this order for either charge method. The method changes
     * views, so it belongs on the UI thread.
     */
    public void updateFees(FeeDetail feeDetail) {
        container.removeAllViews();
        if (isOfflineChargeMethod(feeDetail.getChargeMethod())) {
            showOfflineTopView(feeDetail);
        } else {
            showBillingFeeSection(feeDetail);
        }

        addFeeItems(feeDetail, "7");
        addFeeItems(feeDetail, "10");
        addFeeItems(feeDetail, "4");
        addFeeItems(feeDetail, "3");
        addFeeItems(feeDetail, "11");
        addFeeItems(feeDetail, "9");
    }

    public void setPriceListener(PriceListener priceListener) {
        this.priceListener = priceListener;
    }

    /**
     * 计费方式是否为线下（2）
     */
    private boolean isOfflineChargeMethod(int chargeMethod) {
        return chargeMethod == 2;
    }

    /**
     * Receives the price string confirmed in the offline top view.
     */
    public interface PriceListener {
        void onPriceChanged(String price);
    }
}
