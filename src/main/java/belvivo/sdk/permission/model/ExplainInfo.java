/*
 * Pairs the two explain texts for one permission. Both may be null, since the no-argument
 * constructor leaves them unset and the setters accept any value.
 */
package belvivo.sdk.permission.model;

/**
 * 一个权限的说明文字：first 在系统弹窗前说明用途，second 在被永久拒绝后引导去设置页
 */
public class ExplainInfo {
    private String firstExplainInfo;
    private String secondExplainInfo;

    public ExplainInfo() {
    }

    /**
     * Values are stored exactly as given, with no trimming or null check.
     */
    public ExplainInfo(String firstExplainInfo, String secondExplainInfo) {
        this.firstExplainInfo = firstExplainInfo;
        this.secondExplainInfo = secondExplainInfo;
    }

    public String getFirstExplainInfo() {
        return firstExplainInfo;
    }

    public void setFirstExplainInfo(String firstExplainInfo) {
        this.firstExplainInfo = firstExplainInfo;
    }

    public String getSecondExplainInfo() {
        return secondExplainInfo;
    }

    public void setSecondExplainInfo(String secondExplainInfo) {
        this.secondExplainInfo = secondExplainInfo;
    }
}
