/*
 * Shows a BottomChooseDialog for a list of strings and a footer label, forwarding its footer, item
 * and cancel callbacks to an optional ItemClickListener. The dialog is already shown when it is
 * returned, so the caller can keep it and dismiss it later.
 */
package belvivo.cccx.ui.ui.views;

import android.app.Activity;
import android.app.Dialog;

import belvivo.cccx.ui.ui.views.dialog.BottomChooseDialog;

import java.util.List;

public class BottomViewUtil {

    /**
     * A null listener is allowed: each forwarded callback checks it and does nothing when it is
     * null.
     */
    public static Dialog showList(Activity activity, String footer, List<String> listData, final ItemClickListener listener){
        final BottomChooseDialog bottomChooseDialog = new BottomChooseDialog(activity, footer, listData, new BottomChooseDialog.BottomChooseCallback() {
            @Override
            public void onFooterClick(String footer) {
                if(listener != null){
                    listener.onFooterClicked();
                }
            }

            @Override
            public void onItemClcik(int position, String item) {
                if(listener != null){
                    listener.onItemClicked(position, item);
                }
            }

            @Override
            public void onCancel() {
                if(listener != null){
                    listener.onCanceled();
                }
            }
        });

        bottomChooseDialog.show();
        return bottomChooseDialog;
    }

    /**
     * Receives the position and text of a tapped item, a tap on the footer, or a cancellation.
     */
    public interface ItemClickListener{
        void onCanceled();
        void onItemClicked(int position, String value);
        void onFooterClicked();
    }

}
