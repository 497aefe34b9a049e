/*
 * Coordinates going online and offline by delegating to injected OnlineTask and OfflineTask
 * objects, which must be set before online or offline is called. online stores the caller's
 * callback, runs a root check unless skipped, and starts the online task with a private forwarding
 * callback. A rooted device fails with IS_ROOT, and the task is then never started. The current
 * UXOnlineStatus is held in a static field shared by all instances; it starts as OFFLINE and
 * changes only through setStatus.
 */
package cn.belvivo.smart_online;

import android.content.Context;

import cn.belvivo.smart_online.callback.OfflineCallback;
import cn.belvivo.smart_online.callback.OnlineCallback;
import cn.belvivo.smart_online.check.RootChecker;
import cn.belvivo.smart_online.reason.UXOnlineFailReason;

/**
 * Desc:上下线管理
 */
public class OnlineManager {

    private OnlineTask onlineTask;
    private OfflineTask offlineTask;

    private static UXOnlineStatus status = UXOnlineStatus.OFFLINE;

    public static UXOnlineStatus getStatus() {
        return status;
    }

    private OnlineCallback callback;

    private boolean skipRootCheck = false;

    /**
     * Either task may be null; only the ones that are set get onDestroy.
     */
    public void destroy(){
        if(onlineTask != null){
            onlineTask.onDestroy();
        }
        if(offlineTask != null){
            offlineTask.onDestroy();
        }
    }


    /**
     * 跳过root检查
     */
    public void setSkipRootCheck(boolean skipRootCheck) {
        this.skipRootCheck = skipRootCheck;
    }

    public void setOfflineTask(OfflineTask offlineTask) {
        this.offlineTask = offlineTask;
    }

    public void setOnlineTask(OnlineTask onlineTask) {
        this.onlineTask = onlineTask;
    }

    public void offline(OfflineCallback callback){
        offlineTask.offline(callback);
    }

    public void online(Context context, OnlineCallback callback){
        // Stored before checkRoot runs, because a root failure is reported through this field.
        this.callback = callback;
     if(!checkRoot(context)){
         return;
     }
        onlineTask.online(internalCallback);
    }

    private boolean checkRoot(Context context){
         if(skipRootCheck){
             return true;
         }else {
             if (RootChecker.isRoot()) {
                 callback.onFailed(UXOnlineFailReason.IS_ROOT, -1,null);
                 return false;
             }
         }
         return true;
    }


    /**
     * Reads the callback field when each result arrives, so if online is called again before an
     * earlier task finishes, that earlier result goes to the newer callback.
     */
    private OnlineCallback internalCallback = new OnlineCallback() {
        @Override
        public void onFailed(UXOnlineFailReason reason, int code, Object msg) {
            callback.onFailed(reason,code,msg);
        }

        @Override
        public void onSuccess(Object o) {
            callback.onSuccess(o);
        }
    };


    public static void setStatus(UXOnlineStatus status) {
        OnlineManager.status = status;
    }
}
