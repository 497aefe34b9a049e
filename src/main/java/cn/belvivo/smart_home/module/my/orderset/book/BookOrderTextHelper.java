/*
 * Chooses the tip text for the key 11 order-setting item. One of two JSON configs in the item's
 * extra is used, depending on whether BookCenterManager reports itself enabled. Within that
 * config, the item's editable and open flags pick one of four text keys.
 */
package cn.belvivo.smart_home.module.my.orderset.book;

import android.widget.TextView;

import belvivo.sdk.book_center.BookCenterManager;

import cn.belvivo.smart_common.DTO.OrderSettingItem;

import com.alibaba.fastjson.JSONObject;

public class BookOrderTextHelper {

    /**
     * Four cases: editable with open 1 gives selfOpen, editable with any other open value gives
     * selfClose, and non-editable splits into forceOpen and forceClose the same way.
     */
    public static void setShowTextFromConfig(OrderSettingItem reserveInTripItem, JSONObject config, TextView textView) {
        if(reserveInTripItem.getEditable() == 1){
            if(reserveInTripItem.getOpen() == 1){
                textView.setText(config.getString("selfOpenShowText"));
            }else{
                textView.setText(config.getString("selfCloseShowText"));
            }
        }else{
            if(reserveInTripItem.getOpen() == 1){
                textView.setText(config.getString("forceOpenShowText"));
            }else{
                textView.setText(config.getString("forceCloseShowText"));
            }
        }
    }

    public static void updateShowText(boolean open, OrderSettingItem reserveInTripItem, TextView textView) {
        if(reserveInTripItem == null) return;

        // Items of any other type, or whose spec for the current mode is missing, leave the text
        // view unchanged.
        if(reserveInTripItem.getType() == 11){
            if(reserveInTripItem.getExtra() != null &&
                    reserveInTripItem.getExtra().getOriginModeSpec() != null &&
                    !BookCenterManager.getInstance().isEnabled()){
                setShowTextFromConfig(reserveInTripItem, reserveInTripItem.getExtra().getOriginModeSpec(), textView);
            }else if(reserveInTripItem.getExtra() != null &&
                reserveInTripItem.getExtra().getBookCenterModeSpec() != null &&
                BookCenterManager.getInstance().isEnabled()){
                setShowTextFromConfig(reserveInTripItem, reserveInTripItem.getExtra().getBookCenterModeSpec(), textView);
            }
        }
    }
}
