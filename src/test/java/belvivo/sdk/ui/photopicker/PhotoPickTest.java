/*
 * Checks the photo picker's MediaFragment against a fake media store content provider holding
 * three images. openGrid registers the provider and an album config under a key. It then attaches
 * the fragment for that key and lays the grid out so view holders exist. The tests click item
 * views and selection badges, then read the shared SelectionManager kept in managerMap under the
 * same key. They check the selection count, order, limit toast and preview position.
 */
package belvivo.sdk.ui.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import belvivo.sdk.ui.photopicker.activity.PreviewMediaActivity;
import belvivo.sdk.ui.photopicker.config.AlbumLoadConfig;
import belvivo.sdk.ui.photopicker.entity.AlbumEntity;
import belvivo.sdk.ui.photopicker.fragment.MediaFragment;
import belvivo.sdk.ui.photopicker.manager.SelectionManager;

import cn.belvivo.smarttaxi.AppScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The media grid shows the media store's images, one is selected, another opens in the preview. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickTest {

    /** The device's media store, holding three images. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Returns three rows whatever the query, newest first: p3, p2, p1 with values 3000, 2000,
         * 1000. MatrixCursor rejects a row whose length differs from the projection, so the caller
         * must ask for exactly five columns.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 3; i >= 1; i--) {
                c.addRow(new Object[] {i, "/sdcard/DCIM/p" + i + ".jpg", "image/jpeg", 1000L * i, 0L});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as created; the write methods do nothing, because
            // the picker only queries.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void gridSelectAndPreview() {
        FragmentActivity host = openGrid("pick");
        RecyclerView grid = host.findViewById(R.id.rv);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Tapping the badge of position 0 selects the first row, which is p3 because the provider
        // returns rows in descending order.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sv_num).performClick();
        AppScreens.idle();
        SelectionManager selection = SelectionManager.managerMap.get("pick");
        assertEquals(1, selection.getSelected().size());
        assertEquals("/sdcard/DCIM/p3.jpg", selection.getSelected().get(0).getPath());

        // Tapping item 2 itself, not its badge, opens the preview at p1.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        PreviewMediaActivity preview = (PreviewMediaActivity) AppScreens.follow(host);
        assertNotNull("no preview", preview);
        AppScreens.idle();
        // The preview's ViewPager is taken as the first child of the content view.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens at the tapped position, 2, among all three images, and the earlier
        // selection is still reported as selected.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(selection.isSelected(selection.getSelected().get(0)));
    }

    @Test
    public void selectionLimitAndOrder() {
        RecyclerView grid = openGrid("limit").findViewById(R.id.rv);
        SelectionManager selection = SelectionManager.managerMap.get("limit");
        tapBadge(grid, 0);
        tapBadge(grid, 1);
        tapBadge(grid, 2);
        // maxCount 2 lets the first two badges select, and the third tap is refused with a toast
        // instead of a third selection.
        assertEquals("您最多只能选择2张照片", ShadowToast.getTextOfLatestToast());
        assertEquals(2, selection.getSelected().size());
        tapBadge(grid, 0); // unselect the first: the second becomes number 1
        assertEquals(1, selection.getSelected().size());
        // Selection indices start at 1, so after p3 is removed, p2 is number 1.
        assertEquals(1, selection.getSelectedIndex(selection.getSelected().get(0)));
        assertEquals("/sdcard/DCIM/p2.jpg", selection.getSelected().get(0).getPath());
    }

    private static void tapBadge(RecyclerView grid, int position) {
        // Laying out again after each tap makes sure a bound holder exists for the next position.
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sv_num).performClick();
        AppScreens.idle();
    }

    private static FragmentActivity openGrid(String key) {
        // Registering under MediaStore.AUTHORITY sends the picker's media queries to the fake
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The config is stored under the same key that is passed to the fragment, and its maxCount
        // of 2 is the limit selectionLimitAndOrder runs into.
        AlbumConfigRegistry.register(key, new AlbumLoadConfig().setColumnCount(3).setSpacing(4).setMaxCount(2));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when the grid is
        // looked up.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MediaFragment.newInstance(new AlbumEntity(AlbumEntity.ALL_ID, "全部", 3, null), key))
                .commitNow();
        AppScreens.idle();
        RecyclerView grid = host.findViewById(R.id.rv);
        // RecyclerView creates view holders only during layout, so without this 480x800 pass
        // findViewHolderForAdapterPosition would find nothing.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        return host;
    }
}
