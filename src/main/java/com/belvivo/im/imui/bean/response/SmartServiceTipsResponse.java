/*
 * Two nullable strings for the customer-service chat header: the body content and a separate
 * greetings line, each read and written without checks.
 */
package com.belvivo.im.imui.bean.response;

/**
 * Tips shown at the top of the customer-service chat.
 */
public class SmartServiceTipsResponse {
    private String content;
    private String greetings;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGreetings() {
        return greetings;
    }

    public void setGreetings(String greetings) {
        this.greetings = greetings;
    }
}
