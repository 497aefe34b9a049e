/*
 * Holds the text of a text share; AlipayShareClient puts content into its text object unchanged.
 */
package com.belvivo.cccx_sharesdk.sharedbody;

import com.belvivo.cccx_sharesdk.FlavourName;

/**
 * Plain text.
 */
public class MessageBody extends SharedBody {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MessageBody(FlavourName flavour) {
        super(flavour);
    }
}
