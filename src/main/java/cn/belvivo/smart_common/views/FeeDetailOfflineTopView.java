/*
 * Header view for offline fee details. It inflates a layout showing a type, a fee name and a fee.
 * Tapping the type name shows a tip image popup beneath it, and the modify button reopens an
 * InputMeterPriceDialog prefilled with the current fee. The dialog's confirmed fee is forwarded to
 * the OnPriceConfirmListener given through setListener. The dialog is created and shown once, with
 * an empty price, during construction.
 */
package cn.belvivo.smart_common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.belvivo.smart_common.R;

/**
 * 订单详情界面，线下支付时顶部分布视图
 */
public class FeeDetailOfflineTopView extends FrameLayout {

    private TextView priceText;
    private TextView feeText;
    private TextView feeNameText;
    private ImageView tipImage;
    private PopupWindow tipPopup = null;
    private InputMeterPriceDialog meterPriceDialog = null;

    /**
     * Read when the dialog confirms, not when it is wired, so a listener set after construction
     * still receives confirmations; until then, confirmations are dropped.
     */
    private InputMeterPriceDialog.OnPriceConfirmListener listener = null;

    public FeeDetailOfflineTopView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FeeDetailOfflineTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeeDetailOfflineTopView(@NonNull Context context, @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void initDialog() {
        meterPriceDialog = new InputMeterPriceDialog(getContext());
        meterPriceDialog.setOnConfirmListener(new InputMeterPriceDialog.OnPriceConfirmListener() {
            @Override
            public void onConfirm(String fee) {
                if (null != listener) {
                    listener.onConfirm(fee);
                }
            }
        });
        // Part of construction: the dialog appears immediately with an empty price unless it is
        // already showing.
        if (!meterPriceDialog.isShowing()) {
            meterPriceDialog.showWithPrice("");
        }
    }

    private void initTipPopup() {
        tipImage = new ImageView(getContext());
        tipImage.setImageResource(R.drawable.offline_fee_tips);
        tipPopup = new PopupWindow(tipImage, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Animation style 0 turns off the popup's show and hide animation. Being outside-touchable
        // and focusable lets a tap elsewhere dismiss it.
        tipPopup.setAnimationStyle(0);
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);
    }

    /**
     * Trims surrounding whitespace and removes every "元" from the displayed fee; for example, "
     * 12.50元" becomes "12.50", the bare number used to prefill the dialog.
     */
    private String getRealFee() {
        String fee = feeText.getText().toString().trim();
        fee = fee.replace("元", "");
        return fee;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_top_offline_detail_fee, this, true);
        priceText = findViewById(R.id.tv_top_type_price);
        feeText = findViewById(R.id.tv_offline_fee);
        feeNameText = findViewById(R.id.tv_offline_feeName);
        findViewById(R.id.tv_top_type_name).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips reopening while the popup is visible. The popup is built later in init,
                // but before any tap can arrive.
                if (tipPopup != null && !tipPopup.isShowing()) {
                    tipPopup.showAsDropDown(v);
                }
            }
        });

        findViewById(R.id.tv_top_type_modify).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (meterPriceDialog != null && !meterPriceDialog.isShowing()) {
                    meterPriceDialog.showWithPrice(getRealFee());
                }
            }
        });
        initTipPopup();

        initDialog();
    }

    /**
     * The fee is displayed exactly as given; getRealFee later strips it back to a number for the
     * dialog.
     */
    public void updateFeeInfo(String type, String name, String fee) {
        priceText.setText(type);
        feeText.setText(fee);
        feeNameText.setText(name);
    }

    public void setListener(InputMeterPriceDialog.OnPriceConfirmListener listener) {
        this.listener = listener;
    }
}
