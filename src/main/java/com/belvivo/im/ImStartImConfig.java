/*
 * Bundles the values a conversation screen starts from into one Parcelable, with a nested
 * OrderChatInfo Parcelable for the order. Both classes write their fields in writeToParcel and
 * read them back in the Parcel constructor in exactly the same order; a Parcel holds no field
 * names, so that order is all that ties writing to reading. The CREATOR fields are what Android
 * uses to rebuild instances from an Intent or Bundle extra.
 */
package com.belvivo.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a conversation screen is opened with: the other side, this user's free-ride subtype, the
 * order whose chat it is, and the session once the server built it. Travels as a Parcelable extra
 * and, inside the in-app banner's extra, as JSON.
 */
public class ImStartImConfig implements Parcelable {

    /**
     * Id of the other party; oppositeType holds that party's kind as an int whose values are
     * chosen by callers.
     */
    private String oppositeId;
    private int oppositeType;
    private int userSubtype;
    private OrderChatInfo orderChatInfo;
    private String sessionId;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false.
     */
    private boolean addCustomQuickReply;

    public ImStartImConfig() {
    }

    /**
     * Reads in the order writeToParcel writes: string, int, int, parcelable, string, byte. Adding
     * or moving a field means changing both methods the same way, or every later field is read
     * from the wrong bytes.
     */
    protected ImStartImConfig(Parcel in) {
        oppositeId = in.readString();
        oppositeType = in.readInt();
        userSubtype = in.readInt();
        // The nested class's loader is passed so OrderChatInfo can be found while unparcelling; a
        // null orderChatInfo written by writeParcelable comes back as null.
        orderChatInfo = in.readParcelable(OrderChatInfo.class.getClassLoader());
        sessionId = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written in writeToParcel.
        addCustomQuickReply = in.readByte() != 0;
    }

    public static final Creator<ImStartImConfig> CREATOR = new Creator<ImStartImConfig>() {
        @Override
        public ImStartImConfig createFromParcel(Parcel in) {
            return new ImStartImConfig(in);
        }

        @Override
        public ImStartImConfig[] newArray(int size) {
            return new ImStartImConfig[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oppositeId);
        dest.writeInt(oppositeType);
        dest.writeInt(userSubtype);
        // flags are passed on to OrderChatInfo's own writeToParcel.
        dest.writeParcelable(orderChatInfo, flags);
        dest.writeString(sessionId);
        dest.writeByte((byte) (addCustomQuickReply ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOppositeId() {
        return oppositeId;
    }

    public void setOppositeId(String oppositeId) {
        this.oppositeId = oppositeId;
    }

    public int getOppositeType() {
        return oppositeType;
    }

    public void setOppositeType(int oppositeType) {
        this.oppositeType = oppositeType;
    }

    public int getUserSubtype() {
        return userSubtype;
    }

    public void setUserSubtype(int userSubtype) {
        this.userSubtype = userSubtype;
    }

    public OrderChatInfo getOrderChatInfo() {
        return orderChatInfo;
    }

    public void setOrderChatInfo(OrderChatInfo orderChatInfo) {
        this.orderChatInfo = orderChatInfo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isAddCustomQuickReply() {
        return addCustomQuickReply;
    }

    public void setAddCustomQuickReply(boolean addCustomQuickReply) {
        this.addCustomQuickReply = addCustomQuickReply;
    }

    /**
     * The order the chat belongs to. chatStatus: 1 free chat, 2 no chat, 3 system quick replies
     * only; the prompt is shown in the input bar when chat is not allowed.
     */
    public static class OrderChatInfo implements Parcelable {

        private String orderId;
        private int orderStatus;
        private int chatStatus;
        /**
         * May be null; writeString and readString carry a null through the round trip.
         */
        private String bottomInputPromptTextIfCannotChat;

        public OrderChatInfo() {
        }

        /**
         * Same ordering rule as the outer class: orderId, orderStatus, chatStatus, then the
         * prompt, matching writeToParcel below.
         */
        protected OrderChatInfo(Parcel in) {
            orderId = in.readString();
            orderStatus = in.readInt();
            chatStatus = in.readInt();
            bottomInputPromptTextIfCannotChat = in.readString();
        }

        public static final Creator<OrderChatInfo> CREATOR = new Creator<OrderChatInfo>() {
            @Override
            public OrderChatInfo createFromParcel(Parcel in) {
                return new OrderChatInfo(in);
            }

            @Override
            public OrderChatInfo[] newArray(int size) {
                return new OrderChatInfo[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(orderId);
            dest.writeInt(orderStatus);
            dest.writeInt(chatStatus);
            dest.writeString(bottomInputPromptTextIfCannotChat);
        }

        @Override
        public int describeContents() {
            return 0;
        }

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

        public int getChatStatus() {
            return chatStatus;
        }

        public void setChatStatus(int chatStatus) {
            this.chatStatus = chatStatus;
        }

        public String getBottomInputPromptTextIfCannotChat() {
            return bottomInputPromptTextIfCannotChat;
        }

        public void setBottomInputPromptTextIfCannotChat(String bottomInputPromptTextIfCannotChat) {
            this.bottomInputPromptTextIfCannotChat = bottomInputPromptTextIfCannotChat;
        }
    }
}
