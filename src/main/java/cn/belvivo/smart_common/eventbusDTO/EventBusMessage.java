/*
 * Immutable EventBus event pairing a pushed message's raw text with an integer type; both are
 * fixed at construction and the type is not interpreted here.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 长连接推送消息（cmd -1019）
 */
public class EventBusMessage {

    private String content;
    private int type;

    public EventBusMessage(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
