/*
 * Generic RecyclerView adapter that inflates one layout per row and hands each bean to the
 * subclass's bindView, backed by a caller-owned ArrayList. Click handling is wired once per view
 * holder inside onCreateViewHolder. The row listener is attached only if one is set at that
 * moment, and a child listener is attached for each view id registered in mAdpterArray that the
 * row layout contains. Listeners look up the holder's current layout position when the click
 * happens, so rows that have shifted still report the right index. MyHolder caches child views by
 * id in a SparseArray. Its chainable setters silently do nothing when an id is not in the row.
 */
package com.belvivo.im.imui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;

import com.belvivo.im.support.ImLogger;

import java.util.ArrayList;

/**
 * 这是一个通用的BaseAdapter，对于不同的适配器，泛型均传入具体的bean
 * 其中重要的方法是{@link #bindView(MyHolder, Object, int)}
 * 通过这个方法，对viewHolder中的UI进行赋值
 * 其它方法可以不管，但需要传入一个layoutID和一个布局
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.MyHolder> {

    //上下文
    protected Context mContext;
    //布局文件,可能需要定制
    protected int mLayoutId;
    //传递过来的集合
    protected ArrayList<T> mDatas;

    /**
     * Read when the click fires, so replacing it affects existing rows, but rows created while it
     * was null never got a click handler.
     */
    private OnItemClickListener mOnItermClickListener;
    /**
     * Maps a child view id to its listener; created lazily on the first registration.
     */
    SparseArray<OnItermChildClickListener> mAdpterArray;

    /**
     * 构造方法，初始化上下文和用于设置数据的arraylist
     *
     * @param context:  上下文
     * @param datas:        用于适配的arraylist
     * @param mLayoutId：用于适配recycleView的layoutId ,可随定制变动
     */
    public BaseAdapter(Context context, ArrayList<T> datas, int mLayoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = mLayoutId;
    }

    /**
     * 将子view的点击事件，会数组存起来
     */
    public void addOnItermChildClickListener(OnItermChildClickListener listener, int viewId) {
        if (mAdpterArray == null) {
            mAdpterArray = new SparseArray<>();
        }
        mAdpterArray.put(viewId, listener);
    }

    /**
     * Removes from the shared list and animates only that row; a position outside 0..size-1 makes
     * ArrayList throw IndexOutOfBoundsException.
     */
    public void delete(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the live list, so changes made through it need a matching notify call from the
     * caller.
     */
    public ArrayList<T> getDatas() {
        return mDatas;
    }

    protected T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * 返回数据条数，用于适配
     */
    @Override
    public int getItemCount() {
        // mDatas must not be null, or this throws as soon as RecyclerView asks for the count.
        return mDatas.size();
    }

    /**
     * 设置item的点击事件
     */
    protected void itemOnclic(View view, MyHolder holder) {
        // Checked once per holder at creation; see mOnItermClickListener for what this implies.
        if (mOnItermClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItermClickListener.onItemClick(view, holder.getLayoutPosition());
                }
            });
        }
    }

    /**
     * 点子将view的点击事件放到数组
     */
    protected void onclicChild(View view, MyHolder holder) {
        // For each registered id, the view is found once, cached in the holder, and given a click
        // handler; ids missing from this layout are skipped.
        if (mAdpterArray != null) {
            //遍历数组
            for (int i = 0; i < mAdpterArray.size(); i++) {
                //获取view的id；
                final int childid = mAdpterArray.keyAt(i);
                //获取控件了
                View childView = holder.mSparseArray.get(childid);
                if (childView == null) {
                    childView = view.findViewById(childid);
                    //将view保存到sparsArray
                    holder.mSparseArray.put(childid, childView);
                }
                //容错
                if (childView == null) {
                    continue;
                }
                //封装成final对象，需要逻辑的方法调用
                final View finalChildView = childView;
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImLogger.logError("BaseAdapter", "onClick:" + view.getId());
                        // The listener is fetched by id at click time rather than captured, so the
                        // latest registration for that id is the one called.
                        OnItermChildClickListener onItermChildClickListener = mAdpterArray.get(childid);
                        onItermChildClickListener.onItermChildClick(holder, finalChildView, holder.getLayoutPosition());
                    }
                });
            }
        }
    }

    public void setOnItermClickListener(OnItemClickListener onItermClickListener) {
        this.mOnItermClickListener = onItermClickListener;
    }

    /**
     * 绑定具体的数值
     */
    @Override
    public void onBindViewHolder(final MyHolder myHolder, int position) {


        //回调方法，根据泛型去处理这个数据
        bindView(myHolder, mDatas.get(position), position);

    }

    /**
     * @param holder   我们引入的myHolder对象
     * @param item     从Arraylist<实体类>，获取数据
     * @param position item对应的位置
     */
    public abstract void bindView(MyHolder holder, T item, int position);


    /**
     * @param viewType viewType
     */
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false gives the row its layout params from the
        // RecyclerView without adding it, since RecyclerView attaches rows itself.
        View itemview = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        //自定义ViewHolder
        MyHolder vh = new MyHolder(itemview, mContext);
        //点击事件，先集合事件，无法区分多布局
        onclicChild(itemview, vh);
        // Child handlers are set before the row handler; both are bound per holder, not per bind,
        // so rebinding never stacks listeners.
        itemOnclic(itemview, vh);

        return vh;
    }

    /**
     * 通用的ViewHolder，缓存item中的子控件
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        //ViewHolder对象，用来完成对应的item控件的初始化。
        View mView;
        //上下文
        Context context;

        //使用数组，来保存绑定的控件
        SparseArray<View> mSparseArray;

        /**
         * Each holder owns its own view cache, so cached ids never leak between rows.
         */
        public MyHolder(View itemView, Context context) {
            super(itemView);
            this.mView = itemView;
            this.context = context;
            mSparseArray = new SparseArray();
        }

        /**
         * 在sparesenray中找相应的view，没有就生成，然后放到集合中保存
         */
        public <E extends View> E creatView(int id) {

            // A lookup that finds nothing stores null, so the next call searches the layout again.
            View view = mSparseArray.get(id);

            if (view == null) {
                view = mView.findViewById(id);
                mSparseArray.put(id, view);
            }
            // Unchecked cast to the caller's target type; if the id belongs to a different widget
            // type, the assignment at the call site throws ClassCastException.
            return (E) view;
        }

        /**
         * 设置背影颜色
         */
        public MyHolder setBgColor(int id, String color) {
            View view = creatView(id);
            if (view == null) {
                return this;
            }
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on anything it cannot parse.
            view.setBackgroundColor(Color.parseColor(color));
            return this;
        }

        /**
         * 设置背影
         */
        public MyHolder setBgColor(int id, @ColorRes int color) {
            View view = creatView(id);
            if (view == null) {
                return this;
            }
            view.setBackgroundResource(color);
            return this;
        }


        public MyHolder setBgRes(int id, int drawable) {
            View view = creatView(id);
            if (view == null) {
                return this;
            }
            view.setBackgroundResource(drawable);
            return this;
        }

        /**
         * 设置图片资源
         */
        public MyHolder setImgRes(int id, int drawable) {
            ImageView view = creatView(id);
            if (view == null) {
                return this;
            }
            view.setImageResource(drawable);
            return this;
        }

        /**
         * 旋转角度
         */
        public MyHolder setRotation(int id, float rotation) {
            View view = creatView(id);
            if (view == null) {
                return this;
            }
            view.setRotation(rotation);
            return this;
        }

        /**
         * 设置按钮状态
         */
        public MyHolder setSelect(int id, boolean select) {
            View view = creatView(id);
            if (view == null) {
                return this;
            }
            view.setSelected(select);
            return this;
        }

        /**
         * 设置字体颜色
         */
        public MyHolder setTextColor(int id, String color) {
            TextView view = creatView(id);
            if (view == null) {
                return this;
            }
            view.setTextColor(Color.parseColor(color));
            return this;
        }

        /**
         * 设置字体颜色
         */
        public MyHolder setTextColor(int id, int color) {
            TextView view = creatView(id);
            if (view == null) {
                return this;
            }
            view.setTextColor(color);
            return this;
        }


        /**
         * 设置字体大小
         */
        public MyHolder setTextSize(int id, int sp) {
            TextView view = creatView(id);
            if (view == null) {
                return this;
            }
            // TextView.setTextSize(float) interprets the value in sp, so 14 means 14sp.
            view.setTextSize(sp);
            return this;
        }


        /**
         * 设置字体内容
         */
        public MyHolder setTvText(int id, CharSequence text) {
            TextView view = creatView(id);
            if (view == null) {
                return this;
            }
            view.setText(text);
            return this;
        }

        /**
         * 设置可见性
         */
        public MyHolder setVisibility(int id,int visible){
            View view=creatView(id);
            if (view == null) return this;
            // Expects View.VISIBLE, View.INVISIBLE or View.GONE.
            view.setVisibility(visible);
            return this;
        }
    }


    /**
     * item点击事件接口
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * 对子布局点击做相应
     */
    public interface OnItermChildClickListener {
        public void onItermChildClick(MyHolder myHolder, View view, int position);
    }
}
