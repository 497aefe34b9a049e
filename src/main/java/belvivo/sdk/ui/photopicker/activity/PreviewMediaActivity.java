/*
 * A full-screen pager that previews the media of one album, starting on a chosen item. start packs
 * the album, the item and the session key into the Intent. onCreate builds a black ViewPager in
 * code and asks MediaLoader to query that album with the session's settings. onCursorLoaded turns
 * the rows into entities, skips the capture cell and finds the start page. A page tap or back
 * finishes with RESULT_OK, and onDestroy releases the loader, which closes its cursor.
 */
package belvivo.sdk.ui.photopicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import belvivo.sdk.ui.photopicker.adapter.PreviewMediaAdapter;
import belvivo.sdk.ui.photopicker.entity.AlbumEntity;
import belvivo.sdk.ui.photopicker.entity.MediaEntity;
import belvivo.sdk.ui.photopicker.fragment.PreviewMediaFragment;
import belvivo.sdk.ui.photopicker.loader.MediaLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览：左右滑动浏览相册中的媒体，从 item 开始；点图片返回。
 */
public class PreviewMediaActivity extends FragmentActivity implements MediaLoader.MediaLoaderCallback,
        PreviewMediaFragment.OnPreviewClickListener {

    private static final String KEY_ALBUM = "album";
    private static final String KEY_ITEM = "item";
    private static final String KEY_MANAGE = "manage_key";

    private ViewPager viewPager;
    private MediaLoader loader;
    private MediaEntity startItem;

    /**
     * A null activity makes this a no-op. The album and the item travel as Parcelables.
     */
    public static void start(Activity activity, AlbumEntity album, MediaEntity item, String manageKey, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PreviewMediaActivity.class);
        intent.putExtra(KEY_ALBUM, album);
        intent.putExtra(KEY_ITEM, item);
        intent.putExtra(KEY_MANAGE, manageKey);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = new ViewPager(this);
        // The adapter is given a FragmentManager, and fragments are attached to their container by
        // id, so the pager built in code gets a generated id.
        viewPager.setId(View.generateViewId());
        viewPager.setBackgroundColor(Color.BLACK);
        setContentView(viewPager);

        AlbumEntity album = getIntent().getParcelableExtra(KEY_ALBUM);
        startItem = getIntent().getParcelableExtra(KEY_ITEM);
        loader = new MediaLoader();
        loader.init(this, this);
        // The session key picks the settings from AlbumConfigRegistry. An unknown key falls back
        // to default settings inside MediaLoader.
        loader.load(getIntent().getStringExtra(KEY_MANAGE), album);
    }

    @Override
    public void onCursorLoaded(Cursor cursor) {
        List<MediaEntity> items = new ArrayList<>();
        int start = 0;
        if (cursor.moveToFirst()) {
            do {
                MediaEntity entity = MediaEntity.fromCursor(cursor);
                // The capture cell has no media, so it is left out and does not shift the page
                // indexes. In a do-while, continue still runs moveToNext.
                if (entity.isCapture()) {
                    continue;
                }
                if (entity.equals(startItem)) {
                    start = items.size();
                }
                items.add(entity);
            } while (cursor.moveToNext());
        }
        // When the query returned no rows, the start item alone is shown so the pager is not
        // blank. With no start item the pager stays empty.
        if (items.isEmpty() && startItem != null) {
            items.add(startItem);
        }
        viewPager.setAdapter(new PreviewMediaAdapter(getSupportFragmentManager(), items));
        // false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(start, false);
    }

    @Override
    public void onLoaderStart() {
    }

    @Override
    public void onPreviewClick() {
        // Finishes with RESULT_OK and no data, the same result that back gives.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing also drops the callback, so a load that finishes later is closed instead of
        // being delivered to a destroyed activity.
        if (loader != null) {
            loader.release();
        }
    }
}
