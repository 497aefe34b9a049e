/*
 * Hands a pushed message's command and content to BookCenterManager, after turning on the
 * second-order setting in DriverPrefs.
 */
package cn.belvivo.smart_common.order.rob;

import belvivo.sdk.book_center.BookCenterManager;

import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_home.module.update.UpdateChecker;

/**
 * 将收到的指令转交给预约中心处理
 */
public class CommandDispatcher {

    /**
     * 处理指令
     */
    public void dispatchCommand(NettyMessage msg) {
        if (msg == null) {
            return;
        }

        // While a forced update is pending, commands are dropped without touching the setting.
        if (UpdateChecker.isForceUpdate()) {
            return;
        }

        DriverPrefs.enableSecondOrderSetting();
        BookCenterManager.getInstance().handlePushCommand(msg.getCmd(), msg.getContent());
    }
}
