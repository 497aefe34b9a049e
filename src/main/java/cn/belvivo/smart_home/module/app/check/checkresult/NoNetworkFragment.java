/*
 * Shows a fixed poor-network notice, reusing the network-error layout and overwriting only its
 * notice text. It reads no arguments, so the "code" that CheckErrorActivity sets for type 3 has no
 * effect here.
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

public class NoNetworkFragment extends BaseSupportFragment {
    TextView noticeText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_frg_neterror, null);
        noticeText = view.findViewById(R.id.tv_notice);
        noticeText.setText("当前网络状态：差，无法派单");
        return view;
    }

    @Override
    protected BasePresenter2 createPresenter() {
        return null;
    }

}
