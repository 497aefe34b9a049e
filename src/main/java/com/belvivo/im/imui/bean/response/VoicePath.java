package com.belvivo.im.imui.bean.response;

/**
 * Answer of an upload: the stored file name.
 */
public class VoicePath {
    private String file;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
