/*
 * Immutable EventBus event wrapping the raw text of a route-choice message, passed through as the
 * constructor received it.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 乘客选择路线（cmd -1086）
 */
public class EventBusChangeRoute {

    private String content;

    public EventBusChangeRoute(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
