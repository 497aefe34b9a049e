/*
 * Goes online: online stores the callback and creates the API service once. It then either sends
 * the request at once or, when an OnlineListener is set, calls onReady and waits for startOnline.
 * The request carries a microphone permission flag, the stored coordinates and the value kept by
 * onTcpConnected, and its outcome reaches the callback as success or HTTP_ONLINE_FAIL. onTcpFail
 * reports TCP_FAIL through the same callback, so it and startOnline expect online to have run
 * first.
 */
package cn.belvivo.smart_online.impl;

import android.Manifest;

import androidx.annotation.NonNull;

import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.permission.PermissionBuilder;

import cn.belvivo.smart_online.OnlineTask;
import cn.belvivo.smart_online.api.OnlineApi;
import cn.belvivo.smart_online.callback.OnlineCallback;
import cn.belvivo.smart_online.reason.UXOnlineFailReason;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

import rx.Subscription;

/**
 * Desc:司机上线
 */
public class OnlineTaskImpl implements OnlineTask
 {

     private OnlineListener listener;

     private OnlineApi api;
     private Subscription subscription;
     private double lng;
     private double lat;

     private String account;
     private String cityCode;
     /**
      * Set only by online and shared by the request subscriber and onTcpFail, so both report to
      * the caller of the latest online.
      */
     private OnlineCallback callback;

     public void setLng(double lng) {
         this.lng = lng;
     }

     public void setLat(double lat) {
         this.lat = lat;
     }

     public void setListener(OnlineListener listener) {
         this.listener = listener;
     }

     public void setCityCode(String cityCode) {
         this.cityCode = cityCode;
     }


     /**
      * onTcpConnected keeps the city code sent on going online; the other hooks do nothing, and
      * only onTcpFail reports anything.
      */
     public void onTcpConnected(String message) { this.account = message; }

     public void onTcpDisconnected(String message) {}

     public void onSessionChange(String message) {}

     public void onPushMessage(String message) {}

     public void onTcpFail(Object o) {
         callback.onFailed(UXOnlineFailReason.TCP_FAIL,-1,o);
     }

     private void requestOnline() {
         // 1 when RECORD_AUDIO is granted at request time, otherwise 0; it is checked on every
         // request, not cached.
         int microphonePermissions = PermissionBuilder.hasPermissions(AppContextHolder.getAppContext(), Manifest.permission.RECORD_AUDIO) ? 1: 0;
         subscription = RxHelper.wrap(api.driverOnline(microphonePermissions,lat,lng,account)).build().subscribe(new ToastSubscriber<JSONObject>() {
             @Override
             protected void onCCSuccess(JSONObject t) {
                 callback.onSuccess(t);
             }

             @Override
             protected boolean onBizError(BaseEntity result) {
                 // Business errors with a positive code are reported as HTTP_ONLINE_FAIL with the
                 // whole entity as the message, and returning true marks them handled. A null
                 // result or a code of zero or below falls back to the base handling.
                 if(result!=null&&result.code>0){
                     callback.onFailed(UXOnlineFailReason.HTTP_ONLINE_FAIL,result.code,result);
                     return true;
                 }
                 return super.onBizError(result);
             }

             @Override
             protected void onFailed(int code,String msg) {
                 callback.onFailed(UXOnlineFailReason.HTTP_ONLINE_FAIL,code,msg);
             }
         });

     }

     private void dispatchOnline(){
             // Without a listener the request starts immediately; with one, nothing is sent until
             // startOnline is called.
             if (listener == null) {
                 startOnline();
             } else {
                 listener.onReady();
             }
     }

     @Override
     public void online(@NonNull OnlineCallback callback) {
         this.callback = callback;
         if(api == null){
             // Created only on the first online call, from whatever cityCode holds then; later
             // setCityCode calls do not rebuild it.
             api = HttpClient.getInstance().createService(cityCode,OnlineApi.class);
         }
         dispatchOnline();
     }

     public void startOnline() {

         requestOnline();

     }


     @Override
     public void onDestroy() {
         // Cancels only the most recent request, since each requestOnline replaces the
         // subscription.
         if(subscription != null) {
             subscription.unsubscribe();
         }
     }
 }
