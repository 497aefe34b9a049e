/*
 * Shows the logged-in driver's profile page. The header is filled from the driver record cached in
 * DriverPrefs, and PersonalPresenter fetches the full profile and the car-insurance status,
 * calling back into onPersonInfoLoaded and updateInsuranceState. onCreate looks up every view and
 * puts the certificate, address and insurance rows into their greyed defaults. It then runs
 * initView, which creates the presenter that onResume needs. Each onResume reloads the profile, so
 * the rows refresh when the driver comes back from another page; if no driver record is cached,
 * onResume logs out instead. Clicks go to the back action, the certificate page, the insurance
 * page or the address page.
 */
package cn.belvivo.smart_home.module.my.personal;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.uximage.UXImageHelper;
import belvivo.sdk.uximage.UXImageView;

import cn.belvivo.smart_common.DTO.PersonInfoActivityDTO;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.utils.DialLinkUtils;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.login.LogoutHelper;
import cn.belvivo.smart_home.module.my.view.PersonalTagsGroup;

/**
 * 个人信息中心
 */
@Route(path = "/driverApp/myCenter")
public class PersonalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initView during onCreate; onResume relies on it being set, so initView must run
     * before the first resume.
     */
    private PersonalPresenter presenter;

    private View carInsuranceView;
    private TextView carInsuranceText;
    private ImageView carInsuranceArrow;

    TextView titleView;
    FrameLayout backLayout;
    private UXImageView headImage;
    TextView nameText;
    TextView idText;
    TextView carTypeText;
    TextView carNumText;
    View certificateView;
    private View addressView;
    TextView certificateText;
    ImageView certificateArrow;
    private TextView addressText;
    private TextView cityText;
    private View leaseInfoLayout;
    /**
     * These four certificate values are copied from the last loaded profile and forwarded as
     * extras when the certificate row is tapped; they are null until the first load.
     */
    String certNum;
    String carPhotoUrl;
    String certOwnTime;
    String certificateEffTime;
    PersonalTagsGroup tagsGroup;
    private void initView() {
        presenter = new PersonalPresenter(this);
        titleView.setText("个人信息");
        showDriverInfo();
        // Insurance is queried only when the cached driver has a non-empty car number; otherwise
        // the row keeps the greyed state set in onCreate.
        if (DriverPrefs.getDriverInfo() != null && !TextUtils.isEmpty(DriverPrefs.getDriverInfo().getCarNumber())) {
            presenter.bindCarInsurance("" + DriverPrefs.getDriverInfo().getCarNumber());
        }

        backLayout.setOnClickListener(this);
        certificateView.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so clickability has to be switched off after
        // it; the row becomes tappable only once updateCertificateState(true) runs.
        certificateView.setClickable(false);
        // The address row keeps the clickability granted by setOnClickListener, so it opens the
        // address page whether or not the address is filled.
        addressView.setOnClickListener(this);
    }



    /**
     * 证书上传状态控制
     */
    private void updateCertificateState(boolean upload) {
        if (upload) {
            certificateText.setTextColor(Color.parseColor("#333333"));
            certificateView.setClickable(true);
            certificateText.setText("已上传");
            certificateArrow.setVisibility(View.VISIBLE);
        } else {
            certificateText.setTextColor(Color.parseColor("#999999"));
            certificateView.setClickable(false);
            certificateText.setText("未上传");
            certificateArrow.setVisibility(View.GONE);
        }
    }

    /**
     * 根据个人信息展示
     */
    private void bindPersonInfo(PersonInfoActivityDTO personInfoActivityDTO) {
        if (personInfoActivityDTO == null) {
            return;
        }
        carNumText.setText(personInfoActivityDTO.carNumber);
        certNum = personInfoActivityDTO.networkCarCertificateNum;
        certOwnTime = personInfoActivityDTO.networkCarCertificateOwnTime;
        certificateEffTime = personInfoActivityDTO.networkCarCertificateEfftime;
        carPhotoUrl = personInfoActivityDTO.networkCarPhoto;
        // A certificate counts as uploaded only when the photo URL is non-empty; the number and
        // dates alone do not enable the row.
        if (TextUtils.isEmpty(carPhotoUrl)) {
            updateCertificateState(false);
        } else {
            updateCertificateState(true);
        }

        showLeasePlace(personInfoActivityDTO);
        // A livePlaceCompleted value of 1 marks the address as filled; any other value shows it as
        // not filled.
        updateAddressState(personInfoActivityDTO.getLivePlaceCompleted() == 1 ? true : false);
    }

    /**
     * 司机基本资料
     */
    private void showDriverInfo() {
        // Without a cached driver record the header is left as it is, and onResume then logs the
        // driver out.
        if (DriverPrefs.getDriverInfo() == null) {
            return;
        }
        // The avatar is drawn as a circle over the default driver icon, with the WebP option
        // following the app-wide switch.
        UXImageHelper.RequestBuilder request = UXImageHelper.createBuilder(headImage);
        request.setOptionEnabled(AppPreferences.isWebpSwitch());
        request.setPlaceholderImage(R.drawable.j02_icon_driver, ImageView.ScaleType.FIT_XY);
        request.setScaleType(ImageView.ScaleType.FIT_XY);
        request.setCircleCrop();
        // 设定加载的图片
        request.setUrl(DriverPrefs.getDriverInfo().getPhoto());
        request.show();
        nameText.setText(DriverPrefs.getDriverInfo().getName());
        cityText.setText(DriverPrefs.getDriverInfo().getCityName());
        idText.setText(DriverPrefs.getDriverInfo().getCardNo());
        carTypeText.setText(DriverPrefs.getDriverInfo().getServiceTypeName());
    }

    private void showLeasePlace(final PersonInfoActivityDTO dto) {
        // Only the first interview place is shown inline; if the list is empty or its first entry
        // is null, the method returns without touching the lease layout.
        if (ListUtil.isEmpty(dto.interviewPlaceList)) {
            return;
        }
        PersonInfoActivityDTO.InterviewPlaceItem itemLeaseInfo = ListUtil.get(dto.interviewPlaceList, 0);
        if (itemLeaseInfo == null) {
            return;
        }
        leaseInfoLayout.setVisibility(View.VISIBLE);
        TextView nameTv = leaseInfoLayout.findViewById(R.id.tv_lease_name);
        nameTv.setText(dto.leaseName);
        TextView phoneTv = leaseInfoLayout.findViewById(R.id.tv_lease_phone);
        DialLinkUtils.bindDialLink(phoneTv, itemLeaseInfo.phone);
        TextView addressTv = leaseInfoLayout.findViewById(R.id.tv_lease_address);
        addressTv.setText(itemLeaseInfo.address);
        // With two or more places, a see-more link opens the list page and passes the whole list,
        // first entry included.
        if (ListUtil.size(dto.interviewPlaceList) > 1) {
            View seeMoreLl = leaseInfoLayout.findViewById(R.id.lease_see_more_ll);
            seeMoreLl.setVisibility(View.VISIBLE);
            seeMoreLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到面试地点列表
                    Router.buildPostcardFor("/driverhome/leaseaddresslist")
                            .withParcelableArrayList("interviewPlaceList", dto.interviewPlaceList).navigation();
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        // Back closes the page. The certificate row forwards the four values from the last profile
        // load. The insurance row passes the URI-encoded car number read from DriverPrefs at click
        // time. The address row opens the address page.
        if (view.getId() == R.id.layout_common_back) {
            finish();
        } else if (view.getId() == R.id.ll_certificate) {
            Router.buildPostcardFor("/driverhome/netcar").withString("NET_CER_NUM", certNum)
                    .withString("NET_CDER_OWN_TIME", certOwnTime)
                    .withString("NET_CER_EFFT_TIME", certificateEffTime)
                    .withString("NET_CER_URL", carPhotoUrl).navigation();
        } else if (view == carInsuranceView) {
            Router.navigateTo("taxi-driver/insurance/information?carNumber="
                    + Uri.encode(DriverPrefs.getDriverInfo().getCarNumber(), "UTF-8"));
        } else if (view == addressView) {
            Router.navigateTo("taxi-driver-common/driver-address/jc-driver?pageStyle=3");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_personal);
        headImage = findViewById(R.id.head_img);
        final View topLine = findViewById(R.id.personal_top_line);
        final ScrollView scrollView = findViewById(R.id.personal_scrollview);
        // The divider under the title bar appears once the scroll view leaves the top and hides
        // again when it returns to the top.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollView.getScrollY() > 0) {
                    topLine.setVisibility(View.VISIBLE);
                } else {
                    topLine.setVisibility(View.GONE);
                }
            }
        });
        titleView = findViewById(R.id.tv_common_title);
        backLayout = findViewById(R.id.layout_common_back);
        tagsGroup = findViewById(R.id.view_tags_group);
        nameText = findViewById(R.id.person_tv_name);
        idText = findViewById(R.id.person_tv_id);
        carTypeText = findViewById(R.id.person_tv_car_type);
        carNumText = findViewById(R.id.person_tv_car_num);
        certificateView = findViewById(R.id.ll_certificate);
        addressView = findViewById(R.id.ll_personal_address);
        certificateText = findViewById(R.id.person_tv_certificate);
        certificateArrow = findViewById(R.id.img_arrow_right);
        cityText = findViewById(R.id.city_name_tv);
        leaseInfoLayout = findViewById(R.id.lease_info_layout);
        carInsuranceView = findViewById(R.id.ll_car_insurance);
        carInsuranceText = findViewById(R.id.person_tv_car_insurance);
        carInsuranceArrow = findViewById(R.id.car_insurance_img_arrow_right);
        addressText = findViewById(R.id.person_address_tv);
        // These calls need the views found above and set all three status rows to their greyed
        // defaults before any data arrives; initView runs last because it writes to those views.
        updateInsuranceState(false);
        updateAddressState(false);
        updateCertificateState(false);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no cached driver record, the page logs out and does not request the profile.
        if (DriverPrefs.getDriverInfo() == null) {
            LogoutHelper.logout(this);
            return;
        }
        presenter.loadPersonInfo();
    }

    public void onPersonInfoLoaded(PersonInfoActivityDTO personInfoActivityDTO) {
        // The response arrives asynchronously, so it is dropped if the page is already finishing;
        // a null body is dropped too.
        if (isFinishing() || personInfoActivityDTO == null) {
            return;
        }
        // 更新本地持有的司机信息
        DriverPrefs.updateDriverInfo(personInfoActivityDTO);
        // showDriverInfo reads DriverPrefs, so it must run after the update to show the fresh
        // name, photo, city, ID and service type.
        showDriverInfo();
        bindPersonInfo(personInfoActivityDTO);
        tagsGroup.setData(personInfoActivityDTO);
    }
    /**
     * 车险控制
     */
    public void updateInsuranceState(boolean haveInsurance) {
        // Called by the presenter with the query result. The click listener is attached only on a
        // true call; a later false call makes the row unclickable again, and a later true call
        // restores it.
        if (haveInsurance) {
            carInsuranceArrow.setVisibility(View.VISIBLE);
            carInsuranceView.setClickable(true);
            carInsuranceView.setOnClickListener(this);
            carInsuranceText.setText("查看保险");
            carInsuranceText.setTextColor(Color.parseColor("#333333"));
        } else {
            carInsuranceArrow.setVisibility(View.GONE);
            carInsuranceView.setClickable(false);
            carInsuranceText.setText("该车辆暂无保险信息");
            carInsuranceText.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 住址填写
     */
    public void updateAddressState(boolean completed) {
        // Changes only the label and its colour; the clickability of the address row is not
        // affected.
        if (completed) {
            addressText.setText("已填写");
            addressText.setTextColor(Color.parseColor("#333333"));
        } else {
            addressText.setText("未填写");
            addressText.setTextColor(Color.parseColor("#999999"));
        }
    }
}
