/*
 * Callback for camera movement and for when a move finishes.
 */
package cn.belvivo.map.listener;

import com.amap.api.maps.model.CameraPosition;

public interface CameraMoveListener {

    boolean onCameraMove(CameraPosition cameraPosition);

    boolean onCameraMoveFinish(CameraPosition cameraPosition);

}
