/*
 * Pairs the order-chat screen interface with an abstract presenter that feeds it Message objects.
 * The Presenter's abstract methods other than onDestroy are package-private, so only a subclass in
 * this package can implement them, and onDestroy is public so the screen can call it on teardown.
 */
package com.belvivo.im.imui.ui;

import androidx.annotation.Nullable;

import com.belvivo.im.ImStartImConfig;
import com.belvivo.im.imui.bean.Message;
import com.belvivo.im.imui.bean.response.QuickReply;
import com.belvivo.im.websocket.bean.SocketMessage;
import com.belvivo.im.websocket.bean.response.P2pResponse;
import com.belvivo.im.websocket.bean.response.ReceivedMessage;

import java.util.ArrayList;

/**
 * Screen and presenter of the order conversation.
 */
public class ConversationContract {

    public interface View {
        void addMessageToChatRv(Message message);

        void addMessageToChatRvAndSend(Message message);

        void processBottomStatus(int bottomStatus);

        void refreshCmd0MsgUi(Message message);

        void refreshQuickUi(ArrayList<QuickReply> list);

        void textMsgFailSend(Message message);

        /**
         * Takes the local Message together with the server's ReceivedMessage; textMsgFailSend gets
         * only the local Message.
         */
        void textMsgSuccSend(Message message, ReceivedMessage receivedMessage);
    }

    public abstract static class Presenter {
        abstract void assemblyReceiveCmd0Response(P2pResponse p2pResponse, String nickName);

        /**
         * orderStatus is a raw int passed next to the two string types and the start config.
         */
        abstract void getChatConfig(String bizType, String businessType, int orderStatus, ImStartImConfig imStartImConfig);

        abstract void wrapMessage(String text, String nickName, @Nullable QuickReply quickReply);

        abstract void sendMessageWithCallback(SocketMessage socketMessage, Message message);

        public abstract void onDestroy();
    }
}
