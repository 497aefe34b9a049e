/*
 * A full-area placeholder with three panels, loading, error and no available orders, and each
 * public setter leaves just one of them visible, or none for hideAll. The error panel's icon, text
 * and action button are picked from the error code; the button either asks the listener for
 * settings (codes 122018 and 122019) or reloads. A reload passes the listener the errorFlag stored
 * by the last setErrorStatus and whether the tap came from the no-orders panel, then shows
 * loading. Each state change and button tap sends a tracking event.
 */
package belvivo.sdk.book_center.center.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import belvivo.sdk.book_center.R;
import belvivo.sdk.book_center.center.BookCenterActivity;
import belvivo.sdk.track.UXTrack;

import java.util.HashMap;
import java.util.Map;

public class OrderEmptyView extends FrameLayout implements View.OnClickListener {

    public interface EmptyViewListener{
        void onReload(boolean errorStatus,boolean fromTabEmpty);

        void onSettingsClick();
    }

    private TextView actionButton;
    private TextView notAvailableText;
    private View loadingView;
    private View errorView;
    private boolean errorFlag;
    private View notAvailableView;
    private TextView errorText;
    private ImageView errorIcon;
    private BookCenterActivity activity;
    private EmptyViewListener listener;
    private int errorCode;

    public OrderEmptyView(BookCenterActivity context) {
        super(context);
        this.activity = context;
        init(context);
    }

    private void init(Context context){
        // Attached directly, so the layout's views become children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.driver_book_layout_book_center_empty, this, true);

        notAvailableView = findViewById(R.id.driver_book_ll_empty_not_available);
        errorView = findViewById(R.id.driver_book_ll_empty_error);
        loadingView = findViewById(R.id.driver_book_ll_empty_loading);
        errorIcon = (ImageView) findViewById(R.id.driver_book_iv_empty_error);
        errorText = (TextView) findViewById(R.id.driver_book_tv_empty_error);
        actionButton = (TextView) findViewById(R.id.driver_book_btn_empty_error);
        notAvailableText = (TextView) findViewById(R.id.driver_book_tv_empty_not_available);

        actionButton.setOnClickListener(this);
        findViewById(R.id.driver_book_btn_empty_not_available_refresh).setOnClickListener(this);
    }

    /**
     * Without a listener nothing happens and the current panel stays visible.
     */
    private void reload(boolean onTabEmpty){
        if(listener != null){
            listener.onReload(errorFlag,onTabEmpty);

            notAvailableView.setVisibility(GONE);
            errorView.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
        }
    }

    public void hideAll(){
        notAvailableView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // stateCode stays empty only for clicks outside these two buttons, and then no event is
        // sent.
        String stateCode = "";
        if(viewId == R.id.driver_book_btn_empty_not_available_refresh){
            reload(true);
        }else if(viewId == R.id.driver_book_btn_empty_error){

            // errorCode is 0 before the first setErrorStatus, so the button then takes the reload
            // path.
            if(errorCode == 122018 ||
                    errorCode == 122019){
                if(listener != null)
                    listener.onSettingsClick();

                stateCode = "CA71837";
            }else {
                reload(false);
                stateCode = "CA71838";
            }

            Map<String,String> map = new HashMap<>();
            // The event carries the message currently shown, so for codes below 122000 it is the
            // fixed retry text.
            map.put("param1",errorText.getText().toString());
            UXTrack.trackEventWithParams(stateCode,null,map);
        }
    }

    public void setEmptyListener(EmptyViewListener listener) {
        this.listener = listener;
    }

    public void setErrorStatus(boolean errorStatus,int errorCode,String msg){
        this.errorFlag = errorStatus;
        this.errorCode = errorCode;

        notAvailableView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);

        // Code 122022 gets its own icon, codes below 122000 get the network icon, and the rest get
        // the normal one; for example 500 gives the network icon and 122018 the normal one.
        if(errorCode == 122022){
            errorIcon.setImageResource(R.drawable.driver_book_icon_error_special);
        }else if(errorCode < 122000){
            errorIcon.setImageResource(R.drawable.driver_book_icon_error_network);
        }else{
            errorIcon.setImageResource(R.drawable.driver_book_icon_error_normal);
        }

        // For codes 122018 and 122019 the button leads to settings; codes below 122000 get a retry
        // button and a fixed message, ignoring msg; any other code shows msg with no button, so
        // this panel offers no retry.
        if(errorCode == 122018 || errorCode == 122019){
            actionButton.setText("接单设置");
            actionButton.setVisibility(VISIBLE);

            errorText.setText(msg);
        }else{
            if(errorCode < 122000){
                actionButton.setText("点击重试");
                actionButton.setVisibility(VISIBLE);

                errorText.setText("网络繁忙，请重新打开页面");
            }else{
                actionButton.setVisibility(GONE);

                errorText.setText(msg);
            }
        }

        //统计
        if(errorFlag){
            UXTrack.trackEventSimple("CA71830",null);
        }else{
            if(errorCode < 122000){
                UXTrack.trackEventSimple("CA71834",null);
            }else {
                Map<String,String> map = new HashMap<>();
                map.put("param1",msg);
                UXTrack.trackEventImmediate("CA71835",null,map);
            }
        }
    }

    public void setNoAvailableOrderStatus(){
        errorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        notAvailableView.setVisibility(VISIBLE);

        // The text depends on whether the activity reports its screen as expanded.
        notAvailableText.setText(activity.isScreenExpanded() ? "无符合条件的预约单":"暂无可抢预约单");

        //统计
        UXTrack.trackEventSimple("CA71836",null);
    }
}
