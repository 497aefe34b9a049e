/*
 * While the app is in the background, reports one tracking event with param1 3 the first time
 * CaocaoFrontService is seen not running.
 */
package cn.belvivo.smart_common.guardian.checker;

import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.CaocaoFrontService;
import cn.belvivo.smart_common.guardian.AppLoopGuardian;
import cn.belvivo.smart_common.guardian.GuardianCheck;

import java.util.HashMap;

/**
 * 检查服务有没死
 */
public class FrontServiceChecker implements GuardianCheck {
    /**
     * Set once and never cleared, so each instance sends the event at most once; onAppForeground
     * leaves it unchanged.
     */
    private boolean reported;

    @Override
    public void onLoopTick() {
        if(!AppLoopGuardian.getInstance().isInBackground()){
            return;
        }
        if(!CaocaoFrontService.running && !reported){
            reported=true;
            HashMap<String, String> map = new HashMap<>();
            map.put("param1","3");
            UXTrack.trackEventWithParams("F000070", null, map);
        }
    }

    @Override
    public void onAppForeground() {

    }
}
