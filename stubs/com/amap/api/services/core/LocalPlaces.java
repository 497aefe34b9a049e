// Stand-in for the AMap search SDK (results need vendor servers; answered here from a small local data set):
// the data set. A few places per city; tests and the start command may add more with add(...).
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalPlaces {

    /** One place: a POI, and the address parts a reverse geocode answers with. */
    public static final class Place {
        public final String id;
        public final String name;
        public final String typeCode;
        public final String typeDes;
        public final String address;
        public final double lat;
        public final double lng;
        public final String province;
        public final String city;
        public final String cityCode;
        public final String adCode;
        public final String district;
        public final String street;
        public final String number;
        /** An area of interest (campus, station, park...) rather than a single point. */
        public final boolean aoi;

        public Place(String id, String name, String typeCode, String typeDes, String address, double lat, double lng,
                     String province, String city, String cityCode, String adCode, String district,
                     String street, String number, boolean aoi) {
            this.id = id;
            this.name = name;
            this.typeCode = typeCode;
            this.typeDes = typeDes;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
            this.province = province;
            this.city = city;
            this.cityCode = cityCode;
            this.adCode = adCode;
            this.district = district;
            this.street = street;
            this.number = number;
            this.aoi = aoi;
        }

        public LatLonPoint point() {
            return new LatLonPoint(lat, lng);
        }

        /** True when the city argument (name, city code or adcode) names this place's city. */
        public boolean inCity(String c) {
            if (c == null || c.trim().isEmpty()) {
                return true;
            }
            String s = c.trim();
            return s.equals(cityCode) || s.equals(adCode) || (adCode != null && adCode.length() >= 4
                    && s.length() >= 4 && adCode.startsWith(s.substring(0, 4)))
                    || (city != null && (city.startsWith(s) || s.startsWith(city.replace("市", ""))));
        }
    }

    private static final List<Place> PLACES = new CopyOnWriteArrayList<>();

    static {
        // Beijing
        add(new Place("B000A83M61", "天安门广场", "110105", "风景名胜;风景名胜;国家级景点", "东长安街", 39.903182, 116.397755,
                "北京市", "北京市", "010", "110101", "东城区", "东长安街", "1号", true));
        add(new Place("B000A7BD6C", "北京站", "150200", "交通设施服务;火车站;火车站", "毛家湾胡同甲13号", 39.902842, 116.427088,
                "北京市", "北京市", "010", "110101", "东城区", "毛家湾胡同", "甲13号", true));
        add(new Place("B000A83C36", "王府井百货大楼", "060101", "购物服务;商场;购物中心", "王府井大街255号", 39.914141, 116.410778,
                "北京市", "北京市", "010", "110101", "东城区", "王府井大街", "255号", false));
        add(new Place("B000A816R6", "北京西站", "150200", "交通设施服务;火车站;火车站", "莲花池东路118号", 39.894905, 116.321592,
                "北京市", "北京市", "010", "110106", "丰台区", "莲花池东路", "118号", true));
        add(new Place("B000A8UIN8", "北京首都国际机场", "150104", "交通设施服务;机场相关;飞机场", "机场路", 40.079857, 116.603112,
                "北京市", "北京市", "010", "110105", "朝阳区", "机场路", "", true));
        add(new Place("B000A7O5PK", "国贸商城", "060101", "购物服务;商场;购物中心", "建国门外大街1号", 39.909946, 116.459767,
                "北京市", "北京市", "010", "110105", "朝阳区", "建国门外大街", "1号", false));
        add(new Place("B000A80B3E", "中关村广场", "120201", "商务住宅;楼宇;商务写字楼", "中关村大街", 39.983423, 116.315723,
                "北京市", "北京市", "010", "110108", "海淀区", "中关村大街", "", false));
        add(new Place("B000A8W0X0", "加油站(建国路)", "010100", "汽车服务;加油站;加油站", "建国路88号", 39.908021, 116.472345,
                "北京市", "北京市", "010", "110105", "朝阳区", "建国路", "88号", false));
        // Hangzhou
        add(new Place("B0FFFAB6J2", "杭州东站", "150200", "交通设施服务;火车站;火车站", "天城路1号", 30.290851, 120.212597,
                "浙江省", "杭州市", "0571", "330104", "上城区", "天城路", "1号", true));
        add(new Place("B023B0AF8S", "西湖风景名胜区", "110202", "风景名胜;风景名胜;国家级景点", "龙井路1号", 30.242865, 120.149496,
                "浙江省", "杭州市", "0571", "330106", "西湖区", "龙井路", "1号", true));
        add(new Place("B023B09SA7", "武林广场", "110105", "风景名胜;公园广场;城市广场", "武林广场1号", 30.272249, 120.163887,
                "浙江省", "杭州市", "0571", "330103", "拱墅区", "体育场路", "", true));
        add(new Place("B0FFG5Z7K2", "杭州萧山国际机场", "150104", "交通设施服务;机场相关;飞机场", "机场大道", 30.236005, 120.432641,
                "浙江省", "杭州市", "0571", "330109", "萧山区", "机场大道", "", true));
        add(new Place("B0FFF2F1XH", "杭州火车站(城站)", "150200", "交通设施服务;火车站;火车站", "环城东路1号", 30.243526, 120.182413,
                "浙江省", "杭州市", "0571", "330102", "上城区", "环城东路", "1号", true));
        // Shanghai
        add(new Place("B00155MXPZ", "上海虹桥站", "150200", "交通设施服务;火车站;火车站", "申贵路1500号", 31.194138, 121.320218,
                "上海市", "上海市", "021", "310112", "闵行区", "申贵路", "1500号", true));
        add(new Place("B00155L0RB", "人民广场", "110105", "风景名胜;公园广场;城市广场", "人民大道120号", 31.231706, 121.472644,
                "上海市", "上海市", "021", "310101", "黄浦区", "人民大道", "120号", true));
        add(new Place("B00156A46V", "东方明珠", "110202", "风景名胜;风景名胜;国家级景点", "世纪大道1号", 31.239703, 121.499763,
                "上海市", "上海市", "021", "310115", "浦东新区", "世纪大道", "1号", false));
    }

    private LocalPlaces() {
    }

    public static void add(Place place) {
        if (place != null) {
            PLACES.add(place);
        }
    }

    public static List<Place> all() {
        return Collections.unmodifiableList(new ArrayList<>(PLACES));
    }

    /** Places within radius metres of the point, nearest first (radius <= 0: no limit). */
    public static List<Place> near(LatLonPoint p, double radius) {
        List<Place> out = new ArrayList<>();
        for (Place pl : PLACES) {
            if (radius <= 0 || LatLonPoint.distance(p, pl.point()) <= radius) {
                out.add(pl);
            }
        }
        sortByDistance(out, p);
        return out;
    }

    /** The nearest place to the point, whatever its distance; null if there are none. */
    public static Place nearest(LatLonPoint p) {
        List<Place> all = near(p, 0);
        return all.isEmpty() ? null : all.get(0);
    }

    public static void sortByDistance(List<Place> places, final LatLonPoint p) {
        Collections.sort(places, (a, b) -> Float.compare(LatLonPoint.distance(p, a.point()),
                LatLonPoint.distance(p, b.point())));
    }

    /** The place as a search result; distance from the given point when there is one. */
    public static PoiItem toPoiItem(LocalPlaces.Place pl, LatLonPoint from) {
        PoiItem item = new PoiItem(pl.id, pl.point(), pl.name, pl.address);
        item.setCityName(pl.city);
        item.setCityCode(pl.cityCode);
        item.setAdName(pl.district);
        item.setAdCode(pl.adCode);
        item.setProvinceName(pl.province);
        item.setTypeCode(pl.typeCode);
        item.setTypeDes(pl.typeDes);
        if (from != null) {
            item.setDistance(Math.round(LatLonPoint.distance(from, pl.point())));
        }
        return item;
    }
}
