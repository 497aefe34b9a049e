/*
 * An image view for orders with status 9: it requests invite-passenger data, shows the returned
 * broadcast icon, speaks the broadcast text and opens the invite page on click. Every setData
 * hides the view and increments mBindSeq. Each request captures that value, so responses for
 * superseded binds are dropped. The view stays hidden on failure or when no icon is returned.
 */
package cn.belvivo.smart_common.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import belvivo.sdk.log.XLogger;
import belvivo.sdk.router.Router;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.uximage.UXImageHelper;
import belvivo.sdk.uximage.UXImageView;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.InvitePassengerDTO;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.order.OrderRepository;

import com.belvivo.rxretrofit.RxHelper;

public class InvitePassengerView extends UXImageView {
    /**
     * Incremented even for a null order, so clearing the data also discards pending responses.
     */
    private int mBindSeq;

    public InvitePassengerView(Context context) {
        super(context);
    }

    public InvitePassengerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvitePassengerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(DcOrder order) {
        //默认不显示
        setVisibility(GONE);
        mBindSeq++;
        if (order == null) {
            return;
        }

        XLogger.info("InvitePassengerView", "setData orderStatus " + order.getOrderStatus());
        if (9 == order.getOrderStatus()) {
            requestInvite("" + order.getBizType(), "" + order.getOrderNo(), order.getIsCallForOthers(), order.getWhoTel(), DriverPrefs.getDriver().getCityCode());
            // The listener is not removed on later binds, but the view stays hidden until a
            // response shows it.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转邀约链接
                    Router.navigateTo("taxi-reward/acquisition/home?type=2&pageStyle=3");
                }
            });
        }
    }

    private void requestInvite(String bizType, String orderNumber, int isCallForOthers, String whoTel, String cityCode) {
        // The subscription is not kept. Each status 9 bind sends a new request, and only the
        // response for the latest bind is applied.
        final int seq = mBindSeq;
        RxHelper.wrap(new OrderRepository().getInvitePassenger(bizType, orderNumber, isCallForOthers, whoTel, cityCode))
                .subscribe(new ApiCallback<InvitePassengerDTO>() {
                    @Override
                    protected void onCCSuccess(InvitePassengerDTO data) {
                        if (seq != mBindSeq || data == null) {
                            return;
                        }

                        // Only a non-empty icon makes the view visible; without one nothing is
                        // spoken either.
                        if (!TextUtils.isEmpty(data.getBrodCastIcon())) {
                            setVisibility(VISIBLE);
                            // The dimension resources set the minimum size of the image request.
                            int viewWidth = getResources().getDimensionPixelSize(R.dimen.invite_passenger_view_width);
                            int viewHeight = getResources().getDimensionPixelSize(R.dimen.invite_passenger_view_height);
                            UXImageHelper.RequestBuilder builder = UXImageHelper.createBuilder(InvitePassengerView.this);
                            builder.setUrl(data.getBrodCastIcon());
                            builder.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            builder.setMinSize(viewWidth, viewHeight);
                            builder.setProgressiveEnabled(true);
                            builder.show();

                            if (!TextUtils.isEmpty(data.getBrodCastContent())) {
                                UXSpeaksManager.getInstance().speak(data.getBrodCastContent(), 4);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(int errCode, String msg) {
                        if (seq != mBindSeq) {
                            return;
                        }
                        setVisibility(GONE);
                    }
                });
    }
}
