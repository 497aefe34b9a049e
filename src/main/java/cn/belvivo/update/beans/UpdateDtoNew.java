/*
 * Holds the update-check response: whether a newer build exists, whether it must be installed, and
 * whether the prompt is shown once per version. It also carries the notice text, the new version
 * name and build number, and the download URL. Plain getters and setters let a JSON mapper fill
 * it, and unset fields stay false, 0 or null.
 */
package cn.belvivo.update.beans;

/**
 * 版本更新接口（op-config/appUpdate/1.0）的结果
 */
public class UpdateDtoNew {
    /** 是否有新版本 */
    private boolean update;
    /** 是否强制更新 */
    private boolean forceUpdate;
    /** 非强制更新时是否每个版本只提示一次 */
    private boolean updateOne;
    /**
     * Title and body of the update notice; both stay null until set.
     */
    private String title;
    private String content;
    /** 新版本号（版本名） */
    private String lastVersion;
    /** 新版本的构建号（versionCode） */
    private int buildVersion;
    /** 安装包下载地址 */
    private String url;

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isUpdateOne() {
        return updateOne;
    }

    public void setUpdateOne(boolean updateOne) {
        this.updateOne = updateOne;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public int getBuildVersion() {
        return buildVersion;
    }

    public void setBuildVersion(int buildVersion) {
        this.buildVersion = buildVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
