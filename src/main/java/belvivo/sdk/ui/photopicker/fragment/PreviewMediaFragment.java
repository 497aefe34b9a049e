/*
 * Fragment that shows a single media item as an image sized to the display and reports taps on the
 * image to the host activity. The item travels in the arguments from newInstance to onViewCreated.
 * The activity reference is set in onAttach and cleared in onDetach, so a tap after detaching
 * calls nothing.
 */
package belvivo.sdk.ui.photopicker.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import belvivo.sdk.ui.common.util.DisplayUtils;
import belvivo.sdk.ui.photopicker.R;
import belvivo.sdk.ui.photopicker.entity.MediaEntity;
import belvivo.sdk.uximage.UXImageRequest;
import belvivo.sdk.uximage.UXImageView;

public class PreviewMediaFragment extends Fragment {

    private View rootView;
    private UXImageView imageView;
    private Activity activity;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates to the superclass; visibility changes do not affect loading here.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the tap callback and for reading the display size when the image loads.
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    public static Fragment newInstance(MediaEntity item) {
        PreviewMediaFragment mediaFragment = new PreviewMediaFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("media_item", item);
        mediaFragment.setArguments(bundle);
        return mediaFragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getContext(), R.layout.uxui_fragment_preview, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imageView = (UXImageView) rootView.findViewById(R.id.ivt);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // instanceof is false for a null activity, so a tap after onDetach is ignored.
                if (activity instanceof OnPreviewClickListener) {
                    ((OnPreviewClickListener) activity).onPreviewClick();
                }
            }
        });

        MediaEntity item = getArguments().getParcelable("media_item");
        // A missing item leaves the image empty; otherwise its path is requested at the display's
        // width and height.
        if (item != null) {
            UXImageRequest.from(imageView)
                    .load(item.getPath())
                    .size(DisplayUtils.getWidth(activity), DisplayUtils.getHeight(activity))
                    .show();
        }
    }

    /**
     * Implemented by the host activity to react to taps on the preview image.
     */
    public interface OnPreviewClickListener {
        void onPreviewClick();
    }

}
