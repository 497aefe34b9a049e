// Stand-in for the CZXing QR/barcode scanner (me.devilsen.czxing; native decoder and camera, not usable
// here): keeps the scan settings and the result delegate; no camera scan runs. The SDK's scan page
// delivers its decoded text through ScanActivityDelegate.getScanDelegate().onScanResult(...), and a
// test hands a result the same way; nothing here decodes.
// Only the members the app calls.
package me.devilsen.czxing.view;

import android.app.Activity;

import me.devilsen.czxing.code.BarcodeFormat;

public final class ScanActivityDelegate {
    private static final ScanActivityDelegate INSTANCE = new ScanActivityDelegate();
    private OnScanDelegate onScanDelegate;

    private ScanActivityDelegate() {
    }

    public static ScanActivityDelegate getInstance() {
        return INSTANCE;
    }

    public void setOnScanDelegate(OnScanDelegate delegate) {
        this.onScanDelegate = delegate;
    }

    public OnScanDelegate getScanDelegate() {
        return onScanDelegate;
    }

    public interface OnScanDelegate {
        void onScanResult(Activity activity, String result, BarcodeFormat format);
    }
}
