/*
 * Presenter for the customer-service chat screen. It loads the service config and the order list
 * as one merged request, then sends the online command and passes tips, business types and orders
 * to the activity. It also keeps the smart and human evaluation tag lists from the config; these
 * later decide whether evaluation prompts appear and supply their labels. A separate request
 * fetches the VIP text. Both subscriptions are cancelled when a request is repeated and again in
 * onDestroy.
 */
package com.belvivo.im.imui.ui;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import belvivo.sdk.basis.tool.utils.ListUtils;
import belvivo.sdk.recycler.CollectionUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.im.imui.ImServer;
import com.belvivo.im.imui.bean.HumanEvaluateMessageData;
import com.belvivo.im.imui.bean.HumanSecondEvaluateBean;
import com.belvivo.im.imui.bean.IMOrder;
import com.belvivo.im.imui.bean.IMOrderResult;
import com.belvivo.im.imui.bean.Message;
import com.belvivo.im.imui.bean.ServiceConfig;
import com.belvivo.im.imui.bean.SmartEvaluateMessageData;
import com.belvivo.im.imui.bean.SmartSecondEvaluateBean;
import com.belvivo.im.imui.bean.response.SmartServiceSelectBusinessTypeParsetTmpResponse;
import com.belvivo.im.imui.bean.response.SmartServiceSelectBusinessTypeResponse;
import com.belvivo.im.imui.bean.response.SmartServiceTipsResponse;
import com.belvivo.im.imui.util.EmbedmentUtil;
import com.belvivo.im.support.ImLogger;
import com.belvivo.im.websocket.BasicInfoManager;
import com.belvivo.im.websocket.IMContainerProxy;
import com.belvivo.im.websocket.bean.response.EndTalkResponse;
import com.belvivo.im.websocket.bean.response.SmartServiceP2pResponse;
import com.belvivo.im.websocket.callback.MessageSendCallBack;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CustomerServiceIMPresenter extends CustomerServiceIMContract.Presenter {

    public static final String TAG = "CustomerServiceIMPresenter";
    /**
     * Every result goes back to this activity: error page, tips, business types, orders and VIP
     * text.
     */
    private final CustomerServiceIMActivity mActivity;
    /**
     * Holds the merged config/order request; each getServiceConfig call cancels and replaces it.
     */
    private Subscription mConfigSubscription;
    private Subscription mVipRigthSubscription;
    /**
     * Null until a config arrives, and set back to null when a config is missing, so
     * isShowHumanEvaluateContent returns false until a valid config is stored.
     */
    private List<HumanSecondEvaluateBean> mHumanSecondEvaluateList;
    /**
     * Same lifecycle as the human list; it gates isShowSmartEvaluateContent and is handed as-is to
     * smart evaluation data.
     */
    private List<SmartSecondEvaluateBean> mSmartSecondEvaluateList;

    public CustomerServiceIMPresenter(CustomerServiceIMActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    void getServiceConfig(boolean isOffLineModel) {
        Observable serviceConfig = ImServer.server()
                .getServiceConfig(BasicInfoManager.getInstance().getUid(), BasicInfoManager.getInstance().getUtype(),
                        BasicInfoManager.getInstance().getBizLine(), BasicInfoManager.getInstance().getAppType(),
                        BasicInfoManager.getInstance().getLanguage());
        // Fetched together with the config so the order list is ready at the same time as the
        // business types.
        Observable orderList = ImServer.server().getOrderList(BasicInfoManager.getInstance().getUid(), 2, "", BasicInfoManager.getInstance().getOrderAppType());

        // One-element arrays are used because the anonymous subscriber cannot assign local
        // variables but can write into a final array.
        final ServiceConfig[] serviceConfigs = new ServiceConfig[1];
        final IMOrderResult[] imOrderDTOs = new IMOrderResult[1];

        // Cancels any earlier request still running, so an older result cannot overwrite a newer
        // one.
        if (mConfigSubscription != null && !mConfigSubscription.isUnsubscribed()) {
            mConfigSubscription.unsubscribe();
        }
        // merge passes on the items from both sources in arrival order and completes only after
        // both complete; callbacks run on the Android main thread.
        mConfigSubscription = Observable.merge(serviceConfig, orderList
        ).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                // Runs only when both requests have finished. The online command goes out first,
                // and then the screen is built from whatever results were captured.
                sendOnLine();
                setServiceConfigResult(serviceConfigs[0], imOrderDTOs[0]);
            }

            @Override
            public void onError(Throwable e) {
                ImLogger.logInfoTagged(TAG, "getServiceConfig() getOrderList 获取配置接口 -> onFailed() -> ，" +
                        " message=" + e.getMessage());
                // merge stops at the first error, so one of the two results may still be null
                // here. No online command is sent on this path, and a missing config ends in the
                // error page.
                setServiceConfigResult(serviceConfigs[0], imOrderDTOs[0]);
            }

            @Override
            public void onNext(Object o) {
                // Each response is routed by the type of its data payload, and payloads of any
                // other type are ignored. If two payloads of the same type arrive, the later one
                // wins.
                if (o instanceof BaseEntity && (((BaseEntity) o).data instanceof ServiceConfig)) {
                    serviceConfigs[0] = (ServiceConfig) ((BaseEntity) o).data;
                } else if (o instanceof BaseEntity && (((BaseEntity) o).data instanceof IMOrderResult)) {
                    imOrderDTOs[0] = (IMOrderResult) ((BaseEntity) o).data;
                }
            }
        });
    }

    private void sendOnLine() {
        ImLogger.logInfoTagged(TAG, "在P层中 发送上线命令");
        IMContainerProxy.sendOnlineMessage(new MessageSendCallBack() {
            @Override
            public void onFailureSend(int cmd, String msgId, String msgBody, byte msgExtra) {
                ImLogger.logInfoTagged(TAG, "------- cmd=2 发送失败，展示错误页面");
                // A failed online command replaces the chat with the error page; success is only
                // logged.
                mActivity.showError();
            }

            @Override
            public void onSuccessSend(String msgId, String msgBody, byte msgExtra) {
                ImLogger.logInfoTagged(TAG, "------- cmd=2 发送成功");
            }
        });
    }

    private void setServiceConfigResult(ServiceConfig serviceConfig, IMOrderResult imOrderResult) {
        // Without a config the tag lists are cleared too, so evaluation prompts from an earlier
        // load are no longer shown.
        if (serviceConfig == null) {
            mHumanSecondEvaluateList = null;
            mSmartSecondEvaluateList = null;

            mActivity.showError();
            return;
        }

        ImLogger.logInfoTagged(TAG, "getServiceConfig() 获取配置接口 -> onCCSuccess() -> ，" +
                " serviceConfig=" + serviceConfig);
        setTips(serviceConfig);
        // Orders are listed in-service first, then waiting, then finished. Example: 1 in-service,
        // 2 waiting and 3 finished give a list of 6 in that order.
        List<IMOrder> imOrder = new ArrayList<>();
        if (imOrderResult != null) {
            if (!CollectionUtils.isEmpty(imOrderResult.getInService())) {
                imOrder.addAll(imOrderResult.getInService());
                for (IMOrder imOrderDTO : imOrderResult.getInService()) {
                    // In-service orders get status 2 and waiting orders status 1, while finished
                    // orders keep the status they arrived with.
                    imOrderDTO.setServiceStatus(2);
                }
            }

            if (!CollectionUtils.isEmpty(imOrderResult.getWaitService())) {
                imOrder.addAll(imOrderResult.getWaitService());
                for (IMOrder imOrderDTO : imOrderResult.getWaitService()) {
                    imOrderDTO.setServiceStatus(1);
                }
            }

            if (!CollectionUtils.isEmpty(imOrderResult.getFinished())) {
                imOrder.addAll(imOrderResult.getFinished());
            }
        }
        // Business types are set before the tag lists are stored; the tag lists only affect later
        // evaluation checks.
        setBusinessTypeList(serviceConfig, imOrder);
        setSmartEvaluateTagList(serviceConfig);
        setHumanEvaluateTagList(serviceConfig);
    }

    private void setTips(ServiceConfig serviceConfig) {
        SmartServiceTipsResponse tipsResponse = serviceConfig.getSmartscTipsDTO();
        ImLogger.logInfoTagged(TAG, "tipsResponse = " + tipsResponse);
        // The tips may be null and are still passed to the activity; the tracking event then gets
        // an empty string.
        mActivity.showTips(tipsResponse);
        EmbedmentUtil.click("F000021", "getSmartscTipsV2", tipsResponse == null ? "" : tipsResponse.toString());
    }

    private void setBusinessTypeList(ServiceConfig serviceConfig, List<IMOrder> imOrders) {
        // The config must carry this list: both the conversion and the tracking call dereference
        // it.
        List<SmartServiceSelectBusinessTypeParsetTmpResponse> businessTypeList = serviceConfig.getSmartscBizLineList();
        ImLogger.logInfoTagged(TAG, "onCCSuccess() -> 得到客服 业务类型列表 ->" + businessTypeList);
        mActivity.addBusinessTypeAndPrepareShow(SmartServiceTmpResponse2TypeResponse(businessTypeList), imOrders);
        EmbedmentUtil.click("F000021", "setBusinessTypeList", businessTypeList.toString());
    }

    /**
     * Wraps each parsed item in a new response object, one to one and in the same order. An empty
     * input gives an empty list.
     */
    public static ArrayList<SmartServiceSelectBusinessTypeResponse> SmartServiceTmpResponse2TypeResponse
            (List<SmartServiceSelectBusinessTypeParsetTmpResponse> smartServiceParseDTOS) {
        ArrayList<SmartServiceSelectBusinessTypeResponse> smartServiceSelectBusinessTypeResponses = new ArrayList<>();

        for (SmartServiceSelectBusinessTypeParsetTmpResponse smartServiceParseDTO : smartServiceParseDTOS) {
            smartServiceSelectBusinessTypeResponses.add(new SmartServiceSelectBusinessTypeResponse(smartServiceParseDTO));
        }

        return smartServiceSelectBusinessTypeResponses;
    }

    private void setSmartEvaluateTagList(ServiceConfig serviceConfig) {
        // Stored as returned by the config; it may be null or empty, and either one turns smart
        // evaluation off.
        mSmartSecondEvaluateList = serviceConfig.getSmartTagConfigList();
        ImLogger.logInfoTagged(TAG, "onCCSuccess() -> 得到 智能客服评价列表 ->" + mSmartSecondEvaluateList);
    }

    private void setHumanEvaluateTagList(ServiceConfig serviceConfig) {
        mHumanSecondEvaluateList = serviceConfig.getReceptionistTagConfigList();
        ImLogger.logInfoTagged(TAG, "onCCSuccess() -> 得到 人工 客服评价列表 ->" + mHumanSecondEvaluateList);
    }

    @Override
    public SmartEvaluateMessageData getSmartEvaluateData(SmartServiceP2pResponse.SmartP2pContent smartP2pContent, Message message) {
        SmartEvaluateMessageData smartEvaluateMessageData = new SmartEvaluateMessageData();
        smartEvaluateMessageData.setProblemId(smartP2pContent.getProblemId());
        smartEvaluateMessageData.setSmartSecondEvaluateList(mSmartSecondEvaluateList);
        smartEvaluateMessageData.setMsgId(message.msgId);
        smartEvaluateMessageData.setSessionId(smartP2pContent.getSessionId());
        return smartEvaluateMessageData;
    }

    @Override
    public HumanEvaluateMessageData getHumanEvaluateData(@NonNull EndTalkResponse endTalkResponse, Message message) {
        // Returns null when the end-talk content is missing, so callers should check the result,
        // or call isShowHumanEvaluateContent first.
        if (endTalkResponse == null || endTalkResponse.getContent() == null) {
            return null;
        }
        HumanEvaluateMessageData humanEvaluateData = new HumanEvaluateMessageData();
        humanEvaluateData.setEmployeeId(endTalkResponse.getContent().getEmployeeId());
        // Each evaluation message gets its own label objects, so changes to one message's labels
        // do not reach the stored list or other messages.
        humanEvaluateData.setLabelList(cloneHumanSecondEvaluateList());
        humanEvaluateData.setMsgId(message.msgId);
        humanEvaluateData.setSessionId(endTalkResponse.getContent().getSessionId());
        return humanEvaluateData;
    }

    /**
     * Needs mHumanSecondEvaluateList to be non-null. isShowHumanEvaluateContent passing guarantees
     * this, because it rejects an empty or missing list.
     */
    private List<HumanSecondEvaluateBean> cloneHumanSecondEvaluateList() {
        List<HumanSecondEvaluateBean> beans = new ArrayList<>();
        for (HumanSecondEvaluateBean tmp : mHumanSecondEvaluateList) {
            beans.add(new HumanSecondEvaluateBean(tmp.getTagId(), tmp.getTagName(), tmp.getTagType()));
        }
        return beans;
    }

    /**
     * 是否需要展示人工服务评价（显示）。
     *
     * @param endTalkResponse 结束会话返回的内容
     * @return true：展示， false：不展示。
     */
    @Override
    public boolean isShowHumanEvaluateContent(EndTalkResponse endTalkResponse) {
        // Every guard must pass. A missing response, content, tag list, session id or employee id,
        // or an isEvaluate value other than "0", returns false. Example: isEvaluate "1" returns
        // false.
        if (endTalkResponse == null) {
            return false;
        }

        if (endTalkResponse.getContent() == null) {
            return false;
        }

        if (ListUtils.isEmpty(mHumanSecondEvaluateList)) {
            return false;
        }

        EndTalkResponse.Content content = endTalkResponse.getContent();
        if (TextUtils.isEmpty(content.getSessionId())) {
            return false;
        }

        /*
        * 只有 isEvaluate 为 0（未评价）时才显示评价。
        */
        if (!TextUtils.equals(content.getIsEvaluate(), "0")) {
            return false;
        }

        if (TextUtils.isEmpty(content.getEmployeeId())) {
            return false;
        }

        return true;
    }

    /**
     * 是否需要展示智能服务服务评论。
     *
     * @param smartP2pResponse 该原始字段。
     * @param smartP2pContent  该原始字段。
     * @return true：展示， false：不展示。
     */
    @Override
    public boolean isShowSmartEvaluateContent(SmartServiceP2pResponse smartP2pResponse, SmartServiceP2pResponse.SmartP2pContent smartP2pContent) {
        // Only the response's extra string is used; the rest of the decision is made by the string
        // overload.
        if (smartP2pResponse == null) {
            return false;
        }

        String smartP2pResponseExtra = smartP2pResponse.getExtra();
        return isShowSmartEvaluateContent(smartP2pResponseExtra, smartP2pContent);
    }

    /**
     * 是否需要展示智能服务服务评论。
     *
     * @return true：展示， false：不展示。
     */
    @Override
    public boolean isShowSmartEvaluateContent(String smartP2pResponseExtra, SmartServiceP2pResponse.SmartP2pContent smartP2pContent) {
        // Cheap checks come before the JSON parse, so an empty extra or missing problem id never
        // reaches the parser.
        if (TextUtils.isEmpty(smartP2pResponseExtra)) {
            return false;
        }

        if (smartP2pContent == null) {
            return false;
        }

        if (ListUtils.isEmpty(mSmartSecondEvaluateList)) {
            return false;
        }

        if (TextUtils.isEmpty(smartP2pContent.getProblemId())) {
            return false;
        }

        // The extra must be a JSON object text, because parseObject throws on text that is not
        // JSON. A missing subDisplay key gives null, which counts as "do not show".
        JSONObject jsonObject = JSON.parseObject(smartP2pResponseExtra);
        String subDisplay = jsonObject.getString("subDisplay");
        /*
         * subDisplay = 0 ： 智能客服显示小评论。
         * subDisplay != 0 ： 智能客服不显示小评论。
         */
        if (!TextUtils.equals(subDisplay, "0")) {
            return false;
        }

        return true;
    }

    @Override
    void getVipRigth() {
        // Cancels an earlier VIP request, so only the latest reply updates the activity.
        if (mVipRigthSubscription != null && !mVipRigthSubscription.isUnsubscribed()) {
            mVipRigthSubscription.unsubscribe();
        }

        mVipRigthSubscription = RxHelper.wrap(ImServer.server().queryVipRight(BasicInfoManager.getInstance().getUid(),
                BasicInfoManager.getInstance().getUtype(), BasicInfoManager.getInstance().getBizLine(),
                BasicInfoManager.getInstance().getAppType(), BasicInfoManager.getInstance().getLanguage()))

                .subscribe(new ToastSubscriber<String>() {
                    @Override
                    protected void onCCSuccess(String s) {
                        ImLogger.logInfoTagged(TAG, "onCCSuccess() -> 获取会员权益， data=" + s);
                        if (!TextUtils.isEmpty(s)) {
                            String displayDes = JSON.parseObject(s).getString("displayDes");
                            // Only text that contains the "{rank}" placeholder is passed on.
                            // Example: "Level {rank}" is shown, while plain "Welcome" is ignored
                            // and the activity keeps what it had.
                            if (!TextUtils.isEmpty(displayDes) && displayDes.indexOf("{rank}") >= 0) {
                                mActivity.setVipDisplayDes(displayDes);
                                EmbedmentUtil.click("F000021", "displayDes", displayDes);
                            }
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        // Unsubscribing both requests stops their callbacks from reaching the activity after it is
        // destroyed.
        if (mConfigSubscription != null && !mConfigSubscription.isUnsubscribed()) {
            mConfigSubscription.unsubscribe();
        }

        if (mVipRigthSubscription != null && !mVipRigthSubscription.isUnsubscribed()) {
            mVipRigthSubscription.unsubscribe();
        }
    }
}
