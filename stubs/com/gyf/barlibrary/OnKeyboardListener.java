// Stand-in for the ImmersionBar status-bar library (com.gyf.barlibrary; not served): keyboard listener.
package com.gyf.barlibrary;

public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
