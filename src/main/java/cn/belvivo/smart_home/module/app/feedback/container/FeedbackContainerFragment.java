/*
 * Hosts the feedback screen. It reads an image path from its arguments, creates one
 * FeedbackContentFragment with that path and shows it in a ViewPager through a
 * FeedbackFragmentAdapter. The back row in the shared title bar clears the back stack and then
 * calls the activity's back press. Activity and fragment results that reach this container are
 * passed on to the content fragment. The content fragment depends on this, because it starts its
 * target list through this container's startForResult.
 */
package cn.belvivo.smart_home.module.app.feedback.container;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import common.mvp.base.presenter.BasePresenter;
import cn.belvivo.smart_common.base.BaseFragment;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.app.feedback.feedcontent.FeedbackContentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :意见反馈Fragment
 */
public class FeedbackContainerFragment extends BaseFragment implements View.OnClickListener{

    ImageView backImage;
    TextView titleText;
    View backLayout;
    ViewPager viewPager;
    private String imgPath;
    private List<Fragment> fragments;
    private FeedbackContentFragment contentFragment;

    /**
     * Stores the path under the same "argument_img_path" key that onCreateView reads back; a null
     * path is stored as it is and later handed on to the content fragment unchanged.
     */
    public static FeedbackContainerFragment newInstance(String imgPath) {
        Bundle args = new Bundle();
        args.putString("argument_img_path", imgPath);
        FeedbackContainerFragment fragment = new FeedbackContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created here; the content fragment creates its own.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_frg_fb_container,container,false);
        backImage = (ImageView) view.findViewById(R.id.img_common_back);
        titleText = (TextView) view.findViewById(R.id.tv_common_title);
        backLayout = view.findViewById(R.id.layout_common_back);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        backImage.setImageResource(R.drawable.common_icon_close);
        titleText.setText("意见反馈");
        // Without arguments imgPath stays null, and the content fragment is then created with a
        // null path.
        if(getArguments() != null){
            imgPath = getArguments().getString("argument_img_path");
        }
        fragments = new ArrayList<>();
        // Kept in a field as well as in the list, so that the result callbacks below can forward
        // to it.
        contentFragment = FeedbackContentFragment.newInstance(imgPath);
        fragments.add(contentFragment);

        // The child fragment manager nests the pager's page inside this fragment, which is what
        // lets the content page's getParentFragment return this container.
        FeedbackFragmentAdapter mAdapter = new FeedbackFragmentAdapter(getChildFragmentManager(),fragments);
        viewPager.setAdapter(mAdapter);

        bindClickListener();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(contentFragment != null)
            contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Results for requests started through this container, such as the 1212 target pick,
        // arrive here and must be forwarded, because the content fragment receives them only
        // through this call.
        super.onFragmentResult(requestCode, resultCode, data);
        if(contentFragment != null)
            contentFragment.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back row is handled; clicks on any other view are ignored.
        if(id == R.id.layout_common_back){
            clearBackStack();
            activity.onBackPressed();
        }
    }

    private void bindClickListener() {
        backLayout.setOnClickListener(this);
    }
}
