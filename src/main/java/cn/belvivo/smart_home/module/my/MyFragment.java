/*
 * Shows the driver's personal page: onCreateView inflates the layout, caches its views and sends
 * row clicks to onClick, which logs a tracking event and opens either a router path or an H5 page.
 * refreshUserInfo fills the name and avatar from SpeakSwitch driver info and then asks the
 * presenter for person info. showPersonInfo takes a PersonInfoActivityDTO and fills the tag group
 * and the lease row. refreshUserInfo and showPersonInfo use the cached views, so onCreateView must
 * have run first. refreshUserInfo casts presenter to MyPresenter, which createPresenter supplies
 * through newPresenter.
 */
package cn.belvivo.smart_home.module.my;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.IntentUtil;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.Tracker;
import belvivo.sdk.uximage.UXImageView;

import common.mvp.base.presenter.BasePresenter;
import cn.belvivo.smart_common.DTO.PersonInfoActivityDTO;
import cn.belvivo.smart_common.base.BaseFragment;
import cn.belvivo.smart_common.base.SpeakSwitch;
import cn.belvivo.smart_common.h5.H5Launcher;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_common.utils.ImageLoader;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.my.view.PersonalTagsGroup;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    UXImageView headImage;
    TextView nameText;
    RelativeLayout personalLayout;
    LinearLayout orderLayout;
    LinearLayout settingLayout;
    View dataStatisticsLayout;
    LinearLayout accountLayout;
    LinearLayout couponLayout;
    PersonalTagsGroup tagsGroup;
    private View leaseNameLayout;
    private TextView leaseNameText;
    /**
     * The lease name row opens the same myCenter route as the personal row, but logs its own
     * tracking code.
     */
    private View.OnClickListener myCenterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick("CA180457", null);
            Router.build("/driverApp/myCenter").withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit).navigation(getActivity());
        }
    };
    private TextView leaseContactText;
    /**
     * Dials whatever the contact view shows at tap time, which updateLeaseInfo sets to the first
     * interview place's phone.
     */
    private View.OnClickListener dialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick("CA180458", null);
            startActivity(IntentUtil.getDialIntent(leaseContactText.getText().toString()));
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // newPresenter is protected and can be overridden, but refreshUserInfo casts presenter to
        // MyPresenter, so any override must still return one.
        return newPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_frg_my, null);
        dataStatisticsLayout = rootView.findViewById(R.id.my_ll_data_statistics);
        settingLayout = (LinearLayout) rootView.findViewById(R.id.my_ll_setting);
        orderLayout = (LinearLayout) rootView.findViewById(R.id.my_ll_my_order);
        couponLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_coupon);
        accountLayout = (LinearLayout) rootView.findViewById(R.id.my_ll_account);
        tagsGroup = (PersonalTagsGroup) rootView.findViewById(R.id.view_tags_group);
        headImage = (UXImageView) rootView.findViewById(R.id.my_img_head);
        personalLayout = (RelativeLayout) rootView.findViewById(R.id.my_rl_personal);
        nameText = (TextView) rootView.findViewById(R.id.my_tv_name);
        leaseNameLayout = rootView.findViewById(R.id.lease_name_layout);
        leaseNameText = (TextView) rootView.findViewById(R.id.lease_name_value);
        leaseContactText = (TextView) rootView.findViewById(R.id.lease_contact_value);
        // The fragment itself listens for six rows, and onClick tells them apart. The two lease
        // views get their own listeners instead.
        personalLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        dataStatisticsLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);

        leaseNameLayout.setOnClickListener(myCenterClickListener);
        // This finds the same view already cached as leaseContactText.
        rootView.findViewById(R.id.lease_contact_value).setOnClickListener(dialClickListener);
        return rootView;
    }


    public void refreshUserInfo() {
        // Driver info is read here for the name and again below for the photo URL.
        String userName = SpeakSwitch.getDriverInfo().getName();
        // Long names get a smaller font so they fit
        if (!TextUtils.isEmpty(userName) && userName.length() >= 7) {
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        nameText.setText(userName);
        ImageLoader
                .with(headImage)
                .options()
                .placeholder(R.drawable.j02_icon_driver, ImageView.ScaleType.FIT_XY)
                .load(SpeakSwitch.getDriverInfo().getPhoto())
                .show();
        ((MyPresenter) presenter).requestPersonInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Most branches match by view id, but the statistics branch compares against the cached
        // view reference. Two branches open H5 pages by relative path instead of router routes.
        if (v.getId() == (R.id.my_rl_personal)) {
            Tracker.onClick("CA180169");
            Router.build("/driverApp/myCenter").withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit).navigation(getActivity());
        } else if (v.getId() == R.id.my_ll_my_order) {
            Tracker.onClick("CA180178");
            Router.build("/driverApp/orderList").withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit).navigation(getActivity());
        } else if (v.getId() == R.id.my_ll_setting) {
            Tracker.onClick("CA180189");
            Router.build("/driverhome/setting").withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit).navigation(getActivity());
        } else if (v == dataStatisticsLayout) {
            Tracker.onClick("CA180171");
            H5Launcher
                    .open(false, true, "taxi-driver/performance");
        } else if (v.getId() == R.id.my_ll_account) {
            Tracker.onClick("CA180177");
            Router.build("/driverhome/account").withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit).navigation(getActivity());
        } else if (v.getId() == R.id.ll_my_coupon) {
            Tracker.onClick("CA180139");
            H5Launcher
                    .open(false, true, "taxi-driver/charging/coupon");
        }
    }

    protected MyPresenter newPresenter() {
        return new MyPresenter(this);
    }

    public void showPersonInfo(PersonInfoActivityDTO data) {
        // The tags are filled first. updateLeaseInfo then decides whether the lease row shows at
        // all.
        tagsGroup.setData(data);
        updateLeaseInfo(data);
    }

    private void updateLeaseInfo(PersonInfoActivityDTO data) {
        // ListUtil.get returns null here when the list has no element at index 0, and the branches
        // below treat that null as "no lease row".
        PersonInfoActivityDTO.InterviewPlaceItem interviewPlaceItem = ListUtil.get(data.interviewPlaceList, 0);
        // The row is visible only when the first interview place exists and leaseName is
        // non-empty. Example: one place with leaseName "" gives GONE. One place with a name shows
        // the row, logs a show event and displays that place's phone.
        if (interviewPlaceItem == null) {
            leaseNameLayout.setVisibility(View.GONE);
        } else {
            leaseNameLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(data.leaseName)) {
                leaseNameLayout.setVisibility(View.GONE);
            } else {
                Tracker.show("CA180456", null);
                leaseNameLayout.setVisibility(View.VISIBLE);
                leaseNameText.setText(data.leaseName);
                if (ListUtil.isEmpty(data.interviewPlaceList)) {
                    leaseContactText.setVisibility(View.GONE);
                } else {
                    leaseContactText.setText(data.interviewPlaceList.get(0).phone);
                }
            }
        }
    }
}
