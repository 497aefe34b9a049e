/*
 * Builds a small navigation panel view and keeps the destination and current position that arrive
 * through NaviListener, so a tap on its navigation button can start a route there. The text
 * setters write straight into the inflated views. The click handler reads the stored location and
 * the shown location text and hands them to HeatmapNavigator.
 */
package cn.belvivo.smart_home.module.heatmap.navi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.heatmap.HeatmapNavigator;

import com.amap.api.maps.model.LatLng;

public class NaviPanel implements View.OnClickListener, NaviListener {
    private final Activity activity;
    private TextView locateText;
    private TextView carNumberText;
    private View contentView;
    private LatLng destination;
    private View navigationButton;
    private double currentLng;
    private double currentLat;
    private TextView pathInfoText;
    private int mode = 1;  // 为1时上报带目的地参数的埋点，否则上报普通埋点

    public NaviPanel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setCurrentLocation(LatLng destination, double currentLat, double currentLng) {
        this.destination = destination;
        this.currentLat = currentLat;
        this.currentLng = currentLng;
    }

    @Override
    public void setLocateText(String locateText) {
        this.locateText.setText(locateText);
    }

    @Override
    public void setPathInfo(String pathInfo) {
        pathInfoText.setText(pathInfo);
    }

    /**
     * Must be called before setLocateText, setPathInfo or setCarNumber, since those write to views
     * that stay null until this method inflates the layout.
     */
    public View createView(ViewGroup parent) {
        contentView = LayoutInflater.from(this.activity).inflate(R.layout.heat_map_navi_layout, parent, false);
        locateText = contentView.findViewById(R.id.tv_heatmap_locate);
        carNumberText = contentView.findViewById(R.id.tv_heatmap_carnumber);
        navigationButton = contentView.findViewById(R.id.ll_heatmap_navigation);
        pathInfoText = contentView.findViewById(R.id.tv_path_info);
        navigationButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void setCarNumber(int carNumber) {
        carNumberText.setText(String.valueOf(carNumber));
    }

    @Override
    public void onClick(View v) {
        // destination stays null until setCurrentLocation supplies one, so taps before that only
        // show a toast.
        if (destination == null) {
            ToastUtil2.showMessage2("正在定位当前位置，请稍后再试！");
            return;
        }
        // The text shown in the locate view doubles as the destination name that is passed on for
        // tracking.
        String destinationName = locateText == null ? "" : locateText.getText().toString();
        // The default mode of 1 passes true, which takes the taxi tracking branch. Longitude is
        // passed before latitude to match navigateToTarget.
        HeatmapNavigator.navigateToTarget(this.activity, mode == 1, this.currentLng, this.currentLat,
                destination.longitude, destination.latitude, destinationName);
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
}
