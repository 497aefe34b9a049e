/*
 * Hosts a subclass's screen inside a shared layout that holds a title bar and a content container.
 * onCreateView inflates that layout, keeps the inflater, container and title bar, and then calls
 * the subclass's initView. Because of that order, findChild, findClickableView and
 * inflateIntoContainer can be used from initView onward but not before. Clicks on views fetched
 * through findClickableView reach onClick, which does nothing here unless a subclass overrides it.
 */
package com.webank.facelight.ui.compare;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.webank.facelight.R;
import com.webank.facelight.ui.component.TitleBar;

/**
 * 功能描述：带标题栏和内容容器的基础 Fragment
 */
public abstract class BaseFragment extends Fragment implements OnClickListener {

    private TitleBar titleBar;
    private LinearLayout container;
    private LayoutInflater inflater;

    public abstract void initView();

    @SuppressWarnings("unchecked")
    public <T> T findChild(int id) {
        // Searches only inside the content container, not the whole fragment view; the unchecked
        // cast fails at the caller if the view is not of the expected type.
        return (T) container.findViewById(id);
    }


    /**
     * 根据ID查找View，并设置onClick的处理为this
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findClickableView(int id) {
        View view = container.findViewById(id);
        view.setOnClickListener(this);
        return (T) view;
    }


    public View inflateIntoContainer(int layoutId) {
        // Inflated with a null parent, so the layout's root params are replaced by match-parent
        // params on the next line before the view is added.
        View view = inflater.inflate(layoutId, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.addView(view);
        // Returns the container that now holds the inflated view, not the inflated view itself.
        return container;
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.wbcf_base_fragment_layout, container, false);
        this.container = (LinearLayout) view.findViewById(R.id.wbcf_contain);
        // The title bar is looked up through findChild, so it has to sit inside the container view
        // for this lookup to find it.
        this.titleBar = (TitleBar) findChild(R.id.wbcf_title_bar);
        initView();
        return view;
    }

    public void hideTitleBar(){
        // Needs onCreateView to have run first, since titleBar is only set there.
        this.titleBar.setVisibility(View.GONE);
    }
}
