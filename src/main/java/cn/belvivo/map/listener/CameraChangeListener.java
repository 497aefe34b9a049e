/*
 * Callback for camera position changes and for when a change finishes.
 */
package cn.belvivo.map.listener;

import com.amap.api.maps.model.CameraPosition;

public interface CameraChangeListener {

    boolean onCameraChange(CameraPosition cameraPosition);

    boolean onCameraChangeFinish(CameraPosition cameraPosition);
}
