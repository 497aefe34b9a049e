/*
 * Lets a test broadcast inject push messages into the front service. When the test switch is on, a
 * receiver is registered for the "testPush" action. Each intent's cmd is negated into a
 * NettyMessage with a fixed sample JSON body containing the order and driver numbers. Decoded
 * intent content then replaces that body, and the message goes to service.handle as if it had come
 * from the connection.
 */
package cn.belvivo.smart_common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import belvivo.sdk.log.XLogger;
import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.CaocaoFrontService;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.netty.message.NettyMessage;

import java.net.URLDecoder;

public class TestPushUtil {

    public static void registerTestReceiver(final CaocaoFrontService service) {

        // Returns before any receiver is created, so with the switch off no broadcast reaches the
        // service.
        if(!FeatureSwitch.isTestEnabled()) return;

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent data) {
                NettyMessage msg = new NettyMessage();

                // A missing cmd reads as 0, which falls to the default branch and gives a message
                // cmd of 0.
                int cmd = data.getIntExtra("cmd", 0);
                String content;
                try {
                    // Missing or empty content becomes "". Otherwise it is URL-decoded, and a
                    // malformed escape such as "%zz" throws, so the raw string is kept.
                    content = TextUtils.isEmpty(data.getStringExtra("content")) ? "" : URLDecoder.decode(data.getStringExtra("content"));
                } catch (IllegalArgumentException e) {
                    content = data.getStringExtra("content");
                }

                // Both numbers are spliced into the sample JSON bodies; the driver number defaults
                // to the one stored in DriverPrefs.
                long orderNo = data.getLongExtra("orderNo", 8221646413141L);
                long driverNo = data.getLongExtra("driverNo", DriverPrefs.getDriverNo());

                XLogger.info("TcpTestUtil", "onReceive cmd " + cmd + ", content " + content);

                // Known commands get their negated value and a matching sample body. A value
                // outside the short range wraps when cast, for example 40000 becomes -40000 cast
                // to 25536.
                switch (cmd) {
                    case 1006:

                        msg.setCmd((short) -1006);
                        msg.setContent("{\"bizName\":\"众悦-带车加盟\",\"bizType\":13,\"confirmWay\":1,\"countdownOrders\":15,\"customerMobile\":\"13800000001\",\"customerName\":\"张三\",\"demandNo\":\"20210915073646211DE7322697350981539\",\"driverReward\":0.0,\"endLg\":102.695809,\"endLocation\":\"文林小学\",\"endLt\":25.050354,\"formatDate\":\"今天 07:36\",\"groupNo\":0,\"groupOrderType\":0,\"id\":220099447013735,\"isCallForOthers\":0,\"lineType\":0,\"orderLabel\":32,\"orderNo\":" + orderNo + ",\"orderStatus\":1,\"orderType\":1,\"origin\":1,\"owner\":1,\"relayOrder\":0,\"serviceType\":2,\"startCityCode\":\"0871\",\"startLg\":102.677441,\"startLocation\":\"坎上跳田鸡鲜活馆\",\"startLt\":25.036469,\"startPrice\":8.8,\"tips\":[\"实时\"],\"togetherCall\":true,\"travelType\":0,\"whoName\":\"张三\",\"whoTel\":\"13800000001\"}");
                        break;
                    case 1011:

                        msg.setCmd((short) -1011);
                        msg.setContent("{\"backUseTimeMinute\":0,\"bizName\":\"众悦-带车加盟\",\"bizType\":13,\"broadcastDistrict\":1,\"customerMobile\":\"13800000002\",\"customerName\":\"张三\",\"demandNo\":\"20210915142433580DE5090050090157440\",\"directMsgs\":{\"thanksFee\":0.0},\"driverReward\":0.0,\"enableNewDispatcher\":1,\"endLg\":120.191309,\"endLocation\":\"水印城\",\"endLt\":30.205831,\"estimateKm\":3.61,\"estimatePrice\":39.5,\"formatDate\":\"今天 14:55\",\"groupNo\":0,\"groupOrderType\":0,\"id\":8256656713009,\"isCallForOthers\":0,\"lineType\":0,\"orderLabel\":0,\"orderNo\":" + orderNo + ",\"orderStatus\":1,\"orderTips\":[],\"orderType\":2,\"origin\":1,\"owner\":1,\"reassignFee\":0.0,\"robWaitSeconds\":0,\"serviceType\":2,\"startCityCode\":\"0571\",\"startDistrict\":\"滨江区\",\"startLg\":120.219669,\"startLocation\":\"示例大厦\",\"startLt\":30.213615,\"tips\":[\"预约\"],\"togetherCall\":true,\"travelType\":0,\"tripType\":0,\"useDateSelectType\":0,\"useTimeMinute\":0,\"waitTime\":10,\"whoName\":\" \",\"whoTel\":\"13800000002\"}");
                        break;
                    case 1019:
                        //服务通知
                        msg.setCmd((short) -1019);
                        msg.setContent("{\"messageType\":\"1\",\"needVoice\":1,\"msgId\":\"614193830cf202e3538a01e9\",\"time\":\"09月15日 14:32\",\"title\":\"服务通知\",\"params\":{\"topType\":1,\"beginDate\":1631687555274,\"msgType\":4,\"endDate\":1631946755274,\"msgLevel\":1,\"url\":\"SmartTaxi://driverhome/ordersetting\"},\"content\":\"非常抱歉，您设置的顺路单地址单量较少，暂无法匹配到顺路单，您可选择关闭顺路单以接到更多订单\",\"driverMessageId\":1384453084,\"voiceContent\":\"非常抱歉，您设置的顺路单地址单量较少，暂无法匹配到顺路单，您可选择关闭顺路单以接到更多订单\"}");
                        break;
                    case 1013:

                        msg.setCmd((short) -1013);
                        msg.setContent("{\"biz\":25,\"cancelFee\":0,\"customerPhone\":\"4108\",\"driverId\":5593829236,\"driverNo\":" + driverNo + ",\"orderNo\":" + orderNo + ",\"orderStatus\":9,\"orderType\":1,\"passengerPhone\":\"4108\"}");
                        break;
                    case 1082:

                        msg.setCmd((short) -1082);
                        msg.setContent("{\"bizName\":\"聚合平台\",\"bizType\":25,\"confirmWay\":1,\"formatDate\":\"09月17日  18:24\",\"orderLabel\":32,\"orderNo\":" + orderNo + ",\"orderTips\":[\"实时\"],\"orderType\":1,\"remark\":\"\",\"tips\":[\"实时\"],\"togetherCall\":false}");
                        break;
                    case 1083:

                        msg.setCmd((short) -1083);
                        msg.setContent("{\"bizName\":\"聚合平台\",\"bizType\":25,\"customerMobile\":\"13800000003\",\"endLg\":113.603463,\"endLocation\":\"中原中路与秦岭路交叉口\",\"endLt\":34.747538,\"estimateKm\":13.15,\"estimatePrice\":30.33,\"formatDate\":\"明天 04:35\",\"orderNo\":" + orderNo + ",\"orderTips\":[\"预约\"],\"orderType\":2,\"passengerPhone\":\"4907\",\"reassignFee\":0.0,\"remark\":\"\",\"startDistrict\":\"中原区\",\"startLg\":113.557386,\"startLocation\":\"学府欣园(西门)\",\"startLt\":34.833012,\"tips\":[\"预约\"],\"togetherCall\":false,\"waitTime\":10,\"whoTel\":\"13800000003\"}");
                        break;
                    case 9999:
                        // Uses content as a route target; the message's cmd is not set in this
                        // branch, but it is still passed to handle below.
                        Router.navigateTo(content);
                        break;
                    default:

                        // Unknown commands get only the negated cmd, so their body has to come
                        // from the intent's content.
                        msg.setCmd((short) -cmd);
                        break;
                }


                // Any non-empty content overrides the sample body, so a tester can send any
                // payload under a known command.
                if (!TextUtils.isEmpty(content)) {
                    msg.setContent(content);
                }

                // Errors from handle are logged and not rethrown, so a bad payload does not fail
                // the broadcast.
                try {
                    service.handle(msg);
                    XLogger.info("TcpTestUtil", "onReceive sendMessage msg " + msg);
                } catch (Exception e) {
                    XLogger.error("TcpTestUtil", "e " + e);
                }
            }
        };

        IntentFilter filter = new IntentFilter("testPush");
        service.registerReceiver(receiver, filter);
    }
}
