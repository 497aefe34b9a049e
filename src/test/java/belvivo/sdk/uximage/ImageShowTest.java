package belvivo.sdk.uximage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cn.belvivo.smarttaxi.AppScreens;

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
        Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        BackendServer.handle("img/avatar.png", r -> new BackendServer.Raw(200, "image/png", png.toByteArray()));

        UXImageView view = new UXImageView(RuntimeEnvironment.getApplication());
        UXImageHelper.createBuilder(view).setUrl(BackendServer.baseUrl() + "img/avatar.png").show();
        for (int i = 0; i < 10 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            AppScreens.idle();
        }
        assertTrue(String.valueOf(view.getDrawable()), view.getDrawable() instanceof BitmapDrawable);
        assertEquals(24, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertTrue(BackendServer.requests().stream().anyMatch(r -> r.path().endsWith("img/avatar.png")));
    }
}
