/*
 * Checks that UXSpeaksManager, a process-wide singleton, speaks an order announcement through
 * Android TextToSpeech. It also checks that a lower-priority prompt is held back while the
 * announcement plays. Before each test the manager is torn down and initialised again against this
 * test's application. The Robolectric TTS engine is then found and told it initialised. Only after
 * that handshake does speak() reach the engine, and each assert reads what the shadow engine last
 * spoke.
 */
package belvivo.sdk.speaks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import cn.belvivo.smarttaxi.AppScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/** An order announcement, spoken as the order screens ask for it, reaches the TTS engine (local mode, the default). */
@RunWith(RobolectricTestRunner.class)
public class OrderAnnouncementTest {
    /**
     * The engine built by init for this test; tests read what it spoke through its shadow.
     */
    private TextToSpeech tts;

    @Before
    public void engineOfThisApp() {
        AppScreens.idle();
        // the manager is process-wide: bind it again to this test's app and free its channel
        UXSpeaksManager.getInstance().destroy();
        UXSpeaksManager.getInstance().stop();
        UXSpeaksManager.getInstance().init(RuntimeEnvironment.getApplication(), 1, "", false);
        // Up to 20 idles wait for a TTS instance that is not shut down, because the last instance
        // can still be the one the destroy call shut down.
        for (int i = 0; i < 20 && (tts == null || shadowOf(tts).isShutdown()); i++) {
            AppScreens.idle();
            tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        }
        // Robolectric does not run engine initialisation, so SUCCESS is reported by hand; speak()
        // is expected to reach the engine only after this.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @Test
    public void announcementIsSpokenAndHoldsTheChannelUntilDone() {
        String text = "恭喜您,今天10:00从国贸到首都机场的订单抢单成功。";
        UXSpeaksManager.getInstance().speak(text, UXSpeaksManager.VOICE_TYPE_PREDICT);
        assertEquals(text, shadowOf(tts).getLastSpokenText());

        // VOICE_OTHER_STATUS is not spoken while the predict announcement holds the channel, so
        // the last spoken text is unchanged.
        UXSpeaksManager.getInstance().speak("低优先级提示", UXSpeaksManager.VOICE_OTHER_STATUS);
        assertEquals(text, shadowOf(tts).getLastSpokenText());

        // Idling lets the utterance complete, which returns the manager to VOICE_TYPE_IDLE so the
        // same prompt can then be spoken.
        AppScreens.idle();
        assertEquals(UXSpeaksManager.VOICE_TYPE_IDLE, UXSpeaksManager.getInstance().getCurrentType(), 0);
        UXSpeaksManager.getInstance().speak("低优先级提示", UXSpeaksManager.VOICE_OTHER_STATUS);
        assertEquals("低优先级提示", shadowOf(tts).getLastSpokenText());
    }
}
