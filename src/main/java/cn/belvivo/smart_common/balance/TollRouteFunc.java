/*
 * Maps each location list to a deferred toll check: Observable.create wraps a TollRouteCall, so
 * route planning starts only when the returned observable is subscribed.
 */
package cn.belvivo.smart_common.balance;

import android.content.Context;

import cn.belvivo.smart_common.DTO.ExtraFeePromtDto;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class TollRouteFunc implements Func1<List<ExtraFeePromtDto>, Observable<Boolean>> {

  final Context context;

  TollRouteFunc(ExtraFeeChecker extraFeeChecker,Context context) {
    this.context = context;
  }

  @Override
  public Observable<Boolean> call(final List<ExtraFeePromtDto> extraFeePromtDtos) {

    return Observable.create(new TollRouteCall(this,extraFeePromtDtos));
  }
}
