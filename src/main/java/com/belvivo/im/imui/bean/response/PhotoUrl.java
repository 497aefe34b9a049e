/*
 * Carries one chat user's avatar address and display name as two nullable strings, set and read
 * through plain accessors with no checks.
 */
package com.belvivo.im.imui.bean.response;

/**
 * Avatar and name of a chat user (support/imPhotoList).
 */
public class PhotoUrl {
    private String photo;
    private String name;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
