/*
 * Queries the device's secure-element pay type through PayBankUtils and caches it in the static
 * mySeType. getPhonePayName maps the cached type to one of three display names. Callers must run a
 * getPayWayStatus query before getPhonePayName can return anything but null.
 */
package cn.belvivo.pay.device;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.belvivo.pay.PayBankUtils;
import cn.belvivo.pay.PayConstants;
import cn.belvivo.pay.uppay.UPQuerySEInfoCallBack;

public class PhonePayStatus {
    public static final String HUAWEI_PAY = "Huawei Pay";
    public static final String SAMSUNG_PAY = "Samsung Pay";
    public static final String MI_PAY = "Mi Pay";



    public interface QuerySEPayTypeCallBack{
        void onResult(String SeType);
    }

    public static String getMySeType() {
        return mySeType;
    }

    /**
     * Null until the first successful query. After a query it is never null, because null results
     * are replaced with "".
     */
    private static String mySeType;

    public static void getPayWayStatus(Context context) {
        getPayWayStatus(context, null);
    }

    /**
     * Returns null both when no query has run and when the cached type is not a Huawei, Xiaomi or
     * Samsung sub-type. For example, "" gives null.
     */
    public static String getPhonePayName(){
        if(TextUtils.isEmpty(mySeType)){
            return null;
        }else{
            String name = null;
            switch (mySeType){
                case PayConstants.SubPayType.HUA_WEI_PAY:
                    name = HUAWEI_PAY;
                    break;
                case PayConstants.SubPayType.XIAO_MI_PAY:
                    name = MI_PAY;
                    break;
                case PayConstants.SubPayType.SAMSUNG_PAY:
                    name = SAMSUNG_PAY;
                    break;
                default:
                    break;
            }
            return name;
        }
    }

    public static void setMySeType(String mySeType) {
        PhonePayStatus.mySeType = mySeType;
    }

    public static void getPayWayStatus(Context context,final QuerySEPayTypeCallBack callBack) {
        try {
            PayBankUtils.getSEPayInfo(context, new UPQuerySEInfoCallBack() {
                @Override
                public void onResule(@Nullable String seType, @Nullable String seName, int cardCount) {
                    // A null type becomes "", so callers and the cache see empty rather than null.
                    if(seType==null){
                        seType="";
                    }
                    mySeType = seType;
                    if (callBack!=null){
                        callBack.onResult(seType);
                    }
                }
            });
        } catch (Throwable e) {
            // If the query throws, the callback gets "" but mySeType keeps its previous value.
            e.printStackTrace();
            if (callBack!=null){
                callBack.onResult("");
            }
        }

    }
}
