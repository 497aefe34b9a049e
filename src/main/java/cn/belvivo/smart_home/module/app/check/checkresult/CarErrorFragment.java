/*
 * Shows the failure screen for the car check. It reads the CheckItem passed under the "checkitem"
 * argument, puts the message part of its results string into the title, and wires a button that
 * opens a router page and records a tracking event.
 */
package cn.belvivo.smart_home.module.app.check.checkresult;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import common.mvp.base.presenter.BasePresenter2;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;
import cn.belvivo.smart_common.DTO.CheckItem;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_home.R;

public class CarErrorFragment extends BaseSupportFragment {
    TextView errorTitle;
    RelativeLayout titleLayout;
    RelativeLayout contentLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_frg_carerror, null);
        errorTitle = (TextView) view.findViewById(R.id.hoem_check_errortitle);
        titleLayout = view.findViewById(R.id.rl_check_title);
        contentLayout = view.findViewById(R.id.ll_check_content);
        LinearLayout linearLayout = view.findViewById(R.id.ll_carerror_layout);
        // The caller must supply an arguments bundle holding a CheckItem under "checkitem".
        // CheckErrorActivity does this for type 4.
        CheckItem checkItem = (CheckItem) getArguments().getSerializable("checkitem");
        String result = checkItem.getResults();
        // The title stays blank when results is empty or has no ';'. For example "E1;Vehicle not
        // bound" shows "Vehicle not bound", while "E1" alone shows nothing.
        String text = "";
        // the second ';'-separated part of the results is the error message
        if (!TextUtils.isEmpty(result)) {
            String[] strs = result.split(";");
            if (strs.length > 1) {
                text = strs[1];
            }
        }
        errorTitle.setText(text);
        view.findViewById(R.id.tv_method_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route is fixed, so every car-check failure leads to the same page whatever
                // the message.
                Router.navigateTo("taxi-driver-basic/electric?pageStyle=3");
                UXTrack.trackEvent("CA180518");
            }
        });
        return view;
    }


    @Override
    protected BasePresenter2 createPresenter() {
        return null;
    }
}
