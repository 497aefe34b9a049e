package belvivo.sdk.soundrecord.constatns;

/**
 * Shared values of the recording module.
 */
public class Constants {
    /** Position of a file whose upload has not started (rows are created with it). */
    public static final String INITIAL_POSITION = "0";
}
