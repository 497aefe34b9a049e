/*
 * Complaint screen where the user toggles one fixed complaint reason on or off and submits it for
 * an order. The order number and business type come from the arguments built in newInstance. The
 * toggle state lives in showCommit, and setEvaluateShown keeps the submit button, check image and
 * content text in step with it. Every click goes through onClick, which either flips the toggle or
 * hands orderNo, bizType and content to the presenter.
 */
package cn.belvivo.smart_home.module.ordertail.other;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.mvp.base.presenter.BasePresenter;
import cn.belvivo.smart_common.base.BaseFragment;
import cn.belvivo.smart_home.R;

public class EvaluationFragment extends BaseFragment implements View.OnClickListener {
    FrameLayout backLayout;
    TextView titleView;

    ImageView imageView;
    RelativeLayout evaluateLayout;
    TextView submitView;
    private EvaluationPresenter evaluationPresenter;
    boolean showCommit;
    String content;
    int bizType;
    long orderNo;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once per instance, so the reason starts selected on first display. A view
        // rebuilt later restores whatever state the user left, through
        // setEvaluateShown(showCommit).
        showCommit = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_frg_evaluation, container, false);
        backLayout = v.findViewById(R.id.layout_common_back);
        titleView = v.findViewById(R.id.tv_common_title);
        imageView = v.findViewById(R.id.img_evaluat);
        evaluateLayout = v.findViewById(R.id.rl_evalut);
        submitView = v.findViewById(R.id.tv_evalut_commmit);
        titleView.setText("投诉");

        // Arguments must be present, as newInstance provides them; getInt on a null bundle would
        // throw here. Missing keys fall back to 0.
        Bundle bundle = getArguments();
        bizType = bundle.getInt("FUNCTION_TYPE", 0);
        orderNo = bundle.getLong("function_orderno", 0);

        // Must come after the findViewById calls above, because it updates submitView and
        // imageView.
        setEvaluateShown(showCommit);

        bindListeners();
        return v;
    }

    private void bindListeners() {
        // submitView is not bound here; setEvaluateShown sets or clears its listener.
        backLayout.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
    }

    public void setEvaluateShown(boolean isShow) {
        submitView.setBackgroundColor(isShow ? Color.parseColor("#1bb31b") : Color.parseColor("#84d684"));
        // Clearing the listener while the reason is off leaves the submit button with no click
        // handler. So onClick only submits while content holds the reason text, never the empty
        // string.
        submitView.setOnClickListener(isShow ? this : null);
        imageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        content = isShow ? "恶意评价" : "";

        showCommit = isShow;
    }


    public static EvaluationFragment newInstance(int biztype, long orderno) {

        Bundle args = new Bundle();
        args.putInt("FUNCTION_TYPE", biztype);
        args.putLong("function_orderno", orderno);

        EvaluationFragment fragment = new EvaluationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The presenter is also kept in evaluationPresenter because onClick submits through it.
     */
    protected EvaluationPresenter newPresenter() {
        evaluationPresenter = new EvaluationPresenter(this);
        return evaluationPresenter;
    }

    public void close() {
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_common_back) {
            activity.finish();
        } else if (id == R.id.rl_evalut) {
            if (showCommit) {
                setEvaluateShown(false);
            } else {
                setEvaluateShown(true);
            }
        } else if (id == R.id.tv_evalut_commmit) {
            evaluationPresenter.submitEvaluation(orderNo, bizType, content);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
