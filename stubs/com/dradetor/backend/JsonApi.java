// Stand-in for the JSON API of the app's backend (part of BackendServer): answers the forms that
// framework's ApiClient posts to <base>loji/api/... (the signed-in user named by the "UID" header)
// with the JSON that the callbacks parse into framework and app beans: {"code": 0, "message": ...,
// "data": ...}; a refusal is a non-zero code (2001: the login is lost) with its message.
package com.dradetor.backend;

import com.dradetor.backend.BackendServer.Call;
import com.dradetor.backend.Store.ApiError;
import com.dradetor.backend.Store.Bid;
import com.dradetor.backend.Store.Card;
import com.dradetor.backend.Store.Company;
import com.dradetor.backend.Store.Driver;
import com.dradetor.backend.Store.LclOrder;
import com.dradetor.backend.Store.Line;
import com.dradetor.backend.Store.Order;
import com.dradetor.backend.Store.PayOrder;
import com.dradetor.backend.Store.Place;
import com.dradetor.backend.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps each request path, registered in the constructor under the loji/api/ prefix, to a handler
 * that reads the Call's parameters, reads and changes the shared Store in place and builds a
 * JsonObject. handle looks the path up (null when it is unknown) and, on routes registered with
 * auth, calls c.me() before the handler. It then fills in code 0 and message "ok" where the
 * handler set neither. An ApiError becomes a reply with its own code and message, and a
 * NumberFormatException becomes Store.MISSING_INPUT; changes a handler made before throwing are
 * kept. The reply is returned as UTF-8 JSON bytes.
 */
final class JsonApi {

    interface Handler {
        JsonObject handle(Call c);
    }

    private static final class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    private static final int PAGE = 20;

    private final Store store;
    private final Map<String, Route> routes = new HashMap<String, Route>();

    JsonApi(Store store) {
        this.store = store;
        // user and app
        open("user/smsCode", c -> smsCode(c));
        open("user/register", c -> sign(store.register(c.param("phone"), c.param("password"), c.param("smsCode"), c.param("inviteCode"))));
        open("user/login", c -> sign(store.login(c.param("phone"), c.param("password"), c.param("password") == null ? c.param("smsCode") : null)));
        open("user/resetPassword", c -> done(() -> store.resetPassword(c.param("phone"), c.param("smsCode"), c.param("password"))));
        open("user/info", c -> userInfo(c));
        open("user/infoList", c -> userInfoList(c));
        open("app/upgrade", c -> data(object("version", store.appVersion, "upgradeUrl", store.base + store.apkPath,
                "isForce", store.appForce)));
        auth("user/logout", c -> done(() -> store.closeSessions(c.me().id)));
        auth("user/invitation", c -> invitation(c.me()));
        auth("user/location", c -> location(c));
        auth("user/uploadAvatar", c -> uploadAvatar(c));
        auth("image/upload", c -> data(object("imgName", image(c, "image", true))));
        auth("share/content", c -> data(object("shareContent", "用布罗货运发货，邀请码：" + c.me().inviteCode,
                "shareReqUrl", store.base + "mobile/share?code=" + c.me().inviteCode)));
        auth("credit/duibaUrl", c -> data(object("url", store.base + "mobile/credit?uid=" + c.me().id + "&point=" + c.me().point)));
        auth("community/register", c -> done(() -> c.me().communities.add(Store.need(c.param("communityId"), "communityId"))));
        auth("message/list", c -> messages(c));
        auth("message/categories", c -> messageCategories(c.me()));
        // drivers and brokers
        open("driver/carDetail", c -> data(object("carDetail", carDetail(store.driver(c.longParam("driverId", 0)), c))));
        open("driver/detail", c -> driverDetail(c));
        auth("driver/follow", c -> follow(c, true));
        auth("driver/cancelFollow", c -> follow(c, false));
        auth("driver/callLimitInfo", c -> callLimit(c));
        auth("driver/callNum", c -> callNum(c));
        auth("driver/shareWithPhone", c -> invite(c));
        auth("broker/evaluate", c -> evaluateBroker(c));
        auth("broker/evaluateDetail", c -> data(object("evaluate", brokerEvaluation(store.order(c.me(), c.param("orderId"))))));
        open("broker/evaluates", c -> brokerInfo(store.driver(c.longParam("brokerId", 0)), null, c.intParam("page", 1)));
        // whole-truck orders
        auth("order/robDrivers", c -> robDrivers(c));
        auth("order/chooseDriver", c -> chooseDriver(c));
        auth("order/assignOrder", c -> assignOrder(c));
        auth("order/recommendDrivers", c -> recommendDrivers(c));
        auth("order/pushToDriver", c -> pushToDriver(c));
        auth("order/robedBroker", c -> robedBroker(c));
        auth("order/robedBrokers", c -> robedBrokers(c));
        auth("order/brokerInfo", c -> brokerInfo(store.driver(c.longParam("brokerId", 0)), c, 1));
        auth("order/prepareConfirmBill", c -> prepareConfirmBill(c));
        auth("order/createPayOrder", c -> confirm(c, true));
        auth("order/confirm", c -> confirm(c, false));
        auth("order/confirmCarrier", c -> confirmCarrier(c));
        auth("order/action", c -> done(() -> {
            Store.need(c.param("action"), "action");
            c.me().logActions++;
        }));
        auth("order/confirmPickup", c -> done(() -> confirmPickup(c)));
        auth("order/cancel", c -> done(() -> store.cancel(c.me(), store.order(c.me(), c.param("orderId")), c.intParam("reason", 0),
                c.param("customReason"))));
        auth("order/shareInfo", c -> share(store.order(c.me(), c.param("orderId"))));
        auth("order/share", c -> share(store.order(c.me(), c.param("shareReqId"))));
        auth("order/info", c -> orderInfo(c));
        auth("order/sign", c -> done(() -> sign(c)));
        auth("order/signImages", c -> done(() -> signImages(c)));
        auth("order/count", c -> orderCount(c));
        auth("order/onlinepayment/callback", c -> done(() -> store.paymentReports.add(new String[] {
                Store.need(c.param("orderId"), "orderId"), c.param("paymentStatus"), c.param("orderType")})));
        // common addresses, coupons, vehicles, positions
        auth("address/list", c -> addresses(c));
        auth("address/add", c -> saveAddress(c, null));
        auth("address/modify", c -> saveAddress(c, address(c.me(), c.longParam("id", 0))));
        auth("address/delete", c -> done(() -> c.me().addresses.remove(address(c.me(), c.longParam("id", 0)))));
        auth("coupon/list", c -> coupons(c.me(), c.intParam("type", 0), null));
        auth("coupon/orderCoupons", c -> coupons(c.me(), 1, myBid(c)));
        auth("coupon/add", c -> addCoupon(c));
        auth("coupon/calculate", c -> data(price(myBid(c), couponOrNull(c.me(), c.param("couponCode")), c.param("insuranceId"))));
        auth("vehicle/queryByPhone", c -> vehicleByPhone(c));
        auth("vehicle/list", c -> vehicles(c));
        auth("vehicle/add", c -> addVehicle(c));
        auth("vehicle/delete", c -> done(() -> {
            if (!c.me().vehicles.remove(c.longParam("driverId", 0))) {
                throw Store.error(Store.UNKNOWN_ID, "该车辆不在您的车辆中");
            }
        }));
        open("poi/location/lastPostion", c -> lastPosition(c));
        auth("poi/location/vehicleTrack", c -> vehicleTrack(c));
        open("trace/history", c -> traceHistory(c));
        // special lines and part loads (LCL)
        open("line/list", c -> lines(c, null));
        open("line/search", c -> lines(c, c.param("keyword")));
        open("line/company", c -> lineCompany(c));
        open("line/stations", c -> stations(c));
        open("lcl/insurance", c -> data(object("displayValue", (store.insuranceRate * 100) + "%", "calcValue", store.insuranceRate)));
        auth("lcl/addOrder", c -> addLcl(c));
        auth("lcl/orderList", c -> lclList(c));
        auth("lcl/orderDetail", c -> lclDetail(store.lcl(c.me(), Store.need(c.param("orderId"), "orderId"))));
        auth("lcl/cancelOrder", c -> done(() -> cancelLcl(c)));
        auth("lcl/updateStatus", c -> done(() -> updateLcl(c)));
        auth("lcl/evaluate", c -> done(() -> evaluateLcl(c)));
        auth("lcl/exceptions", c -> data(object("data", new JsonArray(), "orderId", store.lcl(c.me(),
                Store.need(c.param("orderId"), "orderId")).serialNum)));
        // wallet
        auth("account/info", c -> account(c.me()));
        auth("account/subAccount", c -> data(object("accountSub", object("amount", c.me().deposit,
                "subtypeStatus", c.me().deposit.signum() > 0 ? 1 : 0))));
        auth("account/releaseDeposit", c -> done(() -> releaseDeposit(c.me())));
        auth("account/dealList", c -> deals(c.me(), null, c.intParam("page", 1)));
        auth("account/payOrder", c -> deals(c.me(), store.payOrder(c.me(), c.param("orderId")).id, 1));
        auth("account/withdraw", c -> withdraw(c));
        auth("bank/cardList", c -> data(object("accountBanks", cards(c.me()), "canBindCard", c.me().cards.size() < 5 ? 1 : 0)));
        auth("bank/cardType", c -> cardType(c));
        auth("bank/bindCard", c -> bindCard(c));
        auth("bank/unbindCard", c -> done(() -> unbindCard(c)));
        auth("bank/cardPay", c -> cardPayUnbound(c));
        auth("payPassword/set", c -> done(() -> setPayPassword(c)));
        auth("payPassword/reset", c -> done(() -> resetPayPassword(c)));
        auth("payPassword/modify", c -> done(() -> {
            store.checkPayPwd(c.me(), c.param("oldPassword"));
            c.me().payPwd = Store.need(c.param("password"), "password");
        }));
        auth("payPassword/check", c -> data(object("rightPayPwd", c.me().payPwd != null
                && c.me().payPwd.equals(Store.need(c.param("password"), "password")))));
        auth("payPassword/sendVerifyCode", c -> done(() -> store.sendSms(c.me().phone)));
        auth("pay/balancePay", c -> balancePay(c));
        auth("pay/cardPay", c -> cardPay(c));
        auth("pay/verifyCode", c -> verifyCode(c));
        auth("pay/thirdPartyPay", c -> thirdPartyPay(c));
        auth("pay/createPayOrder", c -> lclPayOrder(c));
        auth("pay/cardTransfer", c -> freightPayOrder(c));
        auth("pay/cardTransfer1", c -> payOrder(store.newPayOrder(c.me(), "RECHARGE",
                Store.money(c.param("amount"), "amount"), null)));
        auth("pay/transfer", c -> transfer(c));
        // contacts, groups, calls
        auth("contacts/add", c -> addContact(c));
        auth("contacts/apply", c -> done(() -> applyContact(c)));
        auth("contacts/accept", c -> done(() -> acceptContact(c)));
        auth("contacts/requests", c -> contactRequests(c.me()));
        auth("contacts/remove", c -> done(() -> {
            if (!c.me().contacts.remove(c.longParam("uid", 0))) {
                throw Store.error(Store.UNKNOWN_ID, "对方不是您的联系人");
            }
        }));
        auth("contacts/list", c -> data(object("contactList", contacts(c.me(), c.me().contacts))));
        auth("contacts/groups", c -> groups(c.me()));
        auth("contacts/groupContacts", c -> data(object("contactList", contacts(c.me(), group(c.me(), c.longParam("groupId", 0)).members))));
        auth("contacts/deleteGroup", c -> done(() -> c.me().groups.remove(group(c.me(), c.longParam("groupId", 0)))));
        auth("contacts/judge", c -> data(object("isContact", c.me().contacts.contains(c.longParam("uid", 0)) ? 1 : 0)));
        auth("contacts/addGroup", c -> addGroup(c, false));
        auth("chatGroup/create", c -> addGroup(c, true));
        auth("call/remainMinutes", c -> data(object("remain", remainMinutes(c.me()), "kpq", person(c.longParam("uid", 0))[1])));
    }

    private void open(String path, Handler handler) {
        routes.put("loji/api/" + path, new Route(false, handler));
    }

    private void auth(String path, Handler handler) {
        routes.put("loji/api/" + path, new Route(true, handler));
    }

    /** The reply's bytes, or null for a path the JSON API does not have. */
    byte[] handle(Call c) {
        Route route = routes.get(c.path);
        if (route == null) {
            return null;
        }
        JsonObject reply;
        try {
            if (route.auth) {
                c.me();
            }
            reply = route.handler.handle(c);
            if (!reply.has("code")) {
                reply.addProperty("code", 0);
            }
            if (!reply.has("message")) {
                reply.addProperty("message", "ok");
            }
        } catch (ApiError e) {
            reply = object("code", e.code, "message", e.getMessage());
        } catch (NumberFormatException e) {
            reply = object("code", Store.MISSING_INPUT, "message", "数字格式不正确：" + e.getMessage());
        }
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- building replies

    /** An object of key/value pairs (a null value is left out). */
    static JsonObject object(Object... keysAndValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            JsonElement value = json(keysAndValues[i + 1]);
            if (!value.isJsonNull()) {
                json.add((String) keysAndValues[i], value);
            }
        }
        return json;
    }

    static JsonElement json(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        } else if (value instanceof Iterable) {
            JsonArray array = new JsonArray();
            for (Object each : (Iterable<?>) value) {
                array.add(json(each));
            }
            return array;
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    static JsonObject data(Object data) {
        return object("data", data);
    }

    interface Action {
        void run();
    }

    /** A reply with no data, after the action. */
    private static JsonObject done(Action action) {
        action.run();
        return new JsonObject();
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(Math.max(page - 1, 0) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    private String url(String name) {
        return name == null || name.length() == 0 ? "" : store.base + "images/" + name;
    }

    private String image(Call c, String field, boolean required) {
        byte[] data = c.files.get(field);
        if (data == null || data.length == 0) {
            if (required) {
                throw Store.error(Store.MISSING_INPUT, "缺少必填项：" + field);
            }
            return null;
        }
        String name = field + store.newId() + ".jpg";
        store.images.put(name, data);
        return name;
    }

    /** {name, phone, role (0 owner, 1 driver, 2 company), company name, head image} of a uid. */
    private String[] person(long uid) {
        if (store.users.containsKey(uid)) {
            User u = store.users.get(uid);
            return new String[] {u.name, u.phone, "0", u.companyName, url(u.img)};
        } else if (store.drivers.containsKey(uid)) {
            Driver d = store.drivers.get(uid);
            return new String[] {d.name, d.phone, "1", d.companyName, ""};
        } else if (store.companies.containsKey(uid)) {
            Company co = store.companies.get(uid);
            return new String[] {co.name, co.phone, "2", co.name, ""};
        }
        throw Store.error(Store.UNKNOWN_ID, "用户不存在：" + uid);
    }

    // ---- user and app

    private JsonObject smsCode(Call c) {
        String phone = Store.need(c.param("phone"), "phone");
        store.sendSms(phone);
        return data(object("exists", store.userByPhone(phone) != null));
    }

    private JsonObject sign(User u) {
        String token = store.openSession(u);
        return data(object("userId", u.id, "mobile", u.phone, "authKey", Store.AUTH_KEY, "authValue", token));
    }

    private JsonObject userInfoOf(long uid) {
        String[] p = person(uid);
        JsonObject info = object("uid", uid, "userName", p[0], "phone", p[1], "role", Integer.parseInt(p[2]),
                "companyName", p[3], "photoUrl", p[4]);
        if (store.drivers.containsKey(uid)) {
            Driver d = store.drivers.get(uid);
            info = object("uid", uid, "userName", d.name, "phone", d.phone, "role", 1, "companyName", d.companyName,
                    "idCardAuth", d.realNameAuth ? 2 : 0, "vehicleAuth", d.licenseAuth ? 2 : 0, "address", d.address,
                    "latitude", d.lat, "longitude", d.lng, "updateTime", System.currentTimeMillis(),
                    "vehicleNumber", d.plate, "vehicleCapacity", String.valueOf(d.capacity), "vehicleLength", d.carLength,
                    "vehicleType", d.carType, "favoriteCities", d.cities, "stars", d.star);
        } else if (store.users.containsKey(uid)) {
            User u = store.users.get(uid);
            info.addProperty("idCardAuth", jsonAuth(u.rnAuth));
            info.addProperty("companyLicenseAuth", jsonAuth(u.caAuth));
        }
        return info;
    }

    /** Another user's card (uid given), or the signed-in user's own profile. */
    private JsonObject userInfo(Call c) {
        if (c.param("uid") != null) {
            JsonObject info = userInfoOf(c.longParam("uid", 0));
            if (c.user != null) {
                info.addProperty("isContact", c.user.contacts.contains(c.longParam("uid", 0)) ? 1 : 0);
            }
            return data(object("userInfo", info));
        }
        User u = c.me();
        int coupons = 0;
        for (Store.UserCoupon each : u.coupons) {
            coupons += !each.used && each.endTime > System.currentTimeMillis() ? 1 : 0;
        }
        return data(object("name", u.name, "phone", u.phone, "img", url(u.img), "imgSmall", url(u.img), "qq", u.qq,
                "companyName", u.companyName, "companyAuth", jsonAuth(u.caAuth), "companyImg", url(u.companyImg),
                "companyImgSmall", url(u.companyImg), "idCardAuth", jsonAuth(u.rnAuth), "idCardImg", url(u.idCardImg),
                "idCardImgSmall", url(u.idCardImg), "point", u.point, "balance", u.balance.toPlainString(),
                "coupon", coupons, "isBigCustomer", false, "userInfo", userInfoOf(u.id)));
    }

    /** An auth state (the owner API's Auth: 1 checking, 2 ok, 3 failed) as the JSON screens read it (1 ok, 2 failed). */
    private static int jsonAuth(int auth) {
        return auth == 2 ? 1 : auth == 3 ? 2 : 0;
    }

    private JsonObject userInfoList(Call c) {
        JsonArray list = new JsonArray();
        for (String uid : Store.need(c.param("uids"), "uids").split(",")) {
            long id = Long.parseLong(uid.trim());
            String[] p = person(id);
            list.add(object("uid", id, "userName", p[0], "photoUrl", p[4], "role", p[2], "chatAccount", String.valueOf(id)));
        }
        return data(object("data", list));
    }

    private JsonObject invitation(User u) {
        List<JsonObject> invited = new ArrayList<JsonObject>();
        for (User other : store.users.values()) {
            if (u.inviteCode.equals(other.invitedBy)) {
                invited.add(object("invitedName", other.name.length() > 0 ? other.name : other.phone));
            }
        }
        return object("codeInfo", object("code", u.inviteCode, "score", String.valueOf(u.point)), "invitationList", invited);
    }

    private JsonObject location(Call c) {
        User u = c.me();
        u.lat = c.doubleParam("latitude", Double.NaN);
        u.lng = c.doubleParam("longitude", Double.NaN);
        if (Double.isNaN(u.lat) || Double.isNaN(u.lng)) {
            throw Store.error(Store.MISSING_INPUT, "缺少经纬度");
        }
        u.locAddress = c.param("address") == null ? "" : c.param("address");
        u.locTime = System.currentTimeMillis();
        return new JsonObject();
    }

    private JsonObject uploadAvatar(Call c) {
        User u = c.me();
        u.name = c.param("name") != null ? c.param("name") : u.name;
        u.qq = c.param("qq") != null ? c.param("qq") : u.qq;
        u.companyName = c.param("companyName") != null ? c.param("companyName") : u.companyName;
        String img = image(c, "img", false);
        u.img = img != null ? img : u.img;
        String idCard = image(c, "idCardImg", false);
        if (idCard != null) {
            u.idCardImg = idCard;
            u.rnAuth = 1;
        }
        String company = image(c, "companyImg", false);
        if (company != null) {
            u.companyImg = company;
            u.caAuth = 1;
        }
        return new JsonObject();
    }

    /** Messages of the type (0: all) older than lastMessageId (0: the newest); code 1: no more. */
    private JsonObject messages(Call c) {
        long last = c.longParam("lastMessageId", 0);
        int type = c.intParam("messageType", 0);
        List<JsonObject> list = new ArrayList<JsonObject>();
        List<Store.Message> all = c.me().messages;
        for (int i = all.size() - 1; i >= 0 && list.size() < PAGE; i--) {
            Store.Message m = all.get(i);
            if ((last <= 0 || m.id < last) && (type == 0 || Store.kind(m.type) == type)) {
                list.add(object("id", m.id, "title", m.title, "desc", m.desc, "type", m.type, "createTime", m.time,
                        "ext", m.ext, "status", m.status, "operate", 0));
                m.status = 1;
            }
        }
        if (list.isEmpty()) {
            return object("code", 1, "message", "没有更多消息");
        }
        return data(object("data", list));
    }

    private JsonObject messageCategories(User u) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        String[] names = {"", "订单消息", "系统消息"};
        for (int type = 1; type <= 2; type++) {
            int unread = 0;
            Store.Message latest = null;
            for (Store.Message m : u.messages) {
                if (Store.kind(m.type) == type) {
                    latest = m;
                    unread += m.status == 0 ? 1 : 0;
                }
            }
            list.add(object("notifyId", type, "userName", names[type], "messageType", String.valueOf(type), "subType", type,
                    "desc", latest == null ? "" : latest.title + ": " + latest.desc, "createTime",
                    latest == null ? 0 : latest.time, "unreadCount", unread));
        }
        return data(object("data", list));
    }

    // ---- drivers and brokers

    private JsonObject carDetail(Driver d, Call c) {
        double distance = c.user == null || Double.isNaN(c.user.lat) ? -1
                : Store.distanceKm(c.user.lat, c.user.lng, d.lat, d.lng);
        JsonObject detail = object("longitude", d.lng, "latitude", d.lat, "length", d.carLength, "license", d.plate,
                "type", d.carType, "weight", String.valueOf(d.capacity), "realNameAuth", d.realNameAuth, "name", d.name,
                "phone", d.phone, "starAvg", d.star, "evaluationTimes", d.evaluations, "driverId", d.id,
                "distance", Math.round(distance), "isFollow", c.user != null && c.user.follows.contains(d.id),
                "locUpdateTime", System.currentTimeMillis(), "carAddress", d.address, "licenseAuth", d.licenseAuth,
                "isContact", c.user != null && c.user.contacts.contains(d.id), "cities", d.cities,
                "robOrderCount", robCount(d), "successBills", chosenCount(d));
        if (c.param("orderId") != null && c.user != null) {
            Order o = store.order(c.user, c.param("orderId"));
            if (o.start.hasLoc()) {
                detail.addProperty("distanceToOrder", Math.round(Store.distanceKm(o.start.lat, o.start.lng, d.lat, d.lng)));
            }
            for (Bid b : o.bids) {
                if (b.driver == d) {
                    detail.addProperty("robPrice", b.price);
                }
            }
        }
        return detail;
    }

    private int robCount(Driver d) {
        int n = 0;
        for (Order o : store.orders.values()) {
            for (Bid b : o.bids) {
                n += b.driver == d ? 1 : 0;
            }
        }
        return n;
    }

    private int chosenCount(Driver d) {
        int n = 0;
        for (Order o : store.orders.values()) {
            n += o.chosen != null && o.chosen.driver == d ? 1 : 0;
        }
        return n;
    }

    private JsonObject driverBean(Driver d, Bid bid) {
        return object("driverId", d.id, "driverName", d.name, "driverPhone", d.phone, "robOrderId",
                bid == null ? null : bid.robOrderId, "driverSource", 1, "vehicleNumber", d.plate, "vehicleCount", 1,
                "realNameAuth", d.realNameAuth, "companyAuth", d.companyName.length() > 0, "officialAuth", d.licenseAuth,
                "companyName", d.companyName, "companyAddress", d.address);
    }

    /** The driver, with the state of the latest order between him and the owner (0: none). */
    private JsonObject driverDetail(Call c) {
        Driver d = store.driver(c.longParam("driverId", 0));
        int status = 0;
        if (c.user != null) {
            for (Order o : store.orders.values()) {
                if (o.ownerId == c.user.id && (o.pushed.contains(d.id) || (o.chosen != null && o.chosen.driver == d))) {
                    status = o.status;
                }
            }
        }
        return object("currentStatus", status, "data", driverBean(d, null));
    }

    private JsonObject follow(Call c, boolean add) {
        Driver d = store.driver(c.longParam("driverId", 0));
        if (add ? !c.me().follows.add(d.id) : !c.me().follows.remove(d.id)) {
            throw Store.error(Store.WRONG_STATE, add ? "已关注过了" : "尚未关注");
        }
        return new JsonObject();
    }

    private int remainMinutes(User u) {
        return Math.max(store.freeCallMinutes - u.callMinutesUsed, 0);
    }

    private JsonObject callLimit(Call c) {
        Driver d = store.driver(c.longParam("driverId", 0));
        return data(object("isOpen", remainMinutes(c.me()) > 0, "toPhone", d.phone));
    }

    /** A call to the driver through the platform: one free minute is booked. */
    private JsonObject callNum(Call c) {
        Driver d = store.driver(c.longParam("driverId", 0));
        if (remainMinutes(c.me()) <= 0) {
            throw Store.error(Store.WRONG_STATE, "免费通话时长已用完");
        }
        c.me().callMinutesUsed++;
        d.calls++;
        return data(object("toPhone", d.phone));
    }

    private JsonObject invite(Call c) {
        String phone = Store.need(c.param("userPhone"), "userPhone");
        if (store.userByPhone(phone) != null) {
            throw Store.error(Store.WRONG_STATE, phone + "已是注册用户");
        }
        store.sendSms(phone);
        return new JsonObject();
    }

    private JsonObject evaluateBroker(Call c) {
        Order o = store.order(c.me(), c.param("orderId"));
        if (o.status != Store.SIGNED || o.chosen == null || o.chosen.driver.id != c.longParam("brokerId", 0)) {
            throw Store.error(Store.WRONG_STATE, "只能评价已签收订单的司机");
        }
        int star = c.intParam("star", 0);
        if (star < 1 || star > 5) {
            throw Store.error(Store.MISSING_INPUT, "评分须为1到5星");
        }
        boolean anonymous = "true".equals(c.param("anonymous")) || "1".equals(c.param("anonymous"));
        long now = System.currentTimeMillis();
        o.brokerEvaluation = object("id", store.newId(), "brokerId", o.chosen.driver.id, "orderid", o.orderId,
                "startAddress", o.startAddress, "endAddress", o.endAddress, "detail", c.param("comment"),
                "ownerName", anonymous ? "" : c.me().name, "star", star, "time", String.valueOf(now), "createTime", now,
                "updateTime", now, "type", 1, "isAnon", anonymous ? 1 : 0);
        return new JsonObject();
    }

    private JsonObject brokerEvaluation(Order o) {
        if (o.brokerEvaluation == null) {
            throw Store.error(Store.UNKNOWN_ID, "该订单还没有评价");
        }
        return o.brokerEvaluation;
    }

    /** The driver as a broker, with his evaluations (a page) and, for a bid, its price. */
    private JsonObject brokerInfo(Driver d, Call c, int page) {
        List<JsonObject> evaluations = new ArrayList<JsonObject>();
        for (Order o : store.orders.values()) {
            if (o.brokerEvaluation != null && o.chosen.driver == d) {
                evaluations.add(o.brokerEvaluation);
            }
        }
        int robs = robCount(d);
        int won = chosenCount(d);
        JsonObject info = object("name", d.name, "phone", d.phone, "robOkNum", won, "robNum", robs,
                "robOkRate", robs == 0 ? "0%" : (won * 100 / robs) + "%", "star", d.star, "companyName", d.companyName,
                "companyCity", d.city, "companyProvince", d.province, "companyAddress", d.address,
                "realNameAuth", d.realNameAuth, "companyLicenseAuth", d.licenseAuth, "evaluates", page(evaluations, page, PAGE));
        if (c != null && c.param("robedOrderId") != null) {
            Bid b = store.bid(c.longParam("robedOrderId", 0));
            info.addProperty("robPrice", b.price);
            info.addProperty("orderId", store.orderOfBid(b.robOrderId).orderId);
        }
        return data(object("data", info));
    }

    // ---- whole-truck orders

    private JsonObject robDrivers(Call c) {
        Order o = store.order(c.me(), c.param("orderId"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Bid b : o.bids) {
            list.add(driverBean(b.driver, b));
        }
        return data(object("list", list));
    }

    private JsonObject chooseDriver(Call c) {
        Order o = store.order(c.me(), c.param("orderId"));
        store.choose(c.me(), o, store.bid(o, c.longParam("robOrderId", 0), c.longParam("driverId", 0)));
        return new JsonObject();
    }

    /** Gives the order to a driver directly: he takes it at his own price. */
    private JsonObject assignOrder(Call c) {
        Order o = store.order(c.me(), c.param("orderId"));
        Driver d = store.driver(c.longParam("driverId", 0));
        Bid bid = null;
        for (Bid b : o.bids) {
            bid = b.driver == d ? b : bid;
        }
        if (bid == null) {
            bid = new Bid();
            bid.robOrderId = store.newId();
            bid.time = System.currentTimeMillis();
            bid.driver = d;
            bid.price = Store.price(d, o);
            o.pushed.add(d.id);
            o.bids.add(bid);
        }
        store.choose(c.me(), o, bid);
        return new JsonObject();
    }

    private JsonObject recommendDrivers(Call c) {
        Order o = store.order(c.me(), c.param("orderId"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Driver d : store.drivers.values()) {
            if (!o.pushed.contains(d.id) && Store.fits(d, o)) {
                list.add(driverBean(d, null));
            }
        }
        return data(object("list", page(list, c.intParam("page", 1), PAGE)));
    }

    private JsonObject pushToDriver(Call c) {
        Order o = store.order(c.me(), c.param("orderId"));
        if (o.status != Store.NOT_CONFIRM) {
            throw Store.error(Store.WRONG_STATE, "该订单已有司机承运");
        }
        store.push(c.me(), o, store.driver(c.longParam("driverId", 0)));
        return new JsonObject();
    }

    private JsonObject robedBrokerBean(Order o, Bid b) {
        Driver d = b.driver;
        int result = o.chosen == null ? 0 : o.chosen == b ? 1 : 2;
        return object("robPrice", b.price, "brokerName", d.name, "companyName", d.companyName, "brokerPhone", d.phone,
                "companyProvince", d.province, "companyCity", d.city, "companyAddress", d.address,
                "realNameAuth", d.realNameAuth, "companyLicenseAuth", d.licenseAuth, "brokerId", d.id,
                "robOrderTime", b.time, "serverTime", System.currentTimeMillis(), "expiredTime", o.deadTime,
                "robOrderId", b.robOrderId, "orderId", o.orderId, "robNum", robCount(d), "robOkNum", chosenCount(d),
                "robResult", result, "brokerStar", d.star, "payType", "freight", "payTypeValue", 1);
    }

    private JsonObject robedBroker(Call c) {
        Order o = store.order(c.me(), c.param("orderId"));
        return data(robedBrokerBean(o, store.bid(o, c.longParam("robOrderId", 0), 0)));
    }

    /** A page of the bids (isAll false: only those still open, none chosen yet). */
    private JsonObject robedBrokers(Call c) {
        Order o = store.order(c.me(), c.param("orderId"));
        boolean all = !"false".equals(c.param("isAll"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Bid b : o.bids) {
            if (all || o.chosen == null) {
                list.add(robedBrokerBean(o, b));
            }
        }
        return data(object("list", page(list, c.intParam("page", 1), c.intParam("pageSize", PAGE)), "total", list.size(),
                "serverTime", System.currentTimeMillis(), "order", object("payType", "freight", "payTypeValue", 1,
                        "startAddress", o.startAddress, "endAddress", o.endAddress, "depositStatus", 0)));
    }

    /** A bid (robOrderId) on one of the user's orders. */
    private Bid myBid(Call c) {
        long robOrderId = c.longParam("robOrderId", 0);
        store.order(c.me(), store.orderOfBid(robOrderId).orderId);
        return store.bid(robOrderId);
    }

    private Store.UserCoupon couponOrNull(User u, String code) {
        if (code == null || code.length() == 0) {
            return null;
        }
        Store.UserCoupon coupon = store.coupon(u, code);
        if (coupon.used || coupon.endTime < System.currentTimeMillis()) {
            throw Store.error(Store.WRONG_STATE, "优惠券已使用或已过期");
        }
        return coupon;
    }

    /** The bid's price, the coupon's discount, the insurance fee (with an insured value) and what is left to pay. */
    private JsonObject price(Bid b, Store.UserCoupon coupon, String insuredValue) {
        double couponPrice = coupon == null ? 0 : Store.discount(coupon.def, b.price);
        double insured = 0;
        try {
            insured = insuredValue == null || insuredValue.length() == 0 ? 0 : Double.parseDouble(insuredValue);
        } catch (NumberFormatException e) {
            throw Store.error(Store.MISSING_INPUT, "保价金额不正确");
        }
        double fee = Math.round(insured * store.insuranceRate * 100) / 100.0;
        double free = Math.min(fee, store.insuranceMaxFree);
        return object("couponPrice", couponPrice, "price", b.price, "robPrice", b.price,
                "payPrice", b.price - couponPrice + fee - free, "insuranceExpectFee", String.valueOf(fee),
                "insuranceFee", String.valueOf(fee - free), "insuranceFree", String.valueOf(free));
    }

    private JsonObject insuranceTerms(JsonObject data) {
        data.addProperty("insuranceRate", store.insuranceRate);
        data.addProperty("insurancePriceMaxFree", store.insuranceMaxFree);
        data.addProperty("insuranceFeeMaxFree", store.insuranceMaxFree);
        data.addProperty("insuranceMaxPrice", store.insuranceMaxPrice);
        data.addProperty("insuranceMinPrice", store.insuranceMinPrice);
        data.addProperty("insurancePrompt", "保费为货物价值的" + (store.insuranceRate * 100) + "%");
        return data;
    }

    private JsonObject prepareConfirmBill(Call c) {
        Order o = store.order(c.me(), c.param("orderId"));
        Bid b = store.bid(o, c.longParam("robOrderId", 0), 0);
        return data(insuranceTerms(object("orderPrice", price(b, null, null), "couponList", usable(c.me()))));
    }

    /**
     * Takes the bid and (createPayOrder) asks for the freight's payment: a pay order for what is
     * left after the coupon; needPay "1" while something is to be paid.
     */
    private JsonObject confirm(Call c, boolean withPayment) {
        Order o = store.order(c.me(), c.param("orderId"));
        Bid b = store.bid(o, c.longParam("robOrderId", 0), 0);
        Store.UserCoupon coupon = couponOrNull(c.me(), c.param("couponCode"));
        double insured = c.doubleParam("insuranceType", 0) > 0 ? c.doubleParam("insuranceFee", 0) : 0;
        double pay = b.price - (coupon == null ? 0 : Store.discount(coupon.def, b.price)) + insured;
        store.choose(c.me(), o, b);
        for (String key : new String[] {"loadPersonName", "loadPersonMobile", "loadAlternatePhone",
                "unloadPersonName", "unloadPersonMobile", "unloadAlternatePhone"}) {
            if (c.param(key) != null) {
                o.contacts.put(key, c.param(key));
            }
        }
        if (coupon != null) {
            coupon.used = true;
            o.couponCode = coupon.def.code;
        }
        if (!withPayment || pay <= 0) {
            return data(object("needPay", "0"));
        }
        PayOrder p = store.newPayOrder(c.me(), "FREIGHT", BigDecimal.valueOf(pay).setScale(2, java.math.RoundingMode.HALF_UP),
                o.orderId);
        o.payOrderId = p.id;
        return data(object("payOrderId", p.id, "needPay", "1"));
    }

    private JsonObject confirmCarrier(Call c) {
        Order o = store.order(c.me(), c.param("orderId"));
        o.contacts.put("loadPersonName", Store.need(c.param("loadingName"), "loadingName"));
        o.contacts.put("loadPersonMobile", Store.need(c.param("loadingPhone"), "loadingPhone"));
        o.contacts.put("unloadPersonName", Store.need(c.param("unloadingName"), "unloadingName"));
        o.contacts.put("unloadPersonMobile", Store.need(c.param("unloadingPhone"), "unloadingPhone"));
        return new JsonObject();
    }

    private void confirmPickup(Call c) {
        Order o = store.order(c.me(), c.param("orderId"));
        store.advance(c.me(), o, Store.NOT_PICKUP);
    }

    private JsonObject share(Order o) {
        return data(object("title", "货源 " + o.startAddress + " - " + o.endAddress, "content",
                o.type + " " + (o.weight.length() > 0 ? o.weight : o.volume) + "，" + o.bids.size() + "人报价",
                "shareReqUrl", store.base + "mobile/order?orderId=" + o.orderId));
    }

    private static final String[] STATUS_TEXT = {"", "等待报价", "等待装货", "运输中", "已到达", "已签收", "已取消"};

    private JsonObject poi(Place p) {
        return p.hasLoc() ? object("latitude", p.lat, "longitude", p.lng, "address", p.cityName + p.address)
                : object("address", p.cityName + p.address);
    }

    private JsonObject orderBean(Order o, User me) {
        JsonObject json = object("id", Long.parseLong(o.orderId), "orderId", o.orderId, "status", o.status,
                "statusTxt", STATUS_TEXT[o.status], "payStatus", o.paid ? 1 : 0, "startPoi", poi(o.start),
                "endPoi", poi(o.end), "startAddress", o.startAddress, "endAddress", o.endAddress,
                "startPoiAddress", o.start.address, "endPoiAddress", o.end.address, "startCityName", o.start.cityName,
                "endCityName", o.end.cityName, "createTime", o.createTime, "publishTime", o.createTime,
                "sendTime", o.sendTime, "deadTime", o.deadTime, "systemTime", System.currentTimeMillis(),
                "type", o.type, "goodsName", o.type, "weight", o.weight, "volume", o.volume, "goodsProperty", o.goodsProperty,
                "expectCarType", o.carType, "expectCarLength", o.carLength, "mileage", Store.mileage(o),
                "remark", o.remark, "phone", o.phone, "deliverPhone", o.phone, "robCount", o.bids.size(),
                "pushCount", o.pushed.size(), "ownerId", me.id, "ownerName", me.name, "isEvaluation", o.star > 0,
                "imgName", o.goodsImg, "img", url(o.goodsImg), "imgSmall", url(o.goodsImg),
                "startContactName", o.contacts.get("loadPersonName"), "startContactPhone", o.contacts.get("loadPersonMobile"),
                "endContactName", o.contacts.get("unloadPersonName"), "endContactPhone", o.contacts.get("unloadPersonMobile"));
        if (o.start.hasLoc()) {
            json.addProperty("startLatitude", o.start.lat);
            json.addProperty("startLongitude", o.start.lng);
        }
        if (o.end.hasLoc()) {
            json.addProperty("endLatitude", o.end.lat);
            json.addProperty("endLongitude", o.end.lng);
        }
        if (o.chosen != null) {
            Driver d = o.chosen.driver;
            json.add("driverId", json(d.id));
            json.add("driverName", json(d.name));
            json.add("driverPhone", json(d.phone));
            json.add("license", json(d.plate));
            json.add("brokerName", json(d.name));
            json.add("brokerPhone", json(d.phone));
            json.add("robOrderId", json(o.chosen.robOrderId));
            json.add("robPrice", json(o.chosen.price));
            json.add("price", json(String.valueOf(o.chosen.price)));
            json.add("isFollow", json(me.follows.contains(d.id)));
            json.add("realNameAuth", json(d.realNameAuth));
            json.add("licenseAuth", json(d.licenseAuth));
            json.add("robOrderTime", json(o.chosen.time));
        }
        for (long[] t : o.tracks) {
            if (t[0] == Store.SIGNED) {
                json.addProperty("signTime", t[1]);
            } else if (t[0] == Store.ARRIVE) {
                json.addProperty("arriveTime", t[1]);
            } else if (t[0] == Store.WAY_IN_DELIVER) {
                json.addProperty("pickConfirmTime", t[1]);
            } else if (t[0] == Store.NOT_PICKUP) {
                json.addProperty("ownerConfirmOfferTime", t[1]);
            }
        }
        return json;
    }

    private JsonObject orderInfo(Call c) {
        Order o = store.orders.get(Store.need(c.param("orderId"), "orderId"));
        if (o == null || o.ownerId != c.me().id) {
            throw Store.error(Store.UNKNOWN_ID, "订单不存在：" + c.param("orderId"));
        }
        store.arrived(o);
        List<String> images = new ArrayList<String>();
        for (String name : o.signImages) {
            images.add(url(name));
        }
        JsonObject info = object("order", orderBean(o, c.me()), "ownerInfo", object("ownerId", c.me().id, "isBigCustomer", false),
                "signReceipt", object("imgs", images, "imgs300", images), "orderExtend", object("receiptCode", o.receiptCode),
                "successPayTime", o.paid ? System.currentTimeMillis() : 0);
        if (o.chosen != null) {
            Driver d = o.chosen.driver;
            info.add("brokerInfo", object("brokerId", d.id, "brokerName", d.name, "brokerPhone", d.phone));
            info.add("driverInfo", driverBean(d, o.chosen));
        }
        if (o.status == Store.CANCELED) {
            info.add("orderCancel", object("orderStatus", o.status));
        }
        return data(info);
    }

    /** The owner confirms the delivery, with the order's receipt code when it is given. */
    private void sign(Call c) {
        Order o = store.order(c.me(), c.param("orderId"));
        String code = c.param("receiptCode");
        if (code != null && code.length() > 0 && !code.equals(o.receiptCode)) {
            throw Store.error(Store.WRONG_SECRET, "收货码错误");
        }
        if (o.status != Store.WAY_IN_DELIVER && o.status != Store.ARRIVE) {
            throw Store.error(Store.WRONG_STATE, "该订单不在运输中");
        }
        store.move(c.me(), o, Store.SIGNED);
    }

    private void signImages(Call c) {
        Order o = store.order(c.me(), c.param("orderId"));
        String images = Store.need(c.param("images"), "images");
        for (String name : images.split(",")) {
            if (!store.images.containsKey(name.trim())) {
                throw Store.error(Store.UNKNOWN_ID, "图片未上传：" + name);
            }
        }
        o.signImages.clear();
        for (String name : images.split(",")) {
            o.signImages.add(name.trim());
        }
    }

    /** The number of the owner's orders in the given states (comma-separated). */
    private JsonObject orderCount(Call c) {
        String[] states = Store.need(c.param("status"), "status").split(",");
        int[] wanted = new int[states.length];
        for (int i = 0; i < states.length; i++) {
            wanted[i] = Integer.parseInt(states[i].trim());
        }
        JsonObject each = new JsonObject();
        for (int s : wanted) {
            each.addProperty(String.valueOf(s), store.ordersOf(c.me(), s).size());
        }
        int count = store.ordersOf(c.me(), wanted).size();
        return object("currentStatus", count, "data", object("count", count, "counts", each));
    }

    // ---- common addresses

    private Store.Address address(User u, long id) {
        for (Store.Address a : u.addresses) {
            if (a.id == id) {
                return a;
            }
        }
        throw Store.error(Store.UNKNOWN_ID, "地址不存在：" + id);
    }

    private JsonObject addresses(Call c) {
        long province = c.longParam("province", 0);
        long city = c.longParam("city", 0);
        long county = c.longParam("county", 0);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Store.Address a : c.me().addresses) {
            if (!a.name.isEmpty() && (province <= 0 || a.province == province) && (city <= 0 || a.city == city)
                    && (county <= 0 || a.county == county || a.county == 0)) { // no county: one of the whole city
                list.add(object("id", a.id, "name", a.name, "phone", a.mobile, "mobile", a.mobile, "province", a.province,
                        "city", a.city, "county", a.county, "provinceName", a.provinceName, "cityName", a.cityName,
                        "countName", a.countyName, "companyName", a.companyName, "latitude", a.lat, "longitude", a.lng,
                        "address", a.address, "area", a.provinceName + a.cityName + a.countyName));
            }
        }
        return data(object("frequentContactsList", list));
    }

    private JsonObject saveAddress(Call c, Store.Address a) {
        String name = Store.need(c.param("name"), "name");
        String mobile = Store.need(c.param("mobile"), "mobile");
        String text = Store.need(c.param("address"), "address");
        if (a == null) {
            a = new Store.Address();
            a.id = store.newId();
            c.me().addresses.add(a);
        }
        a.name = name;
        a.mobile = mobile;
        a.address = text;
        a.companyName = c.param("companyName") == null ? "" : c.param("companyName");
        a.province = c.longParam("province", 0);
        a.city = c.longParam("city", 0);
        a.county = c.longParam("county", 0);
        Place region = region(a.province, a.city, a.county);
        a.provinceName = region.provinceName;
        a.cityName = region.cityName;
        a.countyName = region.countyName;
        a.lat = c.doubleParam("latitude", 0);
        a.lng = c.doubleParam("longitude", 0);
        return data(object("id", a.id));
    }

    /** The names of the region codes, from the seeded places that carry them ("" for a code none carries). */
    private Place region(long province, long city, long county) {
        Place names = new Place();
        for (Place p : store.companyPlaces()) {
            names.provinceName = p.province == province ? p.provinceName : names.provinceName;
            names.cityName = p.city == city ? p.cityName : names.cityName;
            names.countyName = p.county == county ? p.countyName : names.countyName;
        }
        return names;
    }

    // ---- coupons

    private JsonObject couponBean(Store.UserCoupon u) {
        return object("id", u.id, "range", u.def.range, "name", u.def.name, "description", u.def.description,
                "code", u.def.code, "amount", u.def.amount, "amountType", u.def.amountType, "beginTime", u.beginTime,
                "endTime", u.endTime);
    }

    private static int state(Store.UserCoupon u) {
        return u.used ? 2 : u.endTime < System.currentTimeMillis() ? 3 : 1;
    }

    private List<JsonObject> usable(User u) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Store.UserCoupon each : u.coupons) {
            if (state(each) == 1) {
                list.add(couponBean(each));
            }
        }
        return list;
    }

    /** The coupons in the state (1 unused, 2 used, 3 expired; 0 all), with the counts. */
    private JsonObject coupons(User u, int type, Bid bid) {
        int[] counts = new int[4];
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Store.UserCoupon each : u.coupons) {
            counts[state(each)]++;
            if (type == 0 || state(each) == type) {
                list.add(couponBean(each));
            }
        }
        return data(object("unUsed", counts[1], "used", counts[2], "expired", counts[3], "couponList", list,
                "orderPrice", bid == null ? null : price(bid, null, null)));
    }

    private JsonObject addCoupon(Call c) {
        String code = Store.need(c.param("couponCode"), "couponCode").toUpperCase();
        Store.CouponDef def = store.couponDefs.get(code);
        if (def == null) {
            throw Store.error(Store.UNKNOWN_ID, "优惠码不存在");
        }
        for (Store.UserCoupon each : c.me().coupons) {
            if (each.def == def) {
                throw Store.error(Store.WRONG_STATE, "该优惠券已领取");
            }
        }
        Store.UserCoupon u = new Store.UserCoupon();
        u.id = store.newId();
        u.def = def;
        u.beginTime = System.currentTimeMillis();
        u.endTime = u.beginTime + def.days * 24L * 3600 * 1000;
        c.me().coupons.add(u);
        return data(object("coupon", couponBean(u)));
    }

    // ---- vehicles and positions

    private static int meters(String length) {
        try {
            return (int) Math.round(Double.parseDouble(length));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Driver driverByPhone(String phone) {
        for (Driver d : store.drivers.values()) {
            if (d.phone.equals(phone)) {
                return d;
            }
        }
        throw Store.error(Store.UNKNOWN_ID, "没有该手机号的车辆：" + phone);
    }

    private JsonObject vehicleByPhone(Call c) {
        Driver d = driverByPhone(Store.need(c.param("phone"), "phone"));
        return data(object("vehicleInfo", object("id", d.id, "belongUid", d.id, "name", d.name, "contactPhone", d.phone,
                "number", d.plate, "license", d.plate, "typeName", d.carType, "length", meters(d.carLength),
                "lengthWithUnit", d.carLength + "m", "capacity", (int) d.capacity, "capacityWithUnit", d.capacity + "t",
                "latitude", d.lat, "longitude", d.lng, "address", d.address, "licenseAuth", d.licenseAuth ? 2 : 0,
                "numberAuth", d.licenseAuth ? 2 : 0, "valid", true, "updateTime", System.currentTimeMillis())));
    }

    private JsonObject vehicles(Call c) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (long id : c.me().vehicles) {
            Driver d = store.driver(id);
            list.add(object("driverId", d.id, "driverName", d.name, "contactPhone", d.phone, "vehicleNum", d.plate,
                    "typeName", d.carType, "length", meters(d.carLength)));
        }
        return data(object("list", page(list, c.intParam("page", 1), PAGE)));
    }

    private JsonObject addVehicle(Call c) {
        Driver d = store.driver(c.longParam("vehicleId", 0));
        if (c.longParam("belongUid", d.id) != d.id) {
            throw Store.error(Store.UNKNOWN_ID, "该车辆不属于该司机");
        }
        if (!c.me().vehicles.add(d.id)) {
            throw Store.error(Store.WRONG_STATE, "该车辆已在您的车辆中");
        }
        return new JsonObject();
    }

    /** The truck's last position (this API's code for success is 200, as BDSBean reads it). */
    private JsonObject lastPosition(Call c) {
        String plate = Store.need(c.param("plateNo"), "plateNo");
        for (Driver d : store.drivers.values()) {
            if (d.plate.equals(plate)) {
                JsonObject position = object("adr", d.address, "drc", "0", "lat", String.valueOf(d.lat),
                        "lon", String.valueOf(d.lng), "spd", "0", "utc", String.valueOf(System.currentTimeMillis()), "vno", d.plate);
                JsonArray list = new JsonArray();
                list.add(object("positionInfo", position, "weatherInfo", new JsonObject()));
                return object("code", 200, "message", "ok", "result", object("data", list));
            }
        }
        throw Store.error(Store.UNKNOWN_ID, "车牌不存在：" + plate);
    }

    /** The track of the order's truck: its seeded points, ten minutes apart, ending now. */
    private JsonObject vehicleTrack(Call c) {
        Order o = store.order(c.me(), c.param("ordersId"));
        if (o.chosen == null) {
            throw Store.error(Store.WRONG_STATE, "该订单还没有车辆");
        }
        Driver d = o.chosen.driver;
        List<double[]> points = d.positions();
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        double distance = 0;
        for (int i = 0; i < points.size(); i++) {
            double[] p = points.get(i);
            long time = now - (points.size() - 1 - i) * 600000L;
            if (i > 0) {
                distance += Store.distanceKm(points.get(i - 1)[0], points.get(i - 1)[1], p[0], p[1]) * 1000;
            }
            list.add(object("id", i + 1, "utc", time, "lat", String.valueOf(p[0]), "lon", String.valueOf(p[1]),
                    "vno", d.plate, "orderId", o.orderId, "driverId", String.valueOf(d.id), "createTime", time,
                    "locStartTime", time, "locEndTime", time, "spd", "0", "drc", "0", "adr", d.address));
        }
        return object("data", list, "addTime", o.chosen.time, "distance", Math.round(distance));
    }

    /**
     * The trace service's history of a truck (entity: its driver id) between two times (seconds):
     * the positions kept for it, its seeded points (else its position) ten minutes apart, the last at
     * the span's end (or now, when that is earlier).
     */
    private JsonObject traceHistory(Call c) {
        Driver d = store.driver(c.longParam("entity", 0));
        List<double[]> points = d.positions();
        List<JsonObject> list = new ArrayList<JsonObject>();
        long last = Math.min(System.currentTimeMillis() / 1000, c.longParam("end", Long.MAX_VALUE));
        for (int i = 0; i < points.size(); i++) {
            long time = last - (points.size() - 1 - i) * 600L;
            if (time >= c.longParam("start", 0)) {
                list.add(object("lat", points.get(i)[0], "lng", points.get(i)[1], "time", time));
            }
        }
        return data(list);
    }

    // ---- special lines and part loads

    private static boolean code(String wanted, long value) {
        return wanted == null || wanted.length() == 0 || wanted.equals("0") || wanted.equals(String.valueOf(value));
    }

    private JsonObject lineBean(Line l) {
        int evaluations = 0;
        int orders = 0;
        for (LclOrder o : store.lclOrders.values()) {
            orders += o.line == l ? 1 : 0;
            evaluations += o.line == l && o.evaluation != null ? 1 : 0;
        }
        return object("lineId", l.id, "companyId", l.company.uid, "companyName", l.company.name, "gfrom", l.company.auth == 2 ? 0 : 1,
                "evaluationRecords", evaluations, "evaluationStarAvg", l.company.star, "orderCount", orders,
                "transType", l.transType, "duration", l.duration, "beginProvince", l.from.province, "beginCity", l.from.city,
                "beginCounty", l.from.county, "beginProvinceName", l.from.provinceName, "beginCityName", l.from.cityName,
                "beginCountyName", l.from.countyName, "endProvince", l.to.province, "endCity", l.to.city,
                "endCounty", l.to.county, "endProvinceName", l.to.provinceName, "endCityName", l.to.cityName,
                "endCountyName", l.to.countyName, "lightPrice", l.lightPrice, "lightDiscountPrice", l.lightDiscountPrice,
                "heavyPrice", l.heavyPrice, "heavyDiscountPrice", l.heavyDiscountPrice, "lowPrice", l.lowPrice,
                "discountName", l.lightDiscountPrice < l.lightPrice ? "优惠" : "");
    }

    /** The seeded lines between the places asked for (codes; empty: any), by keyword when given. */
    private JsonObject lines(Call c, String keyword) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Company co : store.companies.values()) {
            for (Line l : co.lines) {
                String text = co.name + l.from.cityName + l.from.countyName + l.to.cityName + l.to.countyName;
                if (code(c.param("startProvince"), l.from.province) && code(c.param("startCity"), l.from.city)
                        && code(c.param("startCounty"), l.from.county) && code(c.param("endProvince"), l.to.province)
                        && code(c.param("endCity"), l.to.city) && code(c.param("endCounty"), l.to.county)
                        && (keyword == null || text.contains(keyword.trim()))) {
                    list.add(lineBean(l));
                }
            }
        }
        return data(object("list", page(list, c.intParam("page", 1), PAGE)));
    }

    /** The company; its deals (successBills, orderCount: one count) are the seed's and the part loads ordered here. */
    private JsonObject companyBean(Company co) {
        int orders = co.successBills;
        for (LclOrder o : store.lclOrders.values()) {
            orders += o.line.company == co ? 1 : 0;
        }
        return object("id", co.uid, "name", co.name, "logo300x300", url(co.logo), "successBills", orders,
                "orderCount", orders, "desc", co.businessDetail, "companyStarAvg", co.star * 2);
    }

    private JsonObject lineCompany(Call c) {
        Company co = store.companies.get(c.longParam("companyId", 0));
        if (co == null) {
            throw Store.error(Store.UNKNOWN_ID, "物流公司不存在：" + c.param("companyId"));
        }
        List<JsonObject> evaluations = new ArrayList<JsonObject>();
        double speed = 0;
        double attitude = 0;
        double safety = 0;
        for (LclOrder o : store.lclOrders.values()) {
            if (o.line.company == co && o.evaluation != null) {
                evaluations.add(o.evaluation);
                speed += o.evaluation.get("speedStar").getAsDouble();
                attitude += o.evaluation.get("attitudeStar").getAsDouble();
                safety += o.evaluation.get("safetyStar").getAsDouble();
            }
        }
        int n = Math.max(evaluations.size(), 1);
        return data(object("company", companyBean(co), "evaluationTotals", evaluations.size(),
                "evaluationVoList", page(evaluations, c.intParam("page", 1), PAGE),
                "evaluationTotalStarAvg", evaluations.isEmpty() ? co.star * 2 : (speed + attitude + safety) / (3 * n),
                "evaluationSpeedStarAvg", speed / n, "evaluationAttitudeStarAvg", attitude / n,
                "evaluationSafetyStarAvg", safety / n));
    }

    /** The stations of the line's company at its start (type 1) or end (type 2), nearest first. */
    private JsonObject stations(Call c) {
        Line l = store.line(c.longParam("lineId", 0));
        final double lat = c.doubleParam("latitude", Double.NaN);
        final double lng = c.doubleParam("longitude", Double.NaN);
        Place side = c.intParam("stationType", 1) == 2 ? l.to : l.from;
        List<Store.Station> found = new ArrayList<Store.Station>();
        for (Store.Station s : l.company.stations) {
            if (s.place.city == side.city) {
                found.add(s);
            }
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Store.Station s : found) {
            double distance = Double.isNaN(lat) ? 0 : Store.distanceKm(lat, lng, s.place.lat, s.place.lng);
            list.add(object("id", s.id, "name", s.name, "distance", Math.round(distance * 10) / 10.0,
                    "addressProvince", s.place.province, "addressProvinceCN", s.place.provinceName,
                    "addressCity", s.place.city, "addressCityCN", s.place.cityName, "addressCounty", s.place.county,
                    "addressCountyCN", s.place.countyName, "addressDetail", s.place.address));
        }
        list.sort((x, y) -> Double.compare(x.get("distance").getAsDouble(), y.get("distance").getAsDouble()));
        return data(object("list", page(list, c.intParam("page", 1), PAGE)));
    }

    private static String field(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double number(JsonObject json, String name) {
        try {
            return Double.parseDouble(field(json, name).replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A part load on a special line (the order's JSON in the form field "order"): priced by the
     * line, the heavier of weight (kg) and volume (m³), at least the line's lowest price.
     */
    private JsonObject addLcl(Call c) {
        JsonObject detail;
        try {
            detail = JsonParser.parseString(Store.need(c.param("order"), "order")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw Store.error(Store.MISSING_INPUT, "订单信息无法读取");
        }
        long lineId = (long) number(detail, "linerId");
        if (lineId == 0 && detail.has("specialLine") && detail.get("specialLine").isJsonObject()) {
            lineId = (long) number(detail.getAsJsonObject("specialLine"), "lineId");
        }
        Line l = store.line(lineId);
        Store.need(field(detail, "receiverName"), "receiverName");
        Store.need(field(detail, "receiverMobile"), "receiverMobile");
        Store.need(field(detail, "goodsName"), "goodsName");
        // An order's own serial number edits it, while the company has not taken it yet.
        String serialNum = field(detail, "serialNum");
        LclOrder o = serialNum.isEmpty() ? new LclOrder() : store.lcl(c.me(), serialNum);
        if (serialNum.isEmpty()) {
            o.id = store.newId();
            o.serialNum = "L" + o.id;
            o.ownerId = c.me().id;
            o.time = System.currentTimeMillis();
        } else if (o.status != 1) {
            throw Store.error(Store.WRONG_STATE, "物流公司已接单，订单不能再修改");
        }
        o.line = l;
        o.detail = detail;
        o.money = Math.max(l.lowPrice, Math.max(number(detail, "goodsWeight") * l.heavyDiscountPrice,
                number(detail, "goodsVolume") * l.lightDiscountPrice));
        o.money = Math.round(o.money * 100) / 100.0;
        store.lclOrders.put(o.serialNum, o);
        store.message(c.me(), 213, "零担已下单", l.company.name + "：" + l.from.cityName + " - " + l.to.cityName,
                "{\"orderId\":\"" + o.serialNum + "\"}");
        return data(object("serialNum", o.serialNum));
    }

    private JsonObject lclPrice(LclOrder o) {
        JsonObject item = object("freight", o.money, "collectionFee", 0, "transferFee", 0, "transportationFee", 0,
                "premium", Math.round(number(o.detail, "goodMoney") * store.insuranceRate * 100) / 100.0);
        return object("originalPrice", item, "discountpPrice", item);
    }

    private JsonObject lclList(Call c) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (LclOrder o : store.lclOrders.values()) {
            if (o.ownerId == c.me().id && !o.cancelled) {
                list.add(0, object("id", o.id, "serialNum", o.serialNum, "receiverName", field(o.detail, "receiverName"),
                        "receiverMobile", field(o.detail, "receiverMobile"), "terminalCity", String.valueOf(o.line.to.city),
                        "terminalCityName", o.line.to.cityName, "terminalProvince", String.valueOf(o.line.to.province),
                        "terminalProvinceName", o.line.to.provinceName, "terminalCounty", String.valueOf(o.line.to.county),
                        "terminalCountyName", o.line.to.countyName, "terminalDetailAddress",
                        field(o.detail, "terminalDetailAddress"), "money2Pay", o.money, "costMoney", o.money,
                        "orderStatus", o.status, "paymentStatus", o.paymentStatus, "evolution", o.evaluation == null ? 0 : 1,
                        "payment", (int) number(o.detail, "payment"), "price", lclPrice(o), "addTimeLong", o.time,
                        "companyUid", o.line.company.uid));
            }
        }
        return data(object("list", page(list, c.intParam("page", 1), PAGE)));
    }

    private JsonObject lclDetail(LclOrder o) {
        JsonObject order = o.detail.deepCopy();
        order.addProperty("id", o.id);
        order.addProperty("serialNum", o.serialNum);
        order.addProperty("orderStatus", o.status);
        order.addProperty("paymentStatus", o.paymentStatus);
        order.addProperty("money2Pay", o.money);
        order.addProperty("costMoney", o.money);
        order.addProperty("orderTime", o.time);
        order.addProperty("companyId", o.line.company.uid);
        order.addProperty("companyUid", o.line.company.uid);
        order.addProperty("linerId", o.line.id);
        order.add("price", lclPrice(o));
        order.add("specialLine", lineBean(o.line));
        JsonObject company = companyBean(o.line.company);
        return data(object("proxyOrder", order, "company", company, "evaluationVo", o.evaluation,
                "companyStarAvg", (int) Math.round(o.line.company.star * 2), "successBills", company.get("successBills")));
    }

    private void cancelLcl(Call c) {
        LclOrder o = store.lcl(c.me(), Store.need(c.param("serialNum"), "serialNum"));
        if (o.status != 1) {
            throw Store.error(Store.WRONG_STATE, "物流公司已接单");
        }
        o.cancelled = true;
    }

    /** Moves the part load on to a later state (1 to 5). */
    private void updateLcl(Call c) {
        LclOrder o = store.lcl(c.me(), Store.need(c.param("serialNum"), "serialNum"));
        int status = c.intParam("status", 0);
        if (status <= o.status || status > 5) {
            throw Store.error(Store.WRONG_STATE, "订单已过该状态");
        }
        o.status = status;
    }

    private void evaluateLcl(Call c) {
        LclOrder o = store.lcl(c.me(), Store.need(c.param("orderId"), "orderId"));
        if (o.status != 5) {
            throw Store.error(Store.WRONG_STATE, "只能评价已签收的订单");
        }
        int price = c.intParam("priceStar", 0);
        int speed = c.intParam("speedStar", 0);
        int service = c.intParam("serviceStar", 0);
        if (price < 1 || speed < 1 || service < 1) {
            throw Store.error(Store.MISSING_INPUT, "缺少评分");
        }
        o.evaluation = object("name", c.me().name, "companyAuth", c.me().caAuth == 2, "realNameAuth", c.me().rnAuth == 2,
                "speedStar", speed * 2, "attitudeStar", service * 2, "safetyStar", price * 2, "starAvg", (price + speed + service) * 2 / 3.0f,
                "detail", c.param("comment"), "createTime", System.currentTimeMillis());
    }

    // ---- wallet

    private JsonObject cardBean(Card k) {
        return object("id", k.id, "name", k.name, "cardNum", k.cardNum, "bankName", k.bankName, "bankType", k.bankType,
                "bankTypeCode", k.bankTypeCode, "bankTail", k.cardNum.substring(Math.max(k.cardNum.length() - 4, 0)),
                "bankMobile", k.bankMobile, "idCard", k.idCard, "validity", k.validity);
    }

    private List<JsonObject> cards(User u) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Card k : u.cards) {
            list.add(cardBean(k));
        }
        return list;
    }

    private JsonObject account(User u) {
        return data(object("fitPwd", u.payPwd != null, "balance", u.balance, "bankSize", u.cards.size(),
                "defaultBank", u.cards.isEmpty() ? null : cardBean(u.cards.get(0)),
                "agreement", store.base + "mobile/wallet/agreement", "support", store.support));
    }

    private void releaseDeposit(User u) {
        if (u.deposit.signum() <= 0) {
            throw Store.error(Store.WRONG_STATE, "没有可释放的保证金");
        }
        u.balance = u.balance.add(u.deposit);
        store.deal(u, null, "保证金释放", u.deposit, "BALANCE");
        u.deposit = BigDecimal.ZERO;
    }

    private JsonObject deals(User u, String payOrderId, int page) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Store.Deal d : u.deals) {
            if (payOrderId == null || payOrderId.equals(d.orderId)) {
                list.add(object("orderId", d.orderId, "orderTypeDesc", d.typeDesc, "remark", d.remark, "cashStr", d.cashStr,
                        "createTime", d.time, "successTime", d.time,
                        // the app's payment codes: 1 card, 3 WeChat, 4 Alipay, 5 balance
                        "payType", String.valueOf(Arrays.asList("", "CARD", "", "WEIXIN", "ALIPAY", "BALANCE").indexOf(d.payType)),
                        "fromCustomerId", String.valueOf(d.fromId), "fromAccountName", d.from,
                        "fromAccountMobile", d.fromMobile, "toAccountName", d.to, "toAccountMobile", d.toMobile));
            }
        }
        return data(object("payseqList", page(list, page, PAGE)));
    }

    /** Takes the amount and the fee from the balance to the card. */
    private JsonObject withdraw(Call c) {
        User u = c.me();
        BigDecimal amount = Store.money(c.param("amount"), "amount");
        store.checkPayPwd(u, c.param("payPassword"));
        Card k = store.card(u, c.longParam("cardId", 0));
        BigDecimal fee = BigDecimal.valueOf(store.withdrawFee).setScale(2, java.math.RoundingMode.HALF_UP);
        if (u.balance.compareTo(amount.add(fee)) < 0) {
            throw Store.error(Store.NO_BALANCE, "余额不足");
        }
        u.balance = u.balance.subtract(amount.add(fee));
        store.deal(u, null, "提现到" + k.bankName, amount.add(fee).negate(), "CARD");
        String tail = k.cardNum.substring(Math.max(k.cardNum.length() - 4, 0));
        // bankId is shown as the card number: masked as the card list shows it (tail_num)
        return data(object("withdraw", object("bankId", "尾号" + tail, "bankHoldName", k.name, "fee", fee,
                "sn", u.deals.get(0).orderId, "cashAmount", amount, "info", k.bankName + " " + tail,
                "progress", "processing")));
    }

    private JsonObject cardType(Call c) {
        Store.BankBin b = store.bin(Store.need(c.param("cardNum"), "cardNum"));
        return data(object("card", object("bankName", b.bankName, "bankType", b.bankType, "bankTypeCode", b.bankTypeCode)));
    }

    /** Binds the card; with money, also a recharge by it, waiting for the code sent to the card's phone. */
    private JsonObject bindCard(Call c) {
        User u = c.me();
        String cardNum = Store.need(c.param("cardNum"), "cardNum");
        for (Card each : u.cards) {
            if (each.cardNum.equals(cardNum)) {
                throw Store.error(Store.WRONG_STATE, "该银行卡已绑定");
            }
        }
        Store.BankBin b = store.bin(cardNum);
        Card k = new Card();
        k.id = store.newId();
        k.name = Store.need(c.param("name"), "name");
        k.cardNum = cardNum;
        k.bankName = b.bankName;
        k.bankType = b.bankType;
        k.bankTypeCode = b.bankTypeCode;
        k.bankMobile = Store.need(c.param("bankMobile"), "bankMobile");
        k.idCard = Store.need(c.param("idCard"), "idCard");
        k.validity = c.param("validity");
        k.safeCode = c.param("safeCode");
        u.cards.add(k);
        String payOrderId = null;
        if (c.param("money") != null && c.doubleParam("money", 0) > 0) {
            PayOrder p = store.newPayOrder(u, "RECHARGE", Store.money(c.param("money"), "money"), null);
            store.cardPayment(p, k.id, k.bankMobile);
            payOrderId = p.id;
        }
        return data(object("bank", cardBean(k), "payOrderId", payOrderId));
    }

    private void unbindCard(Call c) {
        store.checkPayPwd(c.me(), c.param("payPassword"));
        c.me().cards.remove(store.card(c.me(), c.longParam("cardId", 0)));
    }

    /** Pays with a card not bound: its number must be of a known bank; the code goes to its phone. */
    private JsonObject cardPayUnbound(Call c) {
        User u = c.me();
        store.checkPayPwd(u, c.param("payPassword"));
        PayOrder p = store.payOrder(u, c.param("payOrderId"));
        store.bin(Store.need(c.param("cardNum"), "cardNum"));
        Store.need(c.param("idCard"), "idCard");
        Store.need(c.param("name"), "name");
        return data(object("cashOrderId", store.cardPayment(p, 0, c.param("mobile")).id));
    }

    private void setPayPassword(Call c) {
        if (c.me().payPwd != null) {
            throw Store.error(Store.WRONG_STATE, "支付密码已设置");
        }
        c.me().payPwd = Store.need(c.param("password"), "password");
    }

    /** A new pay password with the code sent to the account's phone (and the ID number on file). */
    private void resetPayPassword(Call c) {
        User u = c.me();
        String password = Store.need(c.param("password"), "password");
        if (u.rnIdCard != null && u.rnIdCard.length() > 0 && !u.rnIdCard.equalsIgnoreCase(c.param("idCardNum"))) {
            throw Store.error(Store.WRONG_SECRET, "身份证号错误");
        }
        store.checkSms(u.phone, c.param("verifyCode"));
        u.payPwd = password;
    }

    private JsonObject balancePay(Call c) {
        User u = c.me();
        store.checkPayPwd(u, c.param("payVerifyToken"));
        store.pay(u, store.payOrder(u, c.param("orderNumber")), "BALANCE");
        return data(object("paySuccess", true));
    }

    private JsonObject cardPay(Call c) {
        User u = c.me();
        store.checkPayPwd(u, c.param("payVerifyToken"));
        Card k = store.card(u, c.longParam("cardId", 0));
        PayOrder p = store.payOrder(u, c.param("orderNumber"));
        return data(object("cashOrderId", store.cardPayment(p, k.id, k.bankMobile).id));
    }

    /** The code sent for a card payment: a right code pays the pay order by the card. */
    private JsonObject verifyCode(Call c) {
        User u = c.me();
        Store.CashOrder cash = null;
        if (c.param("cashOrderId") != null) {
            cash = store.cashOrders.get(c.param("cashOrderId"));
        } else if (c.param("orderNumber") != null) {
            for (Store.CashOrder each : store.cashOrders.values()) {
                cash = each.payOrderId.equals(c.param("orderNumber")) ? each : cash;
            }
        }
        if (cash == null) {
            throw Store.error(Store.UNKNOWN_ID, "没有等待验证码的银行卡支付");
        }
        PayOrder p = store.payOrder(u, cash.payOrderId);
        store.checkSms(cash.mobile, c.param("verifyCode"));
        store.cashOrders.remove(cash.id);
        store.pay(u, p, "CARD");
        return data(object("paySuccess", true));
    }

    /** Recorded with its channel; the payment stays unpaid, as the payment stand-ins answer. */
    private JsonObject thirdPartyPay(Call c) {
        PayOrder p = store.payOrder(c.me(), c.param("payOrderId"));
        String channel = Store.need(c.param("channel"), "channel");
        if (!channel.equals("ALIPAY") && !channel.equals("WEIXIN")) {
            throw Store.error(Store.MISSING_INPUT, "不支持的支付方式：" + channel);
        }
        if (p.paid) {
            throw Store.error(Store.WRONG_STATE, "该订单已支付");
        }
        p.channel = channel;
        String nonce = Long.toHexString(store.newId());
        return data(object("payInfo", "out_trade_no=" + p.id + "&total_fee=" + p.amount.toPlainString() + "&channel=" + channel,
                "weixinAppReq", object("appid", c.param("appId"), "partnerid", "stand-in", "prepayid", p.id, "package",
                        "Sign=WXPay", "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "sign", nonce)));
    }

    private JsonObject payOrder(PayOrder p) {
        return data(object("payOrderId", p.id, "orderId", p.orderId));
    }

    private JsonObject lclPayOrder(Call c) {
        LclOrder o = store.lcl(c.me(), Store.need(c.param("serialNum"), "serialNum"));
        if (o.line.company.uid != c.longParam("companyUid", o.line.company.uid)) {
            throw Store.error(Store.UNKNOWN_ID, "该订单不属于该物流公司");
        }
        PayOrder p = store.newPayOrder(c.me(), "LCL", Store.money(c.param("money"), "money"), o.serialNum);
        return payOrder(p);
    }

    private JsonObject freightPayOrder(Call c) {
        Order o = store.order(c.me(), c.param("orderId"));
        if (o.chosen == null || o.chosen.driver.id != c.longParam("driverId", 0)) {
            throw Store.error(Store.WRONG_STATE, "该司机未承运此订单");
        }
        PayOrder p = store.newPayOrder(c.me(), "FREIGHT", Store.money(c.param("amount"), "amount"), o.orderId);
        o.payOrderId = p.id;
        return payOrder(p);
    }

    /** A pay order for a transfer to another registered user, found by id or phone. */
    private JsonObject transfer(Call c) {
        User to = null;
        if (c.param("userId") != null && c.param("userId").length() > 0) {
            to = store.user(c.longParam("userId", 0));
        } else {
            to = store.userByPhone(Store.need(c.param("phone"), "phone"));
        }
        if (to == null) {
            throw Store.error(Store.UNKNOWN_ID, "该手机号未注册");
        }
        if (to.id == c.me().id) {
            throw Store.error(Store.WRONG_STATE, "不能给自己转账");
        }
        PayOrder p = store.newPayOrder(c.me(), "TRANSFER", Store.money(c.param("amount"), "amount"), null);
        p.targetUserId = to.id;
        p.reason = c.param("reason");
        return payOrder(p);
    }

    // ---- contacts and groups

    private long uidByPhoneOrId(Call c) {
        String phone = c.param("phone");
        if (phone != null && phone.length() > 0) {
            User u = store.userByPhone(phone);
            if (u != null) {
                return u.id;
            }
            for (Driver d : store.drivers.values()) {
                if (d.phone.equals(phone)) {
                    return d.id;
                }
            }
            throw Store.error(Store.UNKNOWN_ID, "该手机号未注册：" + phone);
        }
        long uid = c.longParam("uid", 0);
        person(uid);
        return uid;
    }

    /** currentStatus 0: added, he was neither a contact nor asked by the owner's pending application (1: that waits). */
    private JsonObject addContact(Call c) {
        long uid = uidByPhoneOrId(c);
        if (uid == c.me().id || c.me().contacts.contains(uid)) {
            throw Store.error(Store.WRONG_STATE, "对方已是您的联系人");
        }
        for (Store.ContactRequest r : store.contactRequests) {
            if (r.fromUid == c.me().id && r.toUid == uid && r.status == 0) {
                return object("currentStatus", 1);
            }
        }
        c.me().contacts.add(uid);
        return object("currentStatus", 0);
    }

    private void applyContact(Call c) {
        long uid = c.longParam("uid", 0);
        person(uid);
        if (c.me().contacts.contains(uid)) {
            throw Store.error(Store.WRONG_STATE, "对方已是您的联系人");
        }
        Store.ContactRequest r = new Store.ContactRequest();
        r.id = store.newId();
        r.fromUid = c.me().id;
        r.toUid = uid;
        r.message = c.param("message");
        store.contactRequests.add(r);
    }

    /** Answers a request to the user: status 1 accepts (both become contacts), 2 refuses. */
    private void acceptContact(Call c) {
        long id = c.longParam("requestId", 0);
        int status = c.intParam("status", 0);
        for (Store.ContactRequest r : store.contactRequests) {
            if (r.id == id && r.toUid == c.me().id) {
                if (status != 1 && status != 2) {
                    throw Store.error(Store.MISSING_INPUT, "状态须为1或2");
                }
                r.status = status;
                if (status == 1) {
                    c.me().contacts.add(r.fromUid);
                    store.user(r.fromUid).contacts.add(c.me().id);
                }
                return;
            }
        }
        throw Store.error(Store.UNKNOWN_ID, "好友申请不存在：" + id);
    }

    private JsonObject contactRequests(User u) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Store.ContactRequest r : store.contactRequests) {
            if (r.toUid == u.id) {
                String[] p = person(r.fromUid);
                list.add(object("id", r.id, "uid", u.id, "requestUid", r.fromUid, "name", p[0], "phone", p[1],
                        "photoUrl", p[4], "status", r.status));
            }
        }
        return data(object("requestList", list));
    }

    private List<JsonObject> contacts(User u, Iterable<Long> uids) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (long uid : uids) {
            String[] p = person(uid);
            list.add(object("id", uid, "contactName", p[0], "namePinyin", p[0], "contactPhone", p[1], "uid", u.id,
                    "contactUid", uid, "contactUidRole", Integer.parseInt(p[2]), "contactUidHead", p[4],
                    "source", 1, "updateTime", System.currentTimeMillis()));
        }
        return list;
    }

    private Store.Group group(User u, long id) {
        for (Store.Group g : u.groups) {
            if (g.id == id) {
                return g;
            }
        }
        throw Store.error(Store.UNKNOWN_ID, "群组不存在：" + id);
    }

    private JsonObject groups(User u) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Store.Group g : u.groups) {
            if (!g.chat) {
                list.add(object("id", g.id, "name", g.name, "contactCount", g.members.size()));
            }
        }
        return data(object("groupList", list));
    }

    /** A contact group (or a chat group) of the members given (user ids, comma-separated). */
    private JsonObject addGroup(Call c, boolean chat) {
        Store.Group g = new Store.Group();
        g.id = store.newId();
        g.name = Store.need(c.param("groupName"), "groupName");
        g.chat = chat;
        for (String uid : Store.need(c.param("members"), "members").split(",")) {
            long id = Long.parseLong(uid.trim());
            person(id);
            g.members.add(id);
        }
        c.me().groups.add(g);
        return data(object("groupId", g.id));
    }
}
