/*
 * Hosts the detail screen for one check result, reached through the router path on the class.
 * onCreate reads a CheckItem from the "checkItem" intent extra, titles the screen with the item's
 * name, and loads one content fragment chosen by the item's type. The back control finishes the
 * activity. Each fragment gets its data as arguments: either the whole CheckItem under the
 * lowercase key "checkitem", or only its code under "code".
 */
package cn.belvivo.smart_home.module.app.check.checkresult;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import belvivo.sdk.router.facade.annotation.Route;

import cn.belvivo.smart_common.DTO.CheckItem;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.app.check.CheckPresenter;

@Route(path = "/appCenter/systemExam/error")
public class CheckErrorActivity extends BaseActivity implements View.OnClickListener {

    private CheckItem checkItem;

    @Override
    public void onClick(View view) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // checkItem must be set here, before createContentFragment reads it; the intent has to
        // carry the extra.
        checkItem = (CheckItem) getIntent().getSerializableExtra("checkItem");
        applyHeaderStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_act_checkresult);

        TextView title = findViewById(R.id.tv_common_title);
        title.setText(checkItem.getName());
        findViewById(R.id.layout_common_back).setOnClickListener(this);
        loadRootFragment(R.id.container, createContentFragment());
    }

    /**
     * Maps type to screen: 1 is permissions, 2 is no network, 3 is split by code, 4 is the car
     * check and 5 is the server check. Any other type returns null.
     */
    protected BaseSupportFragment createContentFragment() {
        BaseSupportFragment content = null;
        switch (checkItem.getType()) {
            case 1:
                content = new PermissionResultFragment();
                Bundle permisson = new Bundle();
                permisson.putSerializable("checkitem", checkItem);
                content.setArguments(permisson);
                break;
            case 2:
                // No arguments are set, since NoNetworkFragment reads none.
                content = new NoNetworkFragment();
                break;
            case 3:
                // The order matters. A network-error code wins first, then a recoverable code gets
                // the detailed NetErrorFragment, and any code that neither check accepts falls to
                // ServerErrorFragment, which shows the raw number.
                if (CheckPresenter.isNetworkError(checkItem.getCode())) {
                    content = new NoNetworkFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", checkItem.getCode());
                    content.setArguments(bundle);
                } else {
                    if (CheckPresenter.isRecoverableCode(checkItem.getCode())) {
                        content = new NetErrorFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("checkitem", checkItem);
                        content.setArguments(bundle);
                    } else {
                        content = new ServerErrorFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", checkItem.getCode());
                        content.setArguments(bundle);
                    }
                }
                break;
            case 4:
                // Replaces the item name set in onCreate with a fixed title for this type.
                TextView title = findViewById(R.id.tv_common_title);
                title.setText("接单检测");
                content = new CarErrorFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("checkitem", checkItem);
                content.setArguments(bundle);
                break;
            case 5:
                // Success needs both result 1 and code 0. For example, result 1 with code 7 still
                // shows the error screen with code 7.
                if (checkItem.getResult() == 1 && checkItem.getCode() == 0) {
                    TextView successTitle = findViewById(R.id.tv_common_title);
                    successTitle.setText("接单检测");
                    content = new ServerSuccessFragment();
                } else {
                    content = new ServerErrorFragment();
                    Bundle errorArgs = new Bundle();
                    errorArgs.putInt("code", checkItem.getCode());
                    content.setArguments(errorArgs);
                }
                break;
            default:
                break;
        }
        return content;
    }
}
