/*
 * Fragment that shows one album's media as a grid and forwards user actions to its host activity.
 * newInstance packs the album and a manage key into the arguments. onViewCreated reads them, takes
 * spacing and column count from the load config registered under that key, sets up the grid, and
 * starts a MediaLoader. The loader's callback, onCursorLoaded, either builds the
 * MediaCursorAdapter or swaps in the new cursor. Capture, check and single-style events go to the
 * activity when it implements the matching MediaCursorAdapter listener, while preview taps open
 * PreviewMediaActivity.
 */
package belvivo.sdk.ui.photopicker.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import belvivo.sdk.ui.common.util.ScreenUtils;
import belvivo.sdk.ui.photopicker.R;
import belvivo.sdk.ui.photopicker.AlbumConfigRegistry;
import belvivo.sdk.ui.photopicker.config.AlbumLoadConfig;
import belvivo.sdk.ui.photopicker.activity.PreviewMediaActivity;
import belvivo.sdk.ui.photopicker.adapter.MediaCursorAdapter;
import belvivo.sdk.ui.photopicker.entity.AlbumEntity;
import belvivo.sdk.ui.photopicker.entity.MediaEntity;
import belvivo.sdk.ui.photopicker.loader.MediaLoader;
import belvivo.sdk.ui.photopicker.widget.MediaItemDecoration;

public class MediaFragment extends Fragment implements MediaCursorAdapter.OnCaptureClickListener,
        MediaCursorAdapter.OnItemCheckChangedListener, MediaCursorAdapter.OnItemPreviewClickListener,
        MediaCursorAdapter.OnSingleStyleClickListener, MediaLoader.MediaLoaderCallback {

    private RecyclerView recyclerView;

    private MediaCursorAdapter adapter;

    private MediaLoader loader;
    private FragmentActivity activity;
    private View rootView;
    private AlbumEntity album;

    private String manageKey;

    private int itemSpacing;

    private int columnCount;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used as the Context for loading, the adapter and preview; it is cleared in onDetach,
        // which is why the forwarding callbacks test it.
        activity = (FragmentActivity) context;
    }

    public static MediaFragment newInstance(AlbumEntity album, String manageKey) {
        MediaFragment mediaFragment = new MediaFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("album", album);
        bundle.putString("manage_key", manageKey);
        mediaFragment.setArguments(bundle);
        return mediaFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(activity, R.layout.uxui_fragment_media, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);

        Bundle bundle = getArguments();
        album = bundle.getParcelable("album");
        manageKey = bundle.getString("manage_key");


        // A config must already be registered under manageKey; spacing and column count are kept
        // in fields because onCursorLoaded reuses them to size cells.
        AlbumConfigRegistry configManager = AlbumConfigRegistry.configs.get(manageKey);
        AlbumLoadConfig config = configManager.getLoadConfig();

        itemSpacing = config.getSpacing();
        columnCount = config.getColumnCount();

        recyclerView.setLayoutManager(new GridLayoutManager(activity, columnCount));
        recyclerView.addItemDecoration(new MediaItemDecoration(columnCount, itemSpacing, false));

        loader = new MediaLoader();
        loader.init(activity, this);
        // Results come back through onCursorLoaded, with this fragment as the callback.
        loader.load(manageKey, album);

    }

    @Override
    public void onCursorLoaded(Cursor mCursor) {
        int position = mCursor.getPosition();
        // Only a cursor still positioned before its first row (position -1) is used; a cursor that
        // has already been moved is ignored.
        if (position == -1) {
            if (adapter == null) {
                // Cell width is the screen width minus the gaps between columns, split with
                // integer division: 1080 px, spacing 6 and 4 columns give (1080 - 18) / 4 = 265.
                int width = (ScreenUtils.getWidth() - itemSpacing * (columnCount - 1)) / columnCount;
                adapter = new MediaCursorAdapter(mCursor, width, manageKey, activity);
                recyclerView.setAdapter(adapter);

                // All four adapter listeners point back to this fragment, which relays them.
                adapter.setCaptureClickListener(this);
                adapter.setCheckChangedListener(this);
                adapter.setPreviewClickListener(this);
                adapter.setSingleStyleClickListener(this);
            } else {
                // Later loads, such as one from setAlbum, reuse the adapter and swap in the
                // new cursor, attaching the adapter again if the view was recreated.
                adapter.swapCursor(mCursor);
                if (recyclerView.getAdapter() != adapter) {
                    recyclerView.setAdapter(adapter);
                }
            }
        }
    }

    @Override
    public void onLoaderStart() {

    }

    /**
     * Starts a new loader for the new album with the same manage key; once the adapter exists, its
     * result takes the swap branch of onCursorLoaded.
     */
    public void setAlbum(AlbumEntity album) {
        this.album = album;
        loader = new MediaLoader();
        loader.init(activity, this);
        loader.load(manageKey, album);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing here ties the loader's lifetime to the view, which holds the RecyclerView it
        // fills.
        releaseLoader();
    }

    public void releaseLoader() {
        if (loader != null) {
            loader.release();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onCheckChanged(MediaCursorAdapter.MediaHolder holder, boolean checked, MediaEntity item) {
        // Events are dropped when the activity is detached or does not implement the listener.
        if (activity != null && activity instanceof MediaCursorAdapter.OnItemCheckChangedListener) {
            ((MediaCursorAdapter.OnItemCheckChangedListener) activity).onCheckChanged(holder, checked, item);
        }
    }

    @Override
    public void onCaptureClick() {
        if (activity != null && activity instanceof MediaCursorAdapter.OnCaptureClickListener) {
            ((MediaCursorAdapter.OnCaptureClickListener) activity).onCaptureClick();
        }
    }

    @Override
    public void onPreviewClick(MediaEntity item) {
        // Opens the preview for the tapped item, passing along the current album and manage key.
        PreviewMediaActivity.start(activity, album, item, manageKey, 1);
    }

    @Override
    public void onSingleStyleClick(MediaEntity item) {
        if (activity != null && activity instanceof MediaCursorAdapter.OnSingleStyleClickListener) {
            ((MediaCursorAdapter.OnSingleStyleClickListener) activity).onSingleStyleClick(item);
        }
    }

    /**
     * Redraws every cell against the current cursor; it does nothing before the first cursor has
     * created the adapter.
     */
    public void refreshAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
