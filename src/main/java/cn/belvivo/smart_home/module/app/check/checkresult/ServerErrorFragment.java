/*
 * Shows a server-side failure by reading the "code" argument; a missing key reads as 0. A nonzero
 * code is appended to the notice, so code 500 gives "当前无法派单，错误码500". A code of 0 leaves the
 * layout's own notice text in place.
 */
package cn.belvivo.smart_home.module.app.check.checkresult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import common.mvp.base.presenter.BasePresenter2;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_home.R;

public class ServerErrorFragment extends BaseSupportFragment {
    TextView noticeText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_frg_servererror, null);
        noticeText = view.findViewById(R.id.tv_notice);
        int code = getArguments().getInt("code", 0);
        if (code != 0) {
            noticeText.setText("当前无法派单，错误码" + code);
        }
        return view;
    }

    @Override
    protected BasePresenter2 createPresenter() {
        return null;
    }

}
