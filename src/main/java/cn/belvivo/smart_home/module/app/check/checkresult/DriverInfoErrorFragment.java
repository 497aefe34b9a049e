/*
 * Shows why the driver-info check failed. It reads the CheckItem passed in the arguments under
 * "checkitem" and splits its results into an error code and a message. It then shows the message
 * and up to three remedy lines chosen by the numeric code. The third remedy row is hidden unless
 * the code supplies a third line.
 */
package cn.belvivo.smart_home.module.app.check.checkresult;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import common.mvp.base.presenter.BasePresenter;
import cn.belvivo.smart_common.DTO.CheckItem;
import cn.belvivo.smart_common.base.BaseFragment;
import cn.belvivo.smart_common.utils.NumberUtils;
import cn.belvivo.smart_home.R;

public class DriverInfoErrorFragment extends BaseFragment {

    TextView noticeText;
    TextView method1Text;
    TextView method2Text;
    TextView method3Text;
    View method3Layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_frg_neterror, null);
        noticeText = (TextView) rootView.findViewById(R.id.tv_notice);
        method1Text = (TextView) rootView.findViewById(R.id.tv_method_1);
        method2Text = (TextView) rootView.findViewById(R.id.tv_method_2);
        method3Text = (TextView) rootView.findViewById(R.id.tv_method_3);
        method3Layout = rootView.findViewById(R.id.ll_method_3);

        // The fragment needs arguments holding a serialized CheckItem under "checkitem";
        // getArguments() is used without a null check.
        CheckItem checkItem = (CheckItem) getArguments().getSerializable("checkitem");
        // results is formatted as "code;message"
        String results = checkItem.getResults();
        String errorCode = "";
        String errorMsg = "";
        if (!TextUtils.isEmpty(results)) {
            String[] resultStrings = results.split(";");
            // At least two parts are needed, so a results string without ';' leaves both the code
            // and the message empty. For example, "121017;msg" gives code 121017 and message
            // "msg".
            if (resultStrings.length > 1) {
                errorCode = resultStrings[0];
                errorMsg = resultStrings[1];
            }
        }

        String method1 = "";
        String method2 = "";
        String method3 = "";

        // An empty or non-numeric code falls back to 0, which matches no branch, so all remedy
        // lines stay empty.
        int errorCodeInt = NumberUtils.parseInt(errorCode, 0);
        if (errorCodeInt == 121016) {
            method1 = "1.联系司管进行加盟商配置。";

            method2 = "2.若问题还未解决，请拨打客服处理。";
        } else if (errorCodeInt == 121017) {
            method1 = "1.联系司管确认加盟商信息是否正确。";
            method2 = "2.建议开往正确派单区域。";

            method3 = "3.若问题还未解决，请拨打客服处理。";
        } else if (errorCodeInt == 120005) {

            method1 = "1.联系加盟商确认车辆信息是否正确。";
            method2 = "2.若问题还未解决，请拨打客服处理。";
        } else if (errorCodeInt == 121015) {
            method1 = "1.避免频繁多次发起检测，10分钟之后重试。";
            method2 = "2.若问题还未解决，请拨打客服处理。";
        }

        noticeText.setText(errorMsg);
        method1Text.setText(method1);
        method2Text.setText(method2);
        // Only the 121017 branch sets a third line, so the third row is visible just for that
        // code.
        if (!TextUtils.isEmpty(method3)) {
            method3Layout.setVisibility(View.VISIBLE);
            method3Text.setText(method3);
        } else {
            method3Layout.setVisibility(View.GONE);
        }


        return rootView;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
