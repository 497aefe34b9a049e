/*
 * Fetches, deletes and marks messages through MessageRepository and passes results to
 * MsgDetailActivity. List loads are bound to this presenter and report success or failure back to
 * the activity's view methods. Deletes and read marks are sent without handling their replies.
 * Each method returns its Subscription so the caller can cancel it.
 */
package cn.belvivo.smart_home.module.msgcenter.msg;

import cn.belvivo.smart_common.DTO.MsgDetailDTO;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_home.module.msgcenter.MessageRepository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import rx.Subscription;

public class MsgDetailPresenter extends MsgDetailBasePresenter {

    MsgDetailActivity activity;
    private final MessageRepository api;

    public MsgDetailPresenter(MsgDetailActivity activity) {
        this.activity = activity;
        api = new MessageRepository();
    }

    public Subscription loadMsgList(long userId, int msgType, int page, int pageSize) {
        return RxHelper.prepare(api.getMessageList(userId, msgType, page, pageSize))
            .bindPresenter(this)
            .subscribe(new CcSubscriber<JSONObject>(activity, true) {
                // In order, the response is parsed into MsgDetailDTO, the error view is hidden,
                // the page is shown and the refresh spinner is stopped.
                @Override
                protected void onCCSuccess(JSONObject o) {
                    MsgDetailDTO detailDTO = JSON.parseObject(o.toString(), MsgDetailDTO.class);
                    activity.showErrorView(false);
                    activity.showMsgDetail(detailDTO);
                    activity.stopRefresh();
                }

                // The base subscriber handles the failure first, and then the error view replaces
                // the content and the spinner stops.
                @Override
                protected void onFailed(int status, String errMsg) {
                    super.onFailed(status, errMsg);
                    activity.showErrorView(true);
                    activity.stopRefresh();
                }
            });
    }

    /**
     * The reply is ignored. The activity has already removed the row, so a failed delete does not
     * show in the list.
     */
    public Subscription deleteMsg(String msg,int msgType,long sessionId) {
        return RxHelper.prepare(api.deleteMessage(msg, msgType, sessionId))
            .subscribe(new ApiCallback<JSONObject>() {
                @Override
                protected void onCCSuccess(JSONObject o) {

                }

            });
    }

    /**
     * pendingMarkReadIds is the JSON array built in showMsgDetail, and the reply is ignored.
     */
    public Subscription markMsgRead(long userId,String pendingMarkReadIds) {
        return RxHelper.prepare(api.markMessageAsRead(userId, pendingMarkReadIds))
            .subscribe(new ApiCallback<JSONObject>() {
                @Override
                protected void onCCSuccess(JSONObject o) {

                }

            });
    }

    @Override
    public void start() {
    }

}
