// Stand-in for the app's backend (chat, customer-service and pay part): the chat HTTP calls next
// to the chat socket (conversation config, quick replies, photos, order list, customer-service
// config and queue, file upload) and the pay server calls (recharge / pay requests, password-free
// agreement, recharge state, banks' pay pages). Local only; keeps what calls write in static maps
// and answers from them. Payments stay unpaid: a pay request gets a cashier number and channel pay
// info, and only the channel SDK (a stand-in that answers "cancelled") could settle it.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import standin.chat.ChatServer;

public final class ImRoutes {

    private ImRoutes() {
    }

    private static final AtomicLong IDS = new AtomicLong(5000);
    /** "uid#uidType#bizLine" -> quick replies the user added */
    static final Map<String, List<Map<String, Object>>> QUICK_REPLIES = new ConcurrentHashMap<>();
    /** uid -> {photo, name} */
    static final Map<String, Map<String, Object>> PROFILES = new ConcurrentHashMap<>();
    /** uid -> the user's orders as the chat order list shows them (IMOrder fields) */
    static final Map<String, List<Map<String, Object>>> ORDERS = new ConcurrentHashMap<>();
    /** file name -> uploaded bytes */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    /** uid -> VIP description shown in the service queue ("{rank}" is the place) */
    static final Map<String, String> VIP_DESC = new ConcurrentHashMap<>();
    /** cashierPayNo -> pay / recharge request as received, with its state */
    static final Map<String, Map<String, Object>> TRADES = new ConcurrentHashMap<>();
    /** userNo -> password-free agreement state */
    static final Map<String, Map<String, Object>> AGREEMENTS = new ConcurrentHashMap<>();
    static final List<Map<String, Object>> SERVICE_BIZ_LINES = new CopyOnWriteArrayList<>();

    /** What the host records about a user (avatar and name in chats). */
    public static void putProfile(String uid, String name, String photo) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("name", name);
        p.put("photo", photo);
        PROFILES.put(uid, p);
    }

    /** Adds an order to the user's chat order list (keys as the app's IMOrder fields). */
    public static void putOrder(String uid, Map<String, Object> order) {
        ORDERS.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(order);
    }

    public static Map<String, Map<String, Object>> trades() {
        return Collections.unmodifiableMap(TRADES);
    }

    public static void register() {
        if (SERVICE_BIZ_LINES.isEmpty()) {
            SERVICE_BIZ_LINES.add(bizLine("出租车", "89"));
            SERVICE_BIZ_LINES.add(bizLine("专车", "1"));
        }

        // ---- conversation ----
        BackendServer.handle("im-aggregate/imInitConfig/1.0", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("imQuickReplyList", quickReplies(r.param("uid"), r.param("uidType"), r.param("bizLine")));
            Map<String, Object> active = new LinkedHashMap<>();
            // 1: the order's chat is open
            active.put("imChatStatus", 1);
            active.put("holdPlace", "");
            data.put("imActiveConfig", active);
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderId", r.param("orderNo"));
            order.put("orderStatus", toInt(r.param("orderStatus")));
            data.put("orderInfo", order);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("userIdentity", toInt(r.param("uidType")));
            user.put("otherSideUserIdentity", 0);
            data.put("imUserInfo", user);
            Map<String, Object> base = new LinkedHashMap<>();
            base.put("enableTakePhoto", true);
            data.put("imBaseConfig", base);
            return BackendServer.ok(data);
        });
        BackendServer.handle("support/imAddQuickReply/1.0", r -> {
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) {
                return BackendServer.fail(400, "快捷回复不能为空");
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("replyId", String.valueOf(IDS.incrementAndGet()));
            reply.put("content", content);
            reply.put("replyType", 0);
            reply.put("uid", r.param("uid"));
            QUICK_REPLIES.computeIfAbsent(key(r.param("uid"), r.param("uidType"), r.param("bizLine")),
                    k -> new CopyOnWriteArrayList<>()).add(0, reply);
            return BackendServer.ok(reply);
        });
        BackendServer.handle("support/imDelQuickReply/1.0", r -> {
            String uid = r.param("uid");
            String replyId = r.param("replyId");
            for (Map.Entry<String, List<Map<String, Object>>> e : QUICK_REPLIES.entrySet()) {
                if (!e.getKey().startsWith(uid + "#")) {
                    continue;
                }
                for (Map<String, Object> q : e.getValue()) {
                    if (String.valueOf(q.get("replyId")).equals(replyId)) {
                        e.getValue().remove(q);
                        return BackendServer.ok(null);
                    }
                }
            }
            return BackendServer.fail(404, "快捷回复不存在");
        });
        BackendServer.handle("support/imPhotoList/1.0", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            String uids = r.param("photoUidList");
            if (uids != null) {
                for (String uid : uids.split(",")) {
                    uid = uid.trim();
                    if (uid.isEmpty()) {
                        continue;
                    }
                    Map<String, Object> p = PROFILES.get(uid);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("uid", uid);
                    item.put("photo", p == null ? "" : p.get("photo"));
                    item.put("name", p == null ? uid : p.get("name"));
                    list.add(item);
                }
            }
            return BackendServer.ok(list);
        });
        BackendServer.handle("im-aggregate/orderList/1.0", r -> {
            List<Map<String, Object>> all = ORDERS.getOrDefault(r.param("uid"), Collections.<Map<String, Object>>emptyList());
            int pageSize = Math.max(1, toInt(r.param("pageSize")));
            int from = toInt(r.param("bizNumInfo"));
            List<Map<String, Object>> inService = new ArrayList<>();
            List<Map<String, Object>> waitService = new ArrayList<>();
            List<Map<String, Object>> finished = new ArrayList<>();
            int end = Math.min(all.size(), from + pageSize);
            for (int i = from; i < end; i++) {
                Map<String, Object> o = all.get(i);
                int serviceStatus = toInt(String.valueOf(o.get("serviceStatus")));
                if (serviceStatus == 2) {
                    inService.add(o);
                } else if (serviceStatus == 1) {
                    waitService.add(o);
                } else {
                    finished.add(o);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("inService", inService);
            data.put("waitService", waitService);
            data.put("finished", finished);
            data.put("bizNumInfo", end < all.size() ? String.valueOf(end) : "");
            return BackendServer.ok(data);
        });

        // ---- files (voice and pictures of chats) ----
        BackendServer.handle("1/upload", r -> {
            byte[] file = filePart(r.rawBody(), r.header("content-type"));
            if (file == null || file.length == 0) {
                return BackendServer.fail(400, "没有文件");
            }
            String name = "im" + IDS.incrementAndGet() + extension(r.rawBody());
            FILES.put(name, file);
            final byte[] bytes = file;
            BackendServer.handle("im-file/" + name, g -> new BackendServer.Raw(200, "application/octet-stream", bytes));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("file", name);
            return BackendServer.ok(data);
        });
        BackendServer.handle("domain", r -> BackendServer.ok(BackendServer.baseUrl() + "im-file/"));

        // ---- customer service ----
        BackendServer.handle("csc-cs/getSmartscConfig/1.0", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            Map<String, Object> tips = new LinkedHashMap<>();
            tips.put("greetings", "您好，我是智能客服小乔");
            tips.put("content", "请选择您要咨询的业务，或直接输入问题");
            data.put("smartscTipsDTO", tips);
            data.put("smartscBizLineList", new ArrayList<>(SERVICE_BIZ_LINES));
            data.put("smartTagConfigList", Arrays.asList(tag(1, "答案不准确", null), tag(2, "答案看不懂", null), tag(3, "没有解决问题", null)));
            data.put("receptionistTagConfigList", Arrays.asList(tag(11, "态度好", "1"), tag(12, "解决问题快", "1"), tag(13, "态度差", "2"), tag(14, "没有解决问题", "2")));
            return BackendServer.ok(data);
        });
        BackendServer.handle("scrm/queryEquity4IM/1.0", r -> {
            String desc = VIP_DESC.get(String.valueOf(r.param("uid")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("displayDes", desc == null ? "" : desc);
            return BackendServer.ok(new com.google.gson.Gson().toJson(d));
        });
        BackendServer.handle("center-csc/getLastSession/1.0", r -> {
            String uid = r.param("uid");
            int utype = toInt(r.param("utype"));
            ChatServer.Session s = uid == null ? null : ChatServer.get().serviceSessionOf(uid, utype);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", toLong(uid));
            int status = 0;
            int pos = -1;
            if (s != null) {
                pos = ChatServer.get().queuePosition(s.id);
                // 2 waiting for an agent, 4 with an agent, 6 ended; 0 nothing open with an agent
                status = s.ended() ? 6 : pos >= 0 ? 2 : s.agent() != null ? 4 : 0;
            }
            data.put("sessionStatus", status);
            data.put("sessionId", s == null ? 0 : toLong(s.id));
            data.put("waitCount", Math.max(0, pos + 1));
            data.put("cancelType", 0);
            return BackendServer.ok(data);
        });
        BackendServer.handle("center-csc/stopWait/1.0", r -> {
            if (!ChatServer.get().stopWait(r.param("sessionId"))) {
                return BackendServer.fail(404, "当前没有排队");
            }
            return BackendServer.ok(null);
        });

        // ---- pay server ----
        BackendServer.Handler recharge = r -> payRequest(r, true);
        BackendServer.Handler pay = r -> payRequest(r, false);
        BackendServer.handle("pay-cashier/rechargeOnline/1.0", recharge);
        BackendServer.handle("pay-cashier/recharge/1.0", recharge);
        BackendServer.handle("pay-cashier/bindAndPay/1.0", pay);
        BackendServer.handle("pay-cashier/pay/1.0", pay);
        BackendServer.handle("pay-cashier/agreeApply/1.0", r -> {
            String userNo = r.param("userNo");
            if (userNo == null) {
                return BackendServer.fail(400, "缺少用户");
            }
            Map<String, Object> a = new LinkedHashMap<>(r.params());
            String agreementNo = "AG" + IDS.incrementAndGet();
            a.put("agreementNo", agreementNo);
            a.put("status", "APPLYING");
            AGREEMENTS.put(userNo, a);
            // the agreement is signed in the pay app, which cannot run here: it stays applying
            return BackendServer.ok(agreementNo);
        });
        BackendServer.handle("pay-cashier/queryRechargeResult/1.0", r -> {
            Map<String, Object> trade = TRADES.get(String.valueOf(r.param("cashierRechargeNo")));
            if (trade == null || !Boolean.TRUE.equals(trade.get("recharge"))
                    || trade.get("userNo") != null && !trade.get("userNo").equals(r.param("userNo"))) {
                return BackendServer.fail(404, "充值单不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cashierRechargeNo", trade.get("cashierPayNo"));
            data.put("status", trade.get("state"));
            // 100 paid; 0 not paid (yet)
            data.put("statusInt", "PAID".equals(trade.get("state")) ? 100 : 0);
            return BackendServer.ok(data);
        });
        BackendServer.handle("pay-cashier/queryAgreementResult/1.0", r -> {
            Map<String, Object> a = AGREEMENTS.get(String.valueOf(r.param("userNo")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", a == null ? "NONE" : a.get("status"));
            return BackendServer.ok(data);
        });
    }

    /**
     * A recharge or pay request: recorded unpaid, answered with the cashier number and the pay
     * info of the channel asked for (payChannel / payType), in the shape that channel reads.
     */
    private static Object payRequest(BackendServer.Request r, boolean recharge) {
        String cashierPayNo = "CP" + IDS.incrementAndGet();
        Map<String, Object> trade = new LinkedHashMap<>(r.params());
        trade.put("cashierPayNo", cashierPayNo);
        trade.put("recharge", recharge);
        trade.put("state", "UNPAID");
        TRADES.put(cashierPayNo, trade);
        // the channel travels as payChannel, channel, payType (JD) or channelType (top-up screen)
        String channelParam = r.param("payChannel");
        for (String name : new String[] {"channel", "payType", "channelType"}) {
            channelParam = channelParam != null ? channelParam : r.param(name);
        }
        int channel = toInt(channelParam);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cashierPayNo", cashierPayNo);
        data.put("paySerialNo", cashierPayNo);
        // neither 100 (paid) nor 99 (failed): the channel has to run the payment
        data.put(recharge ? "rechargeResult" : "payResult", 0);
        if (recharge) {
            data.put("rechargeType", toInt(r.param("rechargeType")));
        }
        if (channel == 41 || channel == 42) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("channelTradeNo", "TN" + cashierPayNo);
            data.put("payInfo", info);
        } else if (channel == 21) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("orderId", "JD" + cashierPayNo);
            info.put("merchant", "standin");
            info.put("appId", "standin");
            info.put("sign", Integer.toHexString(cashierPayNo.hashCode()));
            data.put("payInfo", info);
        } else if (channel == 2) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("appid", "standin");
            info.put("partnerid", "standin");
            info.put("prepayid", "WX" + cashierPayNo);
            info.put("package", "Sign=WXPay");
            info.put("noncestr", Long.toHexString(IDS.incrementAndGet()));
            info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            info.put("sign", Integer.toHexString(cashierPayNo.hashCode()));
            data.put("payInfo", new com.google.gson.Gson().toJson(info));
        } else {
            // channels that pay in a web page: the bank's page of this trade
            String page = "pay-page/" + cashierPayNo;
            BackendServer.handle(page, g -> bankPage(trade, page));
            BackendServer.handle(page + "/cancel", g -> {
                trade.replace("state", "UNPAID", "CANCELLED");
                return bankPage(trade, page);
            });
            data.put("payInfo", BackendServer.baseUrl() + page);
        }
        return BackendServer.ok(data);
    }

    /**
     * A bank's pay page: the order, its amount (sent in fen) and its state. Nothing can be paid
     * here; while unpaid the payer can cancel, and then leaves the page.
     */
    private static BackendServer.Raw bankPage(Map<String, Object> trade, String page) {
        Object state = trade.get("state");
        String shown = "PAID".equals(state) ? "已支付" : "CANCELLED".equals(state) ? "支付已取消，请返回" : "未支付";
        String html = "<html><head><meta charset=\"utf-8\"><title>网上支付</title></head><body>"
                + "<p>订单号 " + trade.get("cashierPayNo") + "</p>"
                + "<p>金额 " + String.format(Locale.ROOT, "%.2f", toLong(String.valueOf(trade.get("amount"))) / 100.0) + " 元</p>"
                + "<p>" + shown + "</p>"
                + ("UNPAID".equals(state) ? "<a href=\"/" + page + "/cancel\">取消支付</a>" : "")
                + "</body></html>";
        return new BackendServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static List<Map<String, Object>> quickReplies(String uid, String uidType, String bizLine) {
        List<Map<String, Object>> list = QUICK_REPLIES.get(key(uid, uidType, bizLine));
        return list == null ? new ArrayList<Map<String, Object>>() : new ArrayList<>(list);
    }

    private static String key(String uid, String uidType, String bizLine) {
        return uid + "#" + uidType + "#" + bizLine;
    }

    private static Map<String, Object> bizLine(String name, String id) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bizName", name);
        m.put("bizLine", id);
        m.put("bizIcon", "");
        return m;
    }

    private static Map<String, Object> tag(int id, String name, String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tagId", id);
        m.put("tagName", name);
        if (type != null) {
            m.put("tagType", type);
        }
        return m;
    }

    /** Bytes of the first part with a filename in a multipart body. */
    private static byte[] filePart(byte[] body, String contentType) {
        if (body == null || contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        int start = 0;
        while ((start = latin.indexOf(boundary, start)) >= 0) {
            int headEnd = latin.indexOf("\r\n\r\n", start);
            if (headEnd < 0) {
                return null;
            }
            String head = latin.substring(start, headEnd);
            int next = latin.indexOf("\r\n" + boundary, headEnd + 4);
            if (next < 0) {
                return null;
            }
            if (head.contains("filename=")) {
                return Arrays.copyOfRange(body, headEnd + 4, next);
            }
            start = next + 2;
        }
        return null;
    }

    private static String extension(byte[] body) {
        String latin = body == null ? "" : new String(body, StandardCharsets.ISO_8859_1);
        int f = latin.indexOf("filename=\"");
        if (f < 0) {
            return "";
        }
        String name = latin.substring(f + 10, latin.indexOf('"', f + 10));
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    private static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long toLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
