/*
 * Explains a recoverable network-check failure. It splits the CheckItem results into code and
 * message, shows the message, and fills up to three numbered suggestion lines chosen by the code.
 * The third line's layout is shown only when a third suggestion exists.
 */
package cn.belvivo.smart_home.module.app.check.checkresult;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import common.mvp.base.presenter.BasePresenter2;
import cn.belvivo.smart_common.DTO.CheckItem;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_common.utils.NumberParser;
import cn.belvivo.smart_home.R;

public class NetErrorFragment extends BaseSupportFragment {
    TextView noticeText;
    TextView method1Text;
    TextView method2Text;
    TextView method3Text;
    View method3Layout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_frg_neterror,null);
        noticeText = view.findViewById(R.id.tv_notice);
        method1Text = view.findViewById(R.id.tv_method_1);
        method2Text = view.findViewById(R.id.tv_method_2);
        method3Text = view.findViewById(R.id.tv_method_3);
        method3Layout = view.findViewById(R.id.ll_method_3);
        CheckItem checkItem = (CheckItem) getArguments().getSerializable("checkitem");
        String result = checkItem.getResults();
        String text = "";
        String method1 = "";
        // This default support line is kept for 121016, 120005 and 121015, moved to third place
        // for 121017, and cleared for unknown codes.
        String method2 = "2.若问题还未解决，请拨打客服处理。";
        String method3 = "";
        String code = "";
        // results hold the error code and the message, separated by ';'
        if (!TextUtils.isEmpty(result)) {
            String[] strs = result.split(";");
            if (strs.length > 1) {
                text = strs[1];
                code = strs[0];
            }
        }
        // A missing or non-numeric code becomes 0 and takes the final else branch. For example
        // "121015;..." gives the retry-after-ten-minutes line plus the support line.
        int errorCode = NumberParser.parseIntOrDefault(code, 0);
        if (errorCode == 121016) {
            method1 = "1.联系司管进行加盟商配置。";
        } else if (errorCode == 121017) {
            method1 = "1.联系司管确认加盟商信息是否正确。";
            method2 = "2.建议开往正确派单区域。";
            method3 = "3.若问题还未解决，请拨打客服处理。";
        } else if (errorCode == 120005) {
            method1 = "1.联系加盟商确认车辆信息是否正确。";
        } else if (errorCode == 121015) {
            method1 = "1.避免频繁多次发起检测，10分钟之后重试。";
        } else {
            // For an unknown code only the message shows: method1 was never set and method2 is
            // cleared here.
            method2 = "";
        }

        noticeText.setText(text);
        method1Text.setText(method1);
        method2Text.setText(method2);

        // Only code 121017 sets method3, so the third row is hidden for every other code.
        if (!TextUtils.isEmpty(method3)) {
            method3Layout.setVisibility(View.VISIBLE);
            method3Text.setText(method3);
        } else {
            method3Layout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    protected BasePresenter2 createPresenter() {
        return null;
    }

}
