/*
 * Displays a ride-hailing qualification certificate whose number, dates and image URL arrive as
 * intent extras. onCreate first lets the router fill the four Autowired fields. It then loads the
 * image into a rounded, center-cropped view and copies the text values into labels. Tapping the
 * image opens OpenZoomImgActivity with the same URL, using a shared-element transition where the
 * platform supports it; the back view finishes the activity.
 */
package cn.belvivo.smart_home.module.my.netcar;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.uximage.UXImageHelper;
import belvivo.sdk.uximage.UXImageView;

import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.open.OpenZoomImgActivity;
import cn.belvivo.smart_home.R;

@Route(path = "/driverhome/netcar")
public class NetCatCertificateActivity extends BaseActivity implements  View.OnClickListener {
    /**
     * These fields are package-private rather than private because the generated injector in this
     * package assigns them directly; each is null when its extra was not passed.
     */
    @Autowired (name = "NET_CER_NUM")
     String certNum;
    @Autowired(name = "NET_CDER_OWN_TIME")
     String ownTime;
    @Autowired(name = "NET_CER_EFFT_TIME")
     String effectTime;
    @Autowired(name = "NET_CER_URL")
     String certUrl;

    View backView;
    TextView titleView;
    TextView certIdView;
    TextView certTimeView;
    TextView certDeadlineView;
    private UXImageView certImageView;

    private void bindClickListeners() {
        backView.setOnClickListener(this);
        certImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == certImageView){
            Intent intent = new Intent(this, OpenZoomImgActivity.class);
            intent.putExtra("ZOOM_IMG_URL",certUrl);
            // Scene transitions exist from API 21 on; below that the zoom activity opens without
            // an options bundle.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                ActivityOptions ao = ActivityOptions.makeSceneTransitionAnimation(this,certImageView,getResources().getString(R.string.transition_name_zoon));
                startActivity(intent,ao.toBundle());
            }else{
                startActivity(intent);
            }
        } else if(v == backView){
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before any read of certUrl, certNum, ownTime or effectTime, which stay null
        // until injected.
        Router.inject(this);

        setContentView(R.layout.home_activity_netcar);
        backView = findViewById(R.id.layout_common_back);
        titleView = (TextView) findViewById(R.id.tv_common_title);
        titleView.setText("网约车资格证");

        certImageView = findViewById(R.id.img_certificate);

        // certUrl is handed to the image helper as it is, including when it is null.
        UXImageHelper.RequestBuilder rBuilder = UXImageHelper.createBuilder(certImageView);
        rBuilder.setUrl(certUrl);
        rBuilder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rBuilder.setRoundRadius(4);
        rBuilder.show();

        certIdView = (TextView) findViewById(R.id.net_cer_id);
        certDeadlineView = (TextView) findViewById(R.id.net_cer_deadline);
        certTimeView = (TextView) findViewById(R.id.net_cer_time);

        certIdView.setText(certNum);
        // The deadline label shows effectTime, and the time label shows ownTime.
        certDeadlineView.setText(effectTime);
        certTimeView.setText(ownTime);

        // Bound last so both views have already been found; certImageView is the view the onClick
        // identity check compares against.
        bindClickListeners();

    }
}
