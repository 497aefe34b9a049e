package belvivo.sdk.track;

import java.util.Map;

/**
 * A page that supplies extra params for its show/hide events.
 */
public interface TrackParamsProvider {
    Map<String, String> getTrackParams();
}
