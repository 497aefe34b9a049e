/*
 * Fills a target's annotated fields, preferring a generated injector found by naming convention
 * and falling back to reflection. Lookups are cached per target class name in two collections,
 * found injectors and names known to have none, both touched only inside the synchronized
 * findSyringe, so Class.forName runs once per class. The reflective path reads a Bundle from the
 * target, walks its class hierarchy and converts string values to each field's type.
 */
package belvivo.sdk.router.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import belvivo.sdk.log.XLogger;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.router.facade.service.AutowiredService;
import belvivo.sdk.router.facade.template.ISyringe;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 参数注入：调用生成的 &lt;类名&gt;$$Router$$Autowired；某个类没有生成的注入器时，
 * 按它的 @Autowired 字段从 Intent extras（Activity）或 arguments（Fragment）取值。
 */
@Route(path = "/router/service/autowired")
public class AutowiredServiceImpl implements AutowiredService {

    private static final String SUFFIX = "$$Router$$Autowired";

    /**
     * Class name mapped to its created injector, which is reused for every later instance of that
     * class.
     */
    private final Map<String, ISyringe> syringes = new HashMap<>();
    /**
     * Class names whose injector class could not be loaded or built; checked first so a miss is
     * not retried.
     */
    private final Set<String> noSyringe = new HashSet<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public void autowire(Object instance) {
        if (instance == null) {
            return;
        }
        String className = instance.getClass().getName();
        ISyringe syringe = findSyringe(className);
        if (syringe != null) {
            syringe.inject(instance);
        } else {
            injectFields(instance);
        }
    }

    private synchronized ISyringe findSyringe(String className) {
        if (noSyringe.contains(className)) {
            return null;
        }
        ISyringe syringe = syringes.get(className);
        if (syringe == null) {
            try {
                // Example: a target class a.b.Page looks for a.b.Page$$Router$$Autowired, which
                // needs a public no-arg constructor.
                syringe = (ISyringe) Class.forName(className + SUFFIX).getConstructor().newInstance();
                syringes.put(className, syringe);
            } catch (Exception e) {
                noSyringe.add(className);
                return null;
            }
        }
        return syringe;
    }

    private static void injectFields(Object instance) {
        Bundle extras = null;
        if (instance instanceof Activity) {
            Activity activity = (Activity) instance;
            // An activity without an intent yields null extras, and then nothing is injected.
            extras = activity.getIntent() == null ? null : activity.getIntent().getExtras();
        } else if (instance instanceof Fragment) {
            extras = ((Fragment) instance).getArguments();
        } else if (instance instanceof android.app.Fragment) {
            extras = ((android.app.Fragment) instance).getArguments();
        }
        if (extras == null) {
            return;
        }
        // Subclass fields are visited before superclass fields, and Object's own fields are
        // skipped.
        for (Class<?> cls = instance.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                Autowired autowired = field.getAnnotation(Autowired.class);
                if (autowired == null) {
                    continue;
                }
                // An empty name in the annotation falls back to the field name.
                String key = autowired.name().length() > 0 ? autowired.name() : field.getName();
                // A key absent from the bundle leaves the field at its current value.
                if (!extras.containsKey(key)) {
                    continue;
                }
                Object value = extras.get(key);
                try {
                    field.setAccessible(true);
                    // Parse errors from convert and type mismatches from set are caught and only
                    // logged, so one bad field does not stop the rest.
                    field.set(instance, convert(value, field.getType()));
                } catch (Exception e) {
                    XLogger.warn("Router::", "inject " + cls.getSimpleName() + "." + field.getName() + " failed: " + e);
                }
            }
        }
    }

    /**
     * uri 参数以字符串放入 extras 时转成字段的类型
     */
    private static Object convert(Object value, Class<?> type) {
        // Example: extras value "42" for an int field gives Integer 42, which set unboxes; a
        // non-string value or a String field passes through unchanged; a type with no branch
        // below, such as char, gets the string back and set then fails.
        if (!(value instanceof String) || type == String.class) {
            return value;
        }
        String s = (String) value;
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(s);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(s);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(s);
        } else if (type == short.class || type == Short.class) {
            return Short.parseShort(s);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(s);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(s);
        }
        return value;
    }
}
