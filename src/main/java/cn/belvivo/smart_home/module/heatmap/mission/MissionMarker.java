/*
 * Empty marker interface; it declares no methods for implementers.
 */
package cn.belvivo.smart_home.module.heatmap.mission;

public interface MissionMarker {
}
