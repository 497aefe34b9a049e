/*
 * Wraps an already-inflated empty-state layout: it looks up its two text views once, then sets
 * their text, the root's visibility and a click handler on the subtitle text.
 */
package cn.belvivo.smart_common.views;

import android.view.View;
import android.widget.TextView;

import cn.belvivo.smart_common.R;

/**
 * 没有数据的展示
 *
 */

public class NoDataView {
    View rootView;
    TextView titleText;
    TextView emptyText;

    public NoDataView(View rootView) {
        this.rootView = rootView;
        this.titleText = (TextView) rootView.findViewById(R.id.tv_nodata_text);
        this.emptyText = (TextView) rootView.findViewById(R.id.tv_common_no_data);
        // Both texts start empty, so whatever the layout file held stays hidden until a caller
        // sets new text.
        setTitle("");
        setSubtitle("");
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setSubtitle(String subtitle) {
        emptyText.setText(subtitle);
    }

    public void setVisible(boolean visible) {
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * The listener goes on the subtitle text view, not a separate button, and that view is forced
     * visible so it can receive taps.
     */
    public void setRefreshButtonClickListner(View.OnClickListener listener) {
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setOnClickListener(listener);
    }

}
