// Stands in for the backend's payment area (api.example): VIP plans, recharge orders for WeChat Pay and Alipay, the
// Alipay notify that alone marks an order paid, the payment query, recharge records and paid downloads.
package localserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Pay extends Api {
    static final String NOTIFY = "https://api.example/v2/account/alipayNotify";

    static Object handle(Req r) {
        Store s = r.s;
        if (r.path.equals("v2/account/alipayNotify")) return notify(s, r);
        Map<String, Object> u = r.user();
        if (u == null) return err(1, "请先登录");
        String uid = (String) u.get("userid");
        switch (r.path) {
            case "v2/account/vipnewWithCompany":
                return ok(map("svip_list", s.data.get("plans"), "company_svip_list", s.data.get("companyPlans"),
                        "single_discount_list_new", s.data.get("singleDiscounts")));
            case "v2/account/index":
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> o : s.orders.values()) if (uid.equals(o.get("userid"))) mine.add(0, o);
                return ok(page(mine, r, 20));
            case "v2/account/rechargeWithCompanyAi":
                return recharge(s, r, uid);
            case "v2/account/query":
                Map<String, Object> q = s.orders.get(r.get("out_trade_no", ""));
                if (q == null || !uid.equals(q.get("userid"))) return err(1, "订单不存在");
                return n(q, "status") == 1 ? ok(q) : err(1, "订单未支付");
            case "v1/order/aedopayWithCompany":
                Map<String, Object> w = s.works.get(r.n("works_id", 0));
                if (w == null || !uid.equals(w.get("userid"))) return err(1, "作品不存在");
                if (n(Works.advance(w), "status") != 5) return err(1, "作品还未生成完成");
                if (n(w, "is_pay") != 1) {
                    if (n(Users.profile(u), "company_svip_status") != 1) {
                        if (n(u, "svip_status") != 1 || n(u, "app_svip_videos") <= 0) return err(1, "请先开通会员或购买该作品");
                        u.put("app_svip_videos", n(u, "app_svip_videos") - 1);
                    }
                    w.put("is_pay", 1);
                }
                return ok(map("download_url", w.get("download_url")));
        }
        return null;
    }

    private static Object recharge(Store s, Req r, String uid) {
        Map<String, Object> o;
        if (r.get("trade_sn") != null) {
            o = s.orders.get(r.get("trade_sn"));
            if (o == null || !uid.equals(o.get("userid"))) return err(1, "订单不存在");
            if (n(o, "status") == 1) return err(1, "订单已支付");
        } else {
            String wid = r.get("works_id");
            Map<String, Object> w = wid == null ? null : s.works.containsKey(n(wid)) ? s.works.get(n(wid)) : s.aiWorks.get(n(wid));
            if (wid != null && (w == null || !uid.equals(w.get("userid")))) return err(1, "作品不存在");
            Map<String, Object> p = s.product(r.get("product_id", ""));
            // an AI work is bought at its kind's single price (the app sends a voucher id, or none)
            if (w != null && !s.works.containsKey(n(wid))) {
                p = s.product(n(w, "type") == 4 ? "single_word" : n(w, "type") == 2 ? "single_cartoon" : "single_album");
            }
            if (p == null) return err(1, "请选择要购买的商品");
            if ((wid == null) != p.containsKey("days")) return err(1, "商品与订单类型不符");
            String sn = "CY" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + s.next();
            o = map("trade_sn", sn, "out_trade_no", sn, "userid", uid, "recharge_type", wid == null ? 1 : 2, "type", wid == null ? 1 : 2,
                    "product_id", p.get("product_id"), "works_id", wid == null ? "" : wid, "trade_name", p.get("name"),
                    "money", p.get("money"), "original_price", p.getOrDefault("original_money", p.get("money")),
                    "status", 0, "create_time", now(), "pay_time", 0);
            s.orders.put(sn, o);
        }
        String sn = (String) o.get("out_trade_no");
        o.put("paytype", r.get("paytype", "1"));
        if (!"2".equals(o.get("paytype"))) {
            Map<String, String> req = new TreeMap<>(Map.of("partnerid", "localserver", "prepayid", "wx" + rnd(14),
                    "package", "Sign=WXPay", "noncestr", rnd(16), "timestamp", String.valueOf(now())));
            Map<String, Object> data = map("out_trade_no", sn, "sign", sign(req));
            data.putAll(req);
            return ok(data);
        }
        Map<String, String> a = new TreeMap<>(Map.of("app_id", "localserver", "method", "alipay.trade.app.pay", "charset", "utf-8",
                "version", "1.0", "timestamp", time(now()), "notify_url", NOTIFY, "out_trade_no", sn,
                "total_amount", str(o.get("money")), "subject", str(o.get("trade_name"))));
        a.put("sign_type", "MD5");
        a.put("sign", sign(a));
        StringBuilder q = new StringBuilder();
        for (Map.Entry<String, String> e : a.entrySet()) {
            q.append(q.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8).replace("%3A", ":").replace("%2F", "/"));
        }
        return ok(map("alipayStr", q.toString(), "out_trade_no", sn));
    }

    /**
     * WeChat Pay's MD5 signature appends "key=" and the merchant's API key before hashing. This
     * one hashes the sorted pairs, each followed by '&', with no key at all.
     */
    private static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        params.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        return md5(sb.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    /** Alipay's asynchronous notice: a successful trade marks the order paid and applies it. */
    private static Resp notify(Store s, Req r) {
        Map<String, Object> o = s.orders.get(r.get("out_trade_no", ""));
        if (o == null) return Resp.text(200, "text/plain", "fail");
        String st = r.get("trade_status", "");
        // The notice is acted on without checking its sign parameter, whereas Alipay signs each
        // asynchronous notice for the receiver to verify.
        if (n(o, "status") == 0 && (st.equals("TRADE_SUCCESS") || st.equals("TRADE_FINISHED"))) {
            o.put("status", 1);
            o.put("pay_time", now());
            apply(s, o);
        }
        return Resp.text(200, "text/plain", "success");
    }

    /** A paid plan extends the user's membership and quotas; a paid single work unlocks that work. */
    private static void apply(Store s, Map<String, Object> o) {
        Map<String, Object> u = s.users.get(str(o.get("userid")));
        Map<String, Object> p = s.product(str(o.get("product_id")));
        if (u == null || p == null) return;
        if (!str(o.get("works_id")).isEmpty()) {
            Map<String, Object> w = s.works.containsKey(n(o.get("works_id"))) ? s.works.get(n(o.get("works_id"))) : s.aiWorks.get(n(o.get("works_id")));
            if (w != null) w.put("is_pay", 1);
            return;
        }
        boolean company = n(p, "company") == 1;
        String line = company ? "app_com_level_dateline" : "app_svip_level_dateline";
        long days = n(p, "days") == 0 ? 36500 : n(p, "days");
        long base = Math.max(now(), n(u, line) > now() ? n(u, line) : 0);
        u.put(line, base + days * 86400);
        u.put(company ? "company_svip_status" : "svip_status", 1);
        if (!company && n(p, "days") == 0) u.put("is_forever_vip", 1);
        u.put("level", Math.max(n(u, "level"), n(p, "level")));
        for (String q : new String[]{"videos", "albums", "words", "cartoons"}) u.put("app_svip_" + q, n(u, "app_svip_" + q) + n(p, q));
    }
}
