/*
 * Holds one route-table entry, and Postcard extends it so that a request carries the resolved
 * route data. An entry is made either by build, which sets all seven fields in one call, or by the
 * no-argument constructor followed by chained setters that each return this. Setters exist only
 * for type, destination, path, group and paramsType, so priority and extra can be given only
 * through build.
 */
package belvivo.sdk.router.facade.model;

import belvivo.sdk.router.facade.enums.RouteType;

import java.util.Map;

/**
 * 路由表中的一条：目标类型、目标类、路径、分组、参数类型（参数名 -> 类型码）。
 * 类型码：0 boolean, 1 byte, 2 short, 3 int, 4 long, 5 char, 6 float, 7 double, 8 String,
 * 9 Serializable, 10 Parcelable, 11 Object。
 */
public class RouteMeta {
    private RouteType type;
    private Class<?> destination;
    private String path;
    private String group;
    /**
     * Keyed by parameter name, with the type codes listed above; the map is stored as given rather
     * than copied, so later changes by its owner show through here.
     */
    private Map<String, Integer> paramsType;
    /**
     * Stays -1 unless build supplies a value, because no setter exists for it.
     */
    private int priority = -1;
    private int extra;

    public RouteMeta() {
    }

    /**
     * Fills a fresh instance field by field; null arguments are stored as they are, with no
     * checks.
     */
    public static RouteMeta build(RouteType type, Class<?> destination, String path, String group,
                                  Map<String, Integer> paramsType, int priority, int extra) {
        RouteMeta meta = new RouteMeta();
        meta.type = type;
        meta.destination = destination;
        meta.path = path;
        meta.group = group;
        meta.paramsType = paramsType;
        meta.priority = priority;
        meta.extra = extra;
        return meta;
    }

    public RouteType getType() {
        return type;
    }

    public RouteMeta setType(RouteType type) {
        this.type = type;
        return this;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public RouteMeta setDestination(Class<?> destination) {
        this.destination = destination;
        return this;
    }

    public String getPath() {
        return path;
    }

    public RouteMeta setPath(String path) {
        this.path = path;
        return this;
    }

    public String getGroup() {
        return group;
    }

    public RouteMeta setGroup(String group) {
        this.group = group;
        return this;
    }

    public Map<String, Integer> getParamsType() {
        return paramsType;
    }

    public RouteMeta setParamsType(Map<String, Integer> paramsType) {
        this.paramsType = paramsType;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public int getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        // Leaves out paramsType, priority and extra.
        return "RouteMeta{type=" + type + ", destination=" + destination + ", path='" + path
                + "', group='" + group + "'}";
    }
}
