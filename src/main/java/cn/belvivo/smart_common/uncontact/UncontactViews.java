/*
 * Looks up the contact entry layout and its red dot once from the given root view and hands them
 * to UncontactController, which toggles their visibility.
 */
package cn.belvivo.smart_common.uncontact;

import android.view.View;
import android.view.ViewGroup;

import cn.belvivo.smart_common.R;

public class UncontactViews {

    private ViewGroup rootView;
    /**
     * 整个layout
     */
    private View uncontactLayout;
    /**
     * 小红点
     */
    private View redDot;

    public UncontactViews(ViewGroup rootView) {
        this.rootView = rootView;
        uncontactLayout = rootView.findViewById(R.id.uncontact_layout);
        redDot = this.rootView.findViewById(R.id.uncontact_layout_red_dot);
    }

    public View getUncontactLayout() {
        return uncontactLayout;
    }

    public View getRedDot() {
        return redDot;
    }

    /**
     * Hiding uses GONE, so the entry also gives up its layout space.
     */
    public void setLayoutVisible(boolean visible) {
        if (visible) {
            uncontactLayout.setVisibility(View.VISIBLE);
        } else {
            uncontactLayout.setVisibility(View.GONE);
        }
    }
}
