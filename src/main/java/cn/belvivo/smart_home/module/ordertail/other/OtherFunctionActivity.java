/*
 * Hosts either the complaint screen or the more-numbers screen for an order, chosen by the
 * FUNCTION_TYPE extra. onCreate sets the layout, fills the @Autowired fields through
 * Router.inject, reads the serialized order from function_order and then picks the fragment. Type
 * 0 shows ComplainFragment and type 1 shows MoreCallFragment. Any other value shows no fragment.
 */
package cn.belvivo.smart_home.module.ordertail.other;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_home.R;

/**
 * 其他功能 activity
 */
@Route(path = "/driverhome/otherfunction")
public class OtherFunctionActivity extends BaseActivity {


    //功能类型
    @Autowired(name = "FUNCTION_TYPE")
    int functionType;

    /**
     * Passed to ComplainFragment as its type and sent with the complaint.
     */
    @Autowired(name = "function_biztype")
    int functionBizType;

    @Autowired(name = "function_orderno")
    long functionOrderNo;

    @Autowired(name = "reassign_type")
    int reassignType;


    /**
     * Used only by MoreCallFragment. It is read in onCreate before the fragment is chosen.
     */
    DcOrder order;




    //显示功能页面
    private void showFunctionFragment(int functionType) {
        switch (functionType) {
            case 0:
                //投诉
                ComplainFragment complainFragment = findFragment(ComplainFragment.class);
                if (complainFragment == null) {
                    loadRootFragment(R.id.fl_other_layout,
                            ComplainFragment.newInstance(functionBizType, functionOrderNo));
                } else {
                    startFragment(complainFragment, 2);
                }
                break;
            case 1:
                //更多号码
                MoreCallFragment moreCallFragment = findFragment(MoreCallFragment.class);
                if (moreCallFragment == null) {
                    loadRootFragment(R.id.fl_other_layout,
                            MoreCallFragment.newInstance(order));
                } else {
                    startFragment(moreCallFragment, 2);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_act_other_function);
        // Must run before showFunctionFragment, which reads functionType, functionBizType and
        // functionOrderNo.
        Router.inject(this);
        order = (DcOrder) getIntent().getSerializableExtra("function_order");
        showFunctionFragment(functionType);
    }


}
