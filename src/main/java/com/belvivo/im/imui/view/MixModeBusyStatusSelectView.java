/*
 * Lays out two blue, centred, 8dp-padded text choices side by side, self service first and smart
 * service second. refreshUi can hide either choice and replace the self-service label. Both text
 * views are public fields that callers reach directly.
 */
package com.belvivo.im.imui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivo.im.ImStartServiceConfig;
import com.belvivo.im.R;

/**
 * The two choices under a "staff busy / offline / in queue" row: self service and the smart
 * service. Which are shown and the self-service text come from the screen's config.
 */
public class MixModeBusyStatusSelectView extends LinearLayout {

    public TextView mSelfTv;
    public TextView mSmartTv;

    public MixModeBusyStatusSelectView(Context context) {
        this(context, null);
    }

    public MixModeBusyStatusSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mSelfTv = choice(context, context.getString(R.string.sdk_im_self_service));
        mSmartTv = choice(context, context.getString(R.string.sdk_im_smart_service_xiao_qiao));
        addView(mSelfTv);
        addView(mSmartTv);
    }

    private TextView choice(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#3F7EFD"));
        tv.setGravity(Gravity.CENTER);
        // 8dp converted to pixels: on a density-3 screen this is 24 px on every side.
        int pad = (int) (context.getResources().getDisplayMetrics().density * 8);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /**
     * A null config shows both choices with their default texts.
     */
    public void refreshUi(ImStartServiceConfig.MixModeBusyStatusSelectConfig config) {
        // Resets the label as well, since an earlier config may have replaced it.
        if (config == null) {
            mSelfTv.setText(getContext().getString(R.string.sdk_im_self_service));
            mSelfTv.setVisibility(View.VISIBLE);
            mSmartTv.setVisibility(View.VISIBLE);
            return;
        }
        mSelfTv.setVisibility(config.isShowSelfService() ? View.VISIBLE : View.GONE);
        // An empty or null config text keeps whatever label is showing now, which may be an
        // earlier config's text rather than the default.
        if (!TextUtils.isEmpty(config.getSelfServiceText())) {
            mSelfTv.setText(config.getSelfServiceText());
        }
        mSmartTv.setVisibility(config.isShowSmartService() ? View.VISIBLE : View.GONE);
    }
}
