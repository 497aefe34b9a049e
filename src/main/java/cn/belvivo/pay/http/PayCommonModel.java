/*
 * Wraps the PayCommonAPI calls in RxHelper for one base URL. Each instance lazily creates up to
 * two Retrofit clients. One is a default client. The other is built after setTimeout(3) and is
 * used only by getHuaZhiFreeSecretChannelDetail. Callers in CcbPayUtils and CommonHttpUtil create
 * a new model for each request, so the cached clients are reused only within that instance.
 */
package cn.belvivo.pay.http;

import cn.belvivo.pay.bean.AgreementInfoBean;
import cn.belvivo.pay.bean.PayResultDto;
import cn.belvivo.pay.bean.RechargeResultDto;
import cn.belvivo.pay.bean.UpQpPayResultDto;
import cn.belvivo.pay.bean.UpQpRechargeResultDto;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.HttpClient;

import java.util.Map;

public class PayCommonModel {
    private String mBaseUrl;
    private PayCommonAPI mAPI;
    private PayCommonAPI mAPI3s;

    public PayCommonModel(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /**
     * Created on first use and then reused by every other request method of this instance. The
     * lock is the class object, so creation on different instances is serialized too.
     */
    private PayCommonAPI server() {
        if (mAPI == null) {
            synchronized (PayCommonModel.class) {
                if (mAPI == null) {
                    mAPI = HttpClient.getInstance().create(mBaseUrl, PayCommonAPI.class);
                }
            }
        }
        return mAPI;
    }

    private PayCommonAPI server3s() {
        if (mAPI3s == null) {
            synchronized (PayCommonModel.class) {
                if (mAPI3s == null) {
                    // setTimeout(3) is applied on the shared HttpClient instance right before this
                    // client is created. It is separate from the default client returned by
                    // server().
                    mAPI3s = HttpClient.getInstance().setTimeout(3).create(mBaseUrl, PayCommonAPI.class);
                }
            }
        }
        return mAPI3s;
    }

    public RxHelper<BaseEntity<PayResultDto>> bindAndPay(String secondUrl, Map<String, String> map) {

        return RxHelper.from(server().bindAndPay(secondUrl, map));
    }

    public RxHelper<BaseEntity<String>> bindHuaZhiFreeSecret(Map<String, String> param){
        return RxHelper.from(server().bindFreeSecret(param));
    }

    public RxHelper<BaseEntity<AgreementInfoBean>> getHuaZhiFreeSecretChannelDetail(Map<String, String> param){
        return RxHelper.from(server3s().getFreeSecretChannelDetail(param));
    }

    public RxHelper<BaseEntity<RechargeResultDto>> recharge(String secondUrl, Map<String, String> map) {

        return RxHelper.from(server().recharge(secondUrl, map));
    }

    public RxHelper<BaseEntity<UpQpPayResultDto>> upBindAndPay(String secondUrl, Map<String, String> map) {

        return RxHelper.from(server().upBindAndPay(secondUrl, map));
    }


    public RxHelper<BaseEntity<UpQpRechargeResultDto>> upRecharge(String secondUrl, Map<String, String> map) {

        return RxHelper.from(server().upRecharge(secondUrl, map));
    }

    public RxHelper<BaseEntity<String>> commonRecharge(String secondUrl, Map<String, String> map) {

        return RxHelper.from(server().commonRecharge(secondUrl, map));
    }

    public RxHelper<BaseEntity<String>> commonBindAndPay(String secondUrl, Map<String, String> map) {

        return RxHelper.from(server().commonBindAndPay(secondUrl, map));
    }


}
