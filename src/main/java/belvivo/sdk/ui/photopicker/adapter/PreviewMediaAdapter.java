/*
 * Pages through a list of media, creating a preview fragment for each position on demand; the list
 * is read on every call, so it must be supplied through the two-argument constructor before the
 * pager asks for items.
 */
package belvivo.sdk.ui.photopicker.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import belvivo.sdk.ui.photopicker.entity.MediaEntity;
import belvivo.sdk.ui.photopicker.fragment.PreviewMediaFragment;

import java.util.List;

public class PreviewMediaAdapter extends FragmentStatePagerAdapter {

    private List<MediaEntity> mediaEntities;

    public PreviewMediaAdapter(FragmentManager fm) {
        super(fm);
    }

    public PreviewMediaAdapter(FragmentManager fm, List<MediaEntity> mediaEntities) {
        this(fm);
        this.mediaEntities = mediaEntities;
    }

    @Override
    public Fragment getItem(int position) {
        return PreviewMediaFragment.newInstance(mediaEntities.get(position));
    }

    @Override
    public int getCount() {
        return mediaEntities.size();
    }
}
