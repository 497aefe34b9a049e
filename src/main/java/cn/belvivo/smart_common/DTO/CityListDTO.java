/*
 * Carries the list of opened cities, where each entry is a name, a code and a telCode held as
 * plain strings.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;
import java.util.List;

/**
 * 开通城市列表
 */
public class CityListDTO implements Serializable {

    /**
     * Stays null until setCityList is called; the getter hands back that same list, not a copy.
     */
    private List<CityListBean> cityList;

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityListBean> cityList) {
        this.cityList = cityList;
    }

    /**
     * Nested static class, so it serializes without an outer CityListDTO instance.
     */
    public static class CityListBean implements Serializable {

        private String cityName;
        private String cityCode;
        /**
         * Kept as a String with no parsing or checks here.
         */
        private String telCode;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getTelCode() {
            return telCode;
        }

        public void setTelCode(String telCode) {
            this.telCode = telCode;
        }
    }
}
