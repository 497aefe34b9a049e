/*
 * Carries one navigation request: the inherited RouteMeta fields for the resolved route, plus a
 * target uri, an extras Bundle, intent flags, transition animation ids, a provider instance and a
 * green-channel flag. Callers chain the with* methods, each of which writes into the single Bundle
 * and returns this, and then call a navigation overload. Every navigation overload ends in
 * RouterDelegate.getInstance().navigation with this postcard, an optional context, fragment,
 * request code and callback. The overloads without a request code pass -1. Only the overloads that
 * return Object hand back the delegate's result.
 */
package belvivo.sdk.router.facade;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.callback.NavCallback;
import belvivo.sdk.router.facade.model.RouteMeta;
import belvivo.sdk.router.facade.template.IProvider;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一次跳转：路径、参数和转场动画；navigation 按目标类型启动页面、返回 Fragment 或服务实例。
 */
public final class Postcard extends RouteMeta {
    private Uri uri;
    private Bundle mBundle;
    /**
     * withFlags replaces this value instead of OR-ing into it, so pass every flag combined in one
     * call; 0 means no flags.
     */
    private int flags = 0;
    /**
     * -1 here and in exitAnim means no transition was asked for; withTransition sets both at once.
     */
    private int enterAnim = -1;
    private int exitAnim = -1;
    private IProvider provider;
    /**
     * Only greenChannel() sets this, and only to true; nothing here clears it.
     */
    private boolean greenChannel;

    public Postcard(String path, String group, Uri uri, Bundle bundle) {
        setPath(path);
        setGroup(group);
        this.uri = uri;
        // A null bundle is swapped for an empty one, and with(Bundle) ignores null, so mBundle is
        // never null and the with* methods can write to it directly.
        this.mBundle = bundle == null ? new Bundle() : bundle;
    }

    public Uri getUri() {
        return uri;
    }

    public Postcard setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public Bundle getExtras() {
        return mBundle;
    }

    public int getFlags() {
        return flags;
    }

    public Postcard withFlags(int flag) {
        this.flags = flag;
        return this;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public IProvider getProvider() {
        return provider;
    }

    public Postcard setProvider(IProvider provider) {
        this.provider = provider;
        return this;
    }

    public boolean isGreenChannel() {
        return greenChannel;
    }

    /**
     * 服务和 Fragment 不经过拦截器
     */
    public Postcard greenChannel() {
        this.greenChannel = true;
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        return navigation(context, null);
    }

    public Object navigation(Context context, NavCallback callback) {
        // Passes no fragment and request code -1; the context may be null, as when called through
        // navigation().
        return RouterDelegate.getInstance().navigation(context, null, this, -1, callback);
    }

    public void navigation(Activity activity, int requestCode) {
        navigation(activity, requestCode, null);
    }

    public void navigation(Activity activity, int requestCode, NavCallback callback) {
        // Same delegate call with the activity as context; its return value is dropped.
        RouterDelegate.getInstance().navigation(activity, null, this, requestCode, callback);
    }

    /**
     * 以 fragment.startActivityForResult 启动，结果回到该 Fragment
     */
    public void navigation(Context context, Fragment fragment, int requestCode) {
        // No callback can be given on this path; null is passed.
        RouterDelegate.getInstance().navigation(context, fragment, this, requestCode, null);
    }

    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            // Replaces the whole Bundle instead of merging: extras put before this call are lost,
            // and later with* calls write into the caller's Bundle object itself.
            mBundle = bundle;
        }
        return this;
    }

    public Postcard withString(String key, String value) {
        // As in every with* method, a repeated key overwrites the earlier value, even one of
        // another type.
        mBundle.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public Postcard withShort(String key, short value) {
        mBundle.putShort(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public Postcard withLong(String key, long value) {
        mBundle.putLong(key, value);
        return this;
    }

    public Postcard withDouble(String key, double value) {
        mBundle.putDouble(key, value);
        return this;
    }

    public Postcard withByte(String key, byte value) {
        mBundle.putByte(key, value);
        return this;
    }

    public Postcard withChar(String key, char value) {
        mBundle.putChar(key, value);
        return this;
    }

    public Postcard withFloat(String key, float value) {
        mBundle.putFloat(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        mBundle.putParcelable(key, value);
        return this;
    }

    public Postcard withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        mBundle.putParcelableArrayList(key, value);
        return this;
    }

    public Postcard withStringArrayList(String key, ArrayList<String> value) {
        mBundle.putStringArrayList(key, value);
        return this;
    }

    public Postcard withBundle(String key, Bundle value) {
        mBundle.putBundle(key, value);
        return this;
    }

    /**
     * 启动页面时的进入 / 退出动画（overridePendingTransition）
     */
    public Postcard withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    @Override
    public String toString() {
        // Leaves out flags, animations, provider and the green-channel flag.
        return "Postcard{uri=" + uri + ", path='" + getPath() + "', group='" + getGroup()
                + "', extras=" + mBundle + ", destination=" + getDestination() + "}";
    }
}
