/*
 * Carries one entry per destination, and each entry holds a show flag and a URL.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;
import java.util.List;

/**
 * 站点引导：每个终点一项，顺序同订单的终点顺序
 */
public class StationGuideDTO implements Serializable {

    /**
     * Null until set; an index in this list is meant to match the order's destination order.
     */
    private List<EndListBean> endList;

    public List<EndListBean> getEndList() {
        return endList;
    }

    public void setEndList(List<EndListBean> endList) {
        this.endList = endList;
    }

    public static class EndListBean implements Serializable {

        /**
         * A plain boolean that defaults to false when the field is missing.
         */
        private boolean show;
        /**
         * Stored as received; nothing here checks it.
         */
        private String url;

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
