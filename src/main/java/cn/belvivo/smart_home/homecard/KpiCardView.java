/*
 * Binds the KPI card on the home screen. The constructor finds the card's views inside parent and
 * wires click listeners that navigate to the earnings, order list, performance and driver-score
 * pages, sending one tracking event per tap. setData later fills the values from a KpiDTO. Each
 * value shares its listener with its label and unit views, so the whole group reacts to a tap. The
 * driver-score group starts hidden and is shown only when setData receives a score.
 */
package cn.belvivo.smart_home.homecard;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.KpiDTO;
import cn.belvivo.smart_home.R;

import java.util.HashMap;

public class KpiCardView {

    private final Activity activity;

    TextView settlementView;
    TextView orderNumbersView;
    TextView driverScoreView;
    TextView onlineTimeView;
    TextView orderSuccessPercentView;
    View driverScoreUnitView;
    View driverScoreLabelView;
    View scoreGuideIndicatorView;

    public KpiCardView(Activity activity, View parent) {
        this.activity = activity;
        this.scoreGuideIndicatorView = parent.findViewById(R.id.tv_driver_score_new_guide_indicator_view);
        this.settlementView = (TextView) parent.findViewById(R.id.tv_takingorder_settlement);
        final View tvPay = parent.findViewById(R.id.tv_takingorder_settlement_yuan);
        final View tvPayLabel = parent.findViewById(R.id.tv_takingorder_settlement_text);
        // One listener serves the amount, the currency unit and the label, so a tap anywhere on
        // the earnings group opens the same page.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.navigateTo("taxi-driver-personal-center/flow/home?pageStyle=3&index=1&dateType=1");
                UXTrack.trackEvent("CA180635");
            }
        };
        this.settlementView.setOnClickListener(onClickListener);
        tvPay.setOnClickListener(onClickListener);
        tvPayLabel.setOnClickListener(onClickListener);
        this.orderNumbersView = (TextView) parent.findViewById(R.id.tv_ordernumbers);
        final View tvOrderLabel = parent.findViewById(R.id.tv_ordernumbers_text);
        final View.OnClickListener orderNumbersClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, String> params = new HashMap<>();
                params.put("index", "1");
                params.put("dateType", "1");
                Router.navigateTo("taxi-driver/order?index=1&dateType=1");
                UXTrack.trackEvent("CA180463");
            }
        };
        this.orderNumbersView.setOnClickListener(orderNumbersClickListener);
        tvOrderLabel.setOnClickListener(orderNumbersClickListener);
        View.OnClickListener successRateClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.navigateTo("taxi-driver/performance");
                UXTrack.trackEvent("CA180464");
            }
        };
        this.orderSuccessPercentView = (TextView) parent.findViewById(R.id.tv_order_success_percent);
        View tvOrderSuccessLabel = parent.findViewById(R.id.tv_order_success_percent_text);
        this.orderSuccessPercentView.setOnClickListener(successRateClickListener);
        tvOrderSuccessLabel.setOnClickListener(successRateClickListener);
        // Online time opens the same performance page as the success rate, but it sends a
        // different tracking event so the two taps can be told apart.
        View.OnClickListener onlineTimeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.navigateTo("taxi-driver/performance");
                UXTrack.trackEvent("CA180465");
            }
        };
        this.onlineTimeView = (TextView) parent.findViewById(R.id.tv_online_time);
        View tvOnlineTimeLabel = parent.findViewById(R.id.tv_online_time_text);
        View tvOnlineTimeHourLayout = parent.findViewById(R.id.tv_online_time_hour_rl);
        this.onlineTimeView.setOnClickListener(onlineTimeClickListener);
        tvOnlineTimeLabel.setOnClickListener(onlineTimeClickListener);
        tvOnlineTimeHourLayout.setOnClickListener(onlineTimeClickListener);
        this.driverScoreView = (TextView) parent.findViewById(R.id.tv_driver_score);
        this.driverScoreUnitView = parent.findViewById(R.id.tv_driver_score_yuan);
        this.driverScoreLabelView = parent.findViewById(R.id.tv_driver_score_text);
        // The score group is hidden until setData confirms that a score exists, so the card shows
        // no empty score before data arrives.
        setDriverScoreVisible(false);
        View.OnClickListener driverScoreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UXTrack.trackEvent("CA180250");
                Router.navigateTo("driver-service/driver-score/home");
            }
        };
        this.driverScoreView.setOnClickListener(driverScoreClickListener);
        this.driverScoreUnitView.setOnClickListener(driverScoreClickListener);
        this.driverScoreLabelView.setOnClickListener(driverScoreClickListener);
    }

    /**
     * All three score views always change together. GONE is used rather than INVISIBLE, so a
     * hidden group takes no layout space.
     */
    private void setDriverScoreVisible(boolean visible) {
        if (visible) {
            this.driverScoreView.setVisibility(View.VISIBLE);
            this.driverScoreUnitView.setVisibility(View.VISIBLE);
            this.driverScoreLabelView.setVisibility(View.VISIBLE);
        } else {
            this.driverScoreView.setVisibility(View.GONE);
            this.driverScoreUnitView.setVisibility(View.GONE);
            this.driverScoreLabelView.setVisibility(View.GONE);
        }
    }

    public void setData(KpiDTO kpiDTO) {
        // A null DTO leaves whatever the card showed before, which matters when the KPI poll
        // delivers nothing new.
        if (kpiDTO == null) {
            return;
        }
        String onlineTime = kpiDTO.getOnlineTime();
        String onlinePeakTime = kpiDTO.getOnlinePeakTime();
        String orderServeNum = kpiDTO.getOrderServeNum();
        String realOrderRate = kpiDTO.getRealOrderRate();
        // A null or empty runWater shows "0.0" instead of blank text.
        this.settlementView.setText(TextUtils.isEmpty(kpiDTO.getRunWater()) ? "0.0" : kpiDTO.getRunWater());
        // The peak time comes first. For example, a peak of "2.5" and an online time of "8.0"
        // display as "2.5/8.0".
        this.onlineTimeView.setText(onlinePeakTime + "/" + onlineTime);
        this.orderNumbersView.setText(orderServeNum);
        // An empty rate keeps the previous text. Otherwise every "%" is stripped, so "95%"
        // displays as "95".
        if (!TextUtils.isEmpty(realOrderRate)) {
            if (realOrderRate.contains("%")) {
                realOrderRate = realOrderRate.replace("%", "");
            }
            this.orderSuccessPercentView.setText(realOrderRate);
        }
        // With no score the group is hidden again. This also covers a later update that drops a
        // score shown earlier.
        if (TextUtils.isEmpty(kpiDTO.getDriverScore())) {
            setDriverScoreVisible(false);
            return;
        }
        setDriverScoreVisible(true);
        this.driverScoreView.setText(kpiDTO.getDriverScore());
    }
}
