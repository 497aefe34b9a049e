/*
 * Lists each interview place passed in by the personal page as a row with a dial link for the
 * phone and the address text. The list arrives through Router.inject, which must run before
 * onCreate reads the field. The back button is the only click handled.
 */
package cn.belvivo.smart_home.module.my.personal.leaseaddresslist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;

import cn.belvivo.smart_common.DTO.PersonInfoActivityDTO;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.utils.DialLinkUtils;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_home.R;

import java.util.ArrayList;

@Route(path = "/driverhome/leaseaddresslist")
public class LeaseAddressListActivity extends BaseActivity implements View.OnClickListener {
    TextView titleView;
    FrameLayout backLayout;
    private ViewGroup addressContainer;
    @Autowired(name = "interviewPlaceList")
    ArrayList<PersonInfoActivityDTO.InterviewPlaceItem> interviewPlaces;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.inject(this);
        setContentView(R.layout.home_activity_personal_lease_address);
        titleView = findViewById(R.id.tv_common_title);
        backLayout = findViewById(R.id.layout_common_back);
        addressContainer = (ViewGroup) findViewById(R.id.lease_address_ll);
        titleView.setText("加盟商联系方式");
        backLayout.setOnClickListener(this);
        // An empty or missing list leaves only the title bar; null entries inside the list are
        // skipped rather than drawn.
        if (ListUtil.isEmpty(interviewPlaces)) {
            return;
        }
        for (PersonInfoActivityDTO.InterviewPlaceItem place : interviewPlaces) {
            if (place == null) {
                continue;
            }
            addAddressItem(place.phone, place.address);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_common_back) {
            finish();
        }
    }

    private void addAddressItem(final String phone, String address) {
        // Inflated with attachToRoot false so the container's layout params apply, then added
        // explicitly, which keeps the rows in list order.
        View inflate = LayoutInflater.from(this).inflate(R.layout.personal_lease_address_item, addressContainer, false);
        TextView phoneTv = (TextView) inflate.findViewById(R.id.tv_lease_phone);
        TextView addressTv = (TextView) inflate.findViewById(R.id.tv_lease_address);
        // The phone number is bound as a dial link, the same way the personal page shows its first
        // entry.
        DialLinkUtils.bindDialLink(phoneTv, phone);
        addressTv.setText(address);
        addressContainer.addView(inflate);
    }

}
