/*
 * Handles a tap on one message row: drops throttled taps, records a tracking event with the
 * message's type title, and opens the detail screen for the message's type and id. It then
 * schedules a MarkReadRunnable that reads this listener's fields to update the row.
 */
package cn.belvivo.smart_home.module.msgcenter;

import android.view.View;

import belvivo.sdk.driver_utils.click.ClickThrottle;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.adapter.holder.ViewHolder;
import cn.belvivo.smart_common.DTO.MsgCenterList;

import java.util.HashMap;
import java.util.Map;

class ItemClickListener implements View.OnClickListener {

  final MsgCenterList msg;
  final int msgType;
  final String msgId;
  /**
   * Read state captured when the listener was built; MarkReadRunnable checks it, not the message's
   * current state.
   */
  final int readState;
 final ViewHolder holder;
 final MessageAdapter adapter;

  ItemClickListener(
      MessageAdapter adapter,MsgCenterList msg, int msgType, String msgId, int readState, ViewHolder holder) {
    this.adapter = adapter;
    this.msg = msg;
    this.msgType = msgType;
    this.msgId = msgId;
    this.readState = readState;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    if (ClickThrottle.isThrottled()) {
      return;
    }
    Map<String, String> trackMap = new HashMap<>();
    trackMap.put("param1", msg.getTypeTitle());

    UXTrack.trackEventWithParams("CA180466", null, trackMap);

    Router.buildPostcardFor("/driverhome/msgdetail")
        .withInt("msgType", msgType)
        .withString("msgId", msgId)
        .navigation(adapter.activity);
    // The 500 ms delay runs on the activity's handler, whose pending tasks onDestroy removes.
    adapter.activity.markReadHandler.postDelayed(new MarkReadRunnable(this), 500);

  }
}
