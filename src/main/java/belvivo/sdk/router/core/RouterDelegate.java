/*
 * Looks up generated route tables by class name, completes a Postcard from a path or uri against
 * them, and then starts an activity, builds a fragment or returns a service instance. init loads
 * the module Root and Providers tables into groupsIndex and providersIndex; a group's paths go
 * into routes only when completion first needs them. Those maps share the instance lock, while
 * providers has its own. Before init the provider table is empty, so getService returns null, and
 * application, which is the provider init argument and the fallback context, is null.
 */
package belvivo.sdk.router.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import belvivo.sdk.log.XLogger;
import belvivo.sdk.router.facade.Postcard;
import belvivo.sdk.router.facade.callback.NavCallback;
import belvivo.sdk.router.facade.enums.RouteType;
import belvivo.sdk.router.facade.model.RouteMeta;
import belvivo.sdk.router.facade.service.AutowiredService;
import belvivo.sdk.router.facade.service.InterceptorService;
import belvivo.sdk.router.facade.service.PathReplaceService;
import belvivo.sdk.router.facade.template.IProvider;
import belvivo.sdk.router.facade.template.IProviderGroup;
import belvivo.sdk.router.facade.template.IRouteGroup;
import belvivo.sdk.router.facade.template.IRouteRoot;
import belvivo.sdk.router.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 路由的实现：加载生成的路由表（belvivo.sdk.router.routes 下的 Router$$Root$$&lt;module&gt;、
 * Router$$Providers$$&lt;module&gt;，以及没有 Root 索引的分组表 Router$$Group$$&lt;group&gt;），
 * 把 uri / 路径补全为 Postcard 并按目标类型跳转。表中的 key 保持调用方的大小写。
 */
public final class RouterDelegate {

    private static final String TAG = "Router::";
    private static final String ROUTES_PACKAGE = "belvivo.sdk.router.routes";
    /**
     * Example: module driver_home gives belvivo.sdk.router.routes.Router$$Root$$driver_home.
     */
    private static final String ROOT_PREFIX = ROUTES_PACKAGE + ".Router$$Root$$";
    private static final String PROVIDERS_PREFIX = ROUTES_PACKAGE + ".Router$$Providers$$";
    /**
     * Group names are appended as they appear in paths, case kept: a path /im/... looks for
     * Router$$Group$$im.
     */
    private static final String GROUP_PREFIX = ROUTES_PACKAGE + ".Router$$Group$$";

    /**
     * 生成路由表的模块
     */
    private static final String[] MODULES = {
            "book_center", "driver_common", "driver_home", "driver_order_center", "driver_travel", "routerapi"
    };

    /**
     * 有分组表但没有 Root 索引的分组
     */
    private static final String[] GROUPS_WITHOUT_ROOT = {"im", "router", "uxwebview"};

    /**
     * Set only after loadTables finishes, so a true value read without the lock in isInitialized
     * means the tables are filled.
     */
    private static volatile boolean initialized = false;
    /**
     * Volatile for the double-checked creation in getInstance; destroy clears the maps but keeps
     * this object.
     */
    private static volatile RouterDelegate instance;
    /**
     * Replaced on every init; used as the provider init argument and as the context when
     * navigation gets none.
     */
    private static Application application;

    /**
     * Group name mapped to its generated group class; the entry is removed once that group is
     * loaded into routes.
     */
    private final Map<String, Class<? extends IRouteGroup>> groupsIndex = new HashMap<>();
    /**
     * Full path mapped to route metadata, filled lazily one group at a time.
     */
    private final Map<String, RouteMeta> routes = new HashMap<>();
    /**
     * Service interface full name mapped to provider route metadata.
     */
    private final Map<String, RouteMeta> providersIndex = new HashMap<>();
    /**
     * Destination class mapped to its single created provider; guarded by its own monitor rather
     * than by this.
     */
    private final Map<Class<?>, IProvider> providers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RouterDelegate() {
    }

    public static synchronized void init(Application app) {
        // The tables are loaded once; a later init only takes the (new) application context.
        application = app;
        if (initialized) {
            return;
        }
        RouterDelegate delegate = getInstance();
        // Tables are loaded before initialized is set to true.
        delegate.loadTables();
        initialized = true;
        XLogger.info(TAG, "router init, groups=" + delegate.groupsIndex.keySet()
                + ", providers=" + delegate.providersIndex.keySet());
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static RouterDelegate getInstance() {
        // The fast path skips the lock once the instance exists; the second check inside the lock
        // stops two threads from each creating one.
        if (instance == null) {
            synchronized (RouterDelegate.class) {
                if (instance == null) {
                    instance = new RouterDelegate();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the same locks the readers use, clears all four maps and resets initialized, so the
     * next init reloads the tables; application is left as it was.
     */
    public static synchronized void destroy() {
        if (instance != null) {
            synchronized (instance) {
                instance.groupsIndex.clear();
                instance.routes.clear();
                instance.providersIndex.clear();
            }
            synchronized (instance.providers) {
                instance.providers.clear();
            }
        }
        initialized = false;
    }

    @SuppressWarnings("unchecked")
    private synchronized void loadTables() {
        // A module without a Root or Providers class yields null from newInstance and is skipped.
        for (String module : MODULES) {
            Object root = newInstance(ROOT_PREFIX + module);
            if (root instanceof IRouteRoot) {
                ((IRouteRoot) root).loadInto(groupsIndex);
            }
            Object providerGroup = newInstance(PROVIDERS_PREFIX + module);
            if (providerGroup instanceof IProviderGroup) {
                ((IProviderGroup) providerGroup).loadInto(providersIndex);
            }
        }
        for (String group : GROUPS_WITHOUT_ROOT) {
            // A group a Root table already indexed keeps that class; only groups it lacks are
            // looked up by name.
            if (!groupsIndex.containsKey(group)) {
                Class<? extends IRouteGroup> groupClass = findGroupClass(group);
                if (groupClass != null) {
                    groupsIndex.put(group, groupClass);
                }
            }
        }
    }

    /**
     * ClassNotFoundException is the normal case of a module with no table and stays silent; any
     * other failure, such as a missing public no-arg constructor, is logged.
     */
    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            XLogger.error(TAG, "can not create " + className + ": " + e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends IRouteGroup> findGroupClass(String group) {
        try {
            Class<?> cls = Class.forName(GROUP_PREFIX + group);
            // A class of that name that does not implement IRouteGroup is treated as absent.
            if (IRouteGroup.class.isAssignableFrom(cls)) {
                return (Class<? extends IRouteGroup>) cls;
            }
        } catch (ClassNotFoundException ignored) {
        }
        return null;
    }

    // ---------------------------------------------------------------- services

    /**
     * 按服务接口取服务实例（Providers 表以接口全名为 key），没有时返回 null。
     */
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<? extends T> service) {
        if (service == null) {
            return null;
        }
        RouteMeta meta;
        synchronized (this) {
            // Example: AutowiredService.class is looked up under
            // belvivo.sdk.router.facade.service.AutowiredService. Only this map read is locked.
            meta = providersIndex.get(service.getName());
        }
        if (meta == null || meta.getDestination() == null) {
            return null;
        }
        // Null if creating or initialising the provider failed.
        return (T) providerInstance(meta.getDestination());
    }

    /**
     * 同 getService
     */
    public <T> T navigation(Class<? extends T> service) {
        return getService(service);
    }

    private IProvider providerInstance(Class<?> destination) {
        synchronized (providers) {
            // One provider per class, created and initialised with application; it is cached only
            // after init succeeds, so a failing constructor or init is retried on the next call.
            IProvider provider = providers.get(destination);
            if (provider == null) {
                try {
                    provider = (IProvider) destination.getConstructor().newInstance();
                    provider.init(application);
                    providers.put(destination, provider);
                } catch (Exception e) {
                    XLogger.error(TAG, "init provider failed: " + destination + " " + e);
                    return null;
                }
            }
            return provider;
        }
    }

    // ---------------------------------------------------------------- inject

    public void inject(Object target) {
        AutowiredService autowiredService = getService(AutowiredService.class);
        if (autowiredService != null) {
            autowiredService.autowire(target);
        } else {
            // Without a registered AutowiredService a new impl is made on each call, so its
            // injector caches do not survive between calls.
            new AutowiredServiceImpl().autowire(target);
        }
    }

    // ---------------------------------------------------------------- build

    public Postcard build(Uri uri) {
        // A null or empty uri throws instead of producing a Postcard.
        if (uri == null || StringUtils.isEmpty(uri.toString())) {
            throw new IllegalArgumentException("Router: invalid uri " + uri);
        }
        PathReplaceService pathReplaceService = getService(PathReplaceService.class);
        if (pathReplaceService != null) {
            Uri replaced = pathReplaceService.forUri(uri);
            // A null from forUri keeps the original uri.
            if (replaced != null) {
                uri = replaced;
            }
        }
        // Path and group come from the possibly replaced uri, which is kept for its query
        // parameters.
        String path = uri.getPath();
        return new Postcard(path, extractGroup(path), uri, null);
    }

    public Postcard build(String path) {
        if (StringUtils.isEmpty(path)) {
            throw new IllegalArgumentException("Router: invalid path");
        }
        PathReplaceService pathReplaceService = getService(PathReplaceService.class);
        if (pathReplaceService != null) {
            String replaced = pathReplaceService.forString(path);
            if (replaced != null) {
                path = replaced;
            }
        }
        // No uri is kept here, so completion adds no query parameters.
        return new Postcard(path, extractGroup(path), null, null);
    }

    /**
     * "/group/name" 的 group（保持大小写）；不以 "/" 开头时为 null
     */
    private static String extractGroup(String path) {
        // Example: /driver_home/main finds the second slash at 12 and gives driver_home; /home has
        // none (-1) and //x has it at 1, so both give null.
        if (StringUtils.isEmpty(path) || !path.startsWith("/")) {
            return null;
        }
        int end = path.indexOf('/', 1);
        if (end <= 1) {
            return null;
        }
        return path.substring(1, end);
    }

    /**
     * 这个 uri 能否找到路由目标（只查表，不跳转）
     */
    public boolean route(Uri uri) {
        // build throws for a null or empty uri; completion also fills the postcard and may load a
        // group table or create a provider.
        Postcard postcard = build(uri);
        return completion(postcard);
    }

    // ---------------------------------------------------------------- navigation

    /**
     * 按路由表补全 postcard：目标类型、目标类、参数类型，uri 中的参数按类型放入 extras。
     *
     * @return 是否找到
     */
    private boolean completion(Postcard postcard) {
        String path = postcard.getPath();
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        RouteMeta meta;
        synchronized (this) {
            // Hit when the path's group was loaded earlier.
            meta = routes.get(path);
            if (meta == null) {
                String group = postcard.getGroup();
                if (group == null) {
                    // A path without a /group/ prefix cannot be resolved by group.
                    return false;
                }
                // Removing the entry means the index supplies each group once; later misses in
                // that group resolve through findGroupClass and load its table again.
                Class<? extends IRouteGroup> groupClass = groupsIndex.remove(group);
                if (groupClass == null) {
                    // Covers groups that no Root table indexed, and lookups made before init.
                    groupClass = findGroupClass(group);
                }
                if (groupClass == null) {
                    return false;
                }
                try {
                    // A failure here is logged and the lookup reported as not found.
                    groupClass.getConstructor().newInstance().loadInto(routes);
                } catch (Exception e) {
                    XLogger.error(TAG, "load group " + group + " failed: " + e);
                    return false;
                }
                meta = routes.get(path);
                if (meta == null) {
                    return false;
                }
            }
        }
        postcard.setDestination(meta.getDestination());
        postcard.setType(meta.getType());
        postcard.setParamsType(meta.getParamsType());

        Uri uri = postcard.getUri();
        // getQueryParameterNames throws on opaque uris, so only hierarchical ones are read.
        if (uri != null && uri.isHierarchical()) {
            Map<String, Integer> paramsType = meta.getParamsType();
            Set<String> names = uri.getQueryParameterNames();
            for (String name : names) {
                String value = uri.getQueryParameter(name);
                // A name without a declared type, or a route with no type map, is stored as a
                // string.
                Integer type = paramsType == null ? null : paramsType.get(name);
                putValue(postcard, type, name, value);
            }
        }

        // Providers and fragments bypass interceptors; the provider is created now so doNavigation
        // can return it.
        if (meta.getType() == RouteType.PROVIDER) {
            IProvider provider = providerInstance(meta.getDestination());
            postcard.setProvider(provider);
            postcard.greenChannel();
        } else if (meta.getType() == RouteType.FRAGMENT) {
            postcard.greenChannel();
        }
        return true;
    }

    private static void putValue(Postcard postcard, Integer type, String key, String value) {
        if (StringUtils.isEmpty(key) || value == null) {
            return;
        }
        try {
            // A null type becomes 8, which falls to the string case. Example: age=30 with type 3
            // gives withInt(age, 30); age=abc with type 3 throws NumberFormatException, which is
            // logged, and the key is left out.
            int t = type == null ? 8 : type;
            switch (t) {
                case 0:
                    // parseBoolean never throws; anything other than "true" in any letter case
                    // gives false.
                    postcard.withBoolean(key, Boolean.parseBoolean(value));
                    break;
                case 1:
                    postcard.withByte(key, Byte.parseByte(value));
                    break;
                case 2:
                    postcard.withShort(key, Short.parseShort(value));
                    break;
                case 3:
                    postcard.withInt(key, Integer.parseInt(value));
                    break;
                case 4:
                    postcard.withLong(key, Long.parseLong(value));
                    break;
                case 5:
                    // Only the first character is kept; an empty value gives the zero character.
                    postcard.withChar(key, value.length() > 0 ? value.charAt(0) : '\0');
                    break;
                case 6:
                    postcard.withFloat(key, Float.parseFloat(value));
                    break;
                case 7:
                    postcard.withDouble(key, Double.parseDouble(value));
                    break;
                default:
                    postcard.withString(key, value);
                    break;
            }
        } catch (NumberFormatException e) {
            XLogger.warn(TAG, "bad value for " + key + ": " + value);
        }
    }

    /**
     * 跳转：Activity 启动页面（返回 null），Fragment 返回新实例（arguments 为 extras），服务返回实例。
     */
    public Object navigation(final Context context, final Fragment fragment, final Postcard postcard,
                             final int requestCode, final NavCallback callback) {
        // Callback order: onLost and stop; otherwise onFound, then either onInterrupt and stop, or
        // onArrival once the target is reached.
        if (!completion(postcard)) {
            XLogger.warn(TAG, "no route for " + postcard.getPath() + " (" + postcard.getUri() + ")");
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(postcard);
        }
        if (!postcard.isGreenChannel()) {
            InterceptorService interceptorService = getService(InterceptorService.class);
            // With no InterceptorService registered there is no check; a false result stops with
            // onInterrupt.
            if (interceptorService != null && !interceptorService.doInterceptions(postcard)) {
                if (callback != null) {
                    callback.onInterrupt(postcard);
                }
                return null;
            }
        }
        return doNavigation(context, fragment, postcard, requestCode, callback);
    }

    private Object doNavigation(Context context, final Fragment fragment, final Postcard postcard,
                                final int requestCode, final NavCallback callback) {
        // A null context falls back to application, which is still null before init.
        final Context currentContext = context == null ? application : context;
        switch (postcard.getType()) {
            case ACTIVITY:
                final Intent intent = new Intent(currentContext, postcard.getDestination());
                intent.putExtras(postcard.getExtras());
                // setFlags replaces any flags rather than adding to them, which is why NEW_TASK is
                // added after it.
                if (postcard.getFlags() != 0) {
                    intent.setFlags(postcard.getFlags());
                }
                if (!(currentContext instanceof Activity)) {
                    // Android requires NEW_TASK when an activity is started from a non-Activity
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(currentContext, fragment, intent, postcard, requestCode, callback);
                    }
                });
                // Returns at once; when called off the main thread the activity starts later, from
                // the posted runnable.
                return null;
            case PROVIDER:
                return postcard.getProvider();
            case FRAGMENT:
                try {
                    // A new instance on each call, needing a public no-arg constructor; the
                    // postcard's extras bundle itself becomes its arguments.
                    Object instance = postcard.getDestination().getConstructor().newInstance();
                    Bundle args = postcard.getExtras();
                    if (instance instanceof Fragment) {
                        ((Fragment) instance).setArguments(args);
                    } else if (instance instanceof android.app.Fragment) {
                        ((android.app.Fragment) instance).setArguments(args);
                    }
                    // For fragments onArrival comes here; for activities it comes from
                    // startActivity.
                    if (callback != null) {
                        callback.onArrival(postcard);
                    }
                    return instance;
                } catch (Exception e) {
                    XLogger.error(TAG, "fetch fragment failed: " + postcard.getDestination() + " " + e);
                    return null;
                }
            // Other route types return null and get no onArrival.
            default:
                return null;
        }
    }

    private static void startActivity(Context context, Fragment fragment, Intent intent, Postcard postcard,
                                      int requestCode, NavCallback callback) {
        // A negative request code starts without a result; when a fragment is given, it receives
        // the result instead of the activity.
        if (requestCode >= 0 && fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        // Both animations must be set (not -1) and the context must be an Activity.
        if (postcard.getEnterAnim() != -1 && postcard.getExitAnim() != -1 && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
        }
        if (callback != null) {
            callback.onArrival(postcard);
        }
    }

    private void runInMainThread(Runnable runnable) {
        // Runs inline on the main thread and otherwise posts to the main looper.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
