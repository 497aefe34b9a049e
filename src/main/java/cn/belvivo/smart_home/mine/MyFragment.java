/*
 * Builds the driver's personal-center screen. onCreateView inflates the layout, binds each view
 * and routes clicks to this fragment or to two pickup-point listeners. refreshProfile fills the
 * name, avatar and shift-exchange entry from stored driver data and asks the presenter to load
 * profile details. Those details come back through showPersonInfo to fill the tag group and
 * pickup-point block. Views are used without null checks, so onCreateView must run before
 * refreshProfile or showPersonInfo.
 */
package cn.belvivo.smart_home.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.basis.tool.utils.IntentUtil;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;
import belvivo.sdk.uximage.UXImageHelper;
import belvivo.sdk.uximage.UXImageView;

import cn.belvivo.smart_common.DTO.PersonInfoActivityDTO;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.utils.ImageLoadUtils;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.my.view.PersonalTagsGroup;

/**
 * 个人中心
 */
public class MyFragment extends BaseSupportFragment<MyPresenter>
        implements View.OnClickListener {

    /**
     * These view fields stay null until onCreateView binds them.
     */
    View dataStatisticsView;               //数据统计
    LinearLayout orderLayout;                   //我的订单
    LinearLayout settingLayout;                 //设置
    LinearLayout accountLayout;                 //账户管理
    LinearLayout couponLayout;  // 优惠券
    RelativeLayout personalLayout;              //个人主页
    TextView nameText;
    UXImageView headImage;
    PersonalTagsGroup tagsGroup;
    LinearLayout exchangeLayout;

    //提车点
    private View leaseNameLayout;
    private TextView leaseNameText;
    private TextView leaseContactText;

    @Override
    protected MyPresenter createPresenter() {
        return new MyPresenter(this);
    }

    /**
     * Reads the stored driver on every call, so it shows whatever was last saved, then starts the
     * async profile load.
     */
    public void refreshProfile() {
        // 名字
        String driverName = DriverPrefs.getDriver().getName();
        if (!TextUtils.isEmpty(driverName)) {
            // A name of 7 or more characters is drawn at 20dip so it fits. For example, length 8
            // gets 20dip, while length 6 keeps whatever size the view already has.
            int length = driverName.length();
            if (length >= 7) {
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            }
        }
        nameText.setText(driverName);
        // 头像

        UXImageHelper.RequestBuilder builder = ImageLoadUtils.loadWebpImage(headImage);
        // The avatar is cropped to a circle, and the driver icon is stretched into place until the
        // photo URL loads.
        builder.setCircleCrop();
        builder.setPlaceholderImage(R.drawable.j02_icon_driver, ImageView.ScaleType.FIT_XY);
        builder.setUrl(DriverPrefs.getDriver().getPhoto());
        builder.show();
        //活动
        presenter.loadPersonInfo();
        // The shift-exchange entry appears only when the stored config flag is set. Its exposure
        // event is recorded on every refresh that shows it.
        if (AppPreferences.isShowShiftConfig()) {
            exchangeLayout.setVisibility(View.VISIBLE);
            UXTrack.trackEventSimple("CA180811", null);
        } else {
            exchangeLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Called by the presenter on a successful load; the DTO is dereferenced without a null check.
     */
    public void showPersonInfo(PersonInfoActivityDTO personInfoActivityDTO) {
        tagsGroup.setData(personInfoActivityDTO);

        updateLease(personInfoActivityDTO);

    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view id, except the statistics entry, which is matched by
        // reference. Each branch records its tracking event before navigating.
        if (v.getId() == R.id.my_rl_personal) { //个人主页
            UXTrack.trackEvent("CA180169");
            Router.buildPostcardFor("/driverApp/myCenter")
                    .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                    .navigation(getActivity());
        } else if (v.getId() == R.id.my_ll_my_order) { //我的订单
            UXTrack.trackEvent("CA180178");
            Router.buildPostcardFor("/driverApp/orderList")
                    .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                    .navigation(getActivity());
        } else if (v.getId() == R.id.my_ll_setting) { //设置
            UXTrack.trackEvent("CA180189");
            Router.buildPostcardFor("/driverhome/setting").withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit).navigation(getActivity());
        } else if (v == dataStatisticsView) { //数据统计
            UXTrack.trackEvent("CA180171");
            Router.navigateTo("taxi-driver/performance");
        } else if (v.getId() == R.id.my_ll_account) { //账户管理
            UXTrack.trackEvent("CA180177");
            Router.buildPostcardFor("/driverhome/account").withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit).navigation(getActivity());
        } else if (v.getId() == R.id.ll_my_coupon) {  // 优惠券
            UXTrack.trackEvent("CA180139");
            Router.navigateTo("taxi-driver/charging/coupon");
        } else if (v.getId() == R.id.my_ll_driver_exchange) {   // 司机换班
            startDriverExchange();
        }
    }

    /**
     * 司机换班
     */
    private void startDriverExchange() {
        UXTrack.trackEventWithSource("CA180812", null);
        // The numeric driver number is turned into a string by concatenating it with an empty
        // string.
        presenter.checkShift("" + DriverPrefs.getDriverNo());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent; the fragment framework attaches the returned
        // root.
        View root = inflater.inflate(R.layout.home_frg_my, null);
        dataStatisticsView = root.findViewById(R.id.my_ll_data_statistics);
        settingLayout = root.findViewById(R.id.my_ll_setting);
        orderLayout = root.findViewById(R.id.my_ll_my_order);
        couponLayout = root.findViewById(R.id.ll_my_coupon);
        accountLayout = root.findViewById(R.id.my_ll_account);
        tagsGroup = root.findViewById(R.id.view_tags_group);
        headImage = root.findViewById(R.id.my_img_head);
        personalLayout = root.findViewById(R.id.my_rl_personal);
        nameText = root.findViewById(R.id.my_tv_name);
        leaseNameLayout = root.findViewById(R.id.lease_name_layout);
        leaseNameText = root.findViewById(R.id.lease_name_value);
        leaseContactText = root.findViewById(R.id.lease_contact_value);
        exchangeLayout = root.findViewById(R.id.my_ll_driver_exchange);

        personalLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        dataStatisticsView.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        exchangeLayout.setOnClickListener(this);
        leaseNameLayout.setOnClickListener(leaseNameClickListener);
        // This looks up the same view already held in leaseContactText.
        root.findViewById(R.id.lease_contact_value).setOnClickListener(leaseContactClickListener);

        return root;
    }

    /**
     * 提车点名称监听点击
     */
    private View.OnClickListener leaseNameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UXTrack.trackEventWithSource("CA180457", null);
            Router.buildPostcardFor("/driverApp/myCenter")
                    .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                    .navigation(getActivity());
        }
    };
    /**
     * 提车点电话监听点击
     */
    private View.OnClickListener leaseContactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UXTrack.trackEventWithSource("CA180458", null);
            // Dials whatever number the contact text currently shows, so it relies on updateLease
            // having filled it in.
            startActivity(IntentUtil.getDialIntent(leaseContactText.getText().toString()));
        }
    };

    /**
     * 更新提车点信息
     */
    private void updateLease(PersonInfoActivityDTO personInfoDTO) {
        PersonInfoActivityDTO.InterviewPlaceItem placeItem = ListUtil.getItem(personInfoDTO.interviewPlaceList, 0);
        if (placeItem == null) {
            leaseNameLayout.setVisibility(View.GONE);
            return;
        } else {
            leaseNameLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(personInfoDTO.leaseName)) {
            leaseNameLayout.setVisibility(View.GONE);
        } else {
            UXTrack.trackEventSimple("CA180456", null);
            leaseNameLayout.setVisibility(View.VISIBLE);
            leaseNameText.setText(personInfoDTO.leaseName);
            if (ListUtil.isEmpty(personInfoDTO.interviewPlaceList)) {
                leaseContactText.setVisibility(View.GONE);
            } else {
                // The phone always comes from the first place, the same item checked above.
                leaseContactText.setText(personInfoDTO.interviewPlaceList.get(0).phone);
            }
        }
    }
}
