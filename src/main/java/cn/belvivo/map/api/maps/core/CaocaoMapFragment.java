/*
 * Hosts an AMap MapView in a fragment and forwards the MapView lifecycle to it. It relays touch,
 * camera and reverse-geocode events to pairs of listeners, where a "main" listener is tried first
 * and the "module" listener runs only if the main one is absent or returns false. Touch events
 * track finger-down, movement and the time of the last touch. Camera callbacks use this state to
 * route events to touch-camera or plain camera listeners within a 900 ms window, and they defer a
 * camera finish until the finger lifts. Map-loaded listeners added early are queued until loading
 * completes, and onDestroyView resets the view, load and style state so that a later onCreateView
 * can rebuild them.
 */
package cn.belvivo.map.api.maps.core;

import android.app.Service;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.belvivo.map.R;
import cn.belvivo.map.api.DTO.AddressInfo;
import cn.belvivo.map.api.DTO.LocationInfo;
import cn.belvivo.map.api.maps.listener.MapInitListener;
import cn.belvivo.map.listener.MapLoadedListener;
import cn.belvivo.map.api.maps.listener.MapTouchListener;
import cn.belvivo.map.api.maps.listener.OnCameraListener;
import cn.belvivo.map.api.maps.listener.OnOrientationListener;
import cn.belvivo.map.api.maps.listener.OnRegeoListener;
import cn.belvivo.map.api.maps.listener.OnTouchCameraListener;
import cn.belvivo.map.api.util.AddressUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.HashSet;

public class CaocaoMapFragment extends Fragment implements AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    // 用布尔类实例化一个ready
    private Boolean ready = true;
    private View rootView;
    private MapView mapView;
    private boolean styleApplied;
    private boolean mapLoaded;
    /**
     * Pending map-loaded listeners; being a set, duplicates collapse to one call. The set is
     * emptied after the load callback runs them.
     */
    private HashSet<MapLoadedListener> pendingMapLoadedListeners = new HashSet<>();

    private boolean sensorEnabled;
    private SensorManager sensorManager;
    private Sensor rotationSensor;
    /**
     * Heading last sent to the orientation listener, initially 0.
     */
    private float lastDegree;
    SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Negates the sensor's first value; for example, an azimuth of 45 becomes -45.
            float degree = -event.values[0];
            // Only changes above 1 degree are passed on. From lastDegree -45, a reading of -45.5
            // is dropped and -47 is reported and stored.
            if (Math.abs(degree - lastDegree) > 1) {
                lastDegree = degree;
                if (orientationListener != null) {
                    orientationListener.onOrientationChanged(lastDegree);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private AMap map;
    private UiSettings uiSettings;
    private LatLng cameraTarget;

    private Handler handler = new Handler();

    //感兴趣的touch监听器
    private MapTouchListener touchInterceptor; //主场景中最优先，独一
    private MapTouchListener touchListener; //其他模块

    private OnOrientationListener orientationListener;

    //地址信息监听器
    private OnRegeoListener moduleRegeoListener;
    private OnRegeoListener mainRegeoListener;

    //摄像头监听器
    private OnTouchCameraListener moduleTouchCameraListener;
    private OnTouchCameraListener mainTouchCameraListener;
    private OnCameraListener moduleCameraListener;
    private OnCameraListener mainCameraListener;

    //地图初始化监听器
    private MapInitListener mapInitializer;

    private LocationInfo location;
    /**
     * Becomes true on the first ACTION_MOVE and is reset only after a camera finish is dispatched,
     * tagging the camera changes that a drag produced.
     */
    private boolean touchMoved;
    private CameraPosition lastCameraPosition;
    /**
     * Set when a camera finish arrives during a touch; ACTION_UP uses it to deliver
     * lastCameraPosition late.
     */
    private boolean cameraChangePending;
    private boolean touching;
    /**
     * Milliseconds of the most recent touch event of any kind, used by the 900 ms routing test in
     * the camera callbacks.
     */
    private long lastTouchTime;
    private boolean touchConsumed;
    private boolean cameraConsumed;
    private boolean cameraFinishConsumed;
    private boolean regeoConsumed;
    /**
     * Turning this off routes every regeo result to the module listener only.
     */
    private boolean mainRegeoEnabled = true;

    /**
     * fragment的生命周期中产生的方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated in onCreate so that mapView exists before onCreateView.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.map_view,null);
        mapView = (MapView) rootView.findViewById(R.id.mapView);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onDestroyView sets rootView to null. When the view is rebuilt without a new onCreate,
        // for example when the fragment returns from the back stack, a fresh layout and MapView
        // are inflated here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.map_view, null);
            mapView = (MapView) rootView.findViewById(R.id.mapView);
        }
        // The MapView receives the same lifecycle calls as the fragment: onCreate here, and
        // resume, pause, save, low memory and destroy in the matching callbacks. getMap is read
        // after this call.
        mapView.onCreate(savedInstanceState);

        map = mapView.getMap();
        // 地图初始化监听
        if (mapInitializer != null) {
            // Fires as soon as map is available, before the touch, camera and UI settings are
            // wired.
            mapInitializer.onMapInit();
        }
        //ui事件传递
        uiSettings = map.getUiSettings();
        //触摸事件传递
        registerTouchListener();
        //摄像头监听
        map.setOnCameraChangeListener(this);
        //Ui初始化配置
        configureUiSettings();
        //地图加载监听
        map.addOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Marks the map as loaded before running the queued listeners, so that one
                // registering another during the loop gets called directly rather than changing
                // the set mid-iteration.
                mapLoaded = true;

                //地图加载监听器触发
                for (MapLoadedListener listener : pendingMapLoadedListeners) {
                    listener.onMapLoaded();
                }
                // Emptied so that the drained listeners are not held or run again.
                pendingMapLoadedListeners.clear();
            }
        });

        sensorManager = (SensorManager) getContext().getSystemService(Service.SENSOR_SERVICE);
        // With TYPE_ORIENTATION, values[0] is the azimuth in degrees that sensorListener negates.
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        return rootView;
    }

    /**
     * 生命周期方法
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        if (sensorEnabled) {
            // The heading listener is active only between resume and pause, and only if
            // sensorEnabled is set.
            sensorManager.registerListener(sensorListener, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // The style is tried on the first resume of each map view only. A null or empty path
        // leaves the default look and is not retried for that view.
        if (!styleApplied) {
            styleApplied = true;
            String styleJsonPath = MapStyleConfig.getStylePath();
            if (!TextUtils.isEmpty(styleJsonPath)) {
                map.setCustomMapStylePath(styleJsonPath);
                map.setMapCustomEnable(true);
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Unregisters on each pause, whether or not the listener was registered in onResume.
        sensorManager.unregisterListener(sensorListener);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting mapLoaded makes listeners added after this point wait for the next view's
        // load. Resetting styleApplied lets the next view's first resume apply the style again.
        mapView.onDestroy();
        rootView = null;
        mapLoaded = false;
        styleApplied = false;
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Passes the fragment's low-memory signal on to the MapView.
        mapView.onLowMemory();
    }

    /**
     * 地址查询监听器
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // A null or failed result keeps the previous location, which is still handed to the
        // listeners with the failing resultCode.
        if (regeocodeResult != null && resultCode == AMapException.CODE_AMAP_SUCCESS) {
            RegeocodeQuery query = regeocodeResult.getRegeocodeQuery();
            location = new LocationInfo(query.getPoint().getLatitude(), query.getPoint().getLongitude());
            regeoConsumed = false;
        }

        //部分消息消费返回true
        AddressInfo caocaoAddressInfo = AddressUtils.toAddressInfo(regeocodeResult);
        // The main listener's return value decides whether the module listener also sees the
        // result.
        if (mainRegeoListener != null && mainRegeoEnabled) {
            regeoConsumed = mainRegeoListener.onRegeo(caocaoAddressInfo, location, resultCode);
        }
        if (!regeoConsumed) {
            if (moduleRegeoListener != null) {
                moduleRegeoListener.onRegeo(caocaoAddressInfo, location, resultCode);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

    }

    /**
     * 获取目标地址监听器
     */
    public void setMainOnRegeoListener(OnRegeoListener listener) {
        this.mainRegeoListener = listener;
    }
    public void setModuleOnRegeoListener(OnRegeoListener listener) {
        this.moduleRegeoListener = listener;
    }

    /**
     * 地图加载监听器
     */
    public void addOnMapLoadedListener(MapLoadedListener listener) {
        // If loading has already finished, the listener runs right away; otherwise it is queued
        // for the load callback.
        if (mapLoaded) {
            listener.onMapLoaded();
        } else {
            pendingMapLoadedListeners.add(listener);
        }
    }

    /**
     * 触摸以及移动事件监听
     */
    private void registerTouchListener() {
        map.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Every touch action refreshes this time, including ACTION_UP, which restarts the
                // 900 ms window.
                lastTouchTime = System.currentTimeMillis();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (touching) {
                            touching = false;
                            // touching is already false at this point, so the replayed finish is
                            // dispatched rather than deferred again.
                            if (cameraChangePending) {
                                onCameraChangeFinish(lastCameraPosition);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Without any move, touchMoved stays false and the following camera events
                        // use the plain camera listeners.
                        if (!touchMoved) {
                            touchMoved = true;
                        }
                        break;
                    default:
                        break;
                }
                // The interceptor sees each event first; touchListener gets it only when the
                // interceptor is absent or returns false.
                touchConsumed = false;
                if (touchInterceptor != null) {
                    touchConsumed = touchInterceptor.onTouch(motionEvent);
                }
                if (!touchConsumed) {
                    if (touchListener != null) {
                        touchListener.onTouch(motionEvent);
                    }
                }
            }
        });
    }

    /**
     * 以下摄像头相关监听事件
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        cameraConsumed = false;
        // Example: after a drag whose last touch was at 2000 ms, a change at 2600 ms goes to the
        // touch-camera listeners, and a change at 2900 ms goes to the plain ones because the
        // elapsed 900 is not below 900.
        if (touchMoved && System.currentTimeMillis() - lastTouchTime < 900) {
            if (mainTouchCameraListener != null) {
                cameraConsumed = mainTouchCameraListener.onCameraChange(cameraPosition);
            }
            if (!cameraConsumed) {
                if (moduleTouchCameraListener != null) {
                    moduleTouchCameraListener.onCameraChange(cameraPosition);
                }
            }
        } else {
            if (mainCameraListener != null) {
                cameraConsumed = mainCameraListener.onCameraChange(cameraPosition);
            }
            if (!cameraConsumed) {
                if (moduleCameraListener != null) {
                    moduleCameraListener.onCameraChange(cameraPosition);
                }
            }
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Saved on every call so that the ACTION_UP replay has a position to pass.
        lastCameraPosition = cameraPosition;
        // During a touch, the finish is held rather than dispatched.
        if (touching) {
            cameraChangePending = true;
        } else {
            cameraChangePending = false;
            if (cameraPosition != null) {
                // A null position leaves the previous cameraTarget in place.
                cameraTarget = cameraPosition.target;
            }
            cameraFinishConsumed = false;
            // The same 900 ms routing as onCameraChange applies, measured when the finish is
            // actually dispatched.
            if (touchMoved && System.currentTimeMillis() - lastTouchTime < 900) {
                if (mainTouchCameraListener != null) {
                    cameraFinishConsumed = mainTouchCameraListener.onCameraChangeFinish(cameraPosition);
                }
                if (!cameraFinishConsumed) {
                    if (moduleTouchCameraListener != null) {
                        moduleTouchCameraListener.onCameraChangeFinish(cameraPosition);
                    }
                }
            } else {
                if (mainCameraListener != null) {
                    cameraFinishConsumed = mainCameraListener.onCameraChangeFinish(cameraPosition);
                }
                if (!cameraFinishConsumed) {
                    if (moduleCameraListener != null) {
                        moduleCameraListener.onCameraChangeFinish(cameraPosition);
                    }
                }
            }
            // Reset only after dispatch, so a held finish is still treated as part of the drag.
            touchMoved = false;
        }
    }

    public void setMainOnCameraListener(OnCameraListener listener) {
        this.mainCameraListener = listener;
    }
    public void setModuleOnCameraListener(OnCameraListener listener) {
        this.moduleCameraListener = listener;
    }
    public void setMainOnTouchCameraListener(OnTouchCameraListener listener) {
        this.mainTouchCameraListener = listener;
    }
    public void setModuleOnTouchCameraListener(OnTouchCameraListener listener) {
        this.moduleTouchCameraListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears a finger-down state left over from before the fragment stopped, so it cannot keep
        // camera finishes pending.
        touching = false;
    }

    /**
     * Returns without effect before onCreateView has set uiSettings; it is safe to call again
     * later to reapply these values.
     */
    public void configureUiSettings() {
        if (uiSettings == null) {
            return;
        }
        // Disables tilt and rotate gestures and keeps panning. Zooming stays centered, and the
        // on-screen scale and zoom controls are hidden.
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomInByScreenCenter(true);
        uiSettings.setGestureScaleByMapCenter(true);
    }

}
