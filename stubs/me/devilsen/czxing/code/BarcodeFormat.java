// Stand-in for the CZXing QR/barcode scanner (me.devilsen.czxing; native decoder and camera, not usable
// here): keeps the scan settings and the result delegate; no camera scan runs. The SDK's scan page
// delivers its decoded text through ScanActivityDelegate.getScanDelegate().onScanResult(...), and a
// test hands a result the same way; nothing here decodes.
// Only the members the app calls.
package me.devilsen.czxing.code;

public enum BarcodeFormat {
    AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, MAXICODE, PDF_417,
    QR_CODE, RSS_14, RSS_EXPANDED, UPC_A, UPC_E, UPC_EAN_EXTENSION
}
