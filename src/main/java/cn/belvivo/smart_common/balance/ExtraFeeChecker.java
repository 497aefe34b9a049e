/*
 * Decides asynchronously whether an order's route involves tolls and reports a boolean to a
 * ResultCallback on the main thread. It fetches schedule locations for the order and parses the
 * JSON reply into ExtraFeePromtDto items. TollRouteFunc then flat-maps those items into a
 * drive-route toll check. An optional 750 ms timer can race the check and report false first. Both
 * running subscriptions are kept in fields so that whichever path reports, or an outside call to
 * cancelSubscriptions, stops both.
 */
package cn.belvivo.smart_common.balance;

import android.content.Context;

import cn.belvivo.smart_common.DTO.ExtraFeePromtDto;

import com.alibaba.fastjson.JSON;
import com.belvivo.rxretrofit.RxHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.belvivo.smart_common.http.ApiCallback;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ExtraFeeChecker {

  private Subscription delaySubscription;

  private Subscription checkSubscription;

  /**
   * Each field is nulled after unsubscribing, so repeated calls are harmless and later checks
   * start from empty fields.
   */
  public void cancelSubscriptions() {
    if (delaySubscription != null) {
      delaySubscription.unsubscribe();
      delaySubscription = null;
    }

    if (checkSubscription != null) {
      checkSubscription.unsubscribe();
      checkSubscription = null;
    }
  }

  /**
   * Runs without the timeout timer, so the callback waits for the route result or an error.
   */
  public void checkExtraFee(Context activity,String orderNo, long startTime,ResultCallback callback) {
    checkExtraFeeWithDelay(activity,orderNo, startTime, false, callback);
  }

  public void checkExtraFeeWithDelay(final Context context,final String orderNo,final long startTime, boolean withDelay,final ResultCallback callback) {
    if (withDelay) {
      // Timeout path: after 750 ms both subscriptions are cancelled and false is reported, so a
      // slow location or route lookup ends as "no toll".
      delaySubscription = Observable.timer(750, TimeUnit.MILLISECONDS)
          .subscribeOn(Schedulers.io())
          .unsubscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
              cancelSubscriptions();
              if (callback != null) {
                callback.onResult(false);
              }
            }
          });
    }

    // Both outcomes of the location query emit downstream; a failed request emits null, which
    // TollRouteCall turns into false. Neither path calls onCompleted, so the chain is normally
    // ended by cancelSubscriptions in the result subscriber.
    checkSubscription = Observable.create(new Observable.OnSubscribe<List<ExtraFeePromtDto>>() {
      @Override
      public void call(final Subscriber<? super List<ExtraFeePromtDto>> subscriber) {

        RxHelper.wrap(new BalanceRepository().queryDriverScheduleLocation(orderNo,startTime))
            .subscribe(new ApiCallback<String>(false) {
              @Override
              protected void onFailed(int code, String message) {
                super.onFailed(code, message);
                subscriber.onNext(null);
              }

              @Override
            protected void onCCSuccess(String response) {
                List<ExtraFeePromtDto> data = JSON.parseArray(response,ExtraFeePromtDto.class);
                subscriber.onNext(data);
              }
            });
      }
    })
        .flatMap(new TollRouteFunc(this,context))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new rx.Subscriber<Boolean>() {
          @Override
          public void onCompleted() {
            cancelSubscriptions();
          }

          @Override
          public void onError(Throwable e) {
            cancelSubscriptions();
            if(callback!=null)
              callback.onResult(false);
          }

          @Override
          public void onNext(Boolean result) {
            // Cancelling first also disposes the timer, so a result that arrives before the
            // timeout keeps it from reporting a second value.
            cancelSubscriptions();
            if(callback!=null)
              callback.onResult(result);
          }
        });


  }

  public interface ResultCallback {

    void onResult(boolean result);
  }

}
