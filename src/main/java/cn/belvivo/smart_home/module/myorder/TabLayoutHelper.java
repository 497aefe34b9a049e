/*
 * Shrinks each tab of a TabLayout to fit its label. It reads the tab strip as the TabLayout's
 * first child and reaches each tab's private mTextView field by reflection. Each tab's width is
 * then set to the text width plus 3 dp on each side, with 17 dp side margins. Any exception, such
 * as no field of that name, is printed, and the tabs not yet processed keep their layout.
 */
package cn.belvivo.smart_home.module.myorder;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class TabLayoutHelper {

    public static void adjustTabLayout(TabLayout tabLayout) {
        try {
            Field field;
            LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
            // Both dp values are converted with the system display metrics rather than the
            // TabLayout's context.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    17, Resources.getSystem().getDisplayMetrics());
            int textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    3, Resources.getSystem().getDisplayMetrics());
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);

                field = tabView.getClass().getDeclaredField("mTextView");
                field.setAccessible(true);
                TextView textView = (TextView) field.get(tabView);
                tabView.setPadding(textPadding, 0, textPadding, 0);

                int textWidth = textView.getWidth();
                // Before layout the width is 0, so measure(0, 0) with unspecified constraints
                // gives the natural text width. For example, a 40 px label at density 2 has 6 px
                // padding on each side, so the tab becomes 52 px wide.
                if(textWidth == 0){
                    textView.measure(0, 0);
                    textWidth = textView.getMeasuredWidth();
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                params.width = textWidth + textPadding*2;
                params.leftMargin = padding;
                params.rightMargin = padding;
                tabView.setLayoutParams(params);

                tabView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
