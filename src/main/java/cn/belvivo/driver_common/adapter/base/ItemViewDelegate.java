package cn.belvivo.driver_common.adapter.base;

/**
 * One row kind of a multi-type list: which items it shows, its layout, and how it binds them.
 */
public interface ItemViewDelegate {

    int getLayoutId();

    boolean isForViewType(Object item, int position);

    void convert(ViewHolder holder, Object item, int position);
}
