package cn.belvivo.smarttaxi.wxapi;

import cn.belvivo.pay.BaseWXPayEntry;

/**
 * 微信支付回调activity
 */
public class WXPayEntryActivity extends BaseWXPayEntry {

}
