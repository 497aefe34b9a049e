/*
 * Reports whether the activity held by ActivityTracker is a BalanceView whose page type equals
 * step; any other activity, or none, gives false.
 */
package cn.belvivo.smart_common.utils;

import belvivo.sdk.driver_utils.common.ActivityTracker;

import cn.belvivo.smart_common.balance.BalanceView;

public class PageChecker {

    public static boolean isCurrentPage(int step){
        if(!(ActivityTracker.getInstance().getActivity() instanceof BalanceView)){
            return false;
        }
        return ((BalanceView) ActivityTracker.getInstance().getActivity()).getPageType() == step;
    }

}
