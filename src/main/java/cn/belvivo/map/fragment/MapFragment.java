/*
 * Hosts the AMap of an SCTXNaviView, draws a single location marker and relays map events to
 * paired listeners. In each pair, the "module" listener runs only when the "main" one is absent or
 * returns false. onCreate inflates the layout; onCreateView obtains the map and wires the touch,
 * camera and load listeners, so any call that needs aMap depends on onCreateView having run. Touch
 * state (touching, userDragging, lastTouchTime) decides which listener pair receives a camera
 * event, and holds back a camera-finish event until the finger lifts. Reverse-geocode results pass
 * through AddressConverter.fromRegeocode before they reach the regeo listeners.
 */
package cn.belvivo.map.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.belvivo.map.R;
import cn.belvivo.map.address.AddressConverter;
import cn.belvivo.map.listener.CameraChangeListener;
import cn.belvivo.map.listener.CameraMoveListener;
import cn.belvivo.map.listener.MapEventListener;
import cn.belvivo.map.listener.MapLoadedListener;
import cn.belvivo.map.listener.RegeocodeListener;
import cn.belvivo.map.listener.TouchListener;
import cn.belvivo.map.listener.ZoomListener;
import cn.belvivo.map.api.DTO.LatLng2;
import cn.belvivo.map.api.DTO.PoiInfo;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.RotateAnimation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.sctx.SCTXNaviView;

import java.util.HashSet;

public class MapFragment extends Fragment implements GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener {
    /**
     * When this is false, updateMarker does nothing at all.
     */
    private Boolean animationEnabled = true;
    /**
     * Gates only the main regeo listener; the module listener is still considered when this is
     * false.
     */
    private boolean regeoEnabled = true;
    private View rootView;
    private RegeocodeListener mainRegeoListener, moduleRegeoListener;

    private MapEventListener mapCreatedListener;
    private boolean sensorEnabled;
    private boolean styleApplied;
    private int customIconRes;

    /**
     * Last orientation reported to rotationListener, stored negated.
     */
    private float rotation;
    private ZoomListener rotationListener;
    /**
     * Created when the fragment is constructed and bound to that thread's looper. Camera
     * animations are posted through it.
     */
    private Handler handler = new Handler();
    private SensorManager sensorManager;
    private Sensor rotationSensor;
    SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            float valueOrientation = -sensorEvent.values[0];
            // Changes of 1 degree or less are ignored. With rotation at -10, a reading of 10.5
            // gives -10.5 and is dropped, while a reading of 200 gives -200 and is reported.
            if (Math.abs(valueOrientation - rotation) > 1) {
                rotation = valueOrientation;
                if (rotationListener != null) {
                    rotationListener.onZoom(rotation);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };
    private boolean mapLoaded;
    private HashSet<MapLoadedListener> mapLoadedListeners = new HashSet<>();
    private CameraChangeListener mainCameraListener, moduleCameraListener;
    private CameraMoveListener mainTouchCameraListener, moduleTouchCameraListener;
    private boolean userDragging;
    private long lastTouchTime;
    private boolean touching;
    private boolean cameraChangePending;
    /**
     * Kept so that ACTION_UP can replay a camera-finish event that arrived while the finger was
     * down.
     */
    private CameraPosition lastCameraPosition;
    private TouchListener touchListener, secondaryTouchListener;
    private Marker locationMarker;
    private AMap aMap;
    private UiSettings uiSettings;
    private SCTXNaviView naviView;
    private AnimationSet markerAnimation;
    private LatLng lastTarget;
    private LatLng2 lastGeoPoint;

    /**
     * Results of the most recent dispatch in each path. Each flag decides whether the secondary or
     * module listener runs for that event.
     */
    private boolean touchConsumed, cameraConsumed, finishConsumed, regeoConsumed;

    private void animateCamera(final CameraUpdate update) {
        // aMap is checked when the call is made; the posted animation then runs later on the
        // handler's looper.
        if (aMap == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                aMap.animateCamera(update);
            }
        });
    }

    private int getMarkerIconRes() {
        // Order of precedence: this fragment's icon, then the icon from MapConfig, then the
        // built-in icon. A value of 0 or less counts as unset.
        if (customIconRes > 0) {
            return customIconRes;
        }
        int iconRes = MapConfig.getDefaultIconRes();
        if (iconRes > 0) {
            return iconRes;
        } else {
            return R.mipmap.my_location;
        }
    }

    private void addTouchListener() {
        aMap.addOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent me) {
                // Every touch event refreshes lastTouchTime, which the camera callbacks compare
                // against their 900 ms window.
                lastTouchTime = System.currentTimeMillis();
                switch (me.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (touching) {
                            touching = false;
                            // A camera-finish event that arrived mid-touch was deferred. touching
                            // is already false here, so the replay goes through to dispatch.
                            if (cameraChangePending) {
                                //user event, don't have camera, just get camera from last result.
                                onCameraChangeFinish(lastCameraPosition);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!userDragging) {
                            userDragging = true;
                        }
                        break;
                }
                touchConsumed = false;

                if (touchListener != null) {
                    touchConsumed = touchListener.onTouch(me);
                }

                // The secondary listener sees the event only when the primary one is absent or
                // returns false.
                if (!touchConsumed && secondaryTouchListener != null) {
                    secondaryTouchListener.onTouch(me);
                }
            }
        });
    }

    /**
     * 移动镜头
     */
    public void moveCamera(double latitude, double longitude, float zoom) {
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom);
        animateCamera(update);
    }

    public void moveCameraToLatLng(LatLng latLng, float zoom) {
        if (latLng == null) {
            return;
        }
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        animateCamera(update);
    }

    /**
     * 清除地图，有些情况需要清除该地图之前的一些痕迹
     * 可选择恢复定位Marker的位置和角度
     */
    public void clearMarker(boolean restore) {
        LatLng target = null;
        float rotateAngle = 0;
        // The position and angle are read before aMap.clear removes every overlay, including the
        // marker.
        if (restore && locationMarker != null) {
            //memory position
            target = locationMarker.getPosition();
            rotateAngle = locationMarker.getRotateAngle();
        }
        if (aMap != null) {
            aMap.clear();
            // The reference is dropped so that updateMarker adds a fresh marker instead of
            // touching a removed one.
            locationMarker = null;
        }
        if (restore && target != null) {
            // The marker is rebuilt without animation at its old position and angle.
            updateMarker(target.latitude, target.longitude, rotateAngle, false,0);
        }
    }


    public AMap getAMap() {
        return aMap;
    }

    public void addOnMapLoadedListener(final MapLoadedListener listener) {
        // A listener added after load is called at once. One added before load is queued in a
        // HashSet, so adding an equal listener twice before load calls it only once.
        if (mapLoaded) {
            listener.onMapLoaded();
        } else {
            mapLoadedListeners.add(listener);
        }
    }

    public SCTXNaviView getNaviView() {
        return naviView;
    }


    public void configureUiSettings() {
        if (uiSettings == null) {
            return;
        }
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomInByScreenCenter(true);
        uiSettings.setGestureScaleByMapCenter(true);
    }


    public void setMapCreatedListener(MapEventListener listener) {
        this.mapCreatedListener = listener;
    }


    public void updateMarker(double latitude, double longitude, float rotateAngle, boolean animated, long duration) {

        // Animated moves need an existing, visible marker. Without one, a new marker is placed
        // directly at the target with the given angle.
        if (animationEnabled) {
            if (animated) {
                if (locationMarker != null && locationMarker.isVisible()) {
                    if (markerAnimation == null) {
                        markerAnimation = new AnimationSet(true);
                    }
                    // One AnimationSet is reused and cleared on every call, so a new move replaces
                    // the previous animation.
                    markerAnimation.cleanAnimation();
                    // A duration of 0 or less falls back to 1500 ms.
                    if (duration <= 0) {
                        markerAnimation.setDuration(1500);
                    } else {
                        markerAnimation.setDuration(duration);
                    }

                    TranslateAnimation translateAnimation = new TranslateAnimation(new LatLng(latitude, longitude));
                    markerAnimation.addAnimation(translateAnimation);
                    // An angle of 0 means the current rotation is kept; no rotate animation is
                    // added.
                    if (rotateAngle != 0) {
                        RotateAnimation rotateAnimation = new RotateAnimation(locationMarker.getRotateAngle(), rotateAngle);
                        markerAnimation.addAnimation(rotateAnimation);
                    }
                    locationMarker.setAnimation(markerAnimation);
                    locationMarker.startAnimation();
                } else {
                    MarkerOptions options = new MarkerOptions();
                    locationMarker = aMap.addMarker(options);
                    locationMarker.setIcon(BitmapDescriptorFactory.fromResource(getMarkerIconRes()));
                    // The anchor centres the icon on the point, and the high z-index draws it
                    // above overlays with a lower z-index.
                    locationMarker.setAnchor(0.5f, 0.5f);
                    locationMarker.setVisible(true);
                    locationMarker.setZIndex(9999);
                    locationMarker.setClickable(false);
                    locationMarker.setRotateAngle(rotateAngle);
                    locationMarker.setPosition(new LatLng(latitude, longitude));
                }
            } else {
                // A missing or hidden marker is replaced by a new one. In this branch, too, an
                // angle of 0 keeps the current rotation.
                if (locationMarker == null || !locationMarker.isVisible()) {
                    MarkerOptions options = new MarkerOptions();
                    locationMarker = aMap.addMarker(options);
                    locationMarker.setIcon(BitmapDescriptorFactory.fromResource(getMarkerIconRes()));
                    locationMarker.setAnchor(0.5f, 0.5f);
                    locationMarker.setVisible(true);
                    locationMarker.setZIndex(9999);
                    locationMarker.setClickable(false);
                }
                locationMarker.setPosition(new LatLng(latitude, longitude));
                if (rotateAngle != 0) {
                    locationMarker.setRotateAngle(rotateAngle);
                }
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        cameraConsumed = false;
        // An event counts as a user drag only while a move is flagged and the last touch was under
        // 900 ms ago. A touch 300 ms earlier routes to the touch-camera listeners; one 1200 ms
        // earlier routes to the plain camera listeners.
        if (userDragging && (System.currentTimeMillis() - lastTouchTime) < 900) {
            if (mainTouchCameraListener != null) {
                cameraConsumed = mainTouchCameraListener.onCameraMoveFinish(cameraPosition);
            }
            //if main camera not handled, and module listener exists
            if (!cameraConsumed && moduleTouchCameraListener != null) {
                moduleTouchCameraListener.onCameraMoveFinish(cameraPosition);
            }
        } else {
            if (mainCameraListener != null) {
                cameraConsumed = mainCameraListener.onCameraChange(cameraPosition);
            }
            if (!cameraConsumed && moduleCameraListener != null) {
                moduleCameraListener.onCameraChange(cameraPosition);
            }
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // The position is stored before the touching check, so a deferred event replays with the
        // latest camera position.
        lastCameraPosition = position;
        // While a finger is down, dispatch waits until ACTION_UP calls this method again.
        if (touching) {
            cameraChangePending = true;
            return;
        }

        cameraChangePending = false;
        if (position != null) {
            lastTarget = position.target;
        }
        finishConsumed = false;
        if (userDragging && (System.currentTimeMillis() - lastTouchTime) < 900) {
            if (mainTouchCameraListener != null) {
                finishConsumed = mainTouchCameraListener.onCameraMove(position);
            }
            //if main camera not handled, and module listener exists
            if (!finishConsumed && moduleTouchCameraListener != null) {
                moduleTouchCameraListener.onCameraMove(position);
            }
        } else {
            if (mainCameraListener != null) {


                finishConsumed = mainCameraListener.onCameraChangeFinish(position);
            }

            if (!finishConsumed && moduleCameraListener != null) {
                moduleCameraListener.onCameraChangeFinish(position);
            }
        }

        // Cleared after each dispatched finish, so the next camera move that isn't a drag goes to
        // the plain camera listeners.
        userDragging = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is inflated here with the activity's inflater and no parent, so the fragment
        // must already be attached. onCreateView returns this view and ignores its own inflater
        // and container.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.sctxnavi_view, null);
        naviView = (SCTXNaviView) rootView.findViewById(R.id.sctxnavi_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        naviView.k(savedInstanceState);
        aMap = naviView.getMap();
        // Fires as soon as aMap exists, before this fragment's UI settings and listeners are
        // attached.
        if (mapCreatedListener != null) {
            mapCreatedListener.onEvent();
        }

        uiSettings = aMap.getUiSettings();
        addTouchListener();
        // This fragment takes the map's camera callbacks and fans them out to the listener pairs.
        aMap.setOnCameraChangeListener(this);
        configureUiSettings();
        aMap.addOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // The flag is set before the queued listeners run, and the queue is cleared
                // afterwards, so later additions are called directly.
                mapLoaded = true;
                for (MapLoadedListener listener : mapLoadedListeners) {
                    listener.onMapLoaded();
                }
                mapLoadedListeners.clear();
            }
        });
        //初始化定方向的sensor
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices that have no orientation sensor.
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        naviView.l();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onPause() {
        super.onPause();
        naviView.m();
        sensorManager.unregisterListener(sensorListener);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // On failure lastGeoPoint keeps the previous point and regeoConsumed keeps its previous
        // value, so whether the module listener runs can depend on the earlier result.
        if (regeocodeResult != null && rCode == AMapException.CODE_AMAP_SUCCESS) {
            RegeocodeQuery query = regeocodeResult.getRegeocodeQuery();
            lastGeoPoint = new LatLng2(query.getPoint().getLatitude(), query.getPoint().getLongitude());
            regeoConsumed = false;
        }
        PoiInfo poi = AddressConverter.fromRegeocode(regeocodeResult);
        if (mainRegeoListener != null && regeoEnabled) {
            regeoConsumed = mainRegeoListener.onRegeocode(poi, lastGeoPoint, rCode);
        }

        if (!regeoConsumed) {
            if (moduleRegeoListener != null) {
                moduleRegeoListener.onRegeocode(poi, lastGeoPoint, rCode);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        naviView.n();
        // The orientation listener is registered only when sensorEnabled is set; onPause
        // unregisters it.
        if (sensorEnabled) {
            sensorManager.registerListener(sensorListener, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (!styleApplied) {
            // The flag is set even when no style path is configured, so the style is checked only
            // on the first resume of this fragment instance.
            styleApplied = true;
            String customStylePath = MapConfig.getCustomStylePath();
            if (!TextUtils.isEmpty(customStylePath)) {
                aMap.setCustomMapStylePath(customStylePath);
                aMap.setMapCustomEnable(true);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        naviView.o(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resets touching so that a press left without its ACTION_UP does not keep deferring
        // camera-finish events.
        touching = false;
    }

    public void setMainOnCameraListener(CameraChangeListener mainCameraListener) {
        this.mainCameraListener = mainCameraListener;
    }

    public void setMainOnRegeoListener(RegeocodeListener mainRegeoListener) {
        this.mainRegeoListener = mainRegeoListener;
    }

    public void setMainOnTouchCameraListener(CameraMoveListener mainTouchCameraListener) {
        this.mainTouchCameraListener = mainTouchCameraListener;
    }

    public void setModuleOnCameraListener(CameraChangeListener moduleCameraListener) {
        this.moduleCameraListener = moduleCameraListener;
    }

    public void setModuleOnRegeoListener(RegeocodeListener moduleRegeoListener) {
        this.moduleRegeoListener = moduleRegeoListener;
    }

    public void setModuleOnTouchCameraListener(CameraMoveListener moduleTouchCameraListener) {
        this.moduleTouchCameraListener = moduleTouchCameraListener;
    }
}
