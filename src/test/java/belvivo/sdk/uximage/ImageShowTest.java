/*
 * Checks UXImageView loading through the image pipeline against the backend's image routes. Tests
 * serve a generated PNG, start a load through UXImageHelper or UXImageRequest, and idle until a
 * BitmapDrawable appears or the load listener reports failure. The webp test sets static
 * ImageUrlHelper fields so matching URLs are first requested with a suffix. It then checks the
 * fallback to the plain URL and clears those fields afterwards. Separate tests cover the error
 * image's scale type and a missing image.
 */
package belvivo.sdk.uximage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.belvivo.smarttaxi.AppScreens;

import com.facebook.drawee.drawable.ScalingUtils;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.BackendServer;

/** An image URL served by the backend shows in a UXImageView, decoded through the image pipeline. */
@RunWith(RobolectricTestRunner.class)
public class ImageShowTest {

    @Test
    public void urlImageShowsInView() {
        AppScreens.startServers();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 24x12 image gives a width that can only come from the served bytes, which the assert
        // on width 24 checks.
        Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        BackendServer.handle("img/avatar.png", r -> new BackendServer.Raw(200, "image/png", png.toByteArray()));

        UXImageView view = new UXImageView(RuntimeEnvironment.getApplication());
        UXImageHelper.createBuilder(view).setUrl(BackendServer.baseUrl() + "img/avatar.png").show();
        // Decoding runs off the main thread, so up to ten idles wait for the drawable before the
        // assert reports whatever drawable is there.
        for (int i = 0; i < 10 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            AppScreens.idle();
        }
        assertTrue(String.valueOf(view.getDrawable()), view.getDrawable() instanceof BitmapDrawable);
        assertEquals(24, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertTrue(BackendServer.requests().stream().anyMatch(r -> r.path().endsWith("img/avatar.png")));
    }

    @Test
    public void errorImageScaleTypeLeavesTheLoadedImageAlone() {
        AppScreens.startServers();
        UXImageView view = new UXImageView(RuntimeEnvironment.getApplication());
        UXImageRequest.with(view).load(BackendServer.baseUrl() + "img/none.png")
                .error(R.drawable.uxui_shape_place_holder, ImageView.ScaleType.FIT_CENTER).show();
        // The FIT_CENTER given for the error image must not replace the scale type of the actual
        // image, which stays CENTER_CROP.
        assertEquals(ScalingUtils.ScaleType.CENTER_CROP, view.getHierarchy().getActualImageScaleType());
    }

    @Test
    public void webpFormFallsBackToOriginalAndMissingImageFails() {
        AppScreens.startServers();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        BackendServer.handle("img/car.png", r -> new BackendServer.Raw(200, "image/png", png.toByteArray()));
        String url = BackendServer.baseUrl() + "img/car.png";
        // Every URL under /img/ matches the pattern, so the helper first asks for url + ".webp",
        // for example ".../img/car.png.webp".
        ImageUrlHelper.urlPattern = ".*/img/.*";
        ImageUrlHelper.urlSuffix = ".webp";
        try {
            // the webp form is missing on the server: the original address is loaded instead
            final StringBuilder log = new StringBuilder();
            UXImageView view = new UXImageView(RuntimeEnvironment.getApplication());
            // The URL listener logs "fallback <webp url> -> <plain url> " when the suffixed form
            // fails, and the load listener then adds "loaded ".
            UXImageHelper.createBuilder(view).setOptionEnabled(true).setUrl(url).setLoadListener(listener(log))
                    .setUrlListener((ok, current, backup) -> log.append(ok ? "ok " : "fallback ").append(current).append(" -> ").append(backup).append(' '))
                    .show();
            for (int i = 0; i < 10 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
                AppScreens.idle();
            }
            assertTrue(log.toString(), view.getDrawable() instanceof BitmapDrawable);
            assertTrue(log.toString(), log.toString().startsWith("fallback " + url + ".webp -> " + url + " ")
                    && log.toString().endsWith("loaded "));
            assertTrue(BackendServer.requests().stream().anyMatch(r -> r.path().endsWith("img/car.png.webp")));
        } finally {
            // The helper's fields are static, so clearing them in finally keeps later loads,
            // including the missing-image check below, from being rewritten.
            ImageUrlHelper.urlPattern = null;
            ImageUrlHelper.urlSuffix = null;
        }
        // an image the server does not have: the caller is told it failed
        final StringBuilder log = new StringBuilder();
        UXImageView view = new UXImageView(RuntimeEnvironment.getApplication());
        // Nothing is served at img/none.png, so the load listener's onFailed is expected, and no
        // bitmap may be shown.
        UXImageHelper.createBuilder(view).setUrl(BackendServer.baseUrl() + "img/none.png").setLoadListener(listener(log)).show();
        for (int i = 0; i < 10 && !log.toString().contains("failed"); i++) {
            AppScreens.idle();
        }
        assertTrue(log.toString(), log.toString().contains("failed"));
        assertTrue(!(view.getDrawable() instanceof BitmapDrawable));
    }

    /**
     * Records only the outcome, "loaded " or "failed "; onStart is ignored so the log matches
     * exact prefixes and suffixes.
     */
    private static UXImageHelper.LoadListener listener(final StringBuilder log) {
        return new UXImageHelper.LoadListener() {
            @Override
            public void onLoaded(String url, android.graphics.Bitmap bitmap, android.graphics.drawable.Animatable animatable) {
                log.append("loaded ");
            }

            @Override
            public void onFailed(Throwable throwable) {
                log.append("failed ");
            }

            @Override
            public void onStart(String url) {
            }
        };
    }
}
