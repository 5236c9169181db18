// Stand-in for the state of the app's two backends (the owner API and the JSON API), kept in memory
// by the loopback server BackendServer: registered users and their sessions, the SMS codes "sent",
// published cargo with its bids and order states, addresses, special lines, follows, wallets, bank
// cards, pay orders, coupons, contacts and messages. The other side of the market (drivers with
// their trucks and positions, logistics companies with their lines and stations, coupon codes, bank
// card prefixes) comes from the seed file seed.json beside this class on the class path.
package com.dradetor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    // ---- error codes of both APIs (the owner API's Result.codeInt, the JSON API's code)

    static final int MISSING_INPUT = 1001;
    static final int WRONG_SECRET = 1002;
    static final int UNKNOWN_ID = 1003;
    static final int WRONG_STATE = 1004;
    static final int NO_BALANCE = 1005;
    static final int LOGIN_LOST = 2001;

    /** The owner API's auth header name (answered as authKey); its value is the session token. */
    static final String AUTH_KEY = "Auth-Token";

    /** Order states, as the protobuf OrderStatus and framework's constant.OrderStatus number them. */
    static final int NOT_CONFIRM = 1, NOT_PICKUP = 2, WAY_IN_DELIVER = 3, ARRIVE = 4, SIGNED = 5, CANCELED = 6;

    /** A refusal: the code and text that the reply carries. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Place {
        long province, city, county;
        String provinceName = "", cityName = "", countyName = "", address = "";
        double lat = Double.NaN, lng = Double.NaN;

        boolean hasLoc() {
            return !Double.isNaN(lat) && !Double.isNaN(lng);
        }
    }

    static final class Driver {
        long id;
        String name, phone, plate, carType, carLength, province, city, address, companyName;
        double capacity, lat, lng, star, ratePerKm, minPrice;
        int evaluations, calls;
        boolean realNameAuth, licenseAuth, autoBid;
        List<String> cities = new ArrayList<String>();
        List<double[]> track = new ArrayList<double[]>();

        /** The positions kept for the truck: its seeded track, else where it stands. */
        List<double[]> positions() {
            return track.isEmpty() ? java.util.Collections.singletonList(new double[] {lat, lng}) : track;
        }
    }

    static final class Line {
        long id;
        Company company;
        Place from = new Place(), to = new Place();
        String trend = "", loadType = "", transType = "", duration = "";
        List<String> features = new ArrayList<String>();
        double lightPrice, lightDiscountPrice, heavyPrice, heavyDiscountPrice, lowPrice;
    }

    static final class Station {
        long id;
        String name;
        Place place = new Place();
    }

    static final class Company {
        long uid;
        String name = "", phone = "", businessDetail = "", logo = "", license = "";
        int auth, successBills, contactTimes;
        double star;
        List<Line> lines = new ArrayList<Line>();
        List<Station> stations = new ArrayList<Station>();
    }

    static final class CouponDef {
        String code, name, description;
        double amount;
        int amountType, range, days;
    }

    static final class UserCoupon {
        long id;
        CouponDef def;
        long beginTime, endTime;
        boolean used;
    }

    static final class BankBin {
        String prefix, bankName, bankType;
        int bankTypeCode;
    }

    static final class Card {
        long id;
        String name, cardNum, bankName, bankType, bankMobile, idCard, validity, safeCode;
        int bankTypeCode;
    }

    static final class Deal {
        String orderId, typeDesc, remark, cashStr, payType, from, fromMobile, to, toMobile;
        long time, fromId;
    }

    static final class Address {
        long id, province, city, county;
        String name = "", companyName = "", mobile = "", provinceName = "", cityName = "", countyName = "", address = "";
        double lat, lng;
    }

    static final class Message {
        long id, time;
        int type, status;
        String title, desc, ext;
    }

    static final class Group {
        long id;
        String name;
        List<Long> members = new ArrayList<Long>();
        boolean chat;
    }

    static final class ContactRequest {
        long id, fromUid, toUid;
        String message;
        int status;
    }

    static final class User {
        long id;
        String phone, pwd, name = "", qq = "", companyName = "", img = "", idCardImg = "", companyImg = "";
        String inviteCode, invitedBy, payPwd, pushCid;
        int point, callMinutesUsed, logActions;
        String rnName, rnIdCard, rnImg, rnBackImg;
        long rnExpire;
        boolean rnLong;
        int rnAuth, caAuth;
        String caName, caImg;
        double lat = Double.NaN, lng = Double.NaN;
        String locAddress = "";
        long locTime;
        BigDecimal balance = BigDecimal.ZERO, deposit = BigDecimal.ZERO;
        List<Card> cards = new ArrayList<Card>();
        List<Deal> deals = new ArrayList<Deal>();
        List<UserCoupon> coupons = new ArrayList<UserCoupon>();
        Set<Long> follows = new LinkedHashSet<Long>();
        Set<Long> vehicles = new LinkedHashSet<Long>();
        Set<Long> contacts = new LinkedHashSet<Long>();
        List<Group> groups = new ArrayList<Group>();
        List<Address> addresses = new ArrayList<Address>();
        List<Message> messages = new ArrayList<Message>();
        List<String> feedback = new ArrayList<String>();
        List<String> communities = new ArrayList<String>();
        Company company;
    }

    static final class Bid {
        long robOrderId, time;
        Driver driver;
        double price;
    }

    static final class Order {
        String orderId, startAddress = "", endAddress = "", type = "", weight = "", volume = "", carType = "",
                carLength = "", phone = "", remark = "";
        long ownerId, sendTime, createTime, deadTime;
        int status = NOT_CONFIRM, goodsProperty, mileage, star;
        Place start = new Place(), end = new Place();
        Set<Long> pushed = new LinkedHashSet<Long>();
        List<Bid> bids = new ArrayList<Bid>();
        Bid chosen;
        List<long[]> tracks = new ArrayList<long[]>();
        String goodsImg = "", evaluation, cancelReason, receiptCode, couponCode, payOrderId;
        boolean paid;
        int cancelCode;
        List<String> signImages = new ArrayList<String>();
        Map<String, String> contacts = new LinkedHashMap<String, String>();
        JsonObject brokerEvaluation;
    }

    static final class PayOrder {
        String id, kind, orderId, reason, channel;
        long userId, targetUserId, time;
        BigDecimal amount;
        boolean paid;
    }

    static final class CashOrder {
        String id, payOrderId, mobile;
        long cardId;
    }

    static final class LclOrder {
        long id, ownerId, time;
        String serialNum;
        int status = 1, paymentStatus;
        boolean cancelled;
        Line line;
        double money;
        JsonObject detail, evaluation;
    }

    /** The server's base URL (http://127.0.0.1:port/), for the image and page links in replies. */
    String base = "";

    // ---- seed

    String appVersion, appContent, apkPath, support;
    boolean appForce;
    int freeCallMinutes;
    double withdrawFee, insuranceRate, insuranceMaxFree, insuranceMinPrice, insuranceMaxPrice;
    final List<String[]> banners = new ArrayList<String[]>();
    final Map<Long, Driver> drivers = new LinkedHashMap<Long, Driver>();
    final Map<Long, Company> companies = new LinkedHashMap<Long, Company>();
    final Map<String, CouponDef> couponDefs = new LinkedHashMap<String, CouponDef>();
    final List<BankBin> bankBins = new ArrayList<BankBin>();

    // ---- state

    final Map<Long, User> users = new LinkedHashMap<Long, User>();
    final Map<String, Long> sessions = new HashMap<String, Long>();
    final Set<String> endedTokens = new LinkedHashSet<String>();
    final Set<Long> signedIn = new LinkedHashSet<Long>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    final Map<String, PayOrder> payOrders = new LinkedHashMap<String, PayOrder>();
    final Map<String, CashOrder> cashOrders = new LinkedHashMap<String, CashOrder>();
    final Map<String, LclOrder> lclOrders = new LinkedHashMap<String, LclOrder>();
    final List<ContactRequest> contactRequests = new ArrayList<ContactRequest>();
    final Map<String, byte[]> images = new HashMap<String, byte[]>();
    final List<String[]> paymentReports = new ArrayList<String[]>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 10001;

    long newId() {
        return nextId++;
    }

    Store(InputStream seed) {
        JsonObject root = JsonParser.parseReader(new InputStreamReader(seed, java.nio.charset.StandardCharsets.UTF_8))
                .getAsJsonObject();
        JsonObject app = root.getAsJsonObject("app");
        appVersion = app.get("version").getAsString();
        appContent = app.get("content").getAsString();
        appForce = app.get("force").getAsBoolean();
        apkPath = app.get("apk").getAsString();
        support = app.get("support").getAsString();
        freeCallMinutes = app.get("freeCallMinutes").getAsInt();
        withdrawFee = app.get("withdrawFee").getAsDouble();
        insuranceRate = app.get("insuranceRate").getAsDouble();
        insuranceMaxFree = app.get("insuranceMaxFree").getAsDouble();
        insuranceMinPrice = app.get("insuranceMinPrice").getAsDouble();
        insuranceMaxPrice = app.get("insuranceMaxPrice").getAsDouble();
        for (JsonElement e : root.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            banners.add(new String[] {str(b, "desc"), str(b, "image"), str(b, "action")});
            if (str(b, "image").startsWith("images/")) {
                images.put(str(b, "image").substring("images/".length()), placeholder(str(b, "desc")));
            }
        }
        for (JsonElement e : root.getAsJsonArray("drivers")) {
            JsonObject o = e.getAsJsonObject();
            Driver d = new Driver();
            d.id = o.get("id").getAsLong();
            d.name = str(o, "name");
            d.phone = str(o, "phone");
            d.plate = str(o, "plate");
            d.carType = str(o, "carType");
            d.carLength = str(o, "carLength");
            d.capacity = o.get("capacity").getAsDouble();
            d.province = str(o, "province");
            d.city = str(o, "city");
            d.address = str(o, "address");
            d.lat = o.get("lat").getAsDouble();
            d.lng = o.get("lng").getAsDouble();
            d.realNameAuth = o.get("realNameAuth").getAsBoolean();
            d.licenseAuth = o.get("licenseAuth").getAsBoolean();
            d.star = o.get("star").getAsDouble();
            d.evaluations = o.get("evaluations").getAsInt();
            d.ratePerKm = o.get("ratePerKm").getAsDouble();
            d.minPrice = o.get("minPrice").getAsDouble();
            d.autoBid = o.get("autoBid").getAsBoolean();
            d.companyName = str(o, "companyName");
            for (JsonElement c : o.getAsJsonArray("cities")) {
                d.cities.add(c.getAsString());
            }
            for (JsonElement p : o.getAsJsonArray("track")) {
                JsonArray point = p.getAsJsonArray();
                d.track.add(new double[] {point.get(0).getAsDouble(), point.get(1).getAsDouble()});
            }
            drivers.put(d.id, d);
        }
        for (JsonElement e : root.getAsJsonArray("companies")) {
            JsonObject o = e.getAsJsonObject();
            Company c = new Company();
            c.uid = o.get("uid").getAsLong();
            c.name = str(o, "name");
            c.phone = str(o, "phone");
            c.businessDetail = str(o, "businessDetail");
            c.auth = o.get("auth").getAsInt();
            c.star = o.get("star").getAsDouble();
            c.successBills = o.get("successBills").getAsInt();
            for (JsonElement l : o.getAsJsonArray("lines")) {
                JsonObject lo = l.getAsJsonObject();
                Line line = new Line();
                line.id = lo.get("id").getAsLong();
                line.company = c;
                line.trend = str(lo, "trend");
                line.loadType = str(lo, "loadType");
                line.transType = str(lo, "transType");
                line.duration = str(lo, "duration");
                line.lightPrice = lo.get("lightPrice").getAsDouble();
                line.lightDiscountPrice = lo.get("lightDiscountPrice").getAsDouble();
                line.heavyPrice = lo.get("heavyPrice").getAsDouble();
                line.heavyDiscountPrice = lo.get("heavyDiscountPrice").getAsDouble();
                line.lowPrice = lo.get("lowPrice").getAsDouble();
                for (JsonElement f : lo.getAsJsonArray("features")) {
                    line.features.add(f.getAsString());
                }
                line.from = place(lo.getAsJsonObject("from"));
                line.to = place(lo.getAsJsonObject("to"));
                c.lines.add(line);
            }
            for (JsonElement s : o.getAsJsonArray("stations")) {
                JsonObject so = s.getAsJsonObject();
                Station st = new Station();
                st.id = so.get("id").getAsLong();
                st.name = str(so, "name");
                st.place = place(so);
                c.stations.add(st);
            }
            companies.put(c.uid, c);
        }
        for (JsonElement e : root.getAsJsonArray("coupons")) {
            JsonObject o = e.getAsJsonObject();
            CouponDef c = new CouponDef();
            c.code = str(o, "code");
            c.name = str(o, "name");
            c.description = str(o, "description");
            c.amount = o.get("amount").getAsDouble();
            c.amountType = o.get("amountType").getAsInt();
            c.range = o.get("range").getAsInt();
            c.days = o.get("days").getAsInt();
            couponDefs.put(c.code, c);
        }
        for (JsonElement e : root.getAsJsonArray("bankBins")) {
            JsonObject o = e.getAsJsonObject();
            BankBin b = new BankBin();
            b.prefix = str(o, "prefix");
            b.bankName = str(o, "bankName");
            b.bankType = str(o, "bankType");
            b.bankTypeCode = o.get("bankTypeCode").getAsInt();
            bankBins.add(b);
        }
    }

    /** A plain banner picture (PNG) for a seeded banner, its colour taken from its text. */
    private static byte[] placeholder(String text) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(720, 240,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x2060A0 ^ (text.hashCode() & 0x3F3F3F);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, y < 200 ? rgb : 0xFFFFFF);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Place place(JsonObject o) {
        Place p = new Place();
        p.province = o.has("province") ? o.get("province").getAsLong() : 0;
        p.city = o.has("city") ? o.get("city").getAsLong() : 0;
        p.county = o.has("county") ? o.get("county").getAsLong() : 0;
        p.provinceName = str(o, "provinceName");
        p.cityName = str(o, "cityName");
        p.countyName = str(o, "countyName");
        p.address = str(o, "address");
        p.lat = o.get("lat").getAsDouble();
        p.lng = o.get("lng").getAsDouble();
        return p;
    }

    // ---- users, sessions and SMS codes

    static ApiError error(int code, String message) {
        return new ApiError(code, message);
    }

    static String need(String value, String name) {
        if (value == null || value.trim().length() == 0) {
            throw error(MISSING_INPUT, "缺少必填项：" + name);
        }
        return value.trim();
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User user(long id) {
        User u = users.get(id);
        if (u == null) {
            throw error(UNKNOWN_ID, "用户不存在：" + id);
        }
        return u;
    }

    Driver driver(long id) {
        Driver d = drivers.get(id);
        if (d == null) {
            throw error(UNKNOWN_ID, "司机不存在：" + id);
        }
        return d;
    }

    /** "Sends" a new six-digit code to the phone: it is kept as the phone's last code. */
    String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(need(phone, "phone"), code);
        return code;
    }

    /** Checks the phone's last code; a right code is used up. */
    void checkSms(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(need(code, "smsCode"))) {
            throw error(WRONG_SECRET, "短信验证码错误");
        }
        smsCodes.remove(phone);
    }

    User register(String phone, String pwd, String smsCode, String inviteCode) {
        need(phone, "phone");
        need(pwd, "password");
        if (userByPhone(phone) != null) {
            throw error(WRONG_STATE, "该手机号已注册");
        }
        checkSms(phone, smsCode);
        User u = new User();
        u.id = newId();
        u.phone = phone;
        u.pwd = pwd;
        u.inviteCode = "I" + u.id;
        if (inviteCode != null && inviteCode.length() > 0) {
            User inviter = null;
            for (User other : users.values()) {
                if (inviteCode.equals(other.inviteCode)) {
                    inviter = other;
                }
            }
            if (inviter == null) {
                throw error(UNKNOWN_ID, "邀请码不存在");
            }
            u.invitedBy = inviteCode;
            inviter.point += 10;
        }
        users.put(u.id, u);
        message(u, 501, "欢迎", "您的账号" + phone + "已开通。", "");
        return u;
    }

    /** Logs in with the password (MD5 hex as sent) or, when pwd is null, with the SMS code. */
    User login(String phone, String pwd, String smsCode) {
        User u = userByPhone(need(phone, "phone"));
        if (pwd == null && smsCode == null) {
            throw error(MISSING_INPUT, "缺少密码");
        }
        if (u == null) {
            throw error(UNKNOWN_ID, "该手机号未注册");
        }
        if (pwd != null) {
            if (!u.pwd.equals(pwd)) {
                throw error(WRONG_SECRET, "密码错误");
            }
        } else {
            checkSms(phone, smsCode);
        }
        return u;
    }

    /** A new session token of the user; the user counts as signed in. */
    String openSession(User u) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        sessions.put(token.toString(), u.id);
        signedIn.add(u.id);
        return token.toString();
    }

    /** Ends all sessions of the user. */
    void closeSessions(long userId) {
        for (java.util.Iterator<Map.Entry<String, Long>> it = sessions.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, Long> e = it.next();
            if (e.getValue() == userId) {
                endedTokens.add(e.getKey());
                it.remove();
            }
        }
        signedIn.remove(userId);
    }

    void resetPassword(String phone, String smsCode, String pwd) {
        User u = userByPhone(need(phone, "phone"));
        need(pwd, "password");
        if (u == null) {
            throw error(UNKNOWN_ID, "该手机号未注册");
        }
        checkSms(phone, smsCode);
        u.pwd = pwd;
    }

    /** The message box's kind of a message type (as the app's openMessage reads the types): 2 the
     *  system's text notices (501, 601-604), 1 the orders' messages. */
    static int kind(int type) {
        return type == 501 || (type >= 601 && type <= 604) ? 2 : 1;
    }

    void message(User u, int type, String title, String desc, String ext) {
        Message m = new Message();
        m.id = newId();
        m.time = System.currentTimeMillis();
        m.type = type;
        m.title = title;
        m.desc = desc;
        m.ext = ext;
        u.messages.add(m);
    }

    /** The places the companies carry: their lines' ends and their stations (the seed's, and lines added). */
    List<Place> companyPlaces() {
        List<Place> places = new ArrayList<Place>();
        for (Company co : companies.values()) {
            for (Line l : co.lines) {
                places.add(l.from);
                places.add(l.to);
            }
            for (Station s : co.stations) {
                places.add(s.place);
            }
        }
        return places;
    }

    // ---- cargo and orders

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Whether the driver serves a route touching the text (a city named in it); no cities: any. */
    static boolean serves(Driver d, String text) {
        if (d.cities.isEmpty()) {
            return true;
        }
        for (String city : d.cities) {
            if (text != null && text.contains(city)) {
                return true;
            }
        }
        return false;
    }

    /** The truck fits when the cargo asks for no type or length, or for the driver's. */
    static boolean fits(Driver d, Order o) {
        return (o.carType.length() == 0 || o.carType.contains(d.carType))
                && (o.carLength.length() == 0 || o.carLength.contains(d.carLength));
    }

    Order order(User owner, String orderId) {
        Order o = orders.get(need(orderId, "orderId"));
        if (o == null || o.ownerId != owner.id || o.status == CANCELED) {
            throw error(UNKNOWN_ID, "订单不存在：" + orderId);
        }
        return o;
    }

    Order publish(User owner, Order o) {
        need(o.startAddress, "startAddress");
        need(o.endAddress, "endAddress");
        o.orderId = String.valueOf(20160000 + newId());
        o.ownerId = owner.id;
        o.createTime = System.currentTimeMillis();
        o.deadTime = (o.sendTime > o.createTime ? o.sendTime : o.createTime) + 24L * 3600 * 1000;
        if (o.mileage <= 0 && o.start.hasLoc() && o.end.hasLoc()) {
            o.mileage = (int) Math.round(distanceKm(o.start.lat, o.start.lng, o.end.lat, o.end.lng) * 1200);
        }
        o.tracks.add(new long[] {NOT_CONFIRM, o.createTime});
        orders.put(o.orderId, o);
        for (Driver d : drivers.values()) {
            if (fits(d, o) && (serves(d, o.startAddress) || serves(d, o.endAddress))) {
                push(owner, o, d);
            }
        }
        return o;
    }

    /** Pushes the cargo to a driver; a driver who bids on his own answers with his price. */
    void push(User owner, Order o, Driver d) {
        if (!o.pushed.add(d.id) || !d.autoBid || o.status != NOT_CONFIRM) {
            return;
        }
        Bid b = new Bid();
        b.robOrderId = newId();
        b.time = System.currentTimeMillis();
        b.driver = d;
        b.price = price(d, o);
        o.bids.add(b);
        message(owner, 7, "新报价", d.name + "报价" + (long) b.price + "元：" + o.startAddress + " - "
                + o.endAddress, "{\"orderId\":\"" + o.orderId + "\"}");
    }

    /** The driver's price for the cargo: his rate on its kilometres (its mileage is in metres), at least his minimum. */
    static double price(Driver d, Order o) {
        return Math.max(d.minPrice, Math.round(d.ratePerKm * Math.max(o.mileage / 1000.0, 1)));
    }

    /** The cargo's mileage as the app shows it ("611.3公里"); empty while the route is unknown. */
    static String mileage(Order o) {
        return o.mileage > 0 ? String.format(java.util.Locale.US, "%.1f公里", o.mileage / 1000.0) : "";
    }

    /** Pushes the cargo to every fitting driver not reached yet; the number of new drivers. */
    int pushAll(User owner, Order o) {
        if (o.status != NOT_CONFIRM) {
            throw error(WRONG_STATE, "该订单已有司机承运");
        }
        int before = o.pushed.size();
        for (Driver d : drivers.values()) {
            if (fits(d, o)) {
                push(owner, o, d);
            }
        }
        return o.pushed.size() - before;
    }

    Bid bid(Order o, long robOrderId, long driverId) {
        for (Bid b : o.bids) {
            if ((robOrderId > 0 && b.robOrderId == robOrderId) || (robOrderId <= 0 && b.driver.id == driverId)) {
                return b;
            }
        }
        throw error(UNKNOWN_ID, "该订单没有这个报价：" + o.orderId);
    }

    Bid bid(long robOrderId) {
        for (Order o : orders.values()) {
            for (Bid b : o.bids) {
                if (b.robOrderId == robOrderId) {
                    return b;
                }
            }
        }
        throw error(UNKNOWN_ID, "报价不存在：" + robOrderId);
    }

    Order orderOfBid(long robOrderId) {
        for (Order o : orders.values()) {
            for (Bid b : o.bids) {
                if (b.robOrderId == robOrderId) {
                    return o;
                }
            }
        }
        throw error(UNKNOWN_ID, "报价不存在：" + robOrderId);
    }

    /** The owner takes a bid: the order has its driver and waits for the pick-up. */
    void choose(User owner, Order o, Bid b) {
        if (o.status != NOT_CONFIRM) {
            throw error(WRONG_STATE, "该订单已有司机承运");
        }
        o.chosen = b;
        o.receiptCode = String.format("%04d", random.nextInt(10000));
        move(owner, o, NOT_PICKUP);
    }

    void move(User owner, Order o, int status) {
        o.status = status;
        o.tracks.add(new long[] {status, System.currentTimeMillis()});
        String[] names = {"", "已发布", "已选定司机", "已装货", "已到达", "已签收", "已取消"};
        message(owner, 6, "订单" + names[status], o.startAddress + " - " + o.endAddress,
                "{\"orderId\":\"" + o.orderId + "\"}");
    }

    /**
     * The driver's side, as the driver app would report it: a picked-up order has arrived by the
     * owner's next look at it (its detail or a list of orders).
     */
    Order arrived(Order o) {
        if (o.status == WAY_IN_DELIVER) {
            move(users.get(o.ownerId), o, ARRIVE);
        }
        return o;
    }

    /** The owner confirms the next step: the pick-up, then the delivery (signed). */
    void advance(User owner, Order o, int expected) {
        if (expected != 0 && o.status != expected) {
            throw error(WRONG_STATE, "订单已不在该状态");
        }
        if (o.status == NOT_PICKUP) {
            move(owner, o, WAY_IN_DELIVER);
        } else if (o.status == WAY_IN_DELIVER || o.status == ARRIVE) {
            move(owner, o, SIGNED);
        } else {
            throw error(WRONG_STATE, "该订单没有可确认的步骤");
        }
    }

    void cancel(User owner, Order o, int reason, String text) {
        if (o.status > NOT_PICKUP) {
            throw error(WRONG_STATE, "该订单正在运输中");
        }
        o.cancelCode = reason;
        o.cancelReason = text;
        move(owner, o, CANCELED);
    }

    void evaluate(Order o, int star, String detail) {
        if (o.status != SIGNED) {
            throw error(WRONG_STATE, "只能评价已签收的订单");
        }
        if (star < 1 || star > 5) {
            throw error(MISSING_INPUT, "评分须为1到5星");
        }
        o.star = star;
        o.evaluation = detail == null ? "" : detail;
    }

    /** The owner's orders in the given states, newest first. */
    List<Order> ordersOf(User owner, int... states) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : orders.values()) {
            if (o.ownerId != owner.id) {
                continue;
            }
            arrived(o);
            for (int s : states) {
                if (o.status == s) {
                    list.add(0, o);
                    break;
                }
            }
        }
        return list;
    }

    // ---- wallet

    static BigDecimal money(String value, String name) {
        try {
            BigDecimal m = new BigDecimal(need(value, name));
            if (m.signum() <= 0) {
                throw error(MISSING_INPUT, name + "须大于0");
            }
            return m.setScale(2, java.math.RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw error(MISSING_INPUT, "参数格式不正确：" + name);
        }
    }

    void checkPayPwd(User u, String pwd) {
        if (u.payPwd == null) {
            throw error(WRONG_STATE, "尚未设置支付密码");
        }
        if (!u.payPwd.equals(pwd)) {
            throw error(WRONG_SECRET, "支付密码错误");
        }
    }

    Card card(User u, long id) {
        for (Card c : u.cards) {
            if (c.id == id) {
                return c;
            }
        }
        throw error(UNKNOWN_ID, "银行卡不存在：" + id);
    }

    BankBin bin(String cardNum) {
        for (BankBin b : bankBins) {
            if (cardNum != null && cardNum.startsWith(b.prefix)) {
                return b;
            }
        }
        throw error(UNKNOWN_ID, "无法识别该卡号所属银行");
    }

    PayOrder newPayOrder(User u, String kind, BigDecimal amount, String orderId) {
        PayOrder p = new PayOrder();
        p.id = "P" + newId();
        p.kind = kind;
        p.userId = u.id;
        p.amount = amount;
        p.orderId = orderId;
        p.time = System.currentTimeMillis();
        payOrders.put(p.id, p);
        return p;
    }

    PayOrder payOrder(User u, String id) {
        PayOrder p = payOrders.get(need(id, "payOrderId"));
        if (p == null || p.userId != u.id) {
            throw error(UNKNOWN_ID, "支付订单不存在：" + id);
        }
        return p;
    }

    void deal(User u, PayOrder p, String typeDesc, BigDecimal change, String payType) {
        Deal d = new Deal();
        d.orderId = p == null ? "W" + newId() : p.id;
        d.typeDesc = typeDesc;
        d.remark = p == null || p.reason == null ? "" : p.reason;
        d.cashStr = (change.signum() >= 0 ? "+" : "") + change.toPlainString();
        d.payType = payType;
        d.time = System.currentTimeMillis();
        User payer = p == null ? u : users.get(p.userId);
        d.fromId = payer.id;
        d.from = payer.name;
        d.fromMobile = payer.phone;
        User payee = p == null ? null : users.get(p.targetUserId);
        if (payee != null) {
            d.to = payee.name;
            d.toMobile = payee.phone;
        }
        u.deals.add(0, d);
    }

    /**
     * Pays the pay order from the balance ("BALANCE") or a bank card ("CARD") with the payer's deal (a recharge's
     * is settle's), then applies it.
     */
    void pay(User u, PayOrder p, String payType) {
        if (p.paid) {
            throw error(WRONG_STATE, "该订单已支付");
        }
        if ("BALANCE".equals(payType)) {
            if (u.balance.compareTo(p.amount) < 0) {
                throw error(NO_BALANCE, "余额不足");
            }
            u.balance = u.balance.subtract(p.amount);
        }
        if (!"RECHARGE".equals(p.kind)) {
            deal(u, p, "支付", p.amount.negate(), payType);
        }
        settle(p, payType);
    }

    /** What a paid pay order does: a recharge or transfer credits, an order's freight is paid. */
    void settle(PayOrder p, String payType) {
        p.paid = true;
        User u = users.get(p.userId);
        if ("RECHARGE".equals(p.kind)) {
            u.balance = u.balance.add(p.amount);
            deal(u, p, "充值", p.amount, payType);
        } else if ("TRANSFER".equals(p.kind)) {
            User to = users.get(p.targetUserId);
            to.balance = to.balance.add(p.amount);
            deal(to, p, "转入", p.amount, payType);
        } else if ("FREIGHT".equals(p.kind) && orders.containsKey(p.orderId)) {
            orders.get(p.orderId).paid = true;
        } else if ("LCL".equals(p.kind) && lclOrders.containsKey(p.orderId)) {
            lclOrders.get(p.orderId).paymentStatus = 1;
        }
    }

    /** A card payment waits for the SMS code sent to the card's phone. */
    CashOrder cardPayment(PayOrder p, long cardId, String mobile) {
        if (p.paid) {
            throw error(WRONG_STATE, "该订单已支付");
        }
        CashOrder c = new CashOrder();
        c.id = "C" + newId();
        c.payOrderId = p.id;
        c.cardId = cardId;
        c.mobile = need(mobile, "mobile");
        cashOrders.put(c.id, c);
        sendSms(c.mobile);
        return c;
    }

    UserCoupon coupon(User u, String code) {
        for (UserCoupon c : u.coupons) {
            if (c.def.code.equals(code)) {
                return c;
            }
        }
        throw error(UNKNOWN_ID, "没有该优惠券");
    }

    /** The coupon's discount on a price (amountType 1: an amount off; 0: pay amount tenths, "X折"). */
    static double discount(CouponDef c, double price) {
        double off = c.amountType == 0 ? price * (10 - c.amount) / 10 : c.amount;
        return Math.min(price, Math.round(off * 100) / 100.0);
    }

    LclOrder lcl(User u, String idOrSerial) {
        for (LclOrder o : lclOrders.values()) {
            if (o.ownerId == u.id && !o.cancelled
                    && (o.serialNum.equals(idOrSerial) || String.valueOf(o.id).equals(idOrSerial))) {
                return o;
            }
        }
        throw error(UNKNOWN_ID, "订单不存在：" + idOrSerial);
    }

    Line line(long id) {
        for (Company c : companies.values()) {
            for (Line l : c.lines) {
                if (l.id == id) {
                    return l;
                }
            }
        }
        throw error(UNKNOWN_ID, "专线不存在：" + id);
    }

    /** The user's own logistics company (the owner API's company profile and special lines). */
    Company companyOf(User u) {
        if (u.company == null) {
            u.company = new Company();
            u.company.uid = u.id;
            u.company.name = u.companyName;
            u.company.phone = u.phone;
            u.company.auth = 4; // its info missing (LogisticsCompanyActivity's states; OwnerApi.updateCompany moves it on)
        }
        return u.company;
    }
}
