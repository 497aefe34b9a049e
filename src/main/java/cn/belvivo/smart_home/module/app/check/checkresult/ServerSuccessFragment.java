/*
 * Shows the check-passed screen by inflating a fixed layout, with no arguments read and no views
 * kept. CheckErrorActivity picks it only for type 5 when result is 1 and code is 0.
 */
package cn.belvivo.smart_home.module.app.check.checkresult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import common.mvp.base.presenter.BasePresenter2;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_home.R;

public class ServerSuccessFragment extends BaseSupportFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_frg_serversuccess, null);
    }

    @Override
    protected BasePresenter2 createPresenter() {
        // The screen is static, so no presenter is needed.
        return null;
    }

}
