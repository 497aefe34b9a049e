/*
 * Immutable EventBus event carrying the prompt text of a fence notice; FenceDiseaseHandler posts
 * it with the page's content.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 防疫围栏提示（cmd -2308）
 */
public class EventBusFenceDisease {

    private String content;

    public EventBusFenceDisease(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
