package cn.belvivo.driver_common.adapter.base;

/**
 * One row kind of a BaseRecyclerAdapter list (added with addDelegate): which items it shows, its
 * layout, and how it binds them.
 */
public interface ItemDelegate {

    boolean isForViewType(Object item, int position);

    int getItemViewLayoutId();

    void convert(ViewHolder holder, Object item, int position);
}
