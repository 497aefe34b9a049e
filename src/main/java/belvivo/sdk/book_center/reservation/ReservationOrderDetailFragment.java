/*
 * Shows the host activity's current order in a detail view, and only while this page is visible to
 * the user. When the view is created, and again whenever the visibility hint changes, it reads the
 * order from the activity. For the visible page, showOrder records tracking events, fills the view
 * and notifies the activity's order-state listener. It also queues a task that tells the activity
 * which detail view is now current. That queued task is cancelled on each visibility change and
 * when the view is destroyed.
 */
package belvivo.sdk.book_center.reservation;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import belvivo.sdk.book_center.BookCenterConfig;
import belvivo.sdk.book_center.R;
import belvivo.sdk.book_center.util.OrderUtil;
import belvivo.sdk.track.Tracker;

import cn.belvivo.driver_common.DTO.Order;

import java.util.HashMap;

public class ReservationOrderDetailFragment extends Fragment {
    private ReservationOrderDetailView detailView;
    private ReservationDetailActivity activity;
    private Handler handler = new Handler();
    /**
     * Posted to the handler rather than run inline, so the activity is told about this page's view
     * on a later pass of the message queue, after showOrder returns.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            activity.setCurrentDetailView(detailView);
        }
    };

    /**
     * The arguments bundle is empty; the fragment takes all its data from the activity.
     */
    public static ReservationOrderDetailFragment newInstance() {
        Bundle args = new Bundle();
        ReservationOrderDetailFragment fragment = new ReservationOrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.driver_reservation_reservation_order_item_fragment, container, false);
        bindDetailView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getContext() must be a ReservationDetailActivity or the cast throws. The field stays
        // null until this point, which is why setUserVisibleHint checks it.
        activity = (ReservationDetailActivity) getContext();

        showOrder(activity.getCurrentOrder());
    }

    private void bindDetailView(View view) {
        detailView = (ReservationOrderDetailView) view.findViewById(R.id.view_reservation_detail);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A refresh queued by an earlier showOrder is dropped, so a page that has just been hidden
        // does not register its view as current.
        handler.removeCallbacks(refreshRunnable);

        // The hint can change before the view exists or before activity is set. In that case
        // nothing is shown here, and onViewCreated shows the order later.
        if (getView() != null) {
            if (activity != null) {
                showOrder(activity.getCurrentOrder());
            }
        }
    }

    public void showOrder(Order order) {
        // Pages the user cannot see do nothing: no tracking, no rendering and no listener call,
        // until their hint becomes true.
        if (getView() != null && getUserVisibleHint()) {
            OrderDetailTracker.track(activity, order);
            HashMap<String, String> params = new HashMap<>();
            params.put("param1", String.valueOf(OrderUtil.getOrderState(order)));
            params.put("param2", BookCenterConfig.getInstance().getUserId() + "");
            Tracker.trackEvent("D171820", null, params);

            detailView.setOrder(order);

            handler.post(refreshRunnable);
            // The listener is optional, and the order state is computed again for it.
            if (activity.getOrderStateListener() != null) {
                activity.getOrderStateListener().onOrderStateChanged(OrderUtil.getOrderState(order));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(refreshRunnable);
    }
}
