/*
 * Serializable holder for the app-center response, made of a top-level list of ApplicationBean
 * entries. Each entry is a flat set of fields with plain getters and setters and no logic, and
 * nothing is validated.
 */
package cn.belvivo.smart_home.dto;

import java.io.Serializable;
import java.util.List;

/**
 * App-center payload: the list of applications shown in the app grid.
 */
public class AppCenterDTO implements Serializable {

    /**
     * Stays null until setApplication is called, so readers see null rather than an empty list
     * when it was never set.
     */
    private List<ApplicationBean> application;

    public List<ApplicationBean> getApplication() {
        return application;
    }

    public void setApplication(List<ApplicationBean> application) {
        this.application = application;
    }

    /**
     * One app-center entry: name, icon, corner flag, target url and whether it has an update.
     */
    public static class ApplicationBean implements Serializable {
        private int id;
        private String name;
        private String url;
        private String icon3Url;
        private String flag3Url;
        /**
         * Defaults to false, so an entry whose flag was never set counts as having no update.
         */
        private boolean update;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIcon3Url() {
            return icon3Url;
        }

        public void setIcon3Url(String icon3Url) {
            this.icon3Url = icon3Url;
        }

        public String getFlag3Url() {
            return flag3Url;
        }

        public void setFlag3Url(String flag3Url) {
            this.flag3Url = flag3Url;
        }

        public boolean isUpdate() {
            return update;
        }

        public void setUpdate(boolean update) {
            this.update = update;
        }
    }
}
