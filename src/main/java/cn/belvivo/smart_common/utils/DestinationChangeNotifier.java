/*
 * Decides whether an order's destination list changed and tells the driver about it.
 * hasDestinationChanged compares two lists entry by entry with isDestinationChanged, which checks
 * the address text and the coordinates rounded to five decimals. notifyDestinationChange picks a
 * message from the change code, the two list lengths, the changed index and whether the route is
 * replanned. It has the message spoken, then hands it to showChangeNotice, which shows either a
 * toast or a one-button dialog and reports tracking events for what was shown.
 */
package cn.belvivo.smart_common.utils;

import android.app.Activity;
import android.text.TextUtils;

import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.DTO.Order;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DestinationChangeNotifier {

    /**
     * Two destinations differ when their address strings differ (two nulls count as equal) or when
     * either coordinate differs after rounding to five decimals with DecimalFormat's default
     * half-even mode. For example, longitudes 116.397128 and 116.397131 both format as 116.39713,
     * so that drift is not a change.
     */
    private static boolean isDestinationChanged(Order.Destination destinationOld, Order.Destination destinationNew) {
        // 终点地址不同
        if (!TextUtils.equals(destinationOld.getEndLocation(), destinationNew.getEndLocation())) {
            return true;
        }
        // 终点经纬度 保留5位后判断是否相等
        DecimalFormat format = new DecimalFormat("#.00000");
        // 终点经度
        if (!TextUtils.equals(format.format(destinationOld.getEndLg()), format.format(destinationNew.getEndLg()))) {
            return true;
        }
        // 终点纬度
        return !TextUtils.equals(format.format(destinationOld.getEndLt()), format.format(destinationNew.getEndLt()));
    }

    /**
     * 目的地是否有变化
     * @return true-有变化，false-无变化
     */
    public static boolean hasDestinationChanged(List<Order.Destination> oldDestinations,
                                                 List<Order.Destination> newDestinations) {
        // 若增加或减少了目的地，直接返回true
        if (oldDestinations.size() != newDestinations.size()) {
            return true;
        }
        // 遍历比较目的地信息
        for (int i = 0; i < oldDestinations.size(); i++) {
            if (isDestinationChanged(oldDestinations.get(i), newDestinations.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Type 1 shows a toast and reports an immediate tracking event. Type 2 reports a shown event
     * and opens a one-button dialog whose button reports a click event. Any other type does
     * nothing.
     */
    private static void showChangeNotice(final Activity activity, final String orderNo, int examDutyChange,
                                         boolean isInsteadOfCurrent, int type, final String message) {
        if (type == 1) { // toast提示
            ToastUtil2.showMessage2(message);

            Map<String, String> map = new HashMap<>();
            map.put("param1", message);
            map.put("param2", orderNo);
            UXTrack.trackEventImmediate("CA180484",
                    null,
                    map);
        } else if (type == 2) { // 弹框提示
            // Only the dialog needs the activity. A null or finishing activity drops the notice
            // entirely, including its tracking, while the toast path needs no activity.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("param1", message);
            map.put("param2", orderNo);
            UXTrack.trackEventImmediate("CA180483",
                    null,
                    map);
            DialogUtils.showSingleButtonDialogSameCancel(activity,
                    message,
                    null,
                    "我知道了", false, new DialogUtils.SingleClickListener() {
                        @Override
                        public void onClicked() {
                            Map<String, String> map = new HashMap<>();
                            map.put("param1", message);
                            map.put("param2", orderNo);
                            UXTrack.trackEventWithParams("CA180488",
                                    null,
                                    map);
                        }
                    });
        }
    }

    /**
     * @param changeIndex       换终点的index值
     * @param oldOrderDest      原行程目的地数据
     * @param newOrderDest      新行程目的地数据
     */
    public static void notifyDestinationChange(final Activity activity, final String orderNo, final int codeType, int changeIndex,
                                               List<Order.Destination> oldOrderDest, List<Order.Destination> newOrderDest, boolean isRePathPlan) {
        // This default text reaches the toast only on the same-size path, when the entry at
        // changeIndex changed and the route is being replanned.
        String toastTips = "目的地已修改，请及时联系下一单乘客确认行程";   // 播报及toast提示语

        String dialogTips;   // 展示的提示语
        int destinationCount;
        boolean isFirstChanged;
        int noticeType;
        // codeType 9 and 12 skip every list comparison and use fixed text. Any other code reads
        // the lists, so both must hold at least one entry.
        if (codeType == 9) {
            toastTips = "目的地已被修改";
        } else if (codeType != 12) {
            // When the lengths differ, only the first entries are compared. An unchanged first
            // entry and a changed one pick different wording, each with a longer variant when
            // isRePathPlan is true. The text is spoken, shown as a dialog (type 2), and the method
            // returns before the toast path below.
            if (oldOrderDest.size() < newOrderDest.size()) {
                if (!isDestinationChanged(oldOrderDest.get(0), newOrderDest.get(0))) {
                    dialogTips = "第2个目的地已被删除，本次行程共有1个目的地,请及时联系下一单乘客确认行程";
                    if (!isRePathPlan) {
                        dialogTips = "第2个目的地已被删除，本次行程共有1个目的地";
                    }
                    destinationCount = 1;
                    isFirstChanged = false;
                } else {
                    dialogTips = "目的地已被修改，本次行程共有1个目的地，请及时联系下一单乘客确认行程";
                    if (!isRePathPlan) {
                        dialogTips = "目的地已被修改，本次行程共有1个目的地";
                    }
                    destinationCount = 1;
                    isFirstChanged = true;
                }
                noticeType = 2;
                toastTips = dialogTips;
                UXSpeaksManager.getInstance().speak(toastTips, 6);
                showChangeNotice(activity, orderNo, destinationCount, isFirstChanged, noticeType, dialogTips);
                return;
            }
            // Same pattern for the opposite length difference, with a count of 2 passed on instead
            // of 1.
            if (oldOrderDest.size() > newOrderDest.size()) {
                if (!isDestinationChanged(oldOrderDest.get(0), newOrderDest.get(0))) {
                    dialogTips = "本次行程新增1个目的地,请及时联系下一单乘客确认行程";
                    if (!isRePathPlan) {
                        dialogTips = "本次行程新增1个目的地，请及时查看";
                    }
                    destinationCount = 2;
                    isFirstChanged = false;
                } else {
                    dialogTips = "目的地已被修改，本次行程共有2个目的地，请及时联系下一单乘客确认行程";
                    if (!isRePathPlan) {
                        dialogTips = "目的地已被修改，本次行程共有2个目的地";
                    }
                    destinationCount = 2;
                    isFirstChanged = true;
                }
                noticeType = 2;
                toastTips = dialogTips;
                UXSpeaksManager.getInstance().speak(toastTips, 6);
                showChangeNotice(activity, orderNo, destinationCount, isFirstChanged, noticeType, dialogTips);
                return;
            }
            // 目的地数量不变
            if ((changeIndex == 0 && isDestinationChanged(oldOrderDest.get(0), newOrderDest.get(0)))
                    || (changeIndex == 1 && isDestinationChanged(oldOrderDest.get(1), newOrderDest.get(1)))) {
                if (!isRePathPlan) {
                    toastTips = "目的地已被修改，已重新规划路线";
                }
            } else if (isRePathPlan) {
                toastTips = "第2个目的地已修改，请及时联系下一单乘客确认行程";
            } else {
                toastTips = "第2个目的地已被修改";
            }
        } else {
            toastTips = "目的地已被修改，已重新规划路线";
        }
        // Every path that reaches this point ends in a spoken toast (type 1). For example,
        // codeType 9 speaks and toasts the short modified text.
        dialogTips = toastTips;
        destinationCount = 0;
        isFirstChanged = true;
        noticeType = 1;
        UXSpeaksManager.getInstance().speak(toastTips, 6);
        showChangeNotice(activity, orderNo, destinationCount, isFirstChanged, noticeType, dialogTips);
    }


}
