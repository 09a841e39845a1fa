// Stand-in for the company's server, which can't be had: the business calls of the replacement in stubs/gate.
package gate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the company's gateway services (part of stubs/gate, the replacement server): every
 * "api.method" the driver app sends, worked on the live state that GateServer loads from seed.json.
 * The caller holds the state's lock.
 */
final class GateApi {

    /** Calls that are made before a session exists. */
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "simpleAccountService.login", "simpleAccountService.register",
            "simpleAccountService.modifyPasswordByUserid", "simpleAuthCodeService.createAuthCode",
            "simpleAppconfigService.getVersionInfo"));

    /** A failed call: status and message go into the reply envelope. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final ZoneOffset CHINA = ZoneOffset.ofHours(8);

    private final JsonObject db;
    private final SecureRandom random = new SecureRandom();

    GateApi(JsonObject db) {
        this.db = db;
    }

    JsonElement call(String name, JsonObject q, String token) {
        JsonObject me = null;
        if (!PUBLIC.contains(name)) {
            me = session(token);
            if (me == null) {
                throw new Fail(401, "登录已失效，请重新登录");
            }
        }
        switch (name) {
            // accounts
            case "simpleAccountService.login": return login(q);
            case "simpleAccountService.register": return register(q);
            case "simpleAccountService.analysisAccessToken": return yes();
            case "simpleAccountService.logout": obj("sessions").remove(token); return yes();
            case "simpleAccountService.modifyIcon": return modifyIcon(me, q);
            case "simpleAccountService.modifyPassword": return modifyPassword(me, q);
            case "simpleAccountService.modifyPasswordByUserid": return resetPassword(q);
            case "simpleAuthCodeService.createAuthCode": return createAuthCode(q);
            case "simpleUserService.getUserModel": return account(me, token);
            // configuration
            case "simpleAppconfigService.getVersionInfo": return copyOr(db.get("version"));
            case "simpleAppconfigService.getCarList": return copyOr(arr(db, "carList"));
            case "simpleAppconfigService.getOSSToken":
                return new JsonPrimitive(ossSign(s(q, "content")));
            // driver
            case "simpleDriverService.getByUserId": {
                // DriverEntity keeps images and hostAddress as JSON text
                JsonObject d = driverEntity(need(userByPhone(s(q, "userId")), "司机不存在"));
                for (String key : new String[]{"images", "hostAddress"}) {
                    if (d.has(key) && !d.get(key).isJsonPrimitive()) {
                        d.addProperty(key, d.get(key).toString());
                    }
                }
                return d;
            }
            case "simpleDriverService.computeCarState": return carState(driver(me));
            case "simpleDriverService.setCarOnline": return setCarOnline(driver(me));
            case "simpleDriverService.setCarState": return setCarState(driver(me), q);
            case "simpleDriverService.updateDriverInfo": return driverInfo(me, driver(me), q);
            case "simpleDriverTagService.findAllByDriver": return where("tags", "driverUid", id(me));
            case "simpleLbsService.uploadPosition": return uploadPosition(driver(me), q);
            // groups
            case "simpleGroupService.getGroupInfoList": return groups(me, i(q, "type"), false);
            case "simpleGroupService.getVirtualGroupList": return groups(me, 0, true);
            case "simpleGroupService.getGroupDetail": return teamGroup(group(s(q, "gid")));
            case "simpleGroupService.leaveGroup": return leaveGroup(me, group(s(q, "gid")));
            case "simpleGroupService.replyInvitation":
                return replyInvitation(me, group(s(q, "gid")), b(q, "accept"));
            case "simpleGroupService.createDriverGroup": return createGroup(me, q);
            case "simpleGroupService.updateDriverGroup": return updateGroup(me, group(s(q, "gid")), q);
            case "simpleGroupService.getOthersGroupByUserid":
                return othersGroups(me, need(userByPhone(s(q, "userid")), "用户不存在"));
            // batches and orders
            case "simpleOrderService.queryDriverAllotBatch": return allotBatches(me, q);
            case "simpleOrderService.takeBatch": return takeBatch(me, s(q, "batchNumber"));
            case "simpleOrderService.findDriverBatchOrder": return batchPreview(me, q);
            case "simpleOrderService.findDriverBatchList": return myBatches(me, q);
            case "simpleOrderService.findDriverOrderListByAttribute": return ordersByAttribute(me, q);
            case "simpleOrderService.findTtmsOrdersByIds": return ordersByIds(me, arr(q, "orderIds"));
            case "simpleOrderService.findDriverOrderListByAnyNumber":
                return ordersByAnyNumber(me, s(q, "number"));
            case "simpleOrderService.findNearbyOrderList": return nearbyOrders(me, q);
            case "simpleOrderService.groupDriverTtmsOrdersByConsigneeDistrictInPack":
                return groupOrders(me, q, true);
            case "simpleOrderService.groupDriverTtmsOrdersByConsignerDistrictInPack":
                return groupOrders(me, q, false);
            case "simpleOrderService.batchDeliverByBatchNumber":
                return deliver(me, q, batchOrders(me, s(q, "batchNumber")));
            case "simpleOrderService.batchDeliverByOrderIds": return deliver(me, q, orderList(me, q));
            case "simpleOrderService.batchSignByBatchNumber": return sign(me, q, batchOrders(me, s(q, "batchNumber")));
            case "simpleOrderService.batchSignByOrderIds": return sign(me, q, orderList(me, q));
            case "simpleOrderService.uploadReceiptsForTtmsOrder": return uploadReceipts(me, q);
            case "simpleOrderService.updateOrderState": return updateOrderState(me, q);
            case "simpleOrderService.findOrderAssembly": return orderDetail(visibleOrder(me, s(q, "orderId")));
            case "simpleOrderService.findOrderInfoWithDriver": return orderInfo(visibleOrder(me, s(q, "orderId")));
            case "simpleOrderService.findAllOrderCargoesByOrderId":
                return copyOr(arr(visibleOrder(me, s(q, "orderId")), "cargoList"));
            case "simpleOrderService.findTtmsOrderAbnormal": return abnormals(visibleOrder(me, s(q, "orderId")));
            // announcements, evaluations, wallet, misc
            case "simpleTtmsService.fetchCurrentAnnouncement": return announcement();
            case "simpleTtmsService.findEvaluateByOrderNumberForDriver":
                return evaluation(visibleOrder(me, s(q, "orderId")));
            case "simpleTtmsService.findOrderPackSettlementListV2": return settlementList(me, q);
            case "simpleTtmsService.findOrderPackSettlementAmountForDriver":
                return settlementAmount(me, q);
            case "simpleTtmsService.findDriverAmountTotal": return walletTotal(me);
            case "simpleTtmsService.findDriverAmountList":
                return page(settlements(me, q, false), i(q, "page"), i(q, "size"));
            case "simpleTtmsService.getPromoterList": return promoters(q);
            case "simpleTtmsService.uploadAddressBook": return uploadAddressBook(me, q);
            default: throw new Fail(404, "未知接口：" + name);
        }
    }

    /** The last code the SMS stand-in sent to a phone, or null. */
    String authCode(String phone) {
        JsonObject c = obj("authCodes").getAsJsonObject(phone);
        return c == null ? null : s(c, "code");
    }

    // ---------------------------------------------------------------- accounts and sessions

    private JsonObject session(String token) {
        JsonObject sessions = obj("sessions");
        JsonObject sess = token == null || token.isEmpty() ? null : sessions.getAsJsonObject(token);
        if (sess == null) {
            return null;
        }
        if (i(sess, "deadline") < now()) {
            sessions.remove(token);
            return null;
        }
        return userById(s(sess, "uid"));
    }

    private String newSession(JsonObject user) {
        String token = randomHex(16);
        JsonObject sess = new JsonObject();
        sess.addProperty("uid", id(user));
        sess.addProperty("created", now());
        sess.addProperty("deadline", now() + i(db, "ttl"));
        obj("sessions").add(token, sess);
        return token;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }

    private JsonElement login(JsonObject q) {
        String phone = s(q, "userid");
        JsonObject u = userByPhone(phone);
        if (i(q, "loginMode") == 2) {
            useCode(phone, 2, s(q, "authCode"));
            need(u, "该手机号尚未注册");
        } else if (u == null || s(u, "password").isEmpty() || !s(u, "password").equalsIgnoreCase(s(q, "password"))) {
            throw new Fail(400, "手机号或密码错误");
        }
        return loginDto(u, newSession(u));
    }

    private JsonElement register(JsonObject q) {
        String phone = s(q, "userid");
        checkPhone(phone);
        if (userByPhone(phone) != null) {
            throw new Fail(400, "该手机号已注册");
        }
        useCode(phone, 0, s(q, "authCode"));
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId("d"));
        u.addProperty("userid", phone);
        u.addProperty("type", q.has("type") ? i(q, "type") : 2);
        u.addProperty("username", "");
        u.addProperty("iconUrl", "");
        u.addProperty("password", md5(base64(s(q, "password"))));
        u.addProperty("secretKey", randomHex(8));
        u.addProperty("created", now());
        arr(db, "users").add(u);
        // A new driver starts as a draft with no car, off work.
        JsonObject d = new JsonObject();
        d.addProperty("uid", id(u));
        d.addProperty("state", 0);
        d.addProperty("carState", 3);
        d.addProperty("isOnline", false);
        d.addProperty("carNumber", "");
        d.addProperty("created", now());
        arr(db, "drivers").add(d);
        return loginDto(u, newSession(u));
    }

    private JsonElement resetPassword(JsonObject q) {
        String phone = s(q, "userid");
        JsonObject u = need(userByPhone(phone), "该手机号尚未注册");
        useCode(phone, 1, s(q, "authCode"));
        u.addProperty("password", md5(base64(s(q, "password"))));
        return yes();
    }

    private JsonElement modifyPassword(JsonObject me, JsonObject q) {
        if (!s(me, "password").equalsIgnoreCase(s(q, "password"))) {
            throw new Fail(400, "原密码错误");
        }
        me.addProperty("password", md5(base64(s(q, "newPassword"))));
        return yes();
    }

    private JsonElement modifyIcon(JsonObject me, JsonObject q) {
        String url = s(q, "iconUrl");
        if (url.isEmpty()) {
            throw new Fail(400, "头像地址为空");
        }
        me.addProperty("iconUrl", url);
        return yes();
    }

    private JsonElement createAuthCode(JsonObject q) {
        String phone = s(q, "phone");
        int option = i(q, "option");
        checkPhone(phone);
        boolean known = userByPhone(phone) != null;
        if (option == 0 && known) {
            throw new Fail(400, "该手机号已注册");
        }
        if (option != 0 && !known) {
            throw new Fail(400, "该手机号尚未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("option", option);
        c.addProperty("created", now());
        obj("authCodes").add(phone, c);
        System.out.println("gate: SMS code for " + phone + " is " + code + " (option " + option + ")");
        return yes();
    }

    private void useCode(String phone, int option, String code) {
        JsonObject c = obj("authCodes").getAsJsonObject(phone);
        if (c == null || code.isEmpty() || i(c, "option") != option || !code.equals(s(c, "code"))) {
            throw new Fail(400, "验证码错误");
        }
        obj("authCodes").remove(phone);
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(400, "手机号格式不正确");
        }
    }

    private JsonObject loginDto(JsonObject u, String token) {
        JsonObject dto = new JsonObject();
        dto.add("account", accountFields(new JsonObject(), u, token));
        dto.add("user", userJson(u));
        JsonObject d = driverOf(u);
        if (d != null) {
            dto.add("driver", loginDriver(u));
        }
        return dto;
    }

    /** The login's driver carries its load as whole numbers (Driver.weight and volume are ints). */
    private JsonObject loginDriver(JsonObject u) {
        JsonObject j = driverEntity(u);
        j.addProperty("weight", (int) num(j, "weight"));
        j.addProperty("volume", (int) num(j, "volume"));
        return j;
    }

    private JsonElement account(JsonObject me, String token) {
        JsonObject a = accountFields(new JsonObject(), me, token);
        a.add("user", userJson(me));
        if (driverOf(me) != null) {
            a.add("driver", loginDriver(me));
        }
        return a;
    }

    private JsonObject accountFields(JsonObject a, JsonObject u, String token) {
        a.addProperty("token", token);
        a.addProperty("ttl", i(db, "ttl"));
        a.addProperty("deadline", i(obj("sessions").getAsJsonObject(token), "deadline"));
        a.addProperty("hasPassword", s(u, "password").isEmpty() ? 0 : 1);
        return a;
    }

    private JsonObject userJson(JsonObject u) {
        JsonObject j = u.deepCopy();
        j.addProperty("orderTotal", ordersOf(id(u), 4).size());
        return j;
    }

    /** One record serves the login "driver" and DriverEntity alike; name, icon and phone come from the user. */
    private JsonObject driverEntity(JsonObject u) {
        JsonObject d = need(driverOf(u), "司机不存在");
        JsonObject j = d.deepCopy();
        j.addProperty("name", s(u, "username"));
        j.addProperty("driverName", s(u, "username"));
        j.addProperty("iconUrl", s(u, "iconUrl"));
        j.addProperty("userid", s(u, "userid"));
        j.addProperty("userId", s(u, "userid"));
        j.addProperty("phoneNumber", s(u, "userid"));
        j.addProperty("online", b(d, "isOnline"));
        LocalDate day = LocalDate.now(CHINA);
        long dayStart = day.atStartOfDay(CHINA).toEpochSecond();
        long monthStart = day.withDayOfMonth(1).atStartOfDay(CHINA).toEpochSecond();
        int today = 0;
        int month = 0;
        List<JsonObject> signed = ordersOf(id(u), 4);
        for (JsonObject o : signed) {
            today += i(o, "signedTime") >= dayStart ? 1 : 0;
            month += i(o, "signedTime") >= monthStart ? 1 : 0;
        }
        j.addProperty("todayOrders", today);
        j.addProperty("curMonthOrders", month);
        j.addProperty("totalOrders", signed.size());
        j.addProperty("curOrders", ordersOf(id(u), 2).size() + ordersOf(id(u), 3).size());
        return j;
    }

    // ---------------------------------------------------------------- configuration

    private String ossSign(String content) {
        JsonObject oss = obj("oss");
        return "OSS " + s(oss, "accessKeyId") + ":" + hmacSha1(s(oss, "accessKeySecret"), content);
    }

    static String hmacSha1(String secret, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- driver, car state, position

    private JsonObject driver(JsonObject me) {
        return need(driverOf(me), "司机信息不存在");
    }

    private static JsonElement carState(JsonObject d) {
        JsonObject j = new JsonObject();
        j.addProperty("state", i(d, "carState"));
        j.addProperty("weight", num(d, "weight"));
        j.addProperty("volume", num(d, "volume"));
        return j;
    }

    /** DriverInfoActivity's entry: the name is the user's, car and certificates (those sent) the driver's. */
    private static JsonElement driverInfo(JsonObject me, JsonObject d, JsonObject q) {
        me.addProperty("username", s(q, "name"));
        for (String key : new String[]{"carNumber", "carMode", "idCard", "driversLicense", "drivingLicense",
                "operationLicense", "images"}) {
            if (q.has(key)) {
                d.add(key, q.get(key));
            }
        }
        return yes();
    }

    /** Going on duty starts empty. */
    private static JsonElement setCarOnline(JsonObject d) {
        if (i(d, "carState") == 3) {
            d.addProperty("carState", 0);
            d.addProperty("weight", 0.0);
            d.addProperty("volume", 0.0);
        }
        d.addProperty("isOnline", true);
        return carState(d);
    }

    private static JsonElement setCarState(JsonObject d, JsonObject q) {
        int state = i(q, "carState");
        if (state < 0 || state > 3) {
            throw new Fail(400, "车辆状态不正确");
        }
        d.addProperty("carState", state);
        d.addProperty("weight", num(q, "weight"));
        d.addProperty("volume", num(q, "volume"));
        d.addProperty("isOnline", state != 3);
        return carState(d);
    }

    private static JsonElement uploadPosition(JsonObject d, JsonObject q) {
        JsonObject p = q.has("position") ? q.getAsJsonObject("position") : new JsonObject();
        JsonObject pos = new JsonObject();
        pos.addProperty("lat", num(p, "lat"));
        pos.addProperty("lng", num(p, "lng"));
        pos.addProperty("direction", num(q, "direction"));
        pos.addProperty("time", now());
        d.add("position", pos);
        return yes();
    }

    // ---------------------------------------------------------------- groups

    private JsonObject group(String gid) {
        return need(find("groups", "groupId", gid), "车队不存在");
    }

    private JsonElement groups(JsonObject me, int type, boolean virtual) {
        JsonArray out = new JsonArray();
        for (JsonObject g : list(db, "groups")) {
            boolean owner = id(me).equals(s(g, "ownerUid"));
            if (b(g, "virtual") == virtual && has(g, "members", id(me))
                    && (type == 0 || (type == 1) == owner)) {
                out.add(teamGroup(g));
            }
        }
        return out;
    }

    private JsonObject teamGroup(JsonObject g) {
        JsonObject j = g.deepCopy();
        j.addProperty("num", arr(g, "members").size());
        JsonObject owner = userById(s(g, "ownerUid"));
        j.addProperty("username", owner == null ? "" : s(owner, "username"));
        return j;
    }

    private JsonElement leaveGroup(JsonObject me, JsonObject g) {
        if (!arr(g, "members").remove(new JsonPrimitive(id(me)))) {
            throw new Fail(400, "您不在该车队中");
        }
        return yes();
    }

    private JsonElement replyInvitation(JsonObject me, JsonObject g, boolean accept) {
        if (!arr(g, "invited").remove(new JsonPrimitive(id(me)))) {
            throw new Fail(400, "没有该车队的邀请");
        }
        if (accept) {
            arr(g, "members").add(id(me));
        }
        return yes();
    }

    private JsonElement createGroup(JsonObject me, JsonObject q) {
        JsonObject g = new JsonObject();
        g.addProperty("groupId", nextId("G"));
        g.addProperty("groupName", s(q, "name"));
        g.addProperty("divide", num(q, "divide"));
        g.addProperty("icon", "");
        g.addProperty("type", 2);
        g.addProperty("created", now());
        g.addProperty("ownerUid", id(me));
        g.add("members", new JsonArray());
        arr(g, "members").add(id(me));
        arr(db, "groups").add(g);
        return yes();
    }

    private JsonElement updateGroup(JsonObject me, JsonObject g, JsonObject q) {
        if (!id(me).equals(s(g, "ownerUid"))) {
            throw new Fail(400, "只有车队长可以修改车队");
        }
        g.addProperty("groupName", s(q, "name"));
        g.addProperty("divide", num(q, "divide"));
        return yes();
    }

    private JsonElement othersGroups(JsonObject me, JsonObject other) {
        JsonObject j = new JsonObject();
        j.addProperty("username", s(other, "username"));
        JsonArray out = new JsonArray();
        for (JsonObject g : list(db, "groups")) {
            if (id(other).equals(s(g, "ownerUid")) && !b(g, "virtual")) {
                JsonObject item = new JsonObject();
                item.addProperty("groupId", s(g, "groupId"));
                item.addProperty("groupName", s(g, "groupName"));
                item.addProperty("state", has(g, "members", id(me)) ? 2 : has(g, "invited", id(me)) ? 1 : 0);
                out.add(item);
            }
        }
        j.add("group", out);
        return j;
    }

    // ---------------------------------------------------------------- batches

    private JsonObject batch(String number) {
        return need(find("batches", "batchNumber", number), "车次不存在");
    }

    private boolean offeredTo(JsonObject b, JsonObject me) {
        return s(b, "driverUid").isEmpty() && (arr(b, "allotTo").size() == 0 || has(b, "allotTo", id(me)));
    }

    private List<JsonObject> ordersOfBatch(String number) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(db, "orders")) {
            if (number.equals(s(o, "batchNumber"))) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparing(o -> s(o, "orderid")));
        return out;
    }

    /** The summary of a batch as both batch lists read it, computed from its orders. */
    private JsonObject batchSummary(JsonObject b) {
        List<JsonObject> orders = ordersOfBatch(s(b, "batchNumber"));
        int[] states = new int[5];
        double freight = 0, goods = 0, weight = 0, size = 0;
        int signedTime = 0;
        List<JsonObject> live = new ArrayList<>();
        Set<String> points = new HashSet<>();
        Map<String, Boolean> consignors = new LinkedHashMap<>(), consignees = new LinkedHashMap<>();
        for (JsonObject o : orders) {
            int st = i(o, "state");
            if (st >= 0 && st < states.length) {
                states[st]++;
            }
            if (st == 0) {
                continue;
            }
            live.add(o);
            freight += driverFreight(o);
            goods += num(o, "goodsNum");
            weight += num(o, "weightValue");
            size += num(o, "sizeValue");
            signedTime = Math.max(signedTime, i(o, "signedTime"));
            List<JsonObject> addresses = addresses(o);
            for (JsonObject a : addresses) {
                points.add(s(a, "address"));
            }
            for (JsonObject a : new JsonObject[]{addresses.get(0), lastOf(addresses)}) {
                if (!contactName(o, a).isEmpty()) {
                    (a == addresses.get(0) ? consignors : consignees).put(contactName(o, a), true);
                }
            }
        }
        for (JsonObject p : list(b, "customPrices")) {
            freight += num(p, "price");
        }
        JsonObject j = b.deepCopy();
        j.remove("allotTo");
        boolean allSigned = !live.isEmpty() && states[4] == live.size();
        JsonObject first = live.isEmpty() ? null : addresses(live.get(0)).get(0);
        JsonObject last = live.isEmpty() ? null : lastOf(addresses(lastOf(live)));
        j.addProperty("originAddress", first == null ? "" : s(first, "address"));
        j.addProperty("shipAddress", first == null ? "" : s(first, "name") + " " + s(first, "address"));
        j.addProperty("deliveryAddress", last == null ? "" : s(last, "name") + " " + s(last, "address"));
        j.addProperty("consignorName", String.join("、", consignors.keySet()));
        j.addProperty("consigneeName", String.join("、", consignees.keySet()));
        j.addProperty("freightAmount", freight);
        j.addProperty("goodsNum", goods);
        j.addProperty("weightValue", weight);
        j.addProperty("sizeValue", size);
        j.addProperty("orderCount", live.size());
        j.addProperty("pointCount", points.size());
        j.addProperty("allSigned", allSigned);
        j.addProperty("signedTime", allSigned ? signedTime : 0);
        j.addProperty("status", allSigned ? 4 : states[3] + states[4] > 0 ? 3 : s(b, "driverUid").isEmpty() ? 1 : 2);
        JsonObject extend = new JsonObject();
        for (int st = 1; st <= 4; st++) {
            extend.addProperty("orderState" + st, states[st]);
        }
        j.add("extend", extend);
        JsonObject taker = userById(s(b, "driverUid"));
        if (taker != null && driverOf(taker) != null) {
            JsonObject d = driverOf(taker);
            JsonObject info = new JsonObject();
            info.addProperty("uid", id(taker));
            info.addProperty("driverName", s(taker, "username"));
            info.addProperty("phoneNumber", s(taker, "userid"));
            info.addProperty("carNumber", s(d, "carNumber"));
            info.addProperty("carMode", i(d, "carMode"));
            info.addProperty("carDetailMode", i(d, "carDetailMode"));
            info.addProperty("passType", i(d, "passType"));
            j.add("driverInfo", info);
        }
        return j;
    }

    private JsonElement allotBatches(JsonObject me, JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : list(db, "batches")) {
            JsonObject sum = batchSummary(b);
            if (offeredTo(b, me) && i(sum.getAsJsonObject("extend"), "orderState1") > 0) {
                out.add(sum);
            }
        }
        out.sort(Comparator.comparing((JsonObject b) -> i(b, "created")).reversed());
        return page(out, i(q, "page"), i(q, "size"));
    }

    private JsonElement takeBatch(JsonObject me, String number) {
        JsonObject b = batch(number);
        if (!s(b, "driverUid").isEmpty()) {
            throw new Fail(500, id(me).equals(s(b, "driverUid")) ? "您已抢到该车次" : "该车次已被其他司机抢走");
        }
        if (!offeredTo(b, me)) {
            throw new Fail(500, "该车次未指派给您");
        }
        JsonObject d = driver(me);
        if (s(d, "carNumber").isEmpty() || i(d, "carMode") == 0) {
            throw new Fail(500, "您的车辆信息尚未绑定，无法接单");
        }
        boolean taken = false;
        for (JsonObject o : ordersOfBatch(number)) {
            if (i(o, "state") == 1) {
                o.addProperty("driver_uid", id(me));
                o.addProperty("receiveTime", now());
                setState(o, 2);
                taken = true;
            }
        }
        if (taken) {
            b.addProperty("driverUid", id(me));
            b.addProperty("takenTime", now());
        }
        return new JsonPrimitive(taken);
    }

    private JsonElement batchPreview(JsonObject me, JsonObject q) {
        JsonObject b = batch(s(q, "batchNumber"));
        if (!offeredTo(b, me) && !id(me).equals(s(b, "driverUid"))) {
            throw new Fail(404, "车次不存在");
        }
        return page(orderInfos(ordersOfBatch(s(b, "batchNumber"))), i(q, "page"), i(q, "size"));
    }

    private JsonElement myBatches(JsonObject me, JsonObject q) {
        String pack = s(q, "packNumber").toUpperCase();
        String number = s(q, "number").toUpperCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : list(db, "batches")) {
            if (!id(me).equals(s(b, "driverUid"))
                    || (!pack.isEmpty() && !pack.equalsIgnoreCase(s(b, "batchNumber")))
                    || (!number.isEmpty() && !batchMatches(b, number))) {
                continue;
            }
            JsonObject sum = batchSummary(b);
            if (!q.has("allSigned") || b(q, "allSigned") == b(sum, "allSigned")) {
                out.add(sum);
            }
        }
        out.sort(Comparator.comparing((JsonObject b) -> i(b, "takenTime")).reversed());
        return page(out, i(q, "page"), i(q, "size"));
    }

    private boolean batchMatches(JsonObject b, String number) {
        if (s(b, "batchNumber").toUpperCase().contains(number)) {
            return true;
        }
        for (JsonObject o : ordersOfBatch(s(b, "batchNumber"))) {
            if (orderMatches(o, number)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- order lists

    private List<JsonObject> myOrders(JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(db, "orders")) {
            if (id(me).equals(s(o, "driver_uid"))) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparing(o -> s(o, "orderid")));
        return out;
    }

    private List<JsonObject> ordersOf(String uid, int state) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(db, "orders")) {
            if (uid.equals(s(o, "driver_uid")) && i(o, "state") == state) {
                out.add(o);
            }
        }
        return out;
    }

    private List<JsonObject> batchOrders(JsonObject me, String number) {
        List<JsonObject> out = new ArrayList<>();
        batch(number);
        for (JsonObject o : ordersOfBatch(number)) {
            if (id(me).equals(s(o, "driver_uid"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The orders named by "orderIds", limited to "batchNumber" when it is given. */
    private List<JsonObject> orderList(JsonObject me, JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(q, "orderIds")) {
            JsonObject o = find("orders", "orderid", e.getAsString());
            if (o != null && id(me).equals(s(o, "driver_uid"))
                    && (s(q, "batchNumber").isEmpty() || s(q, "batchNumber").equals(s(o, "batchNumber")))) {
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject visibleOrder(JsonObject me, String orderId) {
        JsonObject o = find("orders", "orderid", orderId);
        JsonObject b = o == null ? null : find("batches", "batchNumber", s(o, "batchNumber"));
        if (o == null || !(id(me).equals(s(o, "driver_uid")) || (b != null && offeredTo(b, me)))) {
            throw new Fail(404, "运单不存在");
        }
        return o;
    }

    private JsonElement ordersByAttribute(JsonObject me, JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : myOrders(me)) {
            boolean ok = true;
            for (String key : new String[]{"batchNumber", "orderNumber", "waybillNumber"}) {
                ok &= s(q, key).isEmpty() || s(q, key).equalsIgnoreCase(s(o, key));
            }
            if (ok) {
                out.add(o);
            }
        }
        return page(orderInfos(out), i(q, "page"), i(q, "size"));
    }

    private JsonElement ordersByIds(JsonObject me, JsonArray ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ids) {
            JsonObject o = find("orders", "orderid", e.getAsString());
            if (o != null && id(me).equals(s(o, "driver_uid"))) {
                out.add(o);
            }
        }
        return toArray(orderInfos(out));
    }

    private JsonElement ordersByAnyNumber(JsonObject me, String number) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : myOrders(me)) {
            if (!number.isEmpty() && (orderMatches(o, number.toUpperCase())
                    || s(o, "batchNumber").toUpperCase().contains(number.toUpperCase()))) {
                out.add(o);
            }
        }
        return toArray(orderInfos(out));
    }

    private static boolean orderMatches(JsonObject o, String number) {
        for (String key : new String[]{"orderNumber", "waybillNumber", "customerOrderNumber"}) {
            if (s(o, key).toUpperCase().contains(number)) {
                return true;
            }
        }
        return false;
    }

    /** Orders waiting to be taken whose pickup lies within 50 km. */
    private JsonElement nearbyOrders(JsonObject me, JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(db, "orders")) {
            JsonObject b = find("batches", "batchNumber", s(o, "batchNumber"));
            JsonObject loc = addresses(o).get(0).getAsJsonObject("location");
            if (i(o, "state") == 1 && b != null && offeredTo(b, me) && loc != null
                    && distance(num(q, "lat"), num(q, "lng"), num(loc, "lat"), num(loc, "lng")) <= 50000) {
                out.add(o);
            }
        }
        return toArray(orderInfos(out));
    }

    private JsonElement groupOrders(JsonObject me, JsonObject q, boolean byConsignee) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject o : batchOrders(me, s(q, "packNumber"))) {
            if (i(o, "state") == 0) {
                continue;
            }
            List<JsonObject> addresses = addresses(o);
            JsonObject a = byConsignee ? addresses.get(Math.min(1, addresses.size() - 1)) : addresses.get(0);
            String key = s(a, "district").isEmpty() ? s(a, "address") : s(a, "district");
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(o);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : groups.entrySet()) {
            JsonObject g = new JsonObject();
            JsonArray ids = new JsonArray();
            double weight = 0, volume = 0, quantity = 0;
            int[] states = new int[5];
            for (JsonObject o : e.getValue()) {
                ids.add(s(o, "orderid"));
                weight += num(o, "weightValue");
                volume += num(o, "sizeValue");
                quantity += num(o, "goodsNum");
                states[Math.max(0, Math.min(4, i(o, "state")))]++;
            }
            JsonObject o = e.getValue().get(0);
            List<JsonObject> addresses = addresses(o);
            JsonObject a = byConsignee ? addresses.get(Math.min(1, addresses.size() - 1)) : addresses.get(0);
            g.addProperty("address", e.getKey());
            g.addProperty("phone", contactPhone(o, a));
            g.add("orderIds", ids);
            g.addProperty("totalWeight", weight);
            g.addProperty("totalVolume", volume);
            g.addProperty("totalQuantity", quantity);
            g.addProperty("totalOrders", e.getValue().size());
            g.addProperty("totalReceived", states[2]);
            g.addProperty("totalDeliveryed", states[3]);
            g.addProperty("totalSigned", states[4]);
            out.add(g);
        }
        return page(out, i(q, "page"), i(q, "size"));
    }

    // ---------------------------------------------------------------- loading and signing

    private JsonElement deliver(JsonObject me, JsonObject q, List<JsonObject> orders) {
        int n = 0;
        for (JsonObject o : orders) {
            if (i(o, "state") == 2) {
                load(me, o, arr(q, "imgs"), q.get("addressNode"));
                n++;
            }
        }
        if (n == 0) {
            throw new Fail(500, "没有待装货的运单");
        }
        return yes();
    }

    private JsonElement sign(JsonObject me, JsonObject q, List<JsonObject> orders) {
        int n = 0;
        for (JsonObject o : orders) {
            if (i(o, "state") == 3) {
                List<Integer> open = new ArrayList<>();
                for (int p = 1; p < addresses(o).size(); p++) {
                    if (!has(o, "verifiedAddressIdList", p)) {
                        open.add(p);
                    }
                }
                signAt(me, o, open, arr(q, "imgs"), q.get("addressNode"));
                n++;
            }
        }
        if (n == 0) {
            throw new Fail(500, "没有待签收的运单");
        }
        return yes();
    }

    private JsonElement updateOrderState(JsonObject me, JsonObject q) {
        JsonObject o = find("orders", "orderid", s(q, "orderId"));
        if (o == null || !id(me).equals(s(o, "driver_uid"))) {
            throw new Fail(404, "运单不存在");
        }
        if (b(q, "abnormal")) {
            JsonObject r = new JsonObject();
            r.addProperty("uid", nextId("AB"));
            r.addProperty("orderId", s(o, "orderid"));
            r.addProperty("orderNumber", s(o, "orderNumber"));
            r.addProperty("type", s(q, "type"));
            r.addProperty("profile", s(q, "profile"));
            r.addProperty("info", s(q, "info"));
            r.add("imageUrls", arr(q, "imgs").deepCopy());
            r.addProperty("username", s(me, "username"));
            r.addProperty("operator", id(me));
            r.addProperty("source", 2);
            r.addProperty("finished", false);
            r.addProperty("created", now());
            r.addProperty("updated", now());
            arr(db, "abnormals").add(r);
            return yes();
        }
        int state = i(q, "orderState");
        if (state == 3) {
            if (i(o, "state") != 2) {
                throw new Fail(500, "该运单当前不能装货");
            }
            load(me, o, arr(q, "imgs"), q.get("addressNode"));
        } else if (state == 8) {
            int p = i(q, "addressid");
            if (i(o, "state") != 3) {
                throw new Fail(500, "该运单当前不能签收");
            }
            if (p < 1 || p >= addresses(o).size()) {
                throw new Fail(400, "收货地址不存在");
            }
            if (has(o, "verifiedAddressIdList", p)) {
                throw new Fail(500, "该地址已签收");
            }
            if (!s(q, "code").isEmpty()) {
                if (!s(q, "code").equals(s(o, "signCode"))) {
                    throw new Fail(400, "签收码错误");
                }
            } else if (arr(q, "imgs").size() == 0) {
                throw new Fail(400, "请上传签收照片");
            }
            signAt(me, o, Collections.singletonList(p), arr(q, "imgs"), q.get("addressNode"));
        } else {
            throw new Fail(400, "不支持的运单状态：" + state);
        }
        return yes();
    }

    private void load(JsonObject me, JsonObject o, JsonArray imgs, JsonElement node) {
        arr(o, "shipments").add(record(me, o, imgs, node));
        setState(o, 3);
        JsonObject b = find("batches", "batchNumber", s(o, "batchNumber"));
        if (b != null && i(b, "shipmentTime") == 0) {
            b.addProperty("shipmentTime", now());
        }
    }

    /** Signs the order at the given delivery positions; the last open one completes it. */
    private void signAt(JsonObject me, JsonObject o, List<Integer> positions, JsonArray imgs, JsonElement node) {
        if (positions.isEmpty()) {
            return;
        }
        JsonObject v = record(me, o, imgs, node);
        v.addProperty("addressId", positions.get(0));
        v.addProperty("state", 1);
        arr(o, "verifies").add(v);
        for (int p : positions) {
            arr(o, "verifiedAddressIdList").add(p);
        }
        if (arr(o, "verifiedAddressIdList").size() >= addresses(o).size() - 1) {
            o.addProperty("signedTime", now());
            setState(o, 4);
            settle(find("batches", "batchNumber", s(o, "batchNumber")));
        }
    }

    private static JsonObject record(JsonObject me, JsonObject o, JsonArray imgs, JsonElement node) {
        JsonObject r = new JsonObject();
        r.add("images", imgs.deepCopy());
        r.addProperty("orderId", s(o, "orderid"));
        r.addProperty("driverUid", id(me));
        r.addProperty("created", now());
        r.addProperty("updated", now());
        if (node != null && node.isJsonObject()) {
            r.add("addressNode", node.deepCopy());
        }
        return r;
    }

    private static void setState(JsonObject o, int state) {
        o.addProperty("state", state);
        o.addProperty("updated", now());
        JsonObject log = new JsonObject();
        log.addProperty("name", state);
        log.addProperty("value", now());
        arr(o, "logList").add(log);
    }

    /** Once every order of a batch is signed, the driver gets an unpaid settlement for it. */
    private void settle(JsonObject b) {
        if (b == null || find("settlements", "packNumber", s(b, "batchNumber")) != null) {
            return;
        }
        JsonObject sum = batchSummary(b);
        if (!b(sum, "allSigned")) {
            return;
        }
        JsonObject driver = userById(s(b, "driverUid"));
        JsonObject t = new JsonObject();
        t.addProperty("id", nextId("S"));
        t.addProperty("packNumber", s(b, "batchNumber"));
        t.addProperty("driverUid", s(b, "driverUid"));
        t.addProperty("driverUserid", driver == null ? "" : s(driver, "userid"));
        t.addProperty("driverName", driver == null ? "" : s(driver, "username"));
        t.addProperty("freightTotal", num(sum, "freightAmount"));
        t.addProperty("freightAmount", num(sum, "freightAmount"));
        t.addProperty("orderCount", i(sum, "orderCount"));
        t.addProperty("consignerName", s(sum, "consignorName"));
        t.addProperty("note2", "车次" + s(b, "batchNumber") + "运费");
        t.addProperty("driverPaid", false);
        t.addProperty("deliveryTime", i(b, "shipmentTime") > 0 ? i(b, "shipmentTime") : now());
        t.addProperty("auditTime", now());
        t.addProperty("created", now());
        t.addProperty("updated", now());
        arr(db, "settlements").add(t);
    }

    private JsonElement uploadReceipts(JsonObject me, JsonObject q) {
        JsonArray imgs = arr(q, "imgs");
        if (imgs.size() == 0) {
            throw new Fail(400, "请选择照片");
        }
        int type = i(q, "type");
        List<JsonObject> targets = new ArrayList<>();
        for (JsonObject o : myOrders(me)) {
            boolean named = (!s(q, "orderNumber").isEmpty() && s(q, "orderNumber").equals(s(o, "orderNumber")))
                    || (s(q, "orderNumber").isEmpty() && s(q, "packNumber").equals(s(o, "batchNumber")));
            if (named && (type == 1 ? i(o, "state") >= 3 : i(o, "state") == 4)) {
                targets.add(o);
            }
        }
        if (targets.isEmpty()) {
            throw new Fail(500, "没有可添加照片的运单");
        }
        for (JsonObject o : targets) {
            JsonObject r = record(me, o, imgs, null);
            if (type == 1) {
                arr(o, "shipments").add(r);
            } else {
                r.addProperty("state", 1);
                arr(o, "verifies").add(r);
            }
        }
        return yes();
    }

    // ---------------------------------------------------------------- order detail

    private static final Set<String> HIDDEN = new HashSet<>(Arrays.asList(
            "signCode", "shipments", "verifies", "cargoList", "customerOrderNumber"));

    private static JsonObject orderInfo(JsonObject o) {
        JsonObject j = o.deepCopy();
        for (String key : HIDDEN) {
            j.remove(key);
        }
        return j;
    }

    private static List<JsonObject> orderInfos(List<JsonObject> orders) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            out.add(orderInfo(o));
        }
        return out;
    }

    private JsonElement orderDetail(JsonObject o) {
        JsonObject j = new JsonObject();
        j.add("orderInfo", orderInfo(o));
        JsonArray table = new JsonArray();
        JsonArray head = new JsonArray();
        for (String h : new String[]{"货物名称", "型号", "数量", "重量(千克)", "体积(方)", "货值(元)"}) {
            head.add(h);
        }
        table.add(head);
        for (JsonObject c : list(o, "cargoList")) {
            JsonArray row = new JsonArray();
            row.add(s(c, "name"));
            row.add(s(c, "productModel"));
            for (String key : new String[]{"quantity", "weight", "volume", "value"}) {
                row.add(trim(num(c, key)));
            }
            table.add(row);
        }
        if (table.size() > 1) {
            j.addProperty("cargoes", table.toString());
        }
        j.add("shipmentList", arr(o, "shipments").deepCopy());
        j.add("verifyList", arr(o, "verifies").deepCopy());
        j.add("verifiedAddressIdList", arr(o, "verifiedAddressIdList").deepCopy());
        j.add("customPrices", arr(o, "customPrices").deepCopy());
        j.add("logList", arr(o, "logList").deepCopy());
        return j;
    }

    private JsonElement abnormals(JsonObject o) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : list(db, "abnormals")) {
            if (s(o, "orderid").equals(s(r, "orderId"))) {
                out.add(r.deepCopy());
            }
        }
        out.sort(Comparator.comparing((JsonObject r) -> i(r, "created")).reversed());
        return toArray(out);
    }

    private JsonElement evaluation(JsonObject o) {
        JsonObject e = find("evaluations", "orderId", s(o, "orderid"));
        return e == null ? new JsonObject() : e.deepCopy();
    }

    private JsonElement announcement() {
        JsonObject best = null;
        for (JsonObject a : list(db, "announcements")) {
            if (i(a, "startTime") <= now() && now() <= i(a, "endTime")
                    && (best == null || i(a, "startTime") > i(best, "startTime"))) {
                best = a;
            }
        }
        return best == null ? new JsonObject() : best.deepCopy();
    }

    // ---------------------------------------------------------------- wallet

    private List<JsonObject> settlements(JsonObject me, JsonObject q, boolean byPay) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : list(db, "settlements")) {
            int time = i(t, "deliveryTime");
            if (id(me).equals(s(t, "driverUid"))
                    && (!q.has("deliveryStartTime") || time >= i(q, "deliveryStartTime"))
                    && (!q.has("deliveryEndTime") || time <= i(q, "deliveryEndTime"))
                    && (!byPay || !q.has("isPay") || b(t, "driverPaid") == (i(q, "isPay") == 1))) {
                out.add(t);
            }
        }
        out.sort(Comparator.comparing((JsonObject t) -> i(t, "auditTime")).reversed());
        return out;
    }

    private JsonElement settlementList(JsonObject me, JsonObject q) {
        return page(settlements(me, q, true), i(q, "page"), i(q, "size"));
    }

    private JsonElement settlementAmount(JsonObject me, JsonObject q) {
        double paid = 0, unpaid = 0;
        for (JsonObject t : settlements(me, q, false)) {
            if (b(t, "driverPaid")) {
                paid += num(t, "freightTotal");
            } else {
                unpaid += num(t, "freightTotal");
            }
        }
        JsonObject j = new JsonObject();
        j.addProperty("driverPayAmount", paid);
        j.addProperty("driverUnPayAmount", unpaid);
        j.addProperty("driverTotalAmount", paid + unpaid);
        return j;
    }

    private JsonElement walletTotal(JsonObject me) {
        double paid = 0, unpaid = 0;
        int paidNum = 0, unpaidNum = 0, orders = 0;
        for (JsonObject t : settlements(me, new JsonObject(), false)) {
            orders += i(t, "orderCount");
            if (b(t, "driverPaid")) {
                paid += num(t, "freightTotal");
                paidNum++;
            } else {
                unpaid += num(t, "freightTotal");
                unpaidNum++;
            }
        }
        JsonObject j = new JsonObject();
        j.addProperty("driverName", s(me, "username"));
        j.addProperty("driverUserid", s(me, "userid"));
        j.addProperty("paidAmount", paid);
        j.addProperty("unpaidAmount", unpaid);
        j.addProperty("incomeAmount", paid);
        j.addProperty("totalAmount", paid + unpaid);
        j.addProperty("orderPackSettlementTotal", paid + unpaid);
        j.addProperty("paidNum", paidNum);
        j.addProperty("unpaidNum", unpaidNum);
        j.addProperty("totalOrders", orders);
        return j;
    }

    // ---------------------------------------------------------------- promoters, address book

    private JsonElement promoters(JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list(db, "promoters")) {
            if (i(q, "cityCode") == 0 || i(q, "cityCode") == i(p, "cityCode")) {
                out.add(p.deepCopy());
            }
        }
        return page(out, i(q, "page"), i(q, "size"));
    }

    private JsonElement uploadAddressBook(JsonObject me, JsonObject q) {
        JsonObject entry = null;
        for (JsonObject a : list(db, "addressBook")) {
            if (s(a, "memberUid").equals(s(q, "memberUid")) && s(a, "address").equals(s(q, "address"))) {
                entry = a;
            }
        }
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("memberUid", s(q, "memberUid"));
            entry.addProperty("address", s(q, "address"));
            arr(db, "addressBook").add(entry);
        }
        entry.add("position", q.has("position") ? q.get("position").deepCopy() : new JsonObject());
        entry.addProperty("reporterUid", id(me));
        entry.addProperty("updated", now());
        return yes();
    }

    // ---------------------------------------------------------------- order helpers

    /** Addresses sorted by id: [0] is the pickup, the rest are the delivery addresses. */
    private static List<JsonObject> addresses(JsonObject o) {
        List<JsonObject> out = list(o, "addressList");
        out.sort(Comparator.comparingInt(a -> i(a, "id")));
        if (out.isEmpty()) {
            throw new Fail(500, "运单地址缺失：" + s(o, "orderid"));
        }
        return out;
    }

    private static JsonObject lastOf(List<JsonObject> l) {
        return l.get(l.size() - 1);
    }

    private static String contactName(JsonObject o, JsonObject address) {
        JsonObject c = contact(o, address);
        return c == null ? "" : s(c, "name");
    }

    private static String contactPhone(JsonObject o, JsonObject address) {
        JsonObject c = contact(o, address);
        return c == null ? "" : s(c, "phoneNumber");
    }

    private static JsonObject contact(JsonObject o, JsonObject address) {
        for (JsonObject c : list(o, "contactList")) {
            if (i(c, "id") == i(address, "id")) {
                return c;
            }
        }
        return null;
    }

    /** What the driver earns for an order: freight, coupon and bonus. */
    private static double driverFreight(JsonObject o) {
        return num(o, "price") + num(o, "coupon_price") + num(o, "award");
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- state helpers

    private JsonObject userById(String uid) {
        return find("users", "id", uid);
    }

    private JsonObject userByPhone(String phone) {
        return find("users", "userid", phone);
    }

    private JsonObject driverOf(JsonObject user) {
        return user == null ? null : find("drivers", "uid", id(user));
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonObject o : list(db, table)) {
            if (!value.isEmpty() && value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    private JsonArray where(String table, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list(db, table)) {
            if (value.equals(s(o, key))) {
                out.add(o.deepCopy());
            }
        }
        return out;
    }

    private String nextId(String prefix) {
        int n = i(db, "sequence") + 1;
        db.addProperty("sequence", n);
        return prefix + n;
    }

    private JsonObject obj(String key) {
        if (!db.has(key) || !db.get(key).isJsonObject()) {
            db.add(key, new JsonObject());
        }
        return db.getAsJsonObject(key);
    }

    private static <T> T need(T value, String message) {
        if (value == null) {
            throw new Fail(404, message);
        }
        return value;
    }

    private static String id(JsonObject user) {
        return s(user, "id");
    }

    private static JsonElement yes() {
        return new JsonPrimitive(true);
    }

    private static JsonElement copyOr(JsonElement e) {
        return e == null || e.isJsonNull() ? new JsonObject() : e.deepCopy();
    }

    /** One page, counted from 1; a size of 0 or less means everything. */
    private static JsonArray page(List<JsonObject> all, int page, int size) {
        if (size <= 0) {
            return toArray(all);
        }
        int from = (Math.max(page, 1) - 1) * size;
        return toArray(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    private static JsonArray toArray(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            a.add(o);
        }
        return a;
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String key) {
        return (int) num(o, key);
    }

    /** A number, also from the strings the orders keep their weight and volume in. */
    static double num(JsonObject o, String key) {
        try {
            String v = s(o, key);
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean() && e.getAsBoolean();
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(o, key)) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static boolean has(JsonObject o, String key, Object value) {
        for (JsonElement e : arr(o, key)) {
            if (e.isJsonPrimitive() && e.getAsString().equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    private static String trim(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static String base64(String text) {
        try {
            return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "密码格式不正确");
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
