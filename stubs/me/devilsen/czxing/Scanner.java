// Stand-in for the CZXing scanner SDK (not served; its decoder is native and needs a camera):
// only the builder calls the app makes. There is no camera here, so start() opens nothing and no
// scan result is ever delivered to the delegate.
package me.devilsen.czxing;

import android.content.Context;

import me.devilsen.czxing.view.ScanActivityDelegate;

public class Scanner {

    private final Context context;
    private int scanMode;
    private String title;
    private boolean showAlbum;
    private String scanNoticeText;
    private boolean openCVDetect;
    private ScanActivityDelegate.OnScanDelegate delegate;

    private Scanner(Context context) {
        this.context = context;
    }

    public static Scanner with(Context context) {
        return new Scanner(context);
    }

    public Scanner setScanMode(int scanMode) {
        this.scanMode = scanMode;
        return this;
    }

    public Scanner setTitle(String title) {
        this.title = title;
        return this;
    }

    public Scanner showAlbum(boolean showAlbum) {
        this.showAlbum = showAlbum;
        return this;
    }

    public Scanner setScanNoticeText(String scanNoticeText) {
        this.scanNoticeText = scanNoticeText;
        return this;
    }

    public Scanner enableOpenCVDetect(boolean openCVDetect) {
        this.openCVDetect = openCVDetect;
        return this;
    }

    public Scanner setOnScanResultDelegate(ScanActivityDelegate.OnScanDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * Would open the scan page; without a camera nothing is opened.
     */
    public void start() {
    }
}
