/*
 * Extends PoiInfo into a tree node that has a label and a list of child nodes. getSubPois and
 * getSubPoiName expose these through the base-class API. setRemark and setTag accept values but
 * store nothing.
 */
package cn.belvivo.map.api.DTO;

import java.util.List;

public class PoiNode extends PoiInfo {

    private String label;
    private List<PoiNode> children;

    public String getLabel() {
        return label;
    }

    public List<PoiNode> getChildren() {
        return children;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setChildren(List<PoiNode> children) {

        this.children = children;
    }

    //空实现，不保存
    public void setRemark(String remark) {
    }

    //空实现，不保存
    public void setTag(String tag) {
    }

    @Override
    public List<PoiInfo> getSubPois() {
        // Returns a fresh ArrayList widened to PoiInfo, so changes to it do not touch children; a
        // null children list stays null.
        return children == null ? null : new java.util.ArrayList<PoiInfo>(children);
    }

    @Override
    public String getSubPoiName() {
        return label;
    }
}
