/*
 * Describes a circle (centre, radius and boundary flag) that doSearch turns into a
 * PoiSearch.SearchBound.
 */
package cn.belvivo.map.poi;

public abstract class SearchRange {
    public abstract double getLatitude();

    public abstract double getLongitude();

    public abstract int getRadius();

    public abstract boolean isIncludeBoundary();
}
