// Stands in for the backend's database: the seed data of stubs/server/data.json plus users, works, orders and
// uploads kept in memory for the life of the test JVM.
package localserver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Store extends Api {
    /** Seed data: categories, templates, fonts, dubbing texts, plans, version. */
    public final Map<String, Object> data;
    /** Users by userid; works (template, AI, digital, local) by id; orders by out_trade_no. */
    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    public final Map<Long, Map<String, Object>> works = new LinkedHashMap<>();
    public final Map<Long, Map<String, Object>> aiWorks = new LinkedHashMap<>();
    public final Map<Long, Map<String, Object>> digitalWorks = new LinkedHashMap<>();
    public final Map<Long, Map<String, Object>> localWorks = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    /** Uploaded OSS objects by key, served back at media.example/key. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Upload callbacks, feedback and operation logs, in arrival order. */
    public final List<Map<String, Object>> uploads = new ArrayList<>(), feedback = new ArrayList<>(), optLogs = new ArrayList<>();
    final Map<String, Set<Long>> collects = new HashMap<>();
    final Map<String, Long> stsKeys = new HashMap<>();
    final Set<String> baiduTokens = new LinkedHashSet<>();
    final Map<String, byte[]> media = new ConcurrentHashMap<>();
    final Map<Long, Map<String, Object>> templates = new LinkedHashMap<>();
    public final Map<Long, Map<String, Object>> sdcn = new LinkedHashMap<>(), digital = new LinkedHashMap<>();
    private long seq = 10000;

    Store(Path file) throws Exception {
        data = m(GSON.fromJson(Files.readString(file), Map.class));
        for (Map<String, Object> t : l(data.get("templates"))) templates.put(n(t, "id"), t);
        for (Map<String, Object> t : l(data.get("sdcnTemplates"))) sdcn.put(n(t, "tid"), t);
        for (Map<String, Object> t : l(data.get("digitalTemplates"))) digital.put(n(t, "tid"), t);
    }

    synchronized long next() {
        return ++seq;
    }

    /** The user signed in with this openid and platform type, made on first sign-in. */
    public synchronized Map<String, Object> user(String openid, String type) {
        String login = type + ":" + openid;
        for (Map<String, Object> u : users.values()) if (login.equals(u.get("login"))) return u;
        String id = String.valueOf(next());
        Map<String, Object> u = map("userid", id, "login", login, "nickname", "用户" + id, "avatar", "", "mobile", "",
                "appkey", rnd(8), "accesstoken", rnd(16), "svip_status", 0, "company_svip_status", 0, "level", 0,
                "is_forever_vip", 0, "app_svip_videos", 0, "app_svip_albums", 0, "app_svip_words", 0, "app_svip_cartoons", 0,
                "app_svip_level_dateline", 0, "app_com_level_dateline", 0, "app_help_url", "https://app.example/v1/index/help",
                "single_list", data.get("single"), "discounts_list", data.get("discount"), "create_time", now());
        users.put(id, u);
        return u;
    }

    /** A purchasable product (plan or single item) by product_id. */
    Map<String, Object> product(String id) {
        List<Map<String, Object>> all = new ArrayList<>(l(data.get("plans")));
        all.addAll(l(data.get("companyPlans")));
        all.addAll(l(data.get("singleDiscounts")));
        all.add(m(data.get("single")));
        all.add(m(data.get("discount")));
        for (Map<String, Object> p : all) if (p.get("product_id").equals(id)) return p;
        return null;
    }
}
