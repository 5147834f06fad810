// Stands in for the backend's user area (api.example): sign-in, profile, logout, mobile binding, collections,
// feedback and the app version.
package localserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Users extends Api {
    static Object handle(Req r) {
        Store s = r.s;
        switch (r.path) {
            case "v1/token/oauth":
                if (r.get("openid") == null) return err(1, "登录失败");
                Map<String, Object> nu = s.user(r.get("openid"), r.get("type", ""));
                for (String k : new String[]{"nickname", "avatar", "unionid"}) if (r.get(k) != null) nu.put(k, r.get(k));
                return ok(profile(nu));
            case "v1/index/version":
                return ok(s.data.get("version"));
            case "v1/index/question":
                // the app shows data as the message
                if (r.get("question") == null) return map("error", 1, "msg", "请填写问题描述", "data", "请填写问题描述");
                s.feedback.add(map("userid", r.get("userid", "0"), "question", r.get("question"), "contact", r.get("contact", ""),
                        "images", r.get("images", "[]"), "type", r.get("type", "1"), "create_time", now()));
                return ok("感谢您的反馈");
            case "v1/user/appLogoOut":
                Map<String, Object> out = s.users.get(r.get("id", ""));
                if (out == null) return err(1, "用户不存在");
                out.put("accesstoken", rnd(16));
                return ok(null);
        }
        Map<String, Object> u = r.user();
        if (!r.path.startsWith("v1/user/")) return null;
        if (u == null) return err(1, "请先登录");
        String uid = (String) u.get("userid");
        Set<Long> collected = s.collects.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        switch (r.path) {
            case "v1/user/index":
                return ok(profile(u));
            case "v1/user/bindingmobile":
                String mobile = r.get("mobile", "");
                if (!mobile.matches("1\\d{10}")) return err(1, "手机号格式不正确");
                u.put("mobile", mobile);
                return ok(null);
            case "v1/user/collect":
                long id = r.n("id", 0);
                if (!s.templates.containsKey(id)) return err(1, "模板不存在");
                boolean now = !collected.remove(id);
                if (now) collected.add(id);
                return ok(map("iscollect", now));
            case "v1/user/getCollectList":
                List<Map<String, Object>> list = new ArrayList<>();
                for (long t : collected) list.add(0, Templates.item(s.templates.get(t), u, s));
                return ok(page(list, r, 1000));
        }
        return null;
    }

    /** The stored user, with a membership whose date has passed marked expired (2). */
    static Map<String, Object> profile(Map<String, Object> u) {
        long now = now();
        if (n(u, "svip_status") == 1 && n(u, "is_forever_vip") == 0 && n(u, "app_svip_level_dateline") < now) u.put("svip_status", 2);
        if (n(u, "company_svip_status") == 1 && n(u, "app_com_level_dateline") < now) u.put("company_svip_status", 2);
        return u;
    }
}
