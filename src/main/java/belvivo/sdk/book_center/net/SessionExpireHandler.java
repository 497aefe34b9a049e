/*
 * Maps the session-expiry response codes to a token-expire event on the default EventBus and tells
 * the caller whether the code was consumed.
 */
package belvivo.sdk.book_center.net;

import cn.belvivo.driver_common.eventbusDTO.EventBusTokenExpire;

import com.belvivo.rxretrofit.BaseEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * 登入过期错误码处理
 */
public class SessionExpireHandler {
    public static boolean expireSession(BaseEntity entity) {

        // Starts true so the three matching cases only need to post; the default branch turns it
        // false. For example, 414 posts the event and returns true, while 500 posts nothing and
        // returns false.
        boolean handled = true;

        EventBusTokenExpire eventBusTokenExpire = new EventBusTokenExpire();
        switch (entity.code) {
            case 201:
                eventBusTokenExpire.setMessage("该账号已被退出，请重新登录");
                EventBus.getDefault().post(eventBusTokenExpire);
                break;
            case 414:
                eventBusTokenExpire.setMessage("该账号已被退出，请重新登录");
                EventBus.getDefault().post(eventBusTokenExpire);
                break;
            case 40002:
                eventBusTokenExpire.setMessage("该账号已被退出，请重新登录");
                EventBus.getDefault().post(eventBusTokenExpire);
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }
}
