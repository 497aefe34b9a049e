/*
 * Reads and writes the voice-control switch in BookingPrefs under one key; it reads as on until
 * set.
 */
package belvivo.sdk.book_center.voice;

import belvivo.sdk.book_center.util.BookingPrefs;

public class VoiceSettings {

    public static boolean isVoiceControlOn() {
        return BookingPrefs.readBoolean("key_voice_control", true);
    }

    public static void setVoiceControlOn(boolean on) {
        BookingPrefs.putBoolean("key_voice_control", on);
    }
}
