/*
 * Parcelable socket message holding a command code, confirmation flag, id, length, timestamps and
 * string content. The default constructor assigns an id from the clock plus a random high byte;
 * the Parcel constructor instead restores every field. toString lists fields by reflection.
 */
package cn.belvivo.smart_common.netty.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.util.Random;

/**
 * 消息
 */

public class NettyMessage  implements Parcelable {
    private int flags;
    private short cmd;
    private boolean needConfirm;
    private long messageId;
    private int length;
    private long timeStamp;
    private String content;
    private long sendedTime;


    public NettyMessage() {
        // nextInt(256) gives 0 to 255, and shifting by 55 places it in bits 55 to 62, so bit 63
        // stays clear and the id stays non-negative; for example 3 becomes 3 << 55.
        long randomNumber = ((long) (new Random()).nextInt(256)) << 55;
        // The all-ones mask leaves the millisecond clock unchanged; since current time uses far
        // fewer than 55 bits, the OR keeps the clock and the random byte in separate bits.
        messageId = (System.currentTimeMillis() & 0xFFFFFFFFFFFFFFFFL) | randomNumber;
    }


    /**
     * 打印类字段
     */
    private String describe(NettyMessage message) {
        if (message == null) return "null";

        StringBuffer stringBuffer = new StringBuffer();
        Class<?> cls = message.getClass();
        // Declared fields of the runtime class include the static CREATOR, so it appears in the
        // output too.
        Field[] fields = cls.getDeclaredFields();
        stringBuffer.append(cls.getName() + "{");

        try {
            for (Field field : fields) {
                field.setAccessible(true);
                stringBuffer.append("\n  " + field.getName()
                        + ":" + field.get(message));
            }

        } catch (IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
        stringBuffer.append("\n}");
        return stringBuffer.toString();
    }

    public short getCmd() {
        return cmd;
    }

    public String getContent() {
        return content;
    }

    public long getMessageId() {
        return messageId;
    }


    public int getLength() {
        return length;
    }

    public long getSendedTime() {
        return sendedTime;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public void setCmd(short cmd) {
        this.cmd = cmd;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public void setSendedTime(long sendedTime) {
        this.sendedTime = sendedTime;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return describe(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // cmd is written as an int and narrowed back to short when read; the order of these writes
        // must match the reads in the Parcel constructor exactly.
        dest.writeInt(this.cmd);
        dest.writeByte(this.needConfirm ? (byte) 1 : (byte) 0);
        dest.writeLong(this.messageId);
        dest.writeInt(this.length);
        dest.writeLong(this.timeStamp);
        dest.writeString(this.content);
        dest.writeLong(this.sendedTime);
        dest.writeInt(this.flags);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; reordering either side would
     * misassign values.
     */
    protected NettyMessage(Parcel in) {
        this.cmd = (short) in.readInt();
        this.needConfirm = in.readByte() != 0;
        this.messageId = in.readLong();
        this.length = in.readInt();
        this.timeStamp = in.readLong();
        this.content = in.readString();
        this.sendedTime = in.readLong();
        this.flags = in.readInt();
    }

    /**
     * Required by Parcelable so Android can rebuild messages and arrays of them from a Parcel.
     */
    public static final Creator<NettyMessage> CREATOR = new Creator<NettyMessage>() {
        @Override
        public NettyMessage createFromParcel(Parcel source) {
            return new NettyMessage(source);
        }

        @Override
        public NettyMessage[] newArray(int size) {
            return new NettyMessage[size];
        }
    };
}
