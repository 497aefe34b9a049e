/*
 * Shows an entry for the bound order's epidemic-fence form, visible only while the order status is
 * 12 and some module content is known. That content comes from the module-7 entry of a
 * travel-order-modules request, from an EventBusFenceDisease event, or from the data of a verify
 * result with code 800006. showFence makes the view visible and then asks updateGuide to show a
 * FunctionTipsPopup tip. updateGuide applies the visibility, status, enabled and clicked checks.
 * The constructor registers with the default EventBus, so release must be called to unregister and
 * to cancel a pending request. The last five public methods only forward to the main ones.
 */
package cn.belvivo.smart_common.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.book_center.util.ContextUtils;
import belvivo.sdk.log.XLogger;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.TravelOrderModule;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.eventbusDTO.EventBusFenceDisease;
import cn.belvivo.smart_common.order.OrderRepository;
import cn.belvivo.smart_common.utils.DialogUtils;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RxHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class FenceDiseaseView extends RelativeLayout {

    /**
     * Cleared while the linked travel info group is expanded, so the guide tip cannot be shown
     * then.
     */
    private boolean enabled = true;
    private DcOrder order;
    /**
     * The in-flight module request; each fetchModule replaces it, and release cancels it.
     */
    private Subscription subscription;
    /**
     * Sent as a query parameter to the fill page; empty or null means there is nothing to show.
     */
    private String moduleContent;
    /**
     * Created on the first attempt to show the tip and reused afterwards.
     */
    private FunctionTipsPopup guide;
    /**
     * Set once the user opens the form, closes the tip, or expands the info group while the tip is
     * showing; it keeps the tip hidden until onOrderChanged resets it.
     */
    private boolean clicked = false;

    public FenceDiseaseView(Context context) {
        this(context, null);
    }

    public FenceDiseaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FenceDiseaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The bus keeps a reference to this view until release unregisters it.
        EventBus.getDefault().register(this);
    }

    public void bindOrder(DcOrder order) {
        this.order = order;
        // Clearing here stops content from the previous order being sent with the new order
        // number.
        moduleContent = null;

        if (order == null) {
            setVisibility(GONE);
            return;
        }

        // With status 12 the view keeps its current visibility until the module response decides
        // it.
        if (12 == order.getOrderStatus()) {
            fetchModule();
        } else {
            setVisibility(GONE);
        }

        // The listener is installed for any non-null order, even while the view is hidden. If no
        // content has arrived yet, string concatenation puts the text null into the route.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked = true;
                XLogger.info("FenceDiseaseView", "moduleContent " + moduleContent + "， orderNo " + order.getOrderNo());
                Map params = new HashMap();
                params.put("param1", "" + order.getOrderNo());
                UXTrack.trackEventWithParams("CA180419", "", params);
                Router.navigateTo("taxi-driver-common/epidemic-fence/fill?moduleContent=" + moduleContent + "&orderNo=" + order.getOrderNo());
                //取消引导
                updateGuide(false);
            }
        });
    }

    /**
     * Resets clicked on every call so the tip can appear again; it hides only when both orders are
     * non-null and their numbers differ, and it does not rebind the order.
     */
    public void onOrderChanged(DcOrder order) {
        clicked = false;
        if (this.order != null && order != null) {
            if (this.order.getOrderNo() != order.getOrderNo()) {
                hide();
            }
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Requires a bound order. Cancelling the previous request first means only the latest response
     * can change moduleContent.
     */
    private void fetchModule() {
        String orderNo = order.getOrderNo() + "";
        String bizType = order.getBizType() + "";
        OrderRepository repository = new OrderRepository();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = RxHelper.wrap(repository.getTravelOrderModules(orderNo, bizType)).subscribe(new ApiCallback<List<TravelOrderModule>>() {
            @Override
            protected void onFailed(int errCode, String msg) {
                // 无处理；
            }

            @Override
            protected void onCCSuccess(List<TravelOrderModule> data) {
                if (data == null) {
                    return;
                }
                // Every entry with module id 7 sets the content and calls showFence, so with two
                // matches the last content wins and the show event is tracked twice.
                for (TravelOrderModule travelOrderModule : data) {
                    if (travelOrderModule.getModuleId() == 7) {
                        moduleContent = travelOrderModule.getModuleContent();
                        showFence();
                    }
                }

                // moduleContent is not cleared before the loop. Content from an earlier fetch or
                // event for the same bound order keeps the view visible even when this response
                // has no module 7.
                if (TextUtils.isEmpty(moduleContent)) {
                    setVisibility(GONE);

                    updateGuide(false);
                }
            }
        });
    }

    /**
     * A false argument always hides the tip. A true argument passes, in order, the visibility,
     * status 12, enabled and clicked checks before the tip is created or shown.
     */
    private void updateGuide(boolean isShow) {

        if (!isShow) {
            if (guide != null) {
                guide.hideTips();
            }
            return;
        }
        // This check is why showFence waits for a layout pass after making the view visible.
        if (getVisibility() != VISIBLE) {
            return;
        }

        if (12 != order.getOrderStatus()){
            return;
        }
        if (!enabled) {
            return;
        }
        // isShow is always true at this point, so only clicked is tested.
        if (isShow && clicked) {
            return;
        }
        if (guide == null) {
            guide = new FunctionTipsPopup(
                ContextUtils.getActivity(getContext()), this, 0, 0, 0,
                -SizeUtil.dpToPx(6.0F));
            // Closing the tip counts as a dismissal: clicked keeps later updateGuide(true) calls
            // from reopening it.
            guide.setNewbieCloseOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<>();
                    params.put("param1", order.getOrderNo() + "");
                    params.put("param2", "关闭");
                    UXTrack.trackEventWithParams("CA180420", "", params);
                    clicked = true;
                    guide.hideTips();
                }
            });
        }
        if (guide != null) {
            // Even when every check passes, the tip appears only if content is present.
            if (isShow && !TextUtils.isEmpty(moduleContent)) {
                guide.showTips();
            } else {
                guide.hideTips();
            }
        }
    }

    /**
     * The show event is tracked on every call, even when the view is already visible.
     */
    private void showFence() {
        Map<String, String> params = new HashMap<>();
        params.put("param1", order.getOrderNo() + "");
        UXTrack.trackEventImmediate("CA180418", "", params);

        if (GONE == getVisibility()) {
            setVisibility(VISIBLE);
            // The listener removes itself, so the tip is shown only once, after the view has been
            // laid out and can anchor the popup.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    updateGuide(true);
                }
            });
        } else {
            updateGuide(true);
        }

    }

    public void hide() {
        setVisibility(GONE);
        updateGuide(false);
    }

    /**
     * Expanding the group disables the tip; if the tip was showing at that moment, clicked is set
     * so it stays hidden after collapsing. Collapsing tries to show it again.
     */
    public void bindTravelGroup(TravelInfoViewGroup1 mTravelInfoView) {
        mTravelInfoView.addStateListener(new TravelInfoViewGroup1.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean expandState) {
                enabled = !expandState;
                if (enabled) {
                    updateGuide(true);
                } else {
                    if (guide != null && guide.isTipsShowing()) {
                        clicked = true;
                    }
                    updateGuide(false);
                }
            }
        });
    }

    /**
     * MAIN thread mode runs the view updates on the main thread. The event is ignored without an
     * order or when the status is not 12. Empty content clears moduleContent but does not hide the
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEpidemicPrevention(EventBusFenceDisease eventBus) {
        if (order == null) {
            return;
        }
        XLogger.info("FenceDiseaseView", eventBus.getContent() + " orderStatus:" + order.getOrderStatus());
        if (order.getOrderStatus() == 12) {
            moduleContent = eventBus.getContent();
            if (!TextUtils.isEmpty(eventBus.getContent())) {
                showFence();
            }
        }

    }

    /**
     * Only code 800006 is handled. showFence runs before moduleContent is updated, so updateGuide
     * is called again afterwards to use the new content. When data is null, the content arrives
     * asynchronously and the dialog's right button uses whatever content is present when it is
     * clicked.
     */
    public void handleVerifyResult(BaseEntity entity) {
        if (800006 == entity.code) {
            showFence();
            if (entity.data == null) {
                fetchModule();
            } else {
                moduleContent = entity.data.toString();
            }
            updateGuide(true);
            DialogUtils.showConfirmDialog(ContextUtils.getActivity(getContext()), entity.message, "立即核实", new DialogUtils.TwoButtonListener() {

                @Override
                public void onLeftClick() {
                    super.onLeftClick();
                    Map params = new HashMap();
                    params.put("param1", "" + order.getOrderNo());
                    params.put("param2", "取消");
                    UXTrack.trackEventWithParams("CA180421", "", params);
                }

                @Override
                public void onRightClick() {
                    Map params = new HashMap();
                    params.put("param1", "" + order.getOrderNo());
                    params.put("param2", "立即核实");
                    UXTrack.trackEventWithParams("CA180421", "", params);

                    Router.navigateTo("taxi-driver-common/epidemic-fence/fill?moduleContent=" + moduleContent + "&orderNo=" + order.getOrderNo());
                }
            });
        }
    }

    /**
     * Refetches whatever the order status; status 12 is checked only later, in updateGuide.
     */
    public void onDriverArrived() {
        // 司机到达，接口check围栏疫情
        XLogger.info("FenceDiseaseView", "driverArrivedSuccess");
        fetchModule();
    }

    /************* 行程页调用的名称 *************/

    public void onArrived() {
        onDriverArrived();
    }

    public void showVerifyResult(BaseEntity entity) {
        handleVerifyResult(entity);
    }

    /** Billing started: the fence check is over, the view is hidden. */
    public void onStartBill() {
        hide();
    }

    public void bindInfoView(TravelInfoViewGroup1 travelInfoView) {
        bindTravelGroup(travelInfoView);
    }

    public void onNewOrder(DcOrder order) {
        onOrderChanged(order);
    }
}
