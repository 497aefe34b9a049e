/*
 * Builds the list of way-order time windows and reports whether any of them is current. setRules
 * hides itself and returns false for a null or empty list. Otherwise it clears the container and
 * adds one WayOrderTimeZoneItemView for each non-null rule in list order. It returns true when at
 * least one of those rules has status 1.
 */
package cn.belvivo.smart_home.module.my.orderset.way.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.belvivo.smart_common.DTO.OrderSettingItem;
import cn.belvivo.smart_home.R;

import java.util.List;

public class WayOrderTimeZoneView extends ConstraintLayout {

    private LinearLayout container;

    /**
     * Reset on every non-empty setRules call and latched to true by the first status-1 rule. Later
     * rules are still rendered but cannot reset it.
     */
    private boolean hasActive;

    public WayOrderTimeZoneView(Context context) {
        this(context, null);
    }

    public WayOrderTimeZoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WayOrderTimeZoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.order_settings_way_order_open_time_zone,this,true);

        findViews();
    }

    private void findViews() {
        container = findViewById(R.id.layout_time_zone);
    }

    public boolean setRules(List<OrderSettingItem.RuleDTOList> configs) {
        if (configs == null||configs.size()==0){
            setVisibility(GONE);
            return false;
        }
        setVisibility(VISIBLE);
        // Clearing first keeps rows from an earlier bind from piling up when WayOrderSettingsView
        // rebinds.
        container.removeAllViews();
        hasActive = false;
        for (int i = 0; i < configs.size(); i++) {
            OrderSettingItem.RuleDTOList rule = configs.get(i);
            // Null entries are skipped without a row and do not affect the result. Example:
            // statuses [0, 1, 2] give three rows and return true, while [0, 2] return false.
            if (rule != null) {
                if (!hasActive) {
                    hasActive = rule.getStatus()==1;
                }
                WayOrderTimeZoneItemView itemView = new WayOrderTimeZoneItemView(getContext());
                itemView.setData(rule);
                container.addView(itemView);
            }
        }
        return hasActive;
    }

}
