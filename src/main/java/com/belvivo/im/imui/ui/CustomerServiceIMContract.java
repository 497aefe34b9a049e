/*
 * Pairs the chat screen's View, which receives business types with orders, the VIP text, errors
 * and tips, with an abstract Presenter. The presenter loads the service config and VIP rights. It
 * also decides whether an evaluation card is shown for a smart or human reply and builds that
 * card's data from the incoming response and the message it belongs to. onDestroy is the
 * presenter's teardown hook.
 */
package com.belvivo.im.imui.ui;

import com.belvivo.im.imui.bean.HumanEvaluateMessageData;
import com.belvivo.im.imui.bean.IMOrder;
import com.belvivo.im.imui.bean.Message;
import com.belvivo.im.imui.bean.SmartEvaluateMessageData;
import com.belvivo.im.imui.bean.response.SmartServiceSelectBusinessTypeResponse;
import com.belvivo.im.imui.bean.response.SmartServiceTipsResponse;
import com.belvivo.im.websocket.bean.response.EndTalkResponse;
import com.belvivo.im.websocket.bean.response.SmartServiceP2pResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen and presenter of the customer-service chat.
 */
public class CustomerServiceIMContract {

    public interface View {
        void addBusinessTypeAndPrepareShow(ArrayList<SmartServiceSelectBusinessTypeResponse> list, List<IMOrder> orders);

        void setVipDisplayDes(String vipRigthDesc);

        void showError();

        void showTips(SmartServiceTipsResponse baseResponse);
    }

    /**
     * getServiceConfig and getVipRigth are package-private abstract methods, so only a subclass in
     * this package can implement them and only code in this package can call them.
     */
    public abstract static class Presenter {
        abstract void getServiceConfig(boolean isOffLineModel);

        abstract void getVipRigth();

        public abstract SmartEvaluateMessageData getSmartEvaluateData(SmartServiceP2pResponse.SmartP2pContent smartP2pContent, Message message);

        public abstract HumanEvaluateMessageData getHumanEvaluateData(EndTalkResponse endTalkResponse, Message message);

        public abstract boolean isShowHumanEvaluateContent(EndTalkResponse endTalkResponse);

        public abstract boolean isShowSmartEvaluateContent(SmartServiceP2pResponse smartP2pResponse, SmartServiceP2pResponse.SmartP2pContent smartP2pContent);

        public abstract boolean isShowSmartEvaluateContent(String smartP2pResponseExtra, SmartServiceP2pResponse.SmartP2pContent smartP2pContent);

        public abstract void onDestroy();
    }
}
