/*
 * Carries a music share as plain settable fields: link, title, description and thumbnail file,
 * with the target flavour handed to SharedBody through the constructor. No field is checked or
 * defaulted here, so anything not set stays null.
 */
package com.belvivo.cccx_sharesdk.sharedbody;

import com.belvivo.cccx_sharesdk.FlavourName;
import java.io.File;

/**
 * A music link; thumbFile is the thumbnail image file.
 */
public class MusicBody extends SharedBody {
    private String url;
    private String title;
    private String description;
    private File thumbFile;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public File getThumbFile() {
        return thumbFile;
    }

    public void setThumbFile(File thumbFile) {
        this.thumbFile = thumbFile;
    }

    /**
     * The flavour is the only value required at construction; every other field is filled in
     * afterwards through its setter.
     */
    public MusicBody(FlavourName flavour) {
        super(flavour);
    }
}
