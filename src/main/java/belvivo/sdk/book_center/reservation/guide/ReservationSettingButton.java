/*
 * Bold text button that acts on the reservation setting for the current mode. It reads "关闭提醒" in
 * tips mode and "停止派单" in dispatch mode, and is hidden otherwise. ReservationGuideHelper passes
 * the mode, itself and the guide view before the button is shown. A click shows a toast, sends a
 * tracking event, marks the helper's second flag, finishes the hosting activity and hides the
 * button and the guide. The mode then goes to BookCenterManager, or to the registered listener
 * when BookCenterManager is not enabled.
 */
package belvivo.sdk.book_center.reservation.guide;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.book_center.R;
import belvivo.sdk.book_center.util.ActivityUtils;
import belvivo.sdk.track.UXTrack;

import com.belvivo.rxretrofit.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ReservationSettingButton extends AppCompatTextView implements View.OnClickListener {

    private int mode;
    private ReservationGuideView guideView;
    private ReservationGuideHelper helper;
    private OnSettingClickListener clickListener;
    /**
     * Used only as tracking data; 0 is sent as an empty string.
     */
    private long orderId;

    public ReservationSettingButton(@NonNull Context context) {
        this(context, null);
    }

    public void setGuideView(ReservationGuideView guideView) {
        this.guideView = guideView;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public ReservationSettingButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReservationSettingButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setTextColor(getResources().getColor(R.color.color_262626));
        getPaint().setFakeBoldText(true);
        setOnClickListener(this);
        // Starts hidden, so no click can come before setMode gives it a helper.
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {

        if (ReservationGuideHelper.MODE_TIPS == mode) {
            ToastUtils.show("已关闭预约单页面提醒");
            Map<String, String> map = new HashMap<>();
            map.put("param1", orderId != 0 ? orderId + "" : "");
            map.put("param2", BookCenterManager.getInstance().isEnabled() ? "0" : "1");
            UXTrack.trackEventWithParams("CA71876", null, map);
            helper.setTipsSecondShown(true);
            // ActivityUtils finds the activity behind this view's context; finish only schedules
            // the close, so the code below still runs.
            Activity reservationDetail = ActivityUtils.getActivity(getContext());
            reservationDetail.finish();

        } else if (ReservationGuideHelper.MODE_DISPATCH == mode) {
            ToastUtils.show("已停止预约单派单");
            Map<String, String> map = new HashMap<>();
            map.put("param1", orderId != 0 ? orderId + "" : "");
            map.put("param2", BookCenterManager.getInstance().isEnabled() ? "0" : "1");
            UXTrack.trackEventWithParams("CA71878", null, map);
            helper.setDispatchSecondShown(true);
            Activity reservationDetail = ActivityUtils.getActivity(getContext());
            reservationDetail.finish();
        }
        // Runs for every mode, including unknown ones where neither branch above applied.
        setVisibility(GONE);

        if (null != guideView) {
            guideView.setVisibility(GONE);
        }

        // An enabled BookCenterManager takes the mode and the listener is skipped; otherwise the
        // listener, if any, gets the mode.
        if (BookCenterManager.getInstance().isEnabled()) {
            BookCenterManager.getInstance().setDisplayMode(mode);
            return;
        }

        if (clickListener != null) {
            clickListener.onClick(mode);
        }
    }

    public void setMode(ReservationGuideHelper helper, int mode) {
        this.helper = helper;
        this.mode = mode;
        if (ReservationGuideHelper.MODE_TIPS == mode) {
            setText("关闭提醒");
            setVisibility(VISIBLE);
        } else if (ReservationGuideHelper.MODE_DISPATCH == mode) {
            setText("停止派单");
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Optional; with none set, a click while BookCenterManager is disabled only does the steps
     * before the listener call.
     */
    public void setReservationSettingButtonClickListener(OnSettingClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Receives the mode whose button was clicked.
     */
    public interface OnSettingClickListener {
        void onClick(int mode);
    }
}
