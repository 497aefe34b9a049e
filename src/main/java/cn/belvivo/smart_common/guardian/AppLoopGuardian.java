/*
 * Runs a list of GuardianCheck objects on a Handler every 5 seconds while the leave-app check
 * switch is on. start registers on EventBus, adds the two checkers and posts the first loop. Each
 * loop runs the checks and posts itself again, so turning the switch off ends the chain at the
 * next reschedule. Leave and back-to-app events set inBackground, which the checkers read through
 * the singleton, and the back event also lets each checker reset.
 */
package cn.belvivo.smart_common.guardian;

import android.os.Handler;

import belvivo.sdk.log.LogFacade;

import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.eventbusDTO.EventBusBackToApp;
import cn.belvivo.smart_common.eventbusDTO.EventBusLeaveApp;
import cn.belvivo.smart_common.guardian.checker.FrontServiceChecker;
import cn.belvivo.smart_common.guardian.checker.SocketLiveChecker;
import cn.belvivo.smart_online.OnlineManager;
import cn.belvivo.smart_online.UXOnlineStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * app的loop定时器
 */
public class AppLoopGuardian {
    private List<GuardianCheck> checks=new ArrayList<>();
    private Handler handler = new Handler();
    private boolean inBackground;


    private Runnable loopTask=new Runnable() {
        @Override
        public void run() {
            runChecks();
            scheduleLoop();
        }
    };

    private void runChecks() {
        // When the driver is not online the checks are skipped, but the loop still reschedules.
        if(OnlineManager.getStatus()!= UXOnlineStatus.ONLINE){
            return;
        }
        for (GuardianCheck migrate:checks) {
            migrate.onLoopTick();
        }
    }

    public static AppLoopGuardian getInstance() {
        return Holder.INSTANCE;
    }
    private static class Holder{
        private static final AppLoopGuardian INSTANCE=new AppLoopGuardian();
    }
    private AppLoopGuardian(){

    }

    private void scheduleLoop() {
        // With the switch off nothing is posted, which ends the loop.
        if(!AppPreferences.isLeaveAppCheckSwitch()){
            return;
        }
        LogFacade.info("AppLoopGuardian","alive");
        handler.postDelayed(loopTask,5000);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backToApp(EventBusBackToApp backToApp){
        if(backToApp==null){
            return;
        }
        for (GuardianCheck migrate:checks){
            migrate.onAppForeground();
        }
        inBackground=false;
    }

    /**
     * Intended to run once, because each call adds another pair of checkers.
     */
    public void start(){
        EventBus.getDefault().register(this);
        checks.add(new FrontServiceChecker());
        checks.add(new SocketLiveChecker());
        scheduleLoop();
    }

    public boolean isInBackground() {
        return inBackground;
    }

    /**
     * This subscriber has no thread mode, so it runs on the posting thread, unlike backToApp.
     */
    @Subscribe
    public void onLeaveApp(EventBusLeaveApp leaveApp){
        if(leaveApp==null){
            return;
        }
        inBackground=true;
    }
}
