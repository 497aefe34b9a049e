package cn.belvivo.map.api.maps.listener;

import com.amap.api.maps.model.CameraPosition;

/**
 * Camera moves of the map; true when the listener has consumed the event.
 */
public interface OnCameraListener {
    boolean onCameraChange(CameraPosition cameraPosition);

    boolean onCameraChangeFinish(CameraPosition cameraPosition);
}
