package cn.belvivo.smarttaxi.wxapi;

import com.belvivo.cccx_sharesdk.wechat.WXCallbackActivity;

/**
 * 微信回调activity
 */
public class WXEntryActivity extends WXCallbackActivity {

}
