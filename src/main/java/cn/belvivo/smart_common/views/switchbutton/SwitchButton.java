/*
 * Subclasses the platform Switch and adds no behaviour of its own: each of the three constructors
 * passes its arguments straight to the matching Switch constructor, so inflation from XML and
 * styling work exactly as for Switch.
 */
package cn.belvivo.smart_common.views.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off switch of the settings pages (checked state, OnCheckedChangeListener).
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
