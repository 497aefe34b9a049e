package belvivo.sdk.soundrecord.constatns;

/**
 * Kind of user a recording belongs to (RecordingInfo.utype).
 */
public enum SoundUtypeEnum {
    PASSENGER_1(1),
    DRIVER_2(2);

    public final int value;

    SoundUtypeEnum(int value) {
        this.value = value;
    }
}
