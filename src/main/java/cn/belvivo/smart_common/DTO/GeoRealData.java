/*
 * Carries two independent lists: coordinate points, each a lat and lng double, and grid cells,
 * each pairing a hexagon string with an int count. Both nested types are plain holders.
 */
package cn.belvivo.smart_common.DTO;

import java.util.List;

public class GeoRealData {

    /**
     * Both lists are null until set and are returned by reference.
     */
    private List<CoordDTOListBean> coordDTOList;
    private List<GridDTOListBean> gridDTOList;

    public List<CoordDTOListBean> getCoordDTOList() {
        return coordDTOList;
    }

    public List<GridDTOListBean> getGridDTOList() {
        return gridDTOList;
    }

    public void setCoordDTOList(List<CoordDTOListBean> coordDTOList) {
        this.coordDTOList = coordDTOList;
    }

    public void setGridDTOList(List<GridDTOListBean> gridDTOList) {
        this.gridDTOList = gridDTOList;
    }

    /**
     * A single point. Both values are doubles that default to 0.0, so an unset point reads as 0,0
     * rather than failing.
     */
    public static class CoordDTOListBean {
        /**
         * lat : 0
         * lng : 0
         */

        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }

    /**
     * A grid cell. count defaults to 0, and hexagon is a string that this class never interprets.
     */
    public static class GridDTOListBean {
        /**
         * count : 0
         * hexagon : string
         */

        private int count;
        private String hexagon;

        public int getCount() {
            return count;
        }

        public String getHexagon() {
            return hexagon;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setHexagon(String hexagon) {
            this.hexagon = hexagon;
        }
    }
}
