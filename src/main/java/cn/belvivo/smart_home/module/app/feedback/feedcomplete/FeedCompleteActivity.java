/*
 * Confirmation screen opened through the router path /driverhome/fbComplete. onCreate inflates the
 * layout, finds the header views, replaces the back arrow with a close icon, sets the title and
 * then registers click handling. Tapping the header back area or the back text simply finishes the
 * activity.
 */
package cn.belvivo.smart_home.module.app.feedback.feedcomplete;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.router.facade.annotation.Route;

import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_home.R;

@Route(path = "/driverhome/fbComplete")
public class FeedCompleteActivity extends BaseActivity implements View.OnClickListener {

    ImageView backIcon;
    TextView titleView;
    View backLayout;
    View backText;

    /**
     * Must run after the findViewById calls in onCreate, because both views are still null before
     * then.
     */
    private void initListeners() {
        backLayout.setOnClickListener(this);
        backText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both clickable views lead to the same result, closing this screen.
        int viewId = view.getId();
        if (viewId == R.id.layout_common_back) {
            finish();
        } else if (viewId == R.id.tv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_frg_feed_complete);
        backIcon = (ImageView) findViewById(R.id.img_common_back);
        titleView = (TextView) findViewById(R.id.tv_common_title);
        backLayout = findViewById(R.id.layout_common_back);
        backText = findViewById(R.id.tv_back);
        backIcon.setImageResource(R.drawable.common_icon_close);
        titleView.setText("意见反馈");
        initListeners();
    }
}
