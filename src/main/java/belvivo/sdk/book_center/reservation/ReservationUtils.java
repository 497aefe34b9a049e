/*
 * Static helpers for the reservation screens: map bounds from points, hour-minute text, spoken and
 * displayed price text for an order, and grouping of timestamps by month. speakOrder and
 * formatPrice share one money rule through isWholeNumber: whole amounts print without decimals,
 * and others print with two. speakOrder checks the voice setting first and does nothing when voice
 * control is off.
 */
package belvivo.sdk.book_center.reservation;

import android.app.Activity;
import android.text.TextUtils;

import belvivo.sdk.book_center.voice.VoiceSettings;
import belvivo.sdk.log.XLogger;
import belvivo.sdk.speaks.UXSpeaksManager;

import cn.belvivo.driver_common.DTO.Order;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class ReservationUtils {
    public static LatLngBounds buildBounds(List<LatLng> markers) {

        // Null or empty input returns null instead of bounds, so callers must check before moving
        // the map.
        if (markers == null || markers.size() == 0) {
            return null;
        }

        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < markers.size(); i++) {
            LatLng p = markers.get(i);
            builder.include(p);
        }

        return builder.build();
    }

    public static String formatDuration(int minutes) {
        String hour = "00";
        String min = "00";
        // Zero or negative minutes give "00:00". Hours are not wrapped at 24: 125 gives "02:05"
        // and 1500 gives "25:00".
        if (minutes > 0) {
            int m = minutes % 60;
            int h = minutes / 60;

            if (h < 10) {
                hour = "0" + h;
            } else {
                hour = h + "";
            }

            if (m < 10) {
                min = "0" + m;
            } else {
                min = m + "";
            }
        }

        return hour + ":" + min;
    }

    public static void speakOrder(Activity activity, Order order) {
        XLogger.info("ReservationDetailActivity", "speakOrder isVoiceEnable " + VoiceSettings.isVoiceControlOn());
        if (!VoiceSettings.isVoiceControlOn()) {
            return;
        }

        try {
            DecimalFormat df = new DecimalFormat("#0.00");
            // Speech also needs a non-null activity and at least one tip on the order; otherwise
            // nothing is spoken.
            if (activity != null && order.getTips() != null && order.getTips().size() > 0) {

                String price = "";
                String thanksFee = "";
                String reassignFee = "";
                String remindInfo = "";

                // Example: 30.0 is spoken as "30" and 12.5 as "12.50".
                if (isWholeNumber(order.getEstimatePrice())) {
                    long val = Math.round(order.getEstimatePrice());
                    price = val + "";
                } else {
                    price = df.format(order.getEstimatePrice()) + "";
                }

                // The thanks fee stays empty, and is left out of the sentence, when there are no
                // direct messages or the fee is zero.
                if (order.getDirectMsgs() != null && order.getDirectMsgs().getThanksFee() != 0) {
                    if (isWholeNumber(order.getDirectMsgs().getThanksFee())) {
                        long val = Math.round(order.getDirectMsgs().getThanksFee());
                        thanksFee = val + "";
                    } else {
                        thanksFee = df.format(order.getDirectMsgs().getThanksFee()) + "";

                    }
                }

                if (isWholeNumber(order.getReassignFee())) {
                    long val = Math.round(order.getReassignFee());
                    reassignFee = val + "";
                } else {
                    reassignFee = df.format(order.getReassignFee()) + "";
                }

                String endLocation = order.getEndLocation();
                List<String> orderTips = order.getOrderTips();
                // The first order tip labels the order; with no tips, the fixed default label is
                // used.
                if (orderTips != null && orderTips.size() != 0) {
                    remindInfo = orderTips.get(0);
                } else {
                    remindInfo = "预约";
                }

                String storeTime;
                // A non-zero group number marks a group order, which uses its broadcast date text
                // instead of the grab date text.
                boolean isGroupOrder = order.getGroupNo() != 0;
                if (isGroupOrder) {
                    storeTime = order.getNannyOrderDateBroadcast();
                } else {
                    storeTime = order.getFormatDateForRobing();
                }

                String speaksText;
                speaksText = order.getStartDistrict() + remindInfo + "单，"
                        + "预估" + price + "元，"
                        + (!TextUtils.isEmpty(thanksFee) ? "感谢费" + thanksFee + "元，" : "")
                        + (order.getReassignFee() != 0 ? "改派费" + reassignFee + "元，" : "")
                        + storeTime + "，起点" + order.getStartLocation()
                        + "，终点" + endLocation;

                UXSpeaksManager.getInstance().speak(speaksText, 4);
            }
        } catch (Exception e) {
            // Any exception while building or speaking the text is printed and swallowed, so the
            // caller never sees a speech failure.
            e.printStackTrace();
        }

    }

    /**
     * Builds the displayed price line with the same amount rules as speakOrder. Example: estimate
     * 30, thanks fee 5.5 and reassign fee 0 give "30元+感谢费5.50元".
     */
    public static String formatPrice(Order order) {
        String forecastPrice;
        String thankfulPrice = "";
        String reassignFeePrice = "";
        DecimalFormat df = new DecimalFormat("#0.00");

        if (isWholeNumber(order.getEstimatePrice())) {
            long val = Math.round(order.getEstimatePrice());
            forecastPrice = val + "";
        } else {
            forecastPrice = df.format(order.getEstimatePrice()) + "";
        }

        if (order.getDirectMsgs() != null && order.getDirectMsgs().getThanksFee() != 0) {
            if (isWholeNumber(order.getDirectMsgs().getThanksFee())) {
                long val = Math.round(order.getDirectMsgs().getThanksFee());
                thankfulPrice = val + "";
            } else {
                thankfulPrice = df.format(order.getDirectMsgs().getThanksFee()) + "";
            }
        }

        if (isWholeNumber(order.getReassignFee())) {
            long val = Math.round(order.getReassignFee());
            reassignFeePrice = val + "";
        } else {
            reassignFeePrice = df.format(order.getReassignFee()) + "";
        }

        return forecastPrice + "元" + (TextUtils.isEmpty(thankfulPrice) ? "" : "+感谢费" + thankfulPrice + "元") + (order.getReassignFee() != 0 ? "+改派费" + reassignFeePrice + "元" : "");
    }

    private static boolean isWholeNumber(double value) {
        // NaN never equals its rounded value, so it takes the two-decimal path.
        return Math.round(value) == value;
    }

    /**
     * Splits timestamps into runs of consecutive same-month dates, in input order and in the
     * default time zone. Each run is keyed by a two-digit month and holds two-digit days. Example:
     * March 5, March 20 and April 1 give {"03": ["05", "20"], "04": ["01"]}. The input is not
     * sorted here, so a month that comes back after another month replaces its earlier run and
     * keeps the key's first position.
     */
    public static LinkedHashMap<String, List<String>> groupDatesByMonth(List<Long> dates) {
        LinkedHashMap<String, List<String>> datesGroupByMonths = new LinkedHashMap<>();

        if (dates == null || dates.isEmpty()) {
            return datesGroupByMonths;
        }
        List<String> tmpDateList = new ArrayList<>();
        // Zero means no month yet; Calendar months after the +1 run from 1 to 12, so zero never
        // clashes with a real month.
        Integer tmpMonth = 0;

        for (Long timestamp : dates) {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(timestamp));

            int date = c.get(Calendar.DAY_OF_MONTH);
            int month = c.get(Calendar.MONTH) + 1;//month from calendar start with 0

            // The Integer is unboxed against the int, so this compares month values, not
            // references.
            if (tmpMonth != 0 && tmpMonth != month) {//month changed
                String key = tmpMonth < 10 ? ("0" + tmpMonth.toString()) : tmpMonth.toString();
                datesGroupByMonths.put(key, tmpDateList);
                tmpDateList = new ArrayList<>();
            }

            String dateStr = date < 10 ? ("0" + date) : (date + "");
            tmpDateList.add(dateStr);


            tmpMonth = month;
        }

        // Flushes the last run.
        String key = tmpMonth < 10 ? ("0" + tmpMonth.toString()) : tmpMonth.toString();
        datesGroupByMonths.put(key, tmpDateList);

        return datesGroupByMonths;
    }

}
