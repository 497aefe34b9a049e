package cn.belvivo.pay.icbc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.belvivo.pay.PayCallBack;
import cn.belvivo.pay.PayConstants;
import cn.belvivo.pay.utils.EmbedmentUtil;
import cn.belvivo.pay.utils.PayParamHelper;

/**
 * ICBC payment in a web view: payInfo is the bank's pay page (a URL, or the HTML form to post).
 * The page does not report back to the app, so leaving the screen tells the payer "unknown" and
 * the order is checked with the server.
 */
public class ICBCPayWebViewActivity extends Activity {

    private static final String EXTRA_PAY_INFO = "pay_info";
    private static final String EXTRA_CHARGE_TYPE = "charge_type";
    private static final String EXTRA_CASHIER_NO = "cashier_no";
    private static PayCallBack sPayCallBack;

    private WebView mWebView;

    /**
     * @param payInfo    the pay page from the pay server
     * @param chargeType recharge type of a recharge, 0 for a payment
     * @param cashierNo  cashier pay number of the order
     */
    public static void launch(Activity activity, String payInfo, int chargeType, String cashierNo, PayCallBack payCallBack) {
        sPayCallBack = payCallBack;
        Intent intent = new Intent(activity, ICBCPayWebViewActivity.class);
        intent.putExtra(EXTRA_PAY_INFO, payInfo);
        intent.putExtra(EXTRA_CHARGE_TYPE, chargeType);
        intent.putExtra(EXTRA_CASHIER_NO, cashierNo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        PayParamHelper.tradeNo = getIntent().getStringExtra(EXTRA_CASHIER_NO);
        PayParamHelper.rechargeType = getIntent().getIntExtra(EXTRA_CHARGE_TYPE, 0);
        String payInfo = getIntent().getStringExtra(EXTRA_PAY_INFO);
        if (payInfo == null) {
            payInfo = "";
        }
        if (payInfo.startsWith("http://") || payInfo.startsWith("https://")) {
            mWebView.loadUrl(payInfo);
        } else {
            mWebView.loadDataWithBaseURL(null, payInfo, "text/html", "utf-8", null);
        }
        EmbedmentUtil.click("F000054", "onCreate");
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        PayCallBack callBack = sPayCallBack;
        sPayCallBack = null;
        if (callBack != null) {
            callBack.onPayUnknown(PayParamHelper.param2CbMap(), PayConstants.PayChannel.ICBC);
            PayParamHelper.clear();
        }
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
