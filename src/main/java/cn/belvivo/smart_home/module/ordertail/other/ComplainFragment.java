/*
 * Shows a complaint screen for one order with a single selectable reason, "恶意评价" (malicious
 * review), and sends it through ComplainPresenter. newInstance stores the type and order number in
 * arguments, and onCreateView reads them back, binds the views and applies the selection state
 * that onCreate preset to selected. Tapping the option row toggles that state. The submit view has
 * a click listener only while the reason is selected, so a submission always carries "恶意评价" as its
 * content.
 */
package cn.belvivo.smart_home.module.ordertail.other;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.belvivo.smart_common.base.BaseSupportFragment;

/**
 * 投诉界面
 */

public class ComplainFragment extends BaseSupportFragment<ComplainPresenter> implements View.OnClickListener {

    /**
     * These views are filled in onCreateView and are null until then, so setEvaluatedState cannot
     * run any earlier.
     */
    FrameLayout backLayout;
    TextView titleView;

    ImageView evaluatImage;
    RelativeLayout evaluatLayout;
    TextView commitView;


    /**
     * This is the same instance that createPresenter returns, kept so that onClick can call
     * submitComplaint directly.
     */
    private ComplainPresenter presenter;


    /**
     * Read from the FUNCTION_TYPE argument. OtherFunctionActivity passes its business type here,
     * and the value is sent as the complaint type.
     */
    int functionType;

    long orderNo;

    /**
     * Whether the reason is selected. It starts true in onCreate, and each tap on the option row
     * flips it.
     */
    boolean evaluated;

    String complainContent;

    @Override
    protected ComplainPresenter createPresenter() {
        presenter = new ComplainPresenter(this);
        return presenter;
    }

    public static ComplainFragment newInstance(int functionType, long orderNo) {
        Bundle args = new Bundle();
        args.putInt("FUNCTION_TYPE", functionType);
        args.putLong("function_orderno", orderNo);
        ComplainFragment fragment = new ComplainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the submit colour, the submit listener, the check image, the content and the flag in
     * step. Passing false removes the submit listener, so a deselected reason cannot be sent.
     */
    public void setEvaluatedState(boolean evaluated) {
        commitView.setBackgroundColor(Color.parseColor(evaluated ? "#1bb31b" : "#84d684"));
        commitView.setOnClickListener(evaluated ? this : null);
        evaluatImage.setVisibility(evaluated ? View.VISIBLE : View.GONE);
        complainContent = evaluated ? "恶意评价" : "";
        this.evaluated = evaluated;
    }

    /**
     * The submit view is not bound here; its listener comes only from setEvaluatedState.
     */
    private void bindClickListeners() {
        backLayout.setOnClickListener(this);
        evaluatLayout.setOnClickListener(this);
    }

    /**
     * ComplainPresenter calls this after a successful submission. It closes the whole host
     * activity, not just this fragment.
     */
    public void finish() {
        activity.finish();
    }


    @Override
    public void onClick(View v) {
        int itemId = v.getId();
        if (itemId == cn.belvivo.smart_home.R.id.layout_common_back) {
            activity.finish();
        } else if (itemId == cn.belvivo.smart_home.R.id.rl_evalut) {
            if (evaluated) {
                setEvaluatedState(false);
            } else {
                setEvaluatedState(true);
            }
        } else if (itemId == cn.belvivo.smart_home.R.id.tv_evalut_commmit) {

            // Reachable only while the reason is selected, because the listener is cleared
            // otherwise.
            presenter.submitComplaint(orderNo, functionType, complainContent);

        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preset before onCreateView, so the first setEvaluatedState call shows the reason already
        // selected.
        evaluated = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(cn.belvivo.smart_home.R.layout.home_frg_evaluation, container, false);
        backLayout = (FrameLayout) view.findViewById(cn.belvivo.smart_home.R.id.layout_common_back);
        titleView = (TextView) view.findViewById(cn.belvivo.smart_home.R.id.tv_common_title);
        evaluatImage = (ImageView) view.findViewById(cn.belvivo.smart_home.R.id.img_evaluat);
        evaluatLayout = (RelativeLayout) view.findViewById(cn.belvivo.smart_home.R.id.rl_evalut);
        commitView = (TextView) view.findViewById(cn.belvivo.smart_home.R.id.tv_evalut_commmit);
        titleView.setText("投诉");

        Bundle bundle = getArguments();
        // Either value falls back to 0 when its key is missing.
        functionType = bundle.getInt("FUNCTION_TYPE", 0);
        orderNo = bundle.getLong("function_orderno", 0L);


        // Must come after the findViewById calls, because it writes to commitView and
        // evaluatImage.
        setEvaluatedState(evaluated);

        bindClickListeners();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
