/*
 * Full-screen image preview. onCreate reads the image URL from the launching intent's
 * "ZOOM_IMG_URL" extra and then calls initView, which loads that URL into the preview view scaled
 * with FIT_CENTER. Tapping the container closes the screen through the back action.
 */
package cn.belvivo.smart_common.open;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import belvivo.sdk.driver_utils.common.CompatUtils;
import belvivo.sdk.uximage.UXImageHelper;
import belvivo.sdk.uximage.UXImageView;

import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.BaseActivity;

public class OpenZoomImgActivity extends BaseActivity {
    private UXImageView imageView;
    private String imageUrl;


    /**
     * Needs setContentView to have run so the views exist, and imageUrl to be set. The builder
     * collects the view, URL and scale type, and show() starts the load.
     */
    private void initView() {
        imageView = findViewById(R.id.common_img_preview);
        findViewById(R.id.container).setOnClickListener(v -> onBackPressed());

        UXImageHelper.RequestBuilder options = UXImageHelper.createBuilder(imageView);

        options.setUrl(imageUrl);
        options.setScaleType(ImageView.ScaleType.FIT_CENTER);
        options.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the setting is in place before the base activity's own
        // creation runs.
        disableImmersion();
        super.onCreate(savedInstanceState);
        CompatUtils.lockPortrait(this);
        setContentView(R.layout.common_activity_zoom_img);
        // A missing extra leaves imageUrl null, and that null is what reaches the image builder.
        imageUrl = getIntent().getStringExtra("ZOOM_IMG_URL");
        initView();
    }


}
