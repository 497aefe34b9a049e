/*
 * Shows one reservation order from the hosting ReservationDetailActivity. The layout is inflated
 * with its detail view, and showOrder runs once the view exists and again whenever visibility to
 * the user changes. For a visible fragment, showOrder speaks the order, sends a tracking event,
 * binds the order to the detail view and then posts a runnable that hands the bound view back to
 * the activity. onDestroyView and setUserVisibleHint share the Handler and that runnable, and both
 * drop a pending post, so at most one report waits and none runs after the view is gone.
 */
package belvivo.sdk.book_center.reservation;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.book_center.R;
import belvivo.sdk.book_center.util.OrderListUtil;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.DTO.Order;

import java.util.HashMap;

public class ReservationDetailFragment extends Fragment {
    private ReservationOrderDetailView orderDetailView;
    private ReservationDetailActivity activity;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment.
     */
    private Handler handler = new Handler();

    private void initView(View rootView) {
        orderDetailView = rootView.findViewById(R.id.view_reservation_detail);
    }

    public static ReservationDetailFragment newInstance() {
        Bundle args = new Bundle();
        ReservationDetailFragment fragment = new ReservationDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.driver_reservation_reservation_order_item_fragment, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the posted runnable could still report a detail view that is no longer
        // attached.
        handler.removeCallbacks(refreshRunnable);
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on a later loop pass than bindOrder, so the activity receives the view after
            // showOrder has returned.
            activity.onDetailViewMeasured(orderDetailView);
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the host is a ReservationDetailActivity; any other context throws
        // ClassCastException here.
        activity = ((ReservationDetailActivity) getContext());
        showOrder(activity.getOrder());

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        handler.removeCallbacks(refreshRunnable);
        // This hint can change before the view or activity exist; onViewCreated covers that case
        // by showing the order itself.
        if (getView() != null && activity != null) {
            showOrder(activity.getOrder());
        }
    }

    public void showOrder(Order order) {
        if (getView() == null) {
            return;
        }

        // Hidden pages return here, so only the visible page speaks and tracks.
        if (!getUserVisibleHint()) {
            return;
        }

        ReservationUtils.speakOrder(activity,order);
        HashMap<String, String> mapBnvShow = new HashMap<>();
        mapBnvShow.put("param1", OrderListUtil.getOrderKey(order) + "");
        mapBnvShow.put("param2", BookCenterManager.getInstance().getBookingStatus() + "");
        UXTrack.trackEventImmediate("CA71820", null, mapBnvShow);

        orderDetailView.bindOrder(order);
        handler.post(refreshRunnable);

        // The guide controller may be absent; when present, it gets the same order key that was
        // sent in tracking.
        if (activity.getGuideController() != null) {
            activity.getGuideController().setOrderId(OrderListUtil.getOrderKey(order));
        }
    }
}
