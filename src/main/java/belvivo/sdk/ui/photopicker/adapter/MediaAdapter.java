/*
 * Shows the media items of one album as square thumbnails of itemSize pixels. Each row is inflated
 * and its image view is resized to itemSize in initView. bindData then loads the file path through
 * UXImageRequest with a placeholder and an error drawable, and shows a tag overlay for anything
 * whose MIME type is not an image.
 */
package belvivo.sdk.ui.photopicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belvivo.sdk.ui.photopicker.R;
import belvivo.sdk.ui.photopicker.base.MyBaseRecyclerAdapter;
import belvivo.sdk.ui.photopicker.entity.MediaEntity;
import belvivo.sdk.uximage.UXImageRequest;
import belvivo.sdk.uximage.UXImageView;

import java.util.List;

/**
 * 展示相册内容
 */
public class MediaAdapter extends MyBaseRecyclerAdapter<MediaEntity> {


    /**
     * Pixel edge length used both for the image view's layout size and for the decode size, so
     * loaded bitmaps match the cell.
     */
    private int itemSize;

    public MediaAdapter(Context context, List<MediaEntity> items, int itemSize) {
        this.context = context;
        this.items = items;
        this.itemSize = itemSize;
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        // Inflated without a parent, so the layout's root params are not applied here.
        return View.inflate(context, R.layout.uxui_item_album_media, null);
    }

    @Override
    protected MyBaseViewHolder createViewHolder(View itemView) {
        return new MediaViewHolder(itemView);
    }

    class MediaViewHolder extends MyBaseViewHolder<MediaEntity> {
        private UXImageView image;
        private RelativeLayout tagLayout;
        private ImageView tagIcon;
        private TextView timeView;

        public MediaViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            image = itemView.findViewById(R.id.fiv);
            tagLayout = itemView.findViewById(R.id.rl_tag);
            tagIcon = itemView.findViewById(R.id.iv_tag);
            timeView = itemView.findViewById(R.id.tv_time);

            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            image.setLayoutParams(params);
        }

        @Override
        public void bindData(MediaEntity item, int position) {
            UXImageRequest.with(image).load(item.getPath()).placeholder(R.drawable.uxui_shape_place_holder).resize(itemSize, itemSize).error(R.drawable.uxui_shape_place_holder, ImageView.ScaleType.FIT_CENTER).show();

            // Any MIME type containing "image" hides the tag but keeps its space; a type such as
            // video/mp4 shows it. getMimeType must not return null.
            if (item.getMimeType().contains("image")) {
                tagLayout.setVisibility(View.INVISIBLE);
            } else {
                tagLayout.setVisibility(View.VISIBLE);
            }

        }

    }

}
