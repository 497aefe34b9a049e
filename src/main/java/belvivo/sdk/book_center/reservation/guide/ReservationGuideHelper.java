/*
 * Decides, per order and per mode, when the reservation guide overlay appears, and keeps that
 * state in BookingPrefs under keys made from the order id and a fixed suffix. applyMode sets up
 * the setting button for any mode. For tips or dispatch it then shows the guide the first time,
 * and once more after at least five closes. onClose counts closes until the second-showing flag is
 * set; the guide view and the setting button set that flag through the protected setters, and
 * dismiss resets the count.
 */
package belvivo.sdk.book_center.reservation.guide;

import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.book_center.util.BookingPrefs;
import belvivo.sdk.log.XLogger;

public class ReservationGuideHelper {
    /**
     * Mode values shared with ReservationGuideView and ReservationSettingButton; any other value
     * shows no guide and hides the button.
     */
    public static int MODE_TIPS = 1;
    public static int MODE_DISPATCH = 2;
    private int mode;
    ReservationGuideView guideView;
    ReservationSettingButton settingButton;
    /**
     * Fixed at construction, and every preference key below starts with it.
     */
    private long orderId;

    public ReservationGuideHelper(ReservationSettingButton settingButton, ReservationGuideView guideView, long orderId) {
        // The mode comes from the current booking status, so a status of 1 or 2 picks tips or
        // dispatch.
        this(settingButton, guideView, BookCenterManager.getInstance().getBookingStatus(), orderId);
    }

    public ReservationGuideHelper(ReservationSettingButton settingButton, ReservationGuideView guideView, int mode, long orderId) {
        this.guideView = guideView;
        this.settingButton = settingButton;
        this.orderId = orderId;
        applyMode(mode);
        BookingPrefs.initCache();
    }

    public void setOrderId(long orderId) {
        // Only the button's tracking id changes; preference keys keep using the order id given to
        // the constructor.
        this.settingButton.setOrderId(orderId);
    }

    private int getDispatchClosedCount() {
        // Keys join the long and the suffix as text, so order 42 reads
        // "42key_dispatch_closed_count". Missing keys read as 0 or false.
        return BookingPrefs.readInt(orderId + KEY_DISPATCH_CLOSED_COUNT, 0);
    }

    private int getTipsClosedCount() {
        return BookingPrefs.readInt(orderId + KEY_TIPS_CLOSED_COUNT, 0);
    }

    private boolean isDispatchFirstShown() {
        return BookingPrefs.readBoolean(orderId + KEY_DISPATCH_FIRST_SHOW, false);
    }

    private boolean isDispatchSecondShown() {
        return BookingPrefs.readBoolean(orderId + KEY_DISPATCH_SECOND_SHOW, false);//只展示一次
    }

    private boolean isTipsFirstShown() {
        return BookingPrefs.readBoolean(orderId + KEY_TIPS_FIRST_SHOW, false);
    }

    private boolean isTipsSecondShown() {
        return BookingPrefs.readBoolean(orderId + KEY_TIPS_SECOND_SHOW, false);//只展示一次
    }

    private void setDispatchFirstShown(boolean firstShown) {
        BookingPrefs.putBoolean(orderId + KEY_DISPATCH_FIRST_SHOW, firstShown);
    }

    private void setTipsFirstShown(boolean firstShown) {
        BookingPrefs.putBoolean(orderId + KEY_TIPS_FIRST_SHOW, firstShown);
    }

    /**
     * Protected so the guide view and the setting button in this package can stop further counting
     * and showing.
     */
    protected void setDispatchSecondShown(boolean secondShown) {
        BookingPrefs.putBoolean(orderId + KEY_DISPATCH_SECOND_SHOW, secondShown);
    }

    protected void setTipsSecondShown(boolean secondShown) {
        BookingPrefs.putBoolean(orderId + KEY_TIPS_SECOND_SHOW, secondShown);
    }

    private void setDispatchClosedCount(int closedCount) {
        BookingPrefs.putInt(orderId + KEY_DISPATCH_CLOSED_COUNT, closedCount);
    }

    private void setTipsClosedCount(int closedCount) {
        BookingPrefs.putInt(orderId + KEY_TIPS_CLOSED_COUNT, closedCount);
    }

    /**
     * Zeroes the close count of the current mode only; the shown flags stay as they are.
     */
    public void dismiss() {
        if (MODE_TIPS == mode) {
            setTipsClosedCount(0);
        } else if (MODE_DISPATCH == mode) {
            setDispatchClosedCount(0);
        }
    }

    /**
     * The button is set up for every mode; the guide is shown only when its flags allow. For
     * example, after five onClose calls, the next call shows the guide and sets the
     * second flag, which ends counting.
     */
    public void applyMode(int mode) {
        this.mode = mode;
        settingButton.setMode(this, mode);
        settingButton.setGuideView(guideView);

        // Each branch logs its flags, then shows at most one guide per call.
        if (MODE_TIPS == mode) {
            XLogger.info("ReservationGuidHelper", orderId + "，MODE_TIPS : " + isTipsFirstShown() + ", " + isTipsSecondShown() + ", " + getTipsClosedCount());
            if (!isTipsFirstShown()) {
                guideView.setMode(this, MODE_TIPS);
                setTipsFirstShown(true);
            } else if (!isTipsSecondShown() && getTipsClosedCount() >= 5) {
                guideView.setMode(this, MODE_TIPS);
                setTipsSecondShown(true);
            }
        } else if (MODE_DISPATCH == mode) {
            XLogger.info("ReservationGuidHelper", orderId + "，MODE_DISPATCH : " + isDispatchFirstShown() + ", " + isDispatchSecondShown() + ", " + getDispatchClosedCount());
            if (!isDispatchFirstShown()) {
                guideView.setMode(this, MODE_DISPATCH);
                setDispatchFirstShown(true);
            } else if (!isDispatchSecondShown() && getDispatchClosedCount() >= 5) {
                guideView.setMode(this, MODE_DISPATCH);
                setDispatchSecondShown(true);
            }

        }
    }

    public void onClose() {
        if (MODE_TIPS == mode) {//只在首次显示时统计关闭次数
            if (!isTipsSecondShown()) {
                // Once the second flag is set, the count stops changing, and applyMode no longer
                // reaches the second showing.
                setTipsClosedCount(getTipsClosedCount() + 1);
            }
        } else if (MODE_DISPATCH == mode) {//只在首次显示时统计关闭次数
            if (!isDispatchSecondShown()) {
                setDispatchClosedCount(getDispatchClosedCount() + 1);
            }
        }
    }

    /**
     * These are suffixes only; the order id prefix keeps the flags of different orders apart.
     */
    private final static String KEY_DISPATCH_FIRST_SHOW = "key_dispatch_first_show";
    private final static String KEY_DISPATCH_SECOND_SHOW = "key_dispatch_second_show";
    private final static String KEY_TIPS_FIRST_SHOW = "key_tips_first_show";
    private final static String KEY_TIPS_SECOND_SHOW = "key_tips_second_show";
    private final static String KEY_DISPATCH_CLOSED_COUNT = "key_dispatch_closed_count";
    private final static String KEY_TIPS_CLOSED_COUNT = "key_tips_closed_count";
}
