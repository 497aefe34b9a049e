/*
 * Renders one way-order time window row from a rule. setData first fills a formatted string with
 * the start time, end time and remaining order count. It then restyles the row by status. Status 0
 * replaces the text with the start-end range plus a passed suffix in #FF737373 and hides the
 * now-indicator. Status 1 uses #FF262626 and shows the indicator. Any other status uses #FF262626
 * without the indicator. All three use 18dp text.
 */
package cn.belvivo.smart_home.module.my.orderset.way.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.belvivo.smart_common.DTO.OrderSettingItem;
import cn.belvivo.smart_home.R;

public class WayOrderTimeZoneItemView extends ConstraintLayout {
    
    private TextView timeText;

    private View nowIndicator;

    public WayOrderTimeZoneItemView(Context context) {
        this(context, null);
    }

    public WayOrderTimeZoneItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WayOrderTimeZoneItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.order_settings_way_order_open_time_zone_item, this, true);
        findViews();
    }

    private void findViews() {
        timeText = findViewById(R.id.way_order_time_open);
        nowIndicator = findViewById(R.id.way_order_time_now);
    }

    /**
     * The rule must not be null; WayOrderTimeZoneView only passes non-null entries.
     */
    public void setData(OrderSettingItem.RuleDTOList rule) {
        //文案
        timeText.setText(String.format(getResources().getString(R.string.home_way_order_enable_time), rule.getStartTime(), rule.getEndTime(), rule.getRemainOrderNum()));

        if (rule.getStatus()==0){
            timeText.setTextColor(Color.parseColor("#FF737373"));
            nowIndicator.setVisibility(GONE);
            // For status 0 the formatted text set above is overwritten, so the remaining order
            // count is not shown for past windows.
            timeText.setText(rule.getStartTime() + "-" +rule.getEndTime()+"(已过)");
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }else if (rule.getStatus()==1) {//当前处于顺路单的时间范围内
            timeText.setTextColor(Color.parseColor("#FF262626"));
            nowIndicator.setVisibility(VISIBLE);
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }else {
            timeText.setTextColor(Color.parseColor("#FF262626"));
            nowIndicator.setVisibility(GONE);
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
    }
}
