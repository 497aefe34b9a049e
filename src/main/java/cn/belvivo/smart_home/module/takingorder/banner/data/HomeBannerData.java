/*
 * Holds a list of banner entries. Each entry carries an image URL, a jump URL, a type code, a
 * description, a raw extra string and optional nested course or ad data. Both levels implement
 * Serializable so the whole list can be written with Java serialization, which also requires the
 * nested types to be serializable. There are only getters and setters; nothing is validated, and
 * lists and objects are stored and returned as given.
 */
package cn.belvivo.smart_home.module.takingorder.banner.data;

import cn.belvivo.smart_common.DTO.AdDataDTO;

import java.io.Serializable;
import java.util.List;

public class HomeBannerData implements Serializable {

    /**
     * Null until set; getBanners hands back this same list, so changes made through it affect this
     * object.
     */
    private List<Data> banners;

    public List<Data> getBanners() {
        return banners;
    }

    public void setBanners(List<Data> banners) {
        this.banners = banners;
    }

    public static class Data implements Serializable {

        /**
         * Defaults to 0 when never set.
         */
        private int bannerType;
        private String imageUrl;
        private String jumpUrl;
        /**
         * Kept as an unparsed string; nothing here reads its contents.
         */
        private String extMap;
        private RookieCourseData courseData;
        /**
         * Optional; null unless set, like courseData.
         */
        private AdDataDTO.AdDataDetail adData;
        private String bannerDesc;

        public AdDataDTO.AdDataDetail getAdData() {
            return adData;
        }

        public String getBannerDesc() {
            return bannerDesc;
        }

        public int getBannerType() {
            return bannerType;
        }

        public RookieCourseData getCourseData() {
            return courseData;
        }

        public String getExtMap() {
            return extMap;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setAdData(AdDataDTO.AdDataDetail adData) {
            this.adData = adData;
        }

        public void setBannerDesc(String bannerDesc) {
            this.bannerDesc = bannerDesc;
        }

        public void setBannerType(int bannerType) {
            this.bannerType = bannerType;
        }

        public void setCourseData(RookieCourseData courseData) {
            this.courseData = courseData;
        }

        public void setExtMap(String extMap) {
            this.extMap = extMap;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }

}
