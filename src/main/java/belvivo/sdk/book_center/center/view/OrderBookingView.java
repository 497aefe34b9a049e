/*
 * A card listing the orders currently being booked, one row per order with its date and fees,
 * along with an error state whose tap retries through BookingListener, a loading state and a
 * looping highlight animation. Rows arrive through showOrder and showOrders and leave through
 * onRobbed; each row is tagged with its order key so removals can be matched by ID.
 * setContentViewVisibility keeps the animator in step with the card, pausing it when hidden and
 * resuming it when shown. Rows added, rows removed and the error state each send a tracking event.
 */
package belvivo.sdk.book_center.center.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.book_center.R;
import belvivo.sdk.book_center.center.BookCenterActivity;
import belvivo.sdk.book_center.center.helper.OrderFormatter;
import belvivo.sdk.book_center.eventbus.EventBusRobbing2Robbed;
import belvivo.sdk.book_center.util.CommonUtil2;
import belvivo.sdk.book_center.util.OrderListUtil;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.DTO.Order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderBookingView extends FrameLayout {

    public interface BookingListener{
        void onRetry();
    }

    private View contentView;
    private View contentBgView;
    private LinearLayout bookingLayout;
    private View errorView;
    private View loadingView;
    private View animaFixedView;
    private View animaStretchView;
    private ValueAnimator animator;
    private BookingListener listener;

    /**
     * The Serializable is used only if it is an Order; any other value, null included, leaves the
     * card hidden once layout is done.
     */
    public OrderBookingView(BookCenterActivity context,Serializable bookingOrder) {
        super(context);
        Order order = null;
        if(bookingOrder instanceof  Order){
            order = (Order) bookingOrder;
        }
        init(context,order);
    }

    private void init(Context context,final Order order){
        // Inflated without attaching so the margins below can be set before the view is added as
        // the only child.
        View view = LayoutInflater.from(context).inflate(R.layout.driver_book_layout_order_booking, this, false);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = CommonUtil2.dpToPx(8,getContext());
        lp.leftMargin = CommonUtil2.dpToPx(8,getContext());
        lp.rightMargin = CommonUtil2.dpToPx(8,getContext());
        lp.bottomMargin = CommonUtil2.dpToPx(16,getContext());
        view.setLayoutParams(lp);

        addView(view);


        contentView = findViewById(R.id.driver_book_ll_content);
        contentBgView = findViewById(R.id.driver_book_ll_content_bg);
        bookingLayout = (LinearLayout) findViewById(R.id.driver_book_ll_booking);
        errorView = findViewById(R.id.driver_book_ll_error);
        loadingView = findViewById(R.id.driver_book_ll_loading);
        animaFixedView = findViewById(R.id.driver_book_iv_anima_fixed);
        animaStretchView = findViewById(R.id.driver_book_iv_anima_stretch);

        // Posting waits for layout, so contentView and animaFixedView have real widths when
        // startAnimation computes endWidth.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                startAnimation();
                if(order != null){
                    addBookingItem(order);
                }else {
                    setContentViewVisibility(View.GONE);
                }
            }
        });

        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onErrorRetry();
            }
        });
    }

    private void startAnimation(){
        final int startWidth = CommonUtil2.dpToPx(20,getContext());
        // The stretch bar ends 20dp short of the content width after the fixed image's width is
        // removed.
        final int endWidth = contentView.getWidth() - animaFixedView.getWidth() - CommonUtil2.dpToPx(20,getContext());

        // Values 0 to 1430 over 1430 ms make one unit about one millisecond; the branches below
        // split each endless loop into phases by that value.
        animator = ValueAnimator.ofInt(0, 1430).setDuration(1430);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();

                // At the loop start both images go transparent and the bar goes back to its 20dp
                // start width.
                if(value < 1){
                    animaFixedView.setAlpha(0f);
                    animaStretchView.setAlpha(0f);

                    ViewGroup.LayoutParams lp = animaStretchView.getLayoutParams();
                    lp.width = startWidth;
                    animaStretchView.setLayoutParams(lp);
                }else if(value < 100){
                    // Units 1 to 99 fade in linearly toward 0.625, for example 0.3125 at value 50.
                    float alpha = 0.625f*value/100;

                    animaFixedView.setAlpha(alpha);
                    animaStretchView.setAlpha(alpha);
                }else if(value < 1100){
                    float stretchValue = value - 100;

                    // During the stretch, alpha starts at 1 and drops 0.0319 per 100 units, for
                    // example 1 - 0.0319*5 = 0.8405 at stretchValue 500.
                    float alpha = 1 - 0.0319f*stretchValue/100;

                    animaFixedView.setAlpha(alpha);
                    animaStretchView.setAlpha(alpha);

                    ViewGroup.LayoutParams lp = animaStretchView.getLayoutParams();
                    // Width grows by (endWidth - startWidth)/940 per unit, reaching endWidth at
                    // stretchValue 940 and holding it after that.
                    lp.width = (int) (startWidth + (endWidth - startWidth)/940f*Math.min(stretchValue, 940f));
                    animaStretchView.setLayoutParams(lp);
                }else{
                    // The last 330 units fade from 0.7 down to 0, for example 0.35 at value 1265.
                    float alpha = 0.7f - 0.7f*(value - 1100)/330;

                    animaFixedView.setAlpha(alpha);
                    animaStretchView.setAlpha(alpha);
                }
            }
        });
        animator.start();
    }

    /**
     * Without a listener the tap does nothing and the error stays on screen.
     */
    private void onErrorRetry(){
        if(listener != null){
            listener.onRetry();
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 移除已抢的订单
     */
    private void removeRobbedItems(List<EventBusRobbing2Robbed.Item> robbedItems){
        // A null or empty list leaves the rows unchanged.
        if(robbedItems == null || robbedItems.size() == 0){
            return;
        }

        List<View> list = new ArrayList<>();
        int childCount = bookingLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = bookingLayout.getChildAt(i);
            // Rows are matched in a first pass and removed in a second so child indices do not
            // shift during the loop; a matched row's tag is replaced by its robbed item so the
            // second pass can read the status.
            long orderId = (long)child.getTag();
            for (EventBusRobbing2Robbed.Item robbedItem:robbedItems) {
                if(robbedItem.orderId == orderId){
                    child.setTag(robbedItem);
                    list.add(child);
                    break;
                }
            }
        }

        for (View rob:list) {
            if(rob.getParent() != null && rob.getTag() instanceof EventBusRobbing2Robbed.Item){
                EventBusRobbing2Robbed.Item robbedItem2 = (EventBusRobbing2Robbed.Item) rob.getTag();
                Map<String,String> map = new HashMap<>();
                map.put("param1",robbedItem2.orderId + "");
                // robStatus -1 is sent as "2", 4 as "0", and any other value as "1".
                map.put("param2",robbedItem2.robStatus == -1 ?"2":robbedItem2.robStatus == 4?"0":"1");
                map.put("param3","1");
                UXTrack.trackEventImmediate("CA71846",null,map);
            }
            bookingLayout.removeView(rob);
        }

        // Once the last row is gone the whole card is hidden, which also pauses the animation.
        if(bookingLayout.getChildCount() == 0){
            setContentViewVisibility(View.GONE);
        }
    }

    private void addBookingItem(Order order){
        // Only orders that BookCenterManager still returns from findRobbingOrder get a row; if one
        // is missing and there are no rows, the card is hidden.
        if(BookCenterManager.getInstance().findRobbingOrder(order) == null){
            //订单列表已经不包含该订单
            if(bookingLayout.getChildCount() ==0){
                setContentViewVisibility(View.GONE);
            }

            return;
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.driver_book_item_order_booking, bookingLayout, false);
        TextView tvOrderTime = (TextView) view.findViewById(R.id.driver_book_tv_booking_date);
        TextView tvOrderPrice = (TextView) view.findViewById(R.id.driver_book_tv_booking_fee);

        // A formatting failure is only logged, and the row is still added with whatever text was
        // set.
        try {
            tvOrderPrice.setText(OrderFormatter.formatFees(order));
            tvOrderTime.setText(order.getFormatDateForRobing());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The long key stored as the tag is what removeRobbedItems compares with each robbed
        // item's orderId.
        long orderNo = OrderListUtil.getOrderKey(order);
        view.setTag(orderNo);
        bookingLayout.addView(view);

        Map<String,String> map = new HashMap<>();
        map.put("param1",orderNo+"");
        UXTrack.trackEventImmediate("CA71831",null,map);
    }

    /**
     * A null order is ignored; while the error panel is shown, a new order starts a retry instead
     * of being added.
     */
    public void showOrder(Order order){
        if(order == null){
            return;
        }

        if(errorView != null && errorView.getVisibility() == VISIBLE){
            onErrorRetry();
            return;
        }

        setContentViewVisibility(View.VISIBLE);

        errorView.setVisibility(View.GONE);
        bookingLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

        addBookingItem(order);
    }

    /**
     * After this, pause and resume do nothing, because nothing in this view creates the animator
     * again.
     */
    public void stopAnimation(){
        if(animator != null){
            animator.cancel();
            animator = null;
        }
    }

    public void pauseAnimation(){
        if(animator != null && animator.isRunning()){
            animator.pause();
        }
    }

    /**
     * Rows are cleared so a later showOrder or showOrders starts from an empty list.
     */
    public void showError(){
        setContentViewVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
        bookingLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if(bookingLayout.getChildCount() >0){
            bookingLayout.removeAllViews();
        }

        UXTrack.trackEventSimple("CA71832",null);
    }

    /**
     * Replaces all rows with the given orders, skipping any the manager no longer has; a null or
     * empty list hides the card.
     */
    public void showOrders(List<Order> orders) {
        if(orders != null && orders.size() > 0){
            setContentViewVisibility(View.VISIBLE);

            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            bookingLayout.setVisibility(View.VISIBLE);

            bookingLayout.removeAllViews();
            for (Order order:orders) {
                addBookingItem(order);
            }
        }else {
            setContentViewVisibility(View.GONE);
        }
    }

    /**
     * Ignored while the error panel is shown, since showError has already removed every row.
     */
    public void onRobbed(List<EventBusRobbing2Robbed.Item> robbedItems){
        if(errorView != null && errorView.getVisibility() == VISIBLE){
            return;
        }

        removeRobbedItems(robbedItems);
    }

    public void resumeAnimation(){
        // Resumes only when the card is visible, so a hidden card does not animate.
        if(contentView != null && contentView.getVisibility() == View.VISIBLE && animator != null && animator.isPaused()){
            animator.resume();
        }
    }

    /**
     * The card and its background always change together, and the animator is paused or resumed to
     * match them.
     */
    public void setContentViewVisibility(int visibility){
        contentView.setVisibility(visibility);
        contentBgView.setVisibility(visibility);

        if(visibility == View.VISIBLE){
            //手动切换显示动画
            if(animator != null && animator.isPaused()){
                animator.resume();
            }
        }else {
            //手动切换隐藏动画
            if(animator != null && animator.isRunning()){
                animator.pause();
            }
        }
    }

    public void setOrderBookingListener(BookingListener listener) {
        this.listener = listener;
    }
}
