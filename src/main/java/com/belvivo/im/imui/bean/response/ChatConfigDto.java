/*
 * Plain data holder for the conversation config response: the top-level object keeps a list of
 * quick replies and one instance of each of four nested holders, and every field is read and
 * written through plain accessors with no checks. No field gets a default, so any part the
 * response leaves out stays null for objects and 0 or false for primitives. Callers must
 * null-check imQuickReplyList and the four nested objects before using them.
 */
package com.belvivo.im.imui.bean.response;

import java.util.ArrayList;

/**
 * Conversation config (im-aggregate/imInitConfig): quick replies, chat status of the order, identities.
 */
public class ChatConfigDto {
    /**
     * The concrete ArrayList type matches ConversationContract.View.refreshQuickUi, which takes an
     * ArrayList<QuickReply>, so this list can be handed on as it is.
     */
    private ArrayList<QuickReply> imQuickReplyList;
    private ImActiveConfig imActiveConfig;
    private OrderInfo orderInfo;
    private ImUserInfo imUserInfo;
    private ImBaseConfig imBaseConfig;

    public ArrayList<QuickReply> getImQuickReplyList() {
        return imQuickReplyList;
    }

    public void setImQuickReplyList(ArrayList<QuickReply> imQuickReplyList) {
        this.imQuickReplyList = imQuickReplyList;
    }

    public ImActiveConfig getImActiveConfig() {
        return imActiveConfig;
    }

    public void setImActiveConfig(ImActiveConfig imActiveConfig) {
        this.imActiveConfig = imActiveConfig;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public ImUserInfo getImUserInfo() {
        return imUserInfo;
    }

    public void setImUserInfo(ImUserInfo imUserInfo) {
        this.imUserInfo = imUserInfo;
    }

    public ImBaseConfig getImBaseConfig() {
        return imBaseConfig;
    }

    public void setImBaseConfig(ImBaseConfig imBaseConfig) {
        this.imBaseConfig = imBaseConfig;
    }

    public static class ImActiveConfig {
        /**
         * A raw int with no enum or range check here; it reads 0 when the response omits it.
         */
        private int imChatStatus;
        private String holdPlace;

        public int getImChatStatus() {
            return imChatStatus;
        }

        public void setImChatStatus(int imChatStatus) {
            this.imChatStatus = imChatStatus;
        }

        public String getHoldPlace() {
            return holdPlace;
        }

        public void setHoldPlace(String holdPlace) {
            this.holdPlace = holdPlace;
        }
    }

    public static class OrderInfo {
        private String orderId;
        /**
         * Also a raw int with no mapping or range check in this class; it reads 0 when absent.
         */
        private int orderStatus;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }
    }

    public static class ImUserInfo {
        /**
         * Both identities are raw ints; an omitted one reads 0, which matches none of the
         * UserIdentityTypeEnum values 1, 2 or 3.
         */
        private int userIdentity;
        private int otherSideUserIdentity;

        public int getUserIdentity() {
            return userIdentity;
        }

        public void setUserIdentity(int userIdentity) {
            this.userIdentity = userIdentity;
        }

        public int getOtherSideUserIdentity() {
            return otherSideUserIdentity;
        }

        public void setOtherSideUserIdentity(int otherSideUserIdentity) {
            this.otherSideUserIdentity = otherSideUserIdentity;
        }
    }

    public static class ImBaseConfig {
        /**
         * Reads false when the response omits it.
         */
        private boolean enableTakePhoto;

        public boolean isEnableTakePhoto() {
            return enableTakePhoto;
        }

        public void setEnableTakePhoto(boolean enableTakePhoto) {
            this.enableTakePhoto = enableTakePhoto;
        }
    }
}
