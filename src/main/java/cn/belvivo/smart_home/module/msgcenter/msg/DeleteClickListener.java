/*
 * Deletes one IM conversation row when its delete button is pressed. Unless the click is
 * throttled, it asks the presenter to delete the entry on the server and then removes the row from
 * the list at once, without waiting for the reply.
 */
package cn.belvivo.smart_home.module.msgcenter.msg;

import android.view.View;

import belvivo.sdk.driver_utils.click.ClickThrottle;

import cn.belvivo.smart_common.DTO.MsgDetailDTO;

class DeleteClickListener implements View.OnClickListener {
    final long sessionId;
    /**
     * This is the position captured at bind time. It stays correct only because removeMsgItem
     * rebinds the rows after a removed one.
     */
    final int position;
    final int msgType;
    final MessageListAdapter adapter;
    final MsgDetailDTO.DriverMessageTypeListDTO dto;

    DeleteClickListener(MessageListAdapter adapter, MsgDetailDTO.DriverMessageTypeListDTO dto, int msgType, long sessionId, int position) {
        this.adapter = adapter;
        this.dto = dto;
        this.msgType = msgType;
        this.sessionId = sessionId;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!ClickThrottle.isThrottled()) {

            adapter.activity.presenter.deleteMsg(dto.getId(), msgType, sessionId);
            adapter.activity.removeMsgItem(position);
        }
    }
}
