/*
 * Custom layout that shows one image tag per entry of a PersonInfoActivityDTO. setData rebuilds
 * the children, adding up to maxCount tags plus a "more" entry when there are extra entries, and
 * only then sets dataReady. While dataReady is false, onMeasure keeps the parent's measurement and
 * onLayout places nothing. Once it is set, both methods run the same wrapping walk over fixed-size
 * cells, so the measured size matches the positions laid out.
 */
package cn.belvivo.smart_home.module.my.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.book_center.util.BookCenterUtil;
import belvivo.sdk.router.Router;
import belvivo.sdk.uximage.UXImageView;
import belvivo.sdk.uximage.UXImageHelper;

import cn.belvivo.smart_common.DTO.PersonInfoActivityDTO;
import cn.belvivo.smart_home.R;

/**
 * 个人中心标签组
 */
public class PersonalTagsGroup extends RelativeLayout {

    private int maxCount;
    private int rowCount;
    private int horizontalGap;
    private int verticalGap;
    private int tagWidth, tagHeight;
    private boolean dataReady;

    public PersonalTagsGroup(Context context) {
        this(context, null);
    }

    public PersonalTagsGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalTagsGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context
                .obtainStyledAttributes(attrs, R.styleable.PersonalTagsGroup);
        // Every child occupies a fixed 88×32 dp cell regardless of its own size.
        tagWidth = SizeUtil.dpToPx(88);
        tagHeight = SizeUtil.dpToPx(32);
        // Without XML attributes the defaults are 99 tags, 2 tags per row and no gaps.
        maxCount = array.getInteger(R.styleable.PersonalTagsGroup_maxCount, 99);
        rowCount = array.getInteger(R.styleable.PersonalTagsGroup_rowCount, 2);
        horizontalGap = array.getDimensionPixelSize(R.styleable.PersonalTagsGroup_widthGap, 0);
        verticalGap = array.getDimensionPixelSize(R.styleable.PersonalTagsGroup_heightGap, 0);
        array.recycle();
    }

    /**
     * Appended after the last tag; a tap opens the personal centre page from the activity that
     * hosts this view.
     */
    public void addMoreTag() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_personal_tags_more, this, false);
        addView(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.build("/driverApp/myCenter")
                        .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                        .navigation(BookCenterUtil.getActivity(getContext()));
            }
        });
    }

    /**
     * Loads the tag image from its URL into a new image view sized to one cell, then appends it.
     */
    public void addTagView(PersonInfoActivityDTO.TagInfoBean info) {
        UXImageView tagView = new UXImageView(getContext());
        UXImageHelper.Builder builder = UXImageHelper.with(tagView);
        builder.load(info.getUrl());
        builder.scaleType(ImageView.ScaleType.FIT_CENTER);
        builder.size(tagWidth, tagHeight);
        builder.show();
        addView(tagView);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Skipped until setData has finished adding children.
        if (!dataReady) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();

        // The available width is taken from the display width minus padding, not from this view's
        // own bounds.
        int totalWidth =
                getResources().getDisplayMetrics().widthPixels - getPaddingLeft()
                        - getPaddingRight();

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            // A new row starts when the next cell would pass the available width, or when the
            // index is a multiple of rowCount; with rowCount 2 and 5 tags, the rows hold 2, 2 and
            // 1.
            if (left + horizontalGap + tagWidth > totalWidth
                    || i > 0 && (i % rowCount == 0)) {
                left = getPaddingLeft();
                top += tagHeight + verticalGap;
            }
            childView.layout(left, top, left + tagWidth, top + tagHeight);
            left += tagWidth + horizontalGap;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's result stays in effect when there is no data yet.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!dataReady) {
            return;
        }

        int left = getPaddingLeft();
        int top = getPaddingTop();

        int totalWidth =
                getResources().getDisplayMetrics().widthPixels - getPaddingLeft()
                        - getPaddingRight();

        int maxRight = 0;
        int maxBottom = 0;

        for (int i = 0; i < getChildCount(); i++) {
            if (left + horizontalGap + tagWidth > totalWidth
                    || i > 0 && (i % rowCount == 0)) {
                left = getPaddingLeft();
                top += tagHeight + verticalGap;
            }
            maxRight = Math.max(maxRight, left + tagWidth);
            maxBottom = top + tagHeight;
            left += tagWidth + horizontalGap;
        }

        // Width is the furthest cell's right edge and height is the last row's bottom, each plus
        // padding; with no children both sums reduce to the padding alone.
        setMeasuredDimension(maxRight + getPaddingRight(), maxBottom + getPaddingBottom());
    }

    public void setData(PersonInfoActivityDTO data) {
        // Layout is paused before the children are removed so that no pass runs against a
        // half-built list.
        setDataReady(false);
        removeAllViews();

        // A null DTO or a null list counts as zero, leaving the group empty with dataReady still
        // false.
        int count = data == null || data.getTagInfoList() == null ? 0
                : data.getTagInfoList().size();

        if (count == 0) {
            return;
        }

        // With maxCount 3 and 5 entries, 3 tags are added followed by the "more" entry, giving 4
        // children.
        if (count > maxCount) {
            for (int i = 0; i < maxCount; i++) {
                addTagView(data.getTagInfoList().get(i));
            }
            addMoreTag();
        } else {
            for (int i = 0; i < data.getTagInfoList().size(); i++) {
                addTagView(data.getTagInfoList().get(i));
            }
        }

        setDataReady(true);
    }

    public void setDataReady(boolean ready) {
        this.dataReady = ready;
    }

}
