/*
 * Builds a confirm dialog: the Builder collects a title, button texts and listeners through
 * chained setters, and create() turns them into an androidx AlertDialog that the caller then
 * shows.
 */
package com.belvivo.im.imui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Yes/no question of the chat screens (e.g. end the service session).
 */
public class IMConfirmDialog {

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mPositiveText;
        private String mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // The title text is used as the dialog's message, not as its title bar.
            builder.setMessage(mTitle);
            // A button is added only when its text was set, so a listener given with null text is
            // dropped; text with a null listener gives a button that just closes the dialog.
            if (mPositiveText != null) {
                builder.setPositiveButton(mPositiveText, mPositiveListener);
            }
            if (mNegativeText != null) {
                builder.setNegativeButton(mNegativeText, mNegativeListener);
            }
            AlertDialog dialog = builder.create();
            // Tapping outside does not close it, but the back key still can, since setCancelable
            // stays at its default.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
