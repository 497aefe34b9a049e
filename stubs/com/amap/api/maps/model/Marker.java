// Stand-in for the AMap 3D map SDK (not usable here: native renderer, API key, vendor servers): plain model class.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

/** A marker kept by the stand-in map; its state is readable so tests can see what the app drew. */
public final class Marker {
    private static int nextId = 1;

    private final AMap map;
    private final String id;
    private MarkerOptions options;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private float anchorU;
    private float anchorV;
    private boolean visible;
    private float zIndex;
    private float rotateAngle;
    private boolean clickable = true;
    private boolean infoWindowShown;
    private boolean removed;
    private Object object;
    private Animation animation;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.id = "Marker" + (nextId++);
        this.options = options;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.visible = options.isVisible();
        this.zIndex = options.getZIndex();
        this.rotateAngle = options.getRotateAngle();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Only a flag is set and no window appears, unlike the SDK, which pops up the marker's info
     * window above it on the map.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setToTop() {
        if (map != null) {
            zIndex = map.getMaxZIndex() + 1;
        }
    }

    public MarkerOptions getOptions() {
        return new MarkerOptions().position(position).icon(icon).title(title).snippet(snippet)
                .anchor(anchorU, anchorV).visible(visible).zIndex(zIndex).rotateAngle(rotateAngle);
    }

    public void setMarkerOptions(MarkerOptions options) {
        if (options == null) {
            return;
        }
        this.options = options;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.visible = options.isVisible();
        this.zIndex = options.getZIndex();
        this.rotateAngle = options.getRotateAngle();
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** No frames are drawn here: the animation's end state is applied at once and its listener told. */
    public boolean startAnimation() {
        if (animation == null) {
            return false;
        }
        animation.applyTo(this);
        return true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            if (map != null) {
                map.removeOverlay(this);
            }
        }
    }

    public void destroy() {
        remove();
        object = null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Marker && ((Marker) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
