/*
 * Hosts an AMap map inside a navigation view and relays its touch, camera and reverse-geocode
 * results to pairs of listeners. For each kind of event, a "main" listener is offered the event
 * first, and the "module" listener runs only when the main one is absent or does not return true.
 * Touch callbacks record whether a finger is down, whether it moved and when the last touch came.
 * Camera callbacks use that state and a 900 ms window to choose touch-camera listeners over plain
 * camera listeners. A camera finish that arrives while a finger is down is held and replayed on
 * ACTION_UP, and map-loaded listeners added early are queued until the map reports it has loaded.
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
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.sctx.SCTXNaviView;

import java.util.HashSet;

public class CaoCaoSCTXNaviFragment extends Fragment implements AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    // 用布尔类实例化一个ready
    private Boolean ready = true;
    private View rootView;
    private SCTXNaviView naviView;
    private boolean styleApplied;
    private boolean mapLoaded;
    /**
     * Listeners added before the map finished loading. Because this is a HashSet, adding the same
     * listener twice runs it once. The set is emptied after the load callback drains it.
     */
    private HashSet<MapLoadedListener> pendingMapLoadedListeners = new HashSet<>();

    private boolean sensorEnabled;
    private SensorManager sensorManager;
    private Sensor rotationSensor;
    /**
     * Last heading passed on to the orientation listener; it starts at 0.
     */
    private float lastDegree;
    SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // The first sensor value is negated, so an azimuth of 90 becomes -90.
            float degree = -event.values[0];
            // Changes of 1 degree or less are dropped. With lastDegree at -90, a reading that
            // gives -90.8 is ignored, while -91.5 is reported and becomes the new lastDegree.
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
     * Set by the first ACTION_MOVE of a gesture and cleared only after a camera finish has been
     * dispatched, so it marks camera changes that follow a drag.
     */
    private boolean touchMoved;
    private CameraPosition lastCameraPosition;
    /**
     * True when a camera finish came in while a finger was still down; ACTION_UP then replays it
     * with lastCameraPosition.
     */
    private boolean cameraChangePending;
    private boolean touching;
    /**
     * Wall-clock milliseconds of the latest touch event of any action, measured against the 900 ms
     * window in the camera callbacks.
     */
    private long lastTouchTime;
    private boolean touchConsumed;
    private boolean cameraConsumed;
    private boolean cameraFinishConsumed;
    private boolean regeoConsumed;
    /**
     * When false, the main regeo listener is skipped and results go straight to the module
     * listener.
     */
    private boolean mainRegeoEnabled = true;

    /**
     * fragment的生命周期中产生的方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated in onCreate, so naviView already exists when onCreateView runs.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.sctxnavi_view,null);
        naviView = (SCTXNaviView) rootView.findViewById(R.id.sctxnavi_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        naviView.k(savedInstanceState);

        // map is first assigned here; onResume, the touch registration and the camera wiring below
        // all depend on it.
        map = naviView.getMap();
        // 地图初始化监听
        if (mapInitializer != null) {
            // Runs right after the map is obtained and before the UI settings, touch listener and
            // camera listener are set up.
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
                // mapLoaded is set before the drain. A listener that calls addOnMapLoadedListener
                // from inside onMapLoaded is then run at once instead of being added to the set
                // while it is iterated.
                mapLoaded = true;

                //地图加载监听器触发
                for (MapLoadedListener listener : pendingMapLoadedListeners) {
                    listener.onMapLoaded();
                }
                pendingMapLoadedListeners.clear();
            }
        });

        sensorManager = (SensorManager) getContext().getSystemService(Service.SENSOR_SERVICE);
        // TYPE_ORIENTATION reports the azimuth in degrees in values[0], which is what
        // sensorListener reads.
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        return rootView;
    }

    /**
     * 生命周期方法
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        naviView.o(outState);
    }
    @Override
    public void onResume() {
        super.onResume();
        naviView.n();
        if (sensorEnabled) {
            // The sensor listener is registered only while resumed, and only when sensorEnabled is
            // true.
            sensorManager.registerListener(sensorListener, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // styleApplied is not reset in this class, so the custom style is attempted once per
        // fragment instance. A null or empty path leaves the default map look.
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
        naviView.m();
        // Unregistered on every pause, whether or not onResume registered it.
        sensorManager.unregisterListener(sensorListener);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        naviView.l();
    }

    /**
     * 地址查询监听器
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // Only a non-null, successful result replaces location with the queried point. Otherwise
        // the earlier location is passed on unchanged, together with the failing resultCode.
        if (regeocodeResult != null && resultCode == AMapException.CODE_AMAP_SUCCESS) {
            RegeocodeQuery query = regeocodeResult.getRegeocodeQuery();
            location = new LocationInfo(query.getPoint().getLatitude(), query.getPoint().getLongitude());
            regeoConsumed = false;
        }

        //部分消息消费返回true
        AddressInfo caocaoAddressInfo = AddressUtils.toAddressInfo(regeocodeResult);
        // Reset before dispatch so that a true from an earlier result cannot block the module
        // listener for this one.
        regeoConsumed = false;
        // The main listener returns true to keep the result from reaching the module listener.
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
        // Once loaded, the listener runs immediately on the caller's thread; before that it waits
        // in the pending set.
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
        map.addOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Stamped for every action, including ACTION_UP, so the 900 ms window counts from
                // the latest touch event.
                lastTouchTime = System.currentTimeMillis();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (touching) {
                            touching = false;
                            // touching is already false here, so the replayed onCameraChangeFinish
                            // takes its dispatch branch instead of marking the change as pending
                            // again.
                            if (cameraChangePending) {
                                onCameraChangeFinish(lastCameraPosition);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A tap with no move leaves touchMoved false, so the camera events that
                        // follow go to the plain camera listeners.
                        if (!touchMoved) {
                            touchMoved = true;
                        }
                        break;
                    default:
                        break;
                }
                // The touch state above is updated before any listener sees the event, whether or
                // not the event is consumed.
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
        // Example: with the last touch at 1000 ms, a change at 1500 ms goes to the touch-camera
        // listeners, while a change at 1900 ms goes to the plain ones because the test is strict.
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
        // Always stored, so that ACTION_UP can replay this position if dispatch is deferred.
        lastCameraPosition = cameraPosition;
        // While a finger is down, nothing is dispatched; the finish is only marked pending.
        if (touching) {
            cameraChangePending = true;
        } else {
            cameraChangePending = false;
            if (cameraPosition != null) {
                // cameraTarget keeps the last non-null target; a null position leaves it
                // unchanged.
                cameraTarget = cameraPosition.target;
            }
            cameraFinishConsumed = false;
            // The same 900 ms routing as onCameraChange is applied, measured at the moment the
            // finish is dispatched, which may be the ACTION_UP replay.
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
            // Cleared only after dispatch, so the whole drag, including its held finish, counts as
            // touch-driven.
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
        // Clears a finger-down state left over from before the fragment stopped, so it cannot hold
        // later camera finishes.
        touching = false;
    }

    /**
     * Does nothing until onCreateView has set uiSettings; after that it can be called again to
     * reapply these values.
     */
    public void configureUiSettings() {
        if (uiSettings == null) {
            return;
        }
        // Tilt and rotate gestures are off and panning stays on. Both zoom paths keep the center
        // fixed, and the on-screen scale and zoom controls are hidden.
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomInByScreenCenter(true);
        uiSettings.setGestureScaleByMapCenter(true);
    }

}
