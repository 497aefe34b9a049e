/*
 * Tells the server which patch was installed. It posts only the patch id to
 * HotfixConfig.setupSuccessPath on the base URL from HotfixManager's current parameters; the
 * result is only logged.
 */
package belvivo.sdk.hotfix.manager;

import belvivo.sdk.hotfix.manager.bean.SetupSuccDTO;
import belvivo.sdk.hotfix.manager.http.HttpModel;
import belvivo.sdk.log.Logger;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * 补丁成功后，回调到服务端
 */

class SetupSuccessReporter {

    public void informSetupSuccess(String patchId) {

        // Null when execute() has not run in this process; nothing is sent then.
        HotfixParam param = HotfixManager.getCurrentParam();
        Logger.i("Hotfix.SetupSucc", "informSetupSucc params = " + param);
        if (param == null) {
            return ;
        }
        Map<String, String> params = new HashMap<>();
        // Only patchId is sent; the common device fields from HotfixParam are not added.
        params.put("patchId", patchId);

        // Success and both kinds of error are logged; super's return value is passed through
        // unchanged.
        new HttpModel(param.getBaseUrl()).setupSucss2(HotfixConfig.setupSuccessPath, params)
                .subscribe(new ToastSubscriber<SetupSuccDTO>(false) {
                    @Override
                    protected void onCCSuccess(SetupSuccDTO data) {
                        Logger.i("Hotfix.SetupSucc", "onCCSuccess");
                    }

                    @Override
                    protected boolean onBizError(BaseEntity data) {
                        Logger.i("Hotfix.SetupSucc", "setupSucss2 onBizError" + data);
                        return super.onBizError(data);
                    }

                    @Override
                    protected boolean onHttpOrDataRevertError(int code, String responseString) {
                        Logger.i("Hotfix.SetupSucc", "setupSucss2 onHttpOrDataRevertError（） " +
                                "-> code = " + code + "\t -> " + responseString);
                        return super.onHttpOrDataRevertError(code, responseString);
                    }
                });

    }

}
