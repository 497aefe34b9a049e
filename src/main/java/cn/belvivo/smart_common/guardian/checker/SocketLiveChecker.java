/*
 * Counts background ticks in a row without a Netty connection, and at 12 of them reports a
 * tracking event with param1 1 and starts counting again.
 */
package cn.belvivo.smart_common.guardian.checker;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.guardian.AppLoopGuardian;
import cn.belvivo.smart_common.guardian.GuardianCheck;
import cn.belvivo.smart_common.netty.NettyController;

import java.util.HashMap;

/**
 * 检查socket的存活性
 */
public class SocketLiveChecker implements GuardianCheck {
    private int exceptionCount=0;//socket断开次数(1次=5秒)


    @Override
    public void onLoopTick() {
        if(!AppLoopGuardian.getInstance().isInBackground()){
            return;
        }
        if(!NettyController.isConnected()){
            exceptionCount++;
            LogFacade.debug("SocketNotLiveChecker","mExceptionCount++:"+exceptionCount);
            // 12 ticks of the 5 s loop make 60 s; because the count resets after reporting, a
            // socket that stays down is reported again after every further 12 ticks.
            if(exceptionCount>=12){//1分钟
                HashMap<String, String> map = new HashMap<>();
                map.put("param1","1");
                UXTrack.trackEventWithParams("F000070", null, map);
                onAppForeground();
            }
        }else {
            onAppForeground();
        }

    }

    @Override
    public void onAppForeground() {
        exceptionCount=0;
    }

}
