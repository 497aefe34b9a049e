/*
 * Builds the bottom bar for an order in status 9: an invite view, a ride tip, a message button
 * with an unread badge, and a call button. For any other status createView returns null and
 * nothing is registered. While active, the bar listens for IM events on EventBus and for activity
 * resumes app-wide, and both paths update the badge. release() undoes both registrations. The
 * message button first runs an invite request and opens the chat only when that request succeeds.
 */
package cn.belvivo.smart_common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.track.UXTrack;

import com.belvivo.im.ImApi.UnreadCountCallback;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.eventbusDTO.EventBusIMMsg;
import cn.belvivo.smart_common.views.InvitePassengerView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderMessageView {

    private Activity activity;
    private DcOrder order;
    /**
     * Fixed at construction from the order status; every other feature of this class depends on
     * it.
     */
    private boolean isInvitable = false;
    /**
     * Created only when isInvitable, which is also the only case in which createView builds the
     * button that reaches sendMessage.
     */
    private RequestTask inviteHelper;
    /**
     * Null until createView runs, and refreshUnread does nothing while it is null.
     */
    private TextView badgeView;

    public OrderMessageView(Activity activity, DcOrder order) {
        this.activity = activity;
        this.order = order;
        if (order.getOrderStatus() == 9) {
            isInvitable = true;
        }

        if (isInvitable) {
            inviteHelper = new RequestTask();
            // From here on, EventBus and the Application hold references to this instance until
            // release() runs.
            EventBus.getDefault().register(this);
            this.activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    private void sendMessage() {
        // The request goes through the currently tracked activity, while the chat opens from the
        // activity given to the constructor.
        inviteHelper.request(ActivityTracker.getInstance().getActivity(), order.getOrderNo() + "", "" + order.getBizType(), 3, new RequestTask.Callback() {
            @Override
            public void onSuccess() {
                ImManager.startChat(OrderMessageView.this.activity, String.valueOf(order.getCustomerNo()), 1, order.getOrderStatus(), String.valueOf(order.getOrderNo()), order.getBizType(), 328);
            }

            // A failed request shows nothing and leaves the chat closed.
            @Override
            public void onFailure(int code, String message) {

            }
        });

    }


    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // Any activity in the application resuming, not only this one, re-queries the unread
            // count.
            refreshUnread();
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    };

    /**
     * Needs badgeView, which createView sets. Zero hides the badge; 1 to 9 use an 18dp square
     * background, 10 and up a 30dp wide one, and counts above 99 read 99+. Example: 7 gives an
     * 18x18dp badge reading 7, and 150 gives a 30x18dp badge reading 99+.
     */
    private void updateBadge(int unread) {
        if (unread == 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = badgeView.getLayoutParams();
            if (unread < 10) {
                badgeView.setBackgroundResource(R.drawable.k03_news);
                layoutParams.height = SizeUtil.dpToPx(18);
                layoutParams.width = SizeUtil.dpToPx(18);
            } else {
                badgeView.setBackgroundResource(R.drawable.k03_news_99);
                layoutParams.height = SizeUtil.dpToPx(18);
                layoutParams.width = SizeUtil.dpToPx(30);
            }
            badgeView.setText(unread > 99 ? "99+" : String.valueOf(unread));
            badgeView.setVisibility(View.VISIBLE);
        }

    }

    public View createView() {
        if (!isInvitable) {
            return null;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("param1", order.getOrderNo() + "");
        params.put("param2", order.getOrderType() + "");
        // Each createView call records a tracking event with the order number and type.
        UXTrack.trackEventImmediate("CA180214", null, params);

        // Inflating against a throwaway FrameLayout with attach set to false gives the root its
        // layout params without adding it anywhere.
        View view = LayoutInflater.from(activity).inflate(R.layout.common_layout_navibottom_message, new FrameLayout(activity), false);
        InvitePassengerView inviteView = view.findViewById(R.id.btn_invite_passenger);
        inviteView.setData(order);
        TextView tv = view.findViewById(R.id.tv_phone_end);
        String text = OrderTextFormatter.getRideCarTip(activity, order);
        tv.setText(text);

        badgeView = view.findViewById(R.id.business_v_redicon);
        View messageBtn = view.findViewById(R.id.business_btn_message);
        messageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("param1", order.getOrderNo() + "");
                params.put("param2", order.getOrderType() + "");
                UXTrack.trackEventImmediate("CA180216", null, params);
                sendMessage();
            }
        });
        // badgeView is set now, so the first count can be fetched.
        refreshUnread();

        View phone = view.findViewById(R.id.tv_call_phone);
        final CallPhoneHelper helper = new CallPhoneHelper();
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("param1", order.getOrderNo() + "");
                params.put("param2", order.getOrderType() + "");
                UXTrack.trackEventImmediate("CA180215", null, params);

                // When isCallForOthers is 1, the user chooses between the customer's number and
                // the whoTel number; other orders call the customer directly.
                if (order.getIsCallForOthers() == 1) {
                    DialogUtils.showChooseDialog(ActivityTracker.getInstance().getActivity(), "呼叫叫车人", "呼叫乘车人", new DialogUtils.ChooseDialogListener() {
                        @Override
                        public void onChooseFirst() {
                            helper.callPhone(ActivityTracker.getInstance().getActivity(), order.getCustomerNo() + "", order.getCustomerMobile(), order.getOrderNo(), order.getBizType());
                        }

                        @Override
                        public void onChooseSecond() {
                            // The second choice passes an empty customer number along with the
                            // whoTel number.
                            helper.callPhone(ActivityTracker.getInstance().getActivity(), "", order.getWhoTel(), order.getOrderNo(), order.getBizType());
                        }

                        @Override
                        public void onChooseCancel() {

                        }
                    });
                } else {
                    helper.callPhone(ActivityTracker.getInstance().getActivity(), order.getCustomerNo() + "", order.getCustomerMobile(), order.getOrderNo(), order.getBizType());
                }
            }
        });

        return view;
    }

    public void refreshUnread() {
        if (badgeView == null) {
            return;
        }
        // The count comes back asynchronously through UnreadCountCallback and goes straight to
        // updateBadge.
        ImManager.sendMessageToUser(order.getCustomerNo(), order.getOrderNo(), new UnreadCountCallback() {
            @Override
            public void onResult(boolean success, int count) {
                updateBadge(count);
            }
        });
    }

    public void release() {
        // Undoes the two registrations the constructor makes for invitable orders.
        EventBus.getDefault().unregister(this);
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Delivered on the main thread, so the badge can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMMsg(EventBusIMMsg msg) {
        String fuidText = msg.getFuid();
        if (!TextUtils.isEmpty(fuidText)) {
            // An unparsable sender id becomes 0 and the count defaults to 0; the badge changes
            // only when the sender matches this order's chat user.
            long fuid = NumberParser.parseLongOrDefault(fuidText, 0);
            if (ImManager.getChatUserId(order) == fuid) {
                int count = NumberParser.parseIntOrDefault(msg.getCount(), 0);
                updateBadge(count);
            }
        }
    }

}
