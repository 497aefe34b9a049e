package com.belvivo.cccx_sharesdk.sharedbody;

import com.belvivo.cccx_sharesdk.FlavourName;

/**
 * What is shared and where to; the subclasses are the kinds of content (web page, image, text,
 * music, mini program). summary is the plain-text form used by text-only platforms.
 */
public abstract class SharedBody {

    private FlavourName flavour;
    private String summary;

    public SharedBody(FlavourName flavour) {
        this.flavour = flavour;
    }

    public FlavourName getFlavour() {
        return flavour;
    }

    public void setFlavour(FlavourName flavour) {
        this.flavour = flavour;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
