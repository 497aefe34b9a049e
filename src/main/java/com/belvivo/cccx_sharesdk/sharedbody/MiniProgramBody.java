/*
 * Describes a mini program share: the program id and page path, whether it is the release, test or
 * preview build, a web page URL, and a title, description and cover image. It only carries data;
 * AlipayShareClient rejects it with code 3 without reading any field.
 */
package com.belvivo.cccx_sharesdk.sharedbody;

import android.graphics.Bitmap;
import com.belvivo.cccx_sharesdk.FlavourName;
import java.io.File;

/**
 * A mini program: its fallback web page, kind (release/test/preview), page path and id, with title, description and cover image.
 */
public class MiniProgramBody extends SharedBody {
    private String url;
    private Type miniprogramType;
    private String path;
    private String id;
    private String title;
    private String description;
    /**
     * The cover image may be given as a file or a bitmap. The two fields are set independently,
     * and either or both may be null.
     */
    private File imageFile;
    private Bitmap imageBitmap;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Type getMiniprogramType() {
        return miniprogramType;
    }

    public void setMiniprogramType(Type miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public MiniProgramBody(FlavourName flavour) {
        super(flavour);
    }

    /**
     * Which build of the mini program the share targets: release, test or preview.
     */
    public enum Type {
        WX_RELEASE,
        WX_TEST,
        WX_PREVIEW
    }
}
