/*
 * Writes a 40 by 30 PNG into the app's cache directory and opens the zoom-image activity on that
 * file's URI. It then checks that the image view got a drawable with FIT_CENTER scaling and that a
 * click on the container finishes the activity.
 */
package cn.belvivo.smart_common.open;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import cn.belvivo.smart_common.R;
import cn.belvivo.smarttaxi.AppScreens;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** OpenZoomImgActivity: a certificate picture opened full screen; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class OpenZoomImgTest {

    @Test
    public void pictureShownFullScreenAndTapCloses() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "certificate.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        // The try-with-resources block closes the stream before the activity is built, so the
        // whole PNG is on disk when it is read.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenZoomImgActivity.class)
                .putExtra("ZOOM_IMG_URL", picture.toURI().toString());
        Activity page = Robolectric.buildActivity(OpenZoomImgActivity.class, intent).setup().get();
        // idle() runs the loading work posted by the activity, so the drawable can be checked.
        AppScreens.idle();
        ImageView image = page.findViewById(R.id.common_img_preview);
        assertNotNull("the picture is loaded", image.getDrawable());
        assertTrue(image.getScaleType() == ImageView.ScaleType.FIT_CENTER);
        page.findViewById(R.id.container).performClick();
        assertTrue(page.isFinishing());
    }
}
