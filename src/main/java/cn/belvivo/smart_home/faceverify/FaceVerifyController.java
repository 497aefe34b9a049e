/*
 * Decides from one server query which checks this device must pass, and chains them.
 * startFaceVerify stores the callback and fetches the list; a face entry is shown first, and
 * proceedVerify then shows or skips the held entry. The dialog success callbacks and the EventBus
 * handler all lead back into proceedVerify, so listener and pendingVerify are state shared across
 * asynchronous callbacks. The later paths report through the listener that startFaceVerify sets,
 * so that call comes first.
 */
package cn.belvivo.smart_home.faceverify;

import android.app.Activity;

import common.mvp.base.presenter.BasePresenter2;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.ListUtils;

import cn.belvivo.smart_common.DTO.FaceRecNeedVerifyDTO;
import cn.belvivo.smart_common.eventbusDTO.EventBusCheckIfNeedMaskRec;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_home.faceverify2.FaceCheckController;
import cn.belvivo.smart_home.mask.MaskCheckPresenter;
import cn.belvivo.smart_online.OnlineManager;
import cn.belvivo.smart_online.UXOnlineStatus;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

/**
 * Runs the face check first, then any held follow-up check through maskPresenter, and reports
 * progress through VerifyCallback. It registers with EventBus in the constructor, so onDestroy
 * must run to unregister it.
 */
public class FaceVerifyController extends BasePresenter2 {
    private FaceCheckController faceRecPresenter;
    private MaskCheckPresenter maskPresenter;

    private FaceVerifyService service;
    /**
     * Entry of faceType 20 from the last query, held until the face step ends; null means nothing
     * is held.
     */
    private FaceRecNeedVerifyDTO.VerifyObject pendingVerify;
    private VerifyCallback listener;

    public FaceVerifyController(Activity activity) {
        faceRecPresenter = new FaceCheckController(activity, this);
        maskPresenter = new MaskCheckPresenter(activity, this);
        service = new FaceVerifyService();
        EventBus.getDefault().register(this);
    }

    /**
     * Runs after the face step. With a held entry it either finishes at once or shows that entry's
     * dialog, then drops the entry; with none it finishes. Because the entry is cleared in both
     * branches, a second call reports onFinish straight away.
     */
    private void proceedVerify() {

        if (pendingVerify != null) {
            // online with status 2: finish without showing the pending check
            if (OnlineManager.getStatus() == UXOnlineStatus.ONLINE && listener.getStatus() == 2) {
                listener.onFinish();
            } else {
                maskPresenter.showVerifyDialog(pendingVerify.remainTimes, new MaskCheckPresenter.MaskCheckCallback() {
                    @Override
                    public void onSuccess() {
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                });
                if (listener != null) {
                    listener.onShowVerify();
                }
            }
            clearPendingVerify();
        } else {
            if (listener != null) {
                listener.onFinish();
            }
        }

    }

    private void clearPendingVerify() {
        pendingVerify = null;
    }

    /**
     * Returns the Subscription so the caller can cancel the query; each call replaces the stored
     * listener.
     */
    public Subscription startFaceVerify(VerifyCallback callback) {

        listener = callback;
        return RxHelper.applySchedulers(service.queryNeedFaceVerify(DeviceUtil.getDeviceId()))
                .bindLifecycle(this)
                .subscribe(new CcSubscriber<FaceRecNeedVerifyDTO>(faceRecPresenter.getActivity(), false) {
                    @Override
                    protected void onCCSuccess(FaceRecNeedVerifyDTO faceRecNeedVerifyDTO) {
                        if (faceRecNeedVerifyDTO != null && !ListUtils.isEmpty(faceRecNeedVerifyDTO.verifyObjectList)) {
                            FaceRecNeedVerifyDTO.VerifyObject face = null;
                            // face type 10 is handled right away, face type 20 is kept for later
                            for (FaceRecNeedVerifyDTO.VerifyObject v : faceRecNeedVerifyDTO.verifyObjectList) {
                                // Null entries are skipped, and for repeated types the last entry
                                // wins. For example, types [20, 10, 30] make face the 10 entry,
                                // hold the 20 entry and ignore the 30 entry.
                                if (v == null) {
                                    continue;
                                }
                                if (v.faceType == 10) {
                                    face = v;
                                } else if (v.faceType == 20) {
                                    pendingVerify = v;
                                }
                            }

                            if (face != null) {
                                faceRecPresenter.setFaceVerifyType(face.faceRecognitionType);
                                // verifyType 1 opens the face dialog and 2 opens the code page.
                                // Any other value finishes without either check and leaves
                                // pendingVerify as the loop set it.
                                switch (face.verifyType) {
                                    case 1:
                                        faceRecPresenter.showDialog(face.remainTimes, new FaceCheckController.SuccessCallback() {
                                            @Override
                                            public void onSuccess() {
                                                proceedVerify();
                                            }
                                        });
                                        if (listener != null) {
                                            listener.onShowVerify();
                                        }
                                        break;
                                    case 2:
                                        // No success callback is passed here, so from this branch
                                        // proceedVerify is reached only through
                                        // onEventCheckIfNeedMaskRec.
                                        faceRecPresenter.openVerifyCodePage();
                                        if (listener != null) {
                                            listener.onShowVerify();
                                        }
                                        break;
                                    default:
                                        if (listener != null) {
                                            listener.onFinish();
                                        }
                                        break;
                                }
                            } else {
                                proceedVerify();

                            }
                        } else {
                            // A null reply or an empty list means no check is needed.
                            if (listener != null) {
                                listener.onFinish();
                            }

                        }


                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        // A failed query also ends the flow with onFinish, so the caller is not
                        // left waiting for a check that never appears.
                        super.onFailed(code, message);
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The child presenters are torn down before this object leaves EventBus.
        super.onDestroy();
        if (faceRecPresenter != null) {
            faceRecPresenter.onDestroy();
        }
        if (maskPresenter != null) {
            maskPresenter.onDestroy();
        }

        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onStop() {

    }

    /**
     * From equal to 10 goes on to the held entry through proceedVerify, and any other value ends
     * the flow. A null event is ignored.
     */
    @Subscribe
    public void onEventCheckIfNeedMaskRec(EventBusCheckIfNeedMaskRec event) {
        if (event == null) {
            return;
        }
        if (event.getFrom() == 10) {
            proceedVerify();
        } else {
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    /**
     * onShowVerify fires each time a dialog or page is shown, and onFinish fires when the flow
     * ends by success, skip or failure.
     */
    public interface VerifyCallback {
        void onFinish();

        void onShowVerify();

        /**
         * Read only in proceedVerify, where a value of 2 while OnlineManager reports ONLINE skips
         * the held check.
         */
        int getStatus();
    }

    /**
     * Posts the given results with this device's id; the success payload is ignored.
     */
    public Subscription saveVerification(String valResult, String fResult, int faceType, int faceRecognitionType) {
        return RxHelper.applySchedulers(service.saveFaceVerifyResult(DeviceUtil.getDeviceId(), valResult, fResult, faceType, faceRecognitionType))
                .bindLifecycle(this)
                .subscribe(new ApiCallback<JSONObject>() {
                    @Override
                    protected void onCCSuccess(JSONObject jsonObject) {

                    }
                });
    }
}
