// Stand-in for the CZXing QR/barcode scanner (me.devilsen.czxing; native decoder and camera, not usable
// here): keeps the scan settings and the result delegate; no camera scan runs. The SDK's scan page
// delivers its decoded text through ScanActivityDelegate.getScanDelegate().onScanResult(...), and a
// test hands a result the same way; nothing here decodes.
// Only the members the app calls.
package me.devilsen.czxing;

import android.app.Activity;
import android.util.Log;

import me.devilsen.czxing.view.ScanActivityDelegate;

public final class Scanner {
    private final Activity activity;
    private int scanMode;
    private String title;
    private boolean showAlbum = true;
    private String scanNoticeText;
    private boolean openCVDetect;
    private ScanActivityDelegate.OnScanDelegate delegate;

    private Scanner(Activity activity) {
        this.activity = activity;
    }

    public static Scanner with(Activity activity) {
        return new Scanner(activity);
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

    public Scanner setScanNoticeText(String text) {
        this.scanNoticeText = text;
        return this;
    }

    public Scanner enableOpenCVDetect(boolean enable) {
        this.openCVDetect = enable;
        return this;
    }

    public Scanner setOnScanResultDelegate(ScanActivityDelegate.OnScanDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /** Registers the delegate; the camera scan page does not exist here, so nothing is opened. */
    public void start() {
        ScanActivityDelegate.getInstance().setOnScanDelegate(delegate);
        Log.w("Scanner", "camera scanning is not available; \"" + title + "\" not opened");
    }
}
