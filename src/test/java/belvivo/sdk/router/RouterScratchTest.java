package belvivo.sdk.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import belvivo.sdk.uximage.UXImageHelper;
import belvivo.sdk.uximage.UXImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RouterScratchTest {

    @Test
    public void httpLinkOpensWebPage() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        Router.init(app);
        Router.navigateTo("caocaoApp:///im/conversation?oppositeUid=u1&oppositeType=2&x=7");
        assertTrue("route exists", Router.routeTo("/im/conversation"));
        final StringBuilder log = new StringBuilder();
        Router.buildPostcardFor("/im/chat").navigation(app, new belvivo.sdk.router.facade.callback.NavCallback() {
            @Override
            public void onArrival(belvivo.sdk.router.facade.Postcard postcard) {
                log.append("arrival ").append(postcard);
            }

            @Override
            public void onLost(belvivo.sdk.router.facade.Postcard postcard) {
                log.append("lost ").append(postcard);
            }
        });
        Intent first = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(log.toString() + " / " + belvivo.sdk.router.ux.UxUriResolver.resolveUri(android.net.Uri.parse("caocaoApp:///im/conversation?oppositeUid=u1")), first);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull("intent after " + first.getComponent() + " log " + log + " nav=" + nav(app) + " next=" + Shadows.shadowOf(app).getNextStartedActivity(), intent);
        assertEquals("com.belvivo.im.imui.ui.ConversationActivityV2", intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("oppositeType", 0));
        assertEquals("u1", intent.getStringExtra("oppositeUid"));
        assertEquals("7", intent.getStringExtra("x"));
        Object provider = Router.buildPostcardFor("/router/service/path").navigation();
        assertTrue(String.valueOf(provider), provider instanceof belvivo.sdk.router.ux.PathReplaceServiceImpl);
        assertTrue(Router.routeTo("/im/chat"));
        assertTrue(!Router.routeTo("/im/nothing"));
    }

    static String nav(Application app) {
        final StringBuilder log = new StringBuilder();
        try {
            Object r = Router.buildPostcard(android.net.Uri.parse("caocaoApp:///im/conversation?oppositeUid=u1")).navigation();
            java.lang.reflect.Field f = belvivo.sdk.router.core.RouterDelegate.class.getDeclaredField("application");
            f.setAccessible(true);
            log.append("app=").append(f.get(null)).append(" main=").append(Looper.getMainLooper().getThread() == Thread.currentThread());
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            log.append("noctx=").append(r).append(" started=").append(Shadows.shadowOf(app).getNextStartedActivity()).append(" ");
            Router.buildPostcard(android.net.Uri.parse("caocaoApp:///im/conversation?oppositeUid=u1")).navigation(app, new belvivo.sdk.router.facade.callback.NavCallback() {
                @Override
                public void onArrival(belvivo.sdk.router.facade.Postcard postcard) {
                    log.append("arrival ").append(postcard);
                }

                @Override
                public void onLost(belvivo.sdk.router.facade.Postcard postcard) {
                    log.append("lost ").append(postcard);
                }
            });
        } catch (Throwable t) {
            java.io.StringWriter w = new java.io.StringWriter();
            t.printStackTrace(new java.io.PrintWriter(w));
            log.append(w.toString().substring(0, Math.min(1500, w.toString().length())));
        }
        return log.toString();
    }

    @Test
    public void imageLoadsFromFile() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        UXImageHelper.initialize(app);
        File f = new File(app.getCacheDir(), "a.png");
        Bitmap b = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        UXImageView view = new UXImageView(app);
        UXImageHelper.createBuilder(view).setUrl(f.getAbsolutePath()).show();
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(view.getDrawable()), view.getDrawable() instanceof BitmapDrawable);
    }
}
