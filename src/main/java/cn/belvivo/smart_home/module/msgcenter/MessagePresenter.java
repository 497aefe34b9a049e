/*
 * Loads the message center list and pushes the outcome into MessageCenterActivity.
 * getMessageCenterList wraps the repository request, binds it to this presenter and subscribes
 * with a CcSubscriber: success parses the array into typed messages, hides the error view, shows
 * the list and stops the spinner; failure shows the error view and stops the spinner, leaving the
 * current list.
 */
package cn.belvivo.smart_home.module.msgcenter;

import cn.belvivo.smart_common.DTO.MsgCenterList;
import cn.belvivo.smart_common.http.CcSubscriber;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.belvivo.rxretrofit.RxHelper;

import java.util.List;

import rx.Subscription;

public class MessagePresenter extends BaseMessagePresenter {
    private MessageRepository repository;
    MessageCenterActivity activity;
    public MessagePresenter(MessageCenterActivity messageCenterActivity) {
        activity = messageCenterActivity;
        repository = new MessageRepository();
    }

    /**
     * 获取消息中心列表
     *
     * @param driverCode 司机编码
     */
    public Subscription getMessageCenterList(long driverCode, String type) {
        // The returned Subscription lets the activity cancel this request before starting another.
        return RxHelper.wrap(repository.getMessageCenter(driverCode, type))
                .bind(this)
                .subscribe( new CcSubscriber<JSONArray>(activity,true) {

                    @Override
                    protected void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        activity. setErrorVisible(true);
                        activity.hideRefreshing();
                    }

                    @Override
                    protected void onCCSuccess(JSONArray array) {
                        // The array is converted through its JSON text to get typed MsgCenterList
                        // objects.
                        List<MsgCenterList> messages = JSON.parseArray(array.toString(), MsgCenterList.class);
                        activity.setErrorVisible(false);
                        activity.showMessages(messages);
                        activity.hideRefreshing();
                    }
                });
    }


    /**
     * Left empty; loading starts from the activity, not from start.
     */
    @Override
    public void start() {
    }
}
