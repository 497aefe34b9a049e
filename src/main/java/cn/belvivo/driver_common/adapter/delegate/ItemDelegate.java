package cn.belvivo.driver_common.adapter.delegate;

/**
 * One row kind of a BaseRecyclerAdapter list (added with addItemDelegate): which items it shows,
 * its layout, and how it binds them.
 */
public interface ItemDelegate {

    void convert(ViewHolder holder, Object item, int position);

    boolean isForViewType(Object item, int position);

    int getLayoutRes();
}
