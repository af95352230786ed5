/*
 * Stands in for the data side of the app's REST server: accounts, SMS codes, tokens, WeChat
 * identities, followed products, repairs, service applications, question history, messages and
 * uploaded files, kept in memory and seeded from seed.json beside this class.
 */
package com.zf.windpower.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServerState {

    /** An HTTP status and the JSON body to send with it (written while the state is locked). */
    public static class Reply {
        public final int status;
        public final String json;

        Reply(int status, JsonObject body) {
            this.status = status;
            this.json = body.toString();
        }
    }

    /** A file served by path: uploaded, a news page or a seeded resource. */
    public static class StoredFile {
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final Set<String> USER_ROUTES = new HashSet<>(Arrays.asList(
            "GET appUser", "POST appUser", "PATCH appPwd", "PATCH mobile", "PATCH unbindWx", "GET message",
            "GET productAttention", "POST productAttention", "PUT productAttention", "DELETE productAttention",
            "POST repair", "GET repairs", "GET repairs/{id}", "POST serviceApply", "GET serviceApplys",
            "GET serviceApplys/{id}", "POST userQuestion", "GET userQuestion"));

    private final JsonObject seed;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> attentions = new ArrayList<>();
    private final List<JsonObject> repairs = new ArrayList<>();
    private final List<JsonObject> services = new ArrayList<>();
    private final List<JsonObject> questions = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Map<Integer, Set<Integer>> delivered = new HashMap<>();
    private final Map<String, String> uploadPaths = new HashMap<>();
    private final Map<String, StoredFile> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100;

    public ServerState() {
        try (Reader reader = new InputStreamReader(ServerState.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject().deepCopy();
            if (!user.has("avatarUrl")) user.addProperty("avatarUrl", str(seed, "defaultAvatar"));
            users.add(user);
        }
    }

    /** The last SMS code issued to this phone and not yet used, or null. */
    public synchronized String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Answers one API call; route is the path after "api/", token the request's token header. */
    public synchronized Reply call(String method, String route, Map<String, String> q, JsonObject b, String token) {
        Integer userId = token == null ? null : tokens.get(token);
        JsonObject user = userId == null ? null : find(users, "id", userId + "");
        String[] p = route.split("/", 2);
        String key = method + " " + p[0] + (p.length > 1 ? "/{id}" : "");
        switch (key) {
            case "POST sms": return sms(str(b, "phoneNumber"));
            case "POST regist": return register(b);
            case "POST pwdLogin": return pwdLogin(b);
            case "POST smsLogin": return smsLogin(b);
            case "POST forgetPwd": return forgetPwd(b);
            case "GET accessToken": return wxAccessToken(q.get("code"));
            case "POST wxLogin": return wxLogin(b);
            case "POST bindMobile": return wxBindMobile(b);
            case "GET question": return ok(seed.get("questions"));
            case "GET factorys": return ok(seed.get("factories"));
            case "GET faultTypes": return ok(seed.get("faultTypes"));
            case "GET banners": return ok(seed.get("banners"));
            case "GET news": return news(q);
            case "GET news/{id}": return newsDetail(p[1]);
            case "GET knowledge": return knowledge(q.get("keyword"));
            case "GET topkeywords": return hotWords();
            case "GET version": return version(q.get("clientVersion"));
            case "GET manual": return ok(seed.get("manual"));
            case "GET product": return product(q, null);
            case "POST product": return product(q, user == null ? new JsonObject() : user);
            default: break;
        }
        if (!USER_ROUTES.contains(key)) return fail(404, "接口不存在：" + method + " api/" + route, 404);
        if (user == null) return fail(401, "登录已失效，请重新登录");
        switch (key) {
            case "GET appUser": return ok(publicUser(user));
            case "POST appUser": return updateUser(user, b);
            case "PATCH appPwd": return changePwd(user, b);
            case "PATCH mobile": return changeMobile(user, b);
            case "PATCH unbindWx": return unbindWx(user);
            case "GET message": return messages(user);
            case "GET productAttention": return attentionList(user);
            case "POST productAttention": return attend(user, str(b, "productId"));
            case "PUT productAttention": return renameFan(user, str(b, "id"), str(b, "fanNumber"));
            case "DELETE productAttention": return unattend(user, q.get("productId"));
            case "POST repair": return repair(user, b);
            case "GET repairs": return repairList(user, q);
            case "GET repairs/{id}": return repairDetail(user, p[1]);
            case "POST serviceApply": return serviceApply(user, b);
            case "GET serviceApplys": return serviceList(user, q);
            case "GET serviceApplys/{id}": return serviceDetail(user, p[1]);
            case "POST userQuestion": return askQuestion(user, str(b, "question"));
            case "GET userQuestion":
            default: return questionList(user, q);
        }
    }

    // ---- accounts ----

    private Reply sms(String phone) {
        if (empty(phone)) return fail(400, "手机号不能为空");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[sms] code for " + phone + ": " + code);
        return ok(null);
    }

    private boolean codeOk(String phone, String code) {
        return !empty(code) && code.equals(smsCodes.get(phone));
    }

    private Reply register(JsonObject b) {
        String mobile = str(b, "mobile"), password = str(b, "password");
        if (empty(mobile) || empty(password)) return fail(400, "手机号和密码不能为空");
        if (find(users, "mobile", mobile) != null) return fail(400, "该手机号已注册");
        if (!codeOk(mobile, str(b, "validCode"))) return fail(400, "验证码错误");
        smsCodes.remove(mobile);
        JsonObject user = newUser(mobile);
        user.addProperty("password", password);
        return ok(null);
    }

    private JsonObject newUser(String mobile) {
        JsonObject user = new JsonObject();
        user.addProperty("id", nextId++);
        user.addProperty("mobile", mobile);
        user.addProperty("nickName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        user.addProperty("email", "");
        user.addProperty("company", "");
        user.addProperty("winSiteName", "");
        user.addProperty("avatarUrl", str(seed, "defaultAvatar"));
        users.add(user);
        return user;
    }

    private Reply pwdLogin(JsonObject b) {
        JsonObject user = find(users, "mobile", str(b, "mobile"));
        if (user == null) return fail(400, "该手机号未注册");
        if (empty(str(b, "password")) || !str(b, "password").equals(str(user, "password"))) return fail(400, "密码错误");
        return ok(login(user));
    }

    private Reply smsLogin(JsonObject b) {
        String mobile = str(b, "mobile");
        JsonObject user = find(users, "mobile", mobile);
        if (user == null) return fail(400, "该手机号未注册");
        if (!codeOk(mobile, str(b, "validCode"))) return fail(400, "验证码错误");
        smsCodes.remove(mobile);
        return ok(login(user));
    }

    private JsonObject login(JsonObject user) {
        String token = hex(16);
        tokens.put(token, user.get("id").getAsInt());
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return data;
    }

    private Reply forgetPwd(JsonObject b) {
        JsonObject user = find(users, "mobile", str(b, "mobile"));
        if (user == null) return fail(400, "该手机号未注册");
        return changePwd(user, b);
    }

    private Reply changePwd(JsonObject user, JsonObject b) {
        String mobile = str(user, "mobile");
        if (empty(str(b, "newPwd"))) return fail(400, "新密码不能为空");
        if (!codeOk(mobile, str(b, "validCode"))) return fail(400, "验证码错误");
        smsCodes.remove(mobile);
        user.addProperty("password", str(b, "newPwd"));
        return ok(null);
    }

    private Reply changeMobile(JsonObject user, JsonObject b) {
        String oldMobile = str(b, "oldMobile"), newMobile = str(b, "newMobile");
        if (!str(user, "mobile").equals(oldMobile)) return fail(400, "原手机号不正确");
        if (!codeOk(oldMobile, str(b, "oldMobileValidCode"))) return fail(400, "原手机号验证码错误");
        if (empty(newMobile)) return fail(400, "新手机号不能为空");
        if (find(users, "mobile", newMobile) != null) return fail(400, "新手机号已被注册");
        if (!codeOk(newMobile, str(b, "newMobileValidCode"))) return fail(400, "新手机号验证码错误");
        smsCodes.remove(oldMobile);
        smsCodes.remove(newMobile);
        user.addProperty("mobile", newMobile);
        return ok(null);
    }

    private JsonObject publicUser(JsonObject user) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "mobile", "nickName", "email", "company", "winSiteName", "avatarUrl"}) {
            o.add(k, user.get(k));
        }
        return o;
    }

    private Reply updateUser(JsonObject user, JsonObject b) {
        String avatar = str(b, "avatar");
        if (!empty(avatar)) {
            if (!uploadPaths.containsKey(avatar)) return fail(400, "头像文件不存在");
            user.addProperty("avatarUrl", uploadPaths.get(avatar));
        }
        if (b.has("nickName")) user.addProperty("nickName", str(b, "nickName"));
        if (b.has("email")) user.addProperty("email", str(b, "email"));
        if (b.has("windSiteName")) user.addProperty("winSiteName", str(b, "windSiteName"));
        return ok(null);
    }

    // ---- WeChat sign-in (a plain stand-in: the auth code names a stable identity) ----

    private Reply wxAccessToken(String code) {
        // Any non-empty code is accepted here, and the same code can be used again, whereas a
        // WeChat authorization code is issued by WeChat and works only once.
        if (empty(code)) return fail(400, "微信授权码无效");
        String name = code.startsWith("wx-") ? code.substring(3) : code;
        String openid = "openid-" + name;
        String accessToken = "wxat-" + hex(8);
        wxTokens.put(openid, accessToken);
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", accessToken);
        data.addProperty("refreshToken", "wxrt-" + hex(8));
        data.addProperty("openID", openid);
        data.addProperty("unionid", "unionid-" + name);
        return ok(data);
    }

    private boolean wxOk(JsonObject b) {
        String accessToken = str(b, "accessToken");
        return !empty(accessToken) && accessToken.equals(wxTokens.get(str(b, "openID")));
    }

    private Reply wxLogin(JsonObject b) {
        if (!wxOk(b)) return fail(400, "微信授权已失效，请重新授权");
        JsonObject user = find(users, "openid", str(b, "openID"));
        if (user == null) return fail(501, "该微信未绑定手机号", 501);
        JsonObject data = login(user);
        data.addProperty("openid", str(b, "openID"));
        data.addProperty("access_token", str(b, "accessToken"));
        data.addProperty("refresh_token", str(b, "refreshToken"));
        return ok(data);
    }

    private Reply wxBindMobile(JsonObject b) {
        if (!wxOk(b)) return fail(400, "微信授权已失效，请重新授权");
        String mobile = str(b, "mobile"), openid = str(b, "openID");
        if (empty(mobile)) return fail(400, "手机号不能为空");
        if (!codeOk(mobile, str(b, "validCode"))) return fail(400, "验证码错误");
        JsonObject user = find(users, "mobile", mobile);
        if (user != null && !empty(str(user, "openid")) && !openid.equals(str(user, "openid"))) {
            return fail(400, "该手机号已绑定其他微信");
        }
        smsCodes.remove(mobile);
        JsonObject other = find(users, "openid", openid);
        if (other != null) other.remove("openid");
        if (user == null) user = newUser(mobile);
        user.addProperty("openid", openid);
        return ok(login(user));
    }

    private Reply unbindWx(JsonObject user) {
        if (empty(str(user, "openid"))) return fail(400, "未绑定微信");
        user.remove("openid");
        return ok(null);
    }

    // ---- home, knowledge, support content ----

    private Reply news(Map<String, String> q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("news_id", str(n, "id"));
            o.addProperty("web_news_id", str(n, "id"));
            o.addProperty("headline", str(n, "headline"));
            o.addProperty("teaser", str(n, "teaser"));
            o.addProperty("news_time", str(n, "time"));
            o.addProperty("spide_time", str(n, "time"));
            o.addProperty("img_url", str(n, "img"));
            o.addProperty("news_url", newsUrl(n));
            list.add(o);
        }
        return ok(page(list, q));
    }

    private String newsUrl(JsonObject n) {
        return str(seed, "fileHost") + "news/" + str(n, "id") + ".html";
    }

    private Reply newsDetail(String id) {
        JsonObject n = find(seed.getAsJsonArray("news"), "id", id);
        if (n == null) return fail(400, "新闻不存在");
        JsonObject o = new JsonObject();
        o.addProperty("newsId", id);
        o.addProperty("webNewsId", id);
        o.addProperty("headline", str(n, "headline"));
        o.addProperty("teaser", str(n, "teaser"));
        o.addProperty("newsTime", str(n, "time"));
        o.addProperty("spideTime", str(n, "time"));
        o.addProperty("imgUrl", str(n, "img"));
        o.addProperty("newsUrl", newsUrl(n));
        o.addProperty("content", str(n, "content"));
        return ok(o);
    }

    private Reply knowledge(String keyword) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("knowledge")) {
            JsonObject k = e.getAsJsonObject();
            if (empty(keyword) || str(k, "title").contains(keyword) || str(k, "keyword").contains(keyword)) out.add(k);
        }
        JsonObject hot = empty(keyword) ? null : find(seed.getAsJsonArray("hotWords"), "keyword", keyword);
        if (hot != null) hot.addProperty("searchCount", hot.get("searchCount").getAsInt() + 1);
        return ok(out);
    }

    private Reply hotWords() {
        List<JsonObject> list = list(seed.getAsJsonArray("hotWords"));
        list.sort((a, c) -> c.get("searchCount").getAsInt() - a.get("searchCount").getAsInt());
        return ok(toArray(list));
    }

    private Reply version(String clientVersion) {
        JsonObject data = seed.getAsJsonObject("version").deepCopy();
        boolean newer = compareVersions(str(data, "version"), empty(clientVersion) ? "0" : clientVersion) > 0;
        data.addProperty("hasNewVersion", newer ? "Y" : "N");
        return ok(data);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0", 0) - num(i < y.length ? y[i] : "0", 0);
            if (d != 0) return d;
        }
        return 0;
    }

    // ---- products and followed products ----

    private JsonObject findProduct(String materialCode, String seriesNumber) {
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "materialCode").equals(materialCode) && str(p, "seriesNumber").equals(seriesNumber)) return p;
        }
        return null;
    }

    /** With user null the plain product; otherwise with "attention" Y/N for that user (empty = nobody). */
    private Reply product(Map<String, String> q, JsonObject user) {
        JsonObject p = findProduct(q.get("materialCode"), q.get("seriesNumber"));
        if (p == null) return fail(400, "未找到该产品，请核对物料编码和出厂编号");
        p = p.deepCopy();
        if (user != null) {
            boolean followed = user.has("id") && findAttention(user, str(p, "productId")) != null;
            p.addProperty("attention", followed ? "Y" : "N");
        }
        return ok(p);
    }

    private JsonObject findAttention(JsonObject user, String productId) {
        for (JsonObject a : attentions) {
            if (str(a, "userId").equals(str(user, "id")) && str(a, "productId").equals(productId)) return a;
        }
        return null;
    }

    private Reply attentionList(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonObject a : attentions) {
            if (!str(a, "userId").equals(str(user, "id"))) continue;
            JsonObject p = find(seed.getAsJsonArray("products"), "productId", str(a, "productId"));
            JsonObject o = new JsonObject();
            o.add("id", a.get("id"));
            o.add("productId", a.get("productId"));
            o.add("fanNumber", a.get("fanNumber"));
            o.add("attentionTime", a.get("attentionTime"));
            o.add("model", p.get("model"));
            o.add("materialCode", p.get("materialCode"));
            o.add("seriesNumber", p.get("seriesNumber"));
            out.add(o);
        }
        return ok(out);
    }

    private Reply attend(JsonObject user, String productId) {
        if (find(seed.getAsJsonArray("products"), "productId", productId) == null) return fail(400, "产品不存在");
        if (findAttention(user, productId) != null) return ok(null, "已关注该产品");
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId++);
        a.add("userId", user.get("id"));
        a.addProperty("productId", num(productId, 0));
        a.addProperty("fanNumber", "");
        a.addProperty("attentionTime", now());
        attentions.add(a);
        return ok(null);
    }

    private Reply renameFan(JsonObject user, String id, String fanNumber) {
        JsonObject a = find(attentions, "id", id);
        if (a == null || !str(a, "userId").equals(str(user, "id"))) return fail(400, "关注记录不存在");
        a.addProperty("fanNumber", fanNumber == null ? "" : fanNumber);
        return ok(null);
    }

    private Reply unattend(JsonObject user, String productId) {
        JsonObject a = findAttention(user, productId);
        if (a == null) return fail(400, "未关注该产品");
        attentions.remove(a);
        return ok(null);
    }

    // ---- repairs and service applications ----

    private Reply repair(JsonObject user, JsonObject b) {
        if (empty(str(b, "materialCode")) || empty(str(b, "seriesNumber"))) return fail(400, "请填写物料编码和出厂编号");
        JsonObject r = b.deepCopy();
        r.addProperty("repairId", nextId++);
        r.add("userId", user.get("id"));
        r.addProperty("status", "1");
        r.addProperty("createTime", now());
        repairs.add(0, r);
        return ok(null);
    }

    private Reply repairList(JsonObject user, Map<String, String> q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : mine(repairs, user, q.get("status"))) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"repairId", "createTime", "seriesNumber", "materialCode"}) o.add(k, r.get(k));
            o.addProperty("status", repairStatus(r));
            list.add(o);
        }
        return ok(page(list, q));
    }

    private String repairStatus(JsonObject r) {
        return str(seed.getAsJsonObject("repairStatus"), str(r, "status"));
    }

    /** Moves a report on to another status ("2" in progress, "3" done), as the service side does. */
    public synchronized void moveRepair(String repairId, String status) {
        JsonObject r = find(repairs, "repairId", repairId);
        if (r != null) r.addProperty("status", status);
    }

    private Reply repairDetail(JsonObject user, String id) {
        JsonObject r = find(repairs, "repairId", id);
        if (r == null || !str(r, "userId").equals(str(user, "id"))) return fail(400, "报修单不存在");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"createTime", "model", "contactPerson", "seriesNumber", "description", "windSiteName",
                "contactPhone", "fanFactory", "materialCode", "fanId"}) {
            o.addProperty(k, str(r, k));
        }
        o.addProperty("status", repairStatus(r));
        JsonObject fault = findFault(seed.getAsJsonArray("faultTypes"), str(r, "faultType"));
        o.addProperty("faultName", fault == null ? "" : str(fault, "fullname"));
        JsonObject p = findProduct(str(r, "materialCode"), str(r, "seriesNumber"));
        o.addProperty("expiredDate", p == null ? "" : str(p, "expiredDate"));
        String nameplate = uploadPaths.get(str(r, "nameplateImageId"));
        o.addProperty("nameplateImageUrl", nameplate == null ? "" : nameplate);
        JsonArray images = new JsonArray();
        for (String fileId : str(r, "imageIds").split(",")) {
            if (!uploadPaths.containsKey(fileId.trim())) continue;
            JsonObject image = new JsonObject();
            image.addProperty("imageUrl", uploadPaths.get(fileId.trim()));
            images.add(image);
        }
        o.add("images", images);
        return ok(o);
    }

    private JsonObject findFault(JsonArray types, String id) {
        for (JsonElement e : types) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "id").equals(id)) return t;
            JsonObject child = t.has("childs") ? findFault(t.getAsJsonArray("childs"), id) : null;
            if (child != null) return child;
        }
        return null;
    }

    private Reply serviceApply(JsonObject user, JsonObject b) {
        if (empty(str(b, "serviceType"))) return fail(400, "请选择服务类型");
        if (empty(str(b, "contactPhone"))) return fail(400, "请填写联系电话");
        JsonObject s = b.deepCopy();
        int id = nextId++;
        s.addProperty("id", id);
        s.addProperty("applyId", "SA" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        s.add("userId", user.get("id"));
        s.addProperty("status", "1");
        s.addProperty("applyTime", now());
        services.add(0, s);
        return ok(null);
    }

    private String serviceTypeName(JsonObject s) {
        String name = str(seed.getAsJsonObject("serviceTypes"), str(s, "serviceType"));
        return empty(name) ? str(s, "serviceType") : name;
    }

    private Reply serviceList(JsonObject user, Map<String, String> q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : mine(services, user, q.get("status"))) {
            JsonObject o = new JsonObject();
            o.add("id", s.get("id"));
            o.addProperty("serviceType", serviceTypeName(s));
            o.add("applyTime", s.get("applyTime"));
            o.add("status", s.get("status"));
            list.add(o);
        }
        return ok(page(list, q));
    }

    private Reply serviceDetail(JsonObject user, String id) {
        JsonObject s = find(services, "id", id);
        if (s == null || !str(s, "userId").equals(str(user, "id"))) return fail(400, "服务申请不存在");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "applyId", "applyName", "applyUnit", "applyTime", "status", "serviceRequest",
                "contactPhone", "address", "scheduledTime"}) {
            o.add(k, s.get(k));
        }
        o.addProperty("serviceType", serviceTypeName(s));
        return ok(o);
    }

    // ---- questions and messages ----

    private Reply askQuestion(JsonObject user, String question) {
        if (empty(question)) return fail(400, "问题不能为空");
        JsonArray items = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            for (JsonElement k : a.getAsJsonArray("keywords")) {
                if (question.contains(k.getAsString())) {
                    for (JsonElement item : a.getAsJsonArray("items")) if (!items.contains(item)) items.add(item);
                    break;
                }
            }
        }
        boolean answered = items.size() > 0;
        JsonObject h = new JsonObject();
        h.addProperty("id", nextId++);
        h.add("userId", user.get("id"));
        h.add("mobile", user.get("mobile"));
        h.addProperty("question", question);
        h.addProperty("questionTime", now());
        h.addProperty("answerTime", answered ? now() : "");
        h.addProperty("status", answered ? "Y" : "N");
        h.addProperty("knowledgeFlag", answered ? "Y" : "N");
        h.add("answer", items.deepCopy());
        questions.add(0, h);
        JsonObject data = new JsonObject();
        if (answered) {
            data.add("answer", items);
        } else {
            data.addProperty("answer", str(seed, "noAnswer"));
        }
        data.addProperty("size", items.size());
        return ok(data);
    }

    private Reply questionList(JsonObject user, Map<String, String> q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : mine(questions, user, q.get("status"))) {
            JsonObject o = h.deepCopy();
            o.remove("userId");
            list.add(o);
        }
        return ok(page(list, q));
    }

    /** Each seeded message goes to each user once; the app keeps them in Room by message id. */
    private Reply messages(JsonObject user) {
        Set<Integer> seen = delivered.computeIfAbsent(user.get("id").getAsInt(), k -> new HashSet<>());
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (!seen.add(m.get("messageId").getAsInt())) continue;
            m.addProperty("uid", str(user, "id"));
            m.addProperty("readState", "0");
            out.add(m);
        }
        return ok(out);
    }

    // ---- files ----

    /** Keeps an uploaded file and answers with its fileId (as FileData reads it). */
    public synchronized Reply upload(String originalName, String contentType, byte[] bytes) {
        if (bytes == null || originalName == null) return fail(400, "未收到文件");
        String fileId = hex(16);
        int dot = originalName.lastIndexOf('.');
        String ext = dot < 0 ? "" : originalName.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
        String path = "upload/" + fileId + ext;
        String type = empty(contentType) ? typeOf(path) : contentType;
        uploads.put(path, new StoredFile(type, bytes));
        uploadPaths.put(fileId, path);
        JsonObject data = new JsonObject();
        data.addProperty("fileId", fileId);
        data.addProperty("fileName", path);
        data.addProperty("originalFilename", originalName);
        data.addProperty("contentType", type);
        return ok(data);
    }

    /** The file at this path (no leading slash): uploaded, a news page or a seeded file; else null. */
    public synchronized StoredFile file(String path) {
        if (uploads.containsKey(path)) return uploads.get(path);
        if (path.startsWith("news/") && path.endsWith(".html")) {
            JsonObject n = find(seed.getAsJsonArray("news"), "id", path.substring(5, path.length() - 5));
            if (n == null) return null;
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(n, "headline")
                    + "</title></head><body>" + str(n, "content") + "</body></html>";
            return new StoredFile("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        if (!path.startsWith("files/") || path.contains("..")) return null;
        try (InputStream in = ServerState.class.getResourceAsStream(path)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new StoredFile(typeOf(path), out.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }

    private static String typeOf(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".docx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        if (p.endsWith(".doc")) return "application/msword";
        if (p.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    // ---- helpers ----

    private static List<JsonObject> mine(List<JsonObject> all, JsonObject user, String status) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all) {
            if (str(o, "userId").equals(str(user, "id")) && (empty(status) || status.equals(str(o, "status")))) list.add(o);
        }
        return list;
    }

    private static JsonArray page(List<JsonObject> list, Map<String, String> q) {
        int offset = Math.max(0, num(q.get("offset"), 0)), limit = Math.max(0, num(q.get("limit"), 10));
        return toArray(offset >= list.size() ? Collections.emptyList()
                : list.subList(offset, Math.min(list.size(), offset + limit)));
    }

    private static JsonObject find(Iterable<? extends JsonElement> items, String key, String value) {
        for (JsonElement e : items) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) array.add(o);
        return array;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Reply ok(JsonElement data) {
        return ok(data, "操作成功");
    }

    static Reply ok(JsonElement data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", message);
        o.addProperty("success", true);
        if (data != null) o.add("data", data);
        return new Reply(200, o);
    }

    static Reply fail(int code, String message) {
        return fail(code, message, 200);
    }

    static Reply fail(int code, String message, int httpStatus) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("success", false);
        return new Reply(httpStatus, o);
    }
}
