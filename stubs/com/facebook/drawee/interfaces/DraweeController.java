// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.drawee.interfaces;

public interface DraweeController {
    void onAttach();

    void onDetach();
}
