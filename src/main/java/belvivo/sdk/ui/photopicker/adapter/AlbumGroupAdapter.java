/*
 * Lists photo albums in a RecyclerView and tracks which one is selected. Each row shows the album
 * name, its formatted item count and a 54dp cover, and the selected row gets a grey background. A
 * tap stores that album as selected, rebinds every row so the highlight moves, and then tells the
 * OnAlbumSelectListener if one is set.
 */
package belvivo.sdk.ui.photopicker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belvivo.sdk.ui.common.utils.DensityUtils;
import belvivo.sdk.ui.common.utils.FormatUtils;
import belvivo.sdk.ui.photopicker.R;
import belvivo.sdk.ui.photopicker.entity.AlbumEntity;
import belvivo.sdk.ui.photopicker.image.ImageLoader;
import belvivo.sdk.ui.photopicker.widget.FrescoImageView;

import java.io.File;
import java.util.List;

/**
 * 这个类封装了RecyclerView的Adapter类，把相册数据和RecyclerView绑定
 */

public class AlbumGroupAdapter extends RecyclerView.Adapter {
    private List<AlbumEntity> folders;
    private Context context;
    /**
     * Compared by id in bindHolder to pick the highlighted row; starts as the first album.
     */
    private AlbumEntity selectedFolder;
    private OnAlbumSelectListener listener;
    private LayoutInflater inflater;

    public AlbumGroupAdapter(Context mContext, List<AlbumEntity> folders) {
        this.context = mContext;
        this.folders = folders;
        // The list must be non-null and non-empty, since get(0) throws otherwise.
        this.selectedFolder = folders.get(0);
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public FolderViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.uxui_item_media_folder_item, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The cast holds because onCreateViewHolder only ever builds a FolderViewHolder.
        bindHolder((FolderViewHolder) holder, position);
    }


    public void bindHolder(FolderViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final AlbumEntity albumEntity = folders.get(position);
        holder.nameView.setText(albumEntity.getName());
        // Ids are matched with equals, so the album id must be non-null; the selected row is
        // opaque light grey and every other row opaque white.
        holder.itemView.setBackgroundColor(albumEntity.getId().equals(selectedFolder.getId()) ? 0xfff0f0f0 : 0xffffffff);
        holder.sizeView.setText(FormatUtils.format(albumEntity.getCount()));
        ImageLoader.with(holder.image).load(new File(albumEntity.getCoverPath())).resize(DensityUtils.dpToPx(54.0F), DensityUtils.dpToPx(54.0F)).show();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFolder = albumEntity;
                // A full rebind is needed because the previously selected row must lose its grey
                // background as well.
                notifyDataSetChanged();
                if (listener != null) {
                    // position is the index captured when this row was last bound.
                    listener.onAlbumSelected(albumEntity, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    public void setOnAlbumSelectListener(OnAlbumSelectListener listener) {
        this.listener = listener;
    }

    public interface OnAlbumSelectListener {
        void onAlbumSelected(AlbumEntity albumEntity, int position);
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        FrescoImageView image;
        TextView nameView;
        TextView sizeView;

        /**
         * Looks up the cover, name and count views once, so binding does not search the view tree
         * again.
         */
        public FolderViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            nameView = itemView.findViewById(R.id.tv_folder_name);
            sizeView = itemView.findViewById(R.id.tv_folder_size);
        }
    }
}
