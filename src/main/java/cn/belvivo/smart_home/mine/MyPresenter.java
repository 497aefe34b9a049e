/*
 * Drives the personal-center fragment. Each request from MyRepository is scheduled through
 * RxHelper and bound to this presenter's lifecycle. Profile results are handed back to MyFragment.
 * The shift check ends in navigation, a blocking dialog or a toast.
 */
package cn.belvivo.smart_home.mine;

import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;
import belvivo.sdk.driver_utils.common.ActivityTracker;

import cn.belvivo.smart_common.DTO.DriverCanShiftDTO;
import cn.belvivo.smart_common.DTO.PersonInfoActivityDTO;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.ToastUtil2;

import com.belvivo.rxretrofit.RxHelper;

public class MyPresenter extends BasePresenter2 {

    /**
     * The fragment is held directly; its activity is read when each subscriber is created.
     */
    private MyFragment view;
    private MyRepository repository;

    protected MyPresenter(MyFragment view) {
        this.view = view;
        this.repository = new MyRepository();
    }

    public void checkShift(String driverNo){
        RxHelper.schedule(repository.checkShift(driverNo))
                .bindLifecycle(this)
                .subscribe(new CcSubscriber<DriverCanShiftDTO>(view.getActivity(),true) {
                    @Override
                    protected void onCCSuccess(final DriverCanShiftDTO driverCanShiftDTO) {
                        // canShift=true with pageType 1 opens the shift home page. Any other
                        // pageType, for example 0 or 2, opens the shift page.
                        if (driverCanShiftDTO.canShift) {
                            if (driverCanShiftDTO.pageType == 1) {
                                Router.navigateTo("taxi-driver-shift/home");
                            } else {
                                Router.navigateTo("taxi-driver-shift/shift");
                            }
                        } else {
                            // When the driver holds a pending booking, the shift is blocked with a
                            // two-button dialog. The left button has no handler here, and the
                            // right one opens the booked order.
                            if (driverCanShiftDTO.haveBook) {
                                UXTrack.trackEventSimple("CA180820",null);
                                DialogUtils.showTwoButtonDialog(view.getActivity(), "您有待服务预约单，不可发起交班，请先结束或改派预约单后再发起交班", "", "暂不交班", "查看订单", false, true, new DialogUtils.TwoButtonListener() {
                                    @Override
                                    public void onRightClick() {
                                        // Without an order in the response, the right button does
                                        // nothing.
                                        if (driverCanShiftDTO.order == null) {
                                            return;
                                        }

                                        Router.buildPostcardFor("/driverhome/orderdetail")
                                                .withSerializable("orderType", driverCanShiftDTO.order.getOrderType())
                                                .withLong("order_no", driverCanShiftDTO.order.getOrderNo())
                                                .withInt("biz_type", driverCanShiftDTO.order.getBizType())
                                                .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                                                .navigation(ActivityTracker.getInstance().getActivity());

                                    }
                                }, true);
                            } else {
                                // If shifting is not allowed and there is no booking, the same
                                // pageType routing as the allowed case applies.
                                if (driverCanShiftDTO.pageType == 1) {
                                    Router.navigateTo("taxi-driver-shift/home");
                                } else {
                                    Router.navigateTo("taxi-driver-shift/shift");
                                }
                            }

                        }

                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                        // Code 50001 shows the server's message as a toast. Every other code falls
                        // back to the subscriber's default failure handling.
                        if (code == 50001) {
                            ToastUtil2.showMessage2(msg);
                        } else {
                            super.onFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * On success the profile DTO is passed straight to MyFragment.showPersonInfo.
     */
    public void loadPersonInfo(){
        RxHelper.schedule(repository.fetchPersonInfo())
                .bindLifecycle(this)
                .subscribe(new CcSubscriber<PersonInfoActivityDTO>(view.getActivity()) {
                    @Override
                    protected void onCCSuccess(PersonInfoActivityDTO personInfoActivityDTO) {
                        view.showPersonInfo(personInfoActivityDTO);
                    }
                });
    }

    @Override
    public void onDestroy() {

    }
}
