/*
 * Carries a web-page share as plain settable fields: link, title, description and two independent
 * thumbnails, a File and a Bitmap, with the flavour kept in SharedBody. Nothing here chooses
 * between the thumbnails; SinaShareClient.shareWebPage prefers a file that exists, falls back to
 * the bitmap, then to a default icon.
 */
package com.belvivo.cccx_sharesdk.sharedbody;

import android.graphics.Bitmap;
import com.belvivo.cccx_sharesdk.FlavourName;
import java.io.File;

/**
 * A web page link with title, description and thumbnail (file or bitmap).
 */
public class WebPageBody extends SharedBody {
    private String url;
    private String title;
    private String description;
    private File imageFile;
    private Bitmap imageBitmap;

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

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public WebPageBody(FlavourName flavour) {
        super(flavour);
    }
}
