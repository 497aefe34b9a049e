/*
 * Public-field data holder for a city, its list of regions and a RecyclerView adapter reference;
 * each region carries its code, its name and three boolean flags.
 */
package belvivo.sdk.book_center.dto;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AvailableCityDto {
    public String cityCode;
    public String cityName;
    public List<Region> regionList;

    public RecyclerView.Adapter adapter;

    public static class Region {
        public String regionCode;
        public String regionName;
        public boolean select;
        public boolean isAll;
        public boolean lastConfirm;
    }
}
