// Stand-in for the owner API of the app's backend (part of BackendServer): answers the protobuf
// requests that HttpHelper posts (or, for uploads, the multipart forms of HttpHelper.postParams) to
// <base>owner/android/2.0/<path> and <base>account/android/2.0/<path>, with the OwnerResponse,
// LineResponse, CompanyResponse, SearchResponse and Common messages that the app's callbacks parse.
// A refusal is the reply's Common.Result with codeInt set (2001: the login is lost) and errorInfo.
package com.dradetor.backend;

import com.dradetor.backend.BackendServer.Call;
import com.dradetor.backend.Store.ApiError;
import com.dradetor.backend.Store.Bid;
import com.dradetor.backend.Store.Company;
import com.dradetor.backend.Store.Driver;
import com.dradetor.backend.Store.Line;
import com.dradetor.backend.Store.Order;
import com.dradetor.backend.Store.Place;
import com.dradetor.backend.Store.User;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.CompanyRequest;
import com.dradetor.protobuf.CompanyResponse;
import com.dradetor.protobuf.LineRequest;
import com.dradetor.protobuf.LineResponse;
import com.dradetor.protobuf.OwnerRequest;
import com.dradetor.protobuf.OwnerResponse;
import com.dradetor.protobuf.SearchRequest;
import com.dradetor.protobuf.SearchResponse;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OwnerApi {

    interface Handler {
        Message handle(Call c) throws InvalidProtocolBufferException;
    }

    private static final class Route {
        final Message type;
        final boolean auth;
        final Handler handler;

        Route(Message type, boolean auth, Handler handler) {
            this.type = type;
            this.auth = auth;
            this.handler = handler;
        }
    }

    private static final int PAGE = 10;

    private final Store store;
    private final Map<String, Route> routes = new HashMap<String, Route>();

    OwnerApi(Store store) {
        this.store = store;
        // account/android/2.0/
        account("login", OwnerResponse.UserLoginRsp.getDefaultInstance(), c -> login(c));
        account("register", OwnerResponse.UserRegRsp.getDefaultInstance(), c -> register(c));
        account("forgetPwd", Common.Result.getDefaultInstance(), c -> forgetPwd(c));
        // owner/android/2.0/, open
        owner("sendSmsCode", Common.Result.getDefaultInstance(), false, c -> sendSms(c));
        owner("homeIndex", OwnerResponse.Index.getDefaultInstance(), false, c -> homeIndex());
        owner("checkVersion", Common.VersionRsp.getDefaultInstance(), false, c -> version());
        owner("upgradeCheck", Common.UpgradeRsp.getDefaultInstance(), false, c -> upgrade(c));
        owner("logUpload", Common.Result.getDefaultInstance(), false, c -> logUpload(c));
        owner("searchTransporter", SearchResponse.SearchTransporterRsp.getDefaultInstance(), false, c -> search(c));
        owner("carDetail", OwnerResponse.CarDetailRsp.getDefaultInstance(), false, c -> carDetail(c));
        owner("carInMap", OwnerResponse.CarInMapRsp.getDefaultInstance(), false, c -> carInMap(c));
        owner("driverSummary", OwnerResponse.DriverSummaryRsp.getDefaultInstance(), false, c -> driverSummary(c));
        // owner/android/2.0/, signed in
        owner("logout", Common.Result.getDefaultInstance(), true, c -> logout(c));
        owner("userProfile", OwnerResponse.UserProfileRsp.getDefaultInstance(), true, c -> profile(c.me()));
        owner("updateProfile", OwnerResponse.UserProfileRsp.getDefaultInstance(), true, c -> updateProfile(c));
        owner("completeInfo", OwnerResponse.UserCompleteInfoRsp.getDefaultInstance(), true, c -> completeInfo(c));
        owner("updatePwd", OwnerResponse.UpdatePwdRsp.getDefaultInstance(), true, c -> updatePwd(c));
        owner("feedback", Common.Result.getDefaultInstance(), true, c -> feedback(c));
        owner("pushInfo", Common.Result.getDefaultInstance(), true, c -> pushInfo(c));
        owner("sendOwnerLoc", Common.Result.getDefaultInstance(), true, c -> sendOwnerLoc(c));
        owner("imageUpload", Common.ImageUploadRsp.getDefaultInstance(), true, c -> imageUpload(c));
        owner("authName", Common.Result.getDefaultInstance(), true, c -> authName(c));
        owner("authNameInfo", OwnerResponse.AuthNameRsp.getDefaultInstance(), true, c -> authNameInfo(c.me()));
        owner("companyAuthInfo", OwnerResponse.AuthCompanyRsp.getDefaultInstance(), true, c -> companyAuthInfo(c.me()));
        owner("companyAuthSubmit", Common.Result.getDefaultInstance(), true, c -> companyAuthSubmit(c));
        owner("homeUserInfo", OwnerResponse.AuthInfoMiniRsp.getDefaultInstance(), true, c -> homeUserInfo(c.me()));
        owner("shareWithPhone", Common.ShareWithPhoneRsp.getDefaultInstance(), true, c -> shareWithPhone(c));
        owner("shareToFriends", Common.Result.getDefaultInstance(), true, c -> shareToFriends(c));
        owner("addressList", OwnerResponse.UserAddressRsp.getDefaultInstance(), true, c -> addressList(c.me()));
        owner("addressAction", OwnerResponse.AddressRsp.getDefaultInstance(), true, c -> addressAction(c));
        owner("ownerFollow", OwnerResponse.OwnerFollowRsp.getDefaultInstance(), true, c -> ownerFollow(c));
        owner("driverFollow", OwnerResponse.DriverFollowRsp.getDefaultInstance(), true, c -> driverFollow(c));
        owner("favoriteAdd", Common.Result.getDefaultInstance(), true, c -> favorite(c, true));
        owner("favoriteRemove", Common.Result.getDefaultInstance(), true, c -> favorite(c, false));
        owner("addOrder", OwnerResponse.UserOrdersRsp.getDefaultInstance(), true, c -> addOrder(c));
        owner("uploadGoodsImg", Common.Result.getDefaultInstance(), true, c -> uploadGoodsImg(c));
        owner("orderList", OwnerResponse.OrderListRsp.getDefaultInstance(), true, c -> orderList(c));
        owner("goodsDetail", OwnerResponse.OrderDetailRsp.getDefaultInstance(), true, c -> orderDetail(c));
        owner("orderInfo", OwnerResponse.OrderDetailRsp.getDefaultInstance(), true, c -> orderDetail(c));
        owner("deleteGoods", Common.Result.getDefaultInstance(), true, c -> deleteGoods(c));
        owner("pushDriver", OwnerResponse.PushDriverRsp.getDefaultInstance(), true, c -> pushDriver(c));
        owner("robOrderDetail", OwnerResponse.RobOrderRsp.getDefaultInstance(), true, c -> robOrders(c));
        owner("checkDriver", Common.Result.getDefaultInstance(), true, c -> checkDriver(c));
        owner("followOrder", OwnerResponse.FollowOrderRsp.getDefaultInstance(), true, c -> followOrder(c));
        owner("evaluation", Common.Result.getDefaultInstance(), true, c -> evaluation(c));
        owner("logisticsCompany", CompanyResponse.LogisticsCompanyRsp.getDefaultInstance(), true, c -> company(c));
        owner("refresh/logisticsCompany", CompanyResponse.LogisticsCompanyRsp.getDefaultInstance(), true, c -> company(c));
        owner("updateCompanyInfo", Common.Result.getDefaultInstance(), true, c -> updateCompany(c));
        owner("addSpecialLine", LineResponse.AddSpecialLineRes.getDefaultInstance(), true, c -> addLine(c));
        owner("modifySpecialLine", LineResponse.ModifySpecialLineRes.getDefaultInstance(), true, c -> modifyLine(c));
        owner("removeSpecialLine", LineResponse.RemoveSpecialLineRes.getDefaultInstance(), true, c -> removeLine(c));
    }

    private void account(String path, Message type, Handler handler) {
        routes.put("account/android/2.0/" + path, new Route(type, false, handler));
    }

    private void owner(String path, Message type, boolean auth, Handler handler) {
        routes.put("owner/android/2.0/" + path, new Route(type, auth, handler));
    }

    /** The reply's bytes, or null for a path the owner API does not have. */
    byte[] handle(Call c) {
        Route route = routes.get(c.path);
        if (route == null) {
            return null;
        }
        try {
            if (route.auth) {
                c.me();
            }
            return route.handler.handle(c).toByteArray();
        } catch (ApiError e) {
            return error(route.type, e.code, e.getMessage()).toByteArray();
        } catch (InvalidProtocolBufferException e) {
            return error(route.type, Store.MISSING_INPUT, "缺少必填项：" + e.getMessage()).toByteArray();
        }
    }

    /** A reply of the route's type that carries only the refusal (and its required fields). */
    private static Message error(Message type, int code, String info) {
        Common.Result result = Common.Result.newBuilder().setCodeInt(code).setErrorInfo(info).build();
        if (type instanceof Common.Result) {
            return result;
        }
        Message.Builder b = type.newBuilderForType();
        for (FieldDescriptor f : b.getDescriptorForType().getFields()) {
            if (f.getJavaType() == FieldDescriptor.JavaType.MESSAGE
                    && f.getMessageType().getFullName().equals(Common.Result.getDescriptor().getFullName())) {
                b.setField(f, result);
            } else if (f.isRequired()) {
                b.setField(f, f.getDefaultValue());
            }
        }
        return b.build();
    }

    static Common.Result ok() {
        return Common.Result.newBuilder().setCode(Common.Code.OK).setCodeInt(0).build();
    }

    private String url(String name) {
        return name == null || name.length() == 0 ? "" : store.base + "images/" + name;
    }

    private String saveImage(Call c, String field, String prefix) {
        byte[] data = c.files.get(field);
        if (data == null || data.length == 0) {
            return null;
        }
        String name = prefix + store.newId() + ".jpg";
        store.images.put(name, data);
        return name;
    }

    private static Common.Auth auth(int value) {
        Common.Auth a = Common.Auth.valueOf(value);
        return a == null ? Common.Auth.No : a;
    }

    private static Common.Poi poi(Place p) {
        Common.Poi.Builder b = Common.Poi.newBuilder().setCity(p.cityName).setAddress(p.address);
        if (p.hasLoc()) {
            b.setLoc(Common.Loc.newBuilder().setLatitude(p.lat).setLongitude(p.lng));
        }
        return b.build();
    }

    private static void place(Place p, Common.Poi poi) {
        p.cityName = poi.getCity();
        p.address = poi.getAddress();
        if (poi.hasLoc()) {
            p.lat = poi.getLoc().getLatitude();
            p.lng = poi.getLoc().getLongitude();
        }
    }

    // ---- account

    private Message login(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.UserLoginReq req = OwnerRequest.UserLoginReq.parseFrom(c.body);
        User u = store.login(req.getPhone(), req.hasPwd() ? req.getPwd() : null, null);
        if (req.hasLocation()) {
            location(u, req.getLocation());
        }
        String token = store.openSession(u);
        return OwnerResponse.UserLoginRsp.newBuilder().setResult(ok()).setAuthKey(Store.AUTH_KEY)
                .setAuthValue(token).setUserId(u.id).build();
    }

    private Message register(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.UserRegReq req = OwnerRequest.UserRegReq.parseFrom(c.body);
        User u = store.register(req.getPhone(), req.getPwd(), req.getSmscode(), req.getInviteCode());
        if (req.hasLocation()) {
            location(u, req.getLocation());
        }
        String token = store.openSession(u);
        return OwnerResponse.UserRegRsp.newBuilder().setResult(ok()).setAuthKey(Store.AUTH_KEY)
                .setAuthValue(token).setUserId(u.id).build();
    }

    private Message forgetPwd(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.ForgetPwdReq req = OwnerRequest.ForgetPwdReq.parseFrom(c.body);
        store.resetPassword(req.getPhone(), req.getSmscode(), req.getPwd());
        return ok();
    }

    private Message sendSms(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.UserSmsReq req = OwnerRequest.UserSmsReq.parseFrom(c.body);
        String phone = Store.need(req.getPhone(), "phone");
        boolean registered = store.userByPhone(phone) != null;
        if (req.getSmsType() == Common.SendSms.Register.getNumber() && registered) {
            throw Store.error(Store.WRONG_STATE, "该手机号已注册");
        }
        if (req.getSmsType() != Common.SendSms.Register.getNumber() && !registered) {
            throw Store.error(Store.UNKNOWN_ID, "该手机号未注册");
        }
        store.sendSms(phone);
        return ok();
    }

    private Message logout(Call c) {
        store.closeSessions(c.me().id);
        return ok();
    }

    private Message updatePwd(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.UpdatePwdReq req = OwnerRequest.UpdatePwdReq.parseFrom(c.body);
        User u = c.me();
        if (!u.pwd.equals(req.getPwd())) {
            throw Store.error(Store.WRONG_SECRET, "密码错误");
        }
        u.pwd = Store.need(req.getNewPwd(), "newPwd");
        store.closeSessions(u.id);
        String token = store.openSession(u);
        return OwnerResponse.UpdatePwdRsp.newBuilder().setResult(ok()).setAuthKey(Store.AUTH_KEY)
                .setAuthValue(token).setOwnerId(u.id).build();
    }

    private void location(User u, Common.Location loc) {
        u.lat = loc.getLatitude();
        u.lng = loc.getLongitude();
        u.locAddress = loc.getAddress();
        u.locTime = loc.hasTime() ? loc.getTime() : System.currentTimeMillis();
    }

    // ---- profile, authentication, sharing

    private Message profile(User u) {
        return OwnerResponse.UserProfileRsp.newBuilder().setResult(ok()).setPhone(u.phone).setPoint(u.point)
                .setName(u.name).setQq(u.qq).setCompanyName(u.companyName).setImg(url(u.img)).setImgSmall(url(u.img))
                .setIdCardImg(url(u.idCardImg)).setIdCardImgSmall(url(u.idCardImg))
                .setCompanyImg(url(u.companyImg)).setCompanyImgSmall(url(u.companyImg))
                .setIdCardAuth(auth(u.rnAuth)).setCompanyAuth(auth(u.caAuth)).build();
    }

    private Message updateProfile(Call c) {
        User u = c.me();
        if (c.param("name") != null) {
            u.name = c.param("name");
        }
        if (c.param("qq") != null) {
            u.qq = c.param("qq");
        }
        if (c.param("companyName") != null) {
            u.companyName = c.param("companyName");
        }
        String img = saveImage(c, "img", "head");
        if (img != null) {
            u.img = img;
        }
        String idCard = saveImage(c, "idCardImg", "idcard");
        if (idCard != null) {
            u.idCardImg = idCard;
            u.rnAuth = Common.Auth.Checking.getNumber();
        }
        String company = saveImage(c, "companyImg", "company");
        if (company != null) {
            u.companyImg = company;
            u.caAuth = Common.Auth.Checking.getNumber();
        }
        return profile(u);
    }

    private Message completeInfo(Call c) {
        User u = c.me();
        u.name = Store.need(c.param("name"), "name");
        u.companyName = c.param("companyName") == null ? u.companyName : c.param("companyName");
        u.qq = c.param("qq") == null ? u.qq : c.param("qq");
        String idCard = saveImage(c, "idCardImg", "idcard");
        if (idCard != null) {
            u.idCardImg = idCard;
            u.rnAuth = Common.Auth.Checking.getNumber();
        }
        String company = saveImage(c, "companyImg", "company");
        if (company != null) {
            u.companyImg = company;
            u.caAuth = Common.Auth.Checking.getNumber();
        }
        return OwnerResponse.UserCompleteInfoRsp.newBuilder().setResult(ok()).setIdcardImgUrl(url(u.idCardImg))
                .setCompanyImgUrl(url(u.companyImg)).build();
    }

    private Message feedback(Call c) throws InvalidProtocolBufferException {
        Common.FeedbackReq req = Common.FeedbackReq.parseFrom(c.body);
        c.me().feedback.add(Store.need(req.getDetail(), "反馈内容"));
        return ok();
    }

    private Message pushInfo(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.PushInfoReq req = OwnerRequest.PushInfoReq.parseFrom(c.body);
        c.me().pushCid = Store.need(req.getCid(), "cid");
        if (req.hasLocation()) {
            location(c.me(), req.getLocation());
        }
        return ok();
    }

    private Message sendOwnerLoc(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.SendOwnerLocReq req = OwnerRequest.SendOwnerLocReq.parseFrom(c.body);
        if (req.getLocCount() == 0) {
            throw Store.error(Store.MISSING_INPUT, "缺少位置");
        }
        location(c.me(), req.getLoc(req.getLocCount() - 1));
        return ok();
    }

    private Message logUpload(Call c) throws InvalidProtocolBufferException {
        Common.Log log = Common.Log.parseFrom(c.body);
        if (c.user != null) {
            c.user.logActions += log.getActionsCount();
        }
        return ok();
    }

    private Message imageUpload(Call c) {
        String name = saveImage(c, "image", "img");
        if (name == null) {
            throw Store.error(Store.MISSING_INPUT, "缺少图片");
        }
        return Common.ImageUploadRsp.newBuilder().setResult(ok()).setImgName(name).setImgUrl(url(name))
                .setImgSmallUrl(url(name)).build();
    }

    private Message authName(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.AuthNameReq req = OwnerRequest.AuthNameReq.parseFrom(c.body);
        User u = c.me();
        u.rnName = Store.need(req.getName(), "name");
        u.rnImg = Store.need(req.getIdCardImg(), "idCardImg");
        u.rnIdCard = req.getIdCard();
        u.rnBackImg = req.getIdCardBackImg();
        u.rnExpire = req.getExpireTime();
        u.rnLong = req.getIsLong();
        u.rnAuth = Common.Auth.Checking.getNumber();
        return ok();
    }

    /** The auth screens take No with a submitted name and image as under review; they know no Checking. */
    private static Common.Auth screenAuth(int value) {
        return value == Common.Auth.Checking.getNumber() ? Common.Auth.No : auth(value);
    }

    private Message authNameInfo(User u) {
        OwnerResponse.AuthNameRsp.Builder b = OwnerResponse.AuthNameRsp.newBuilder().setResult(ok())
                .setIdCardAuth(screenAuth(u.rnAuth));
        if (u.rnName != null) {
            b.setName(u.rnName).setIdCard(u.rnIdCard).setIdCardImg(url(u.rnImg)).setIdCardImgSmall(url(u.rnImg))
                    .setIdCardBackImg(url(u.rnBackImg)).setIdCardBackImgSmall(url(u.rnBackImg))
                    .setExpireTime(u.rnExpire).setIsLong(u.rnLong);
        }
        return b.build();
    }

    private Message companyAuthInfo(User u) {
        OwnerResponse.AuthCompanyRsp.Builder b = OwnerResponse.AuthCompanyRsp.newBuilder().setResult(ok())
                .setBussLicenseAuth(screenAuth(u.caAuth));
        if (u.caName != null) {
            b.setName(u.caName).setBussLicenseImg(url(u.caImg)).setBussLicenseImgSmall(url(u.caImg));
        }
        return b.build();
    }

    private Message companyAuthSubmit(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.AuthCompanyReq req = OwnerRequest.AuthCompanyReq.parseFrom(c.body);
        User u = c.me();
        u.caName = Store.need(req.getName(), "name");
        u.caImg = Store.need(req.getBussLicenseImg(), "bussLicenseImg");
        u.caAuth = Common.Auth.Checking.getNumber();
        return ok();
    }

    private Message homeUserInfo(User u) {
        return OwnerResponse.AuthInfoMiniRsp.newBuilder().setResult(ok()).setIdCardAuth(auth(u.rnAuth))
                .setCompanyAuth(auth(u.caAuth)).build();
    }

    private Message shareWithPhone(Call c) throws InvalidProtocolBufferException {
        Common.ShareWithPhoneReq req = Common.ShareWithPhoneReq.parseFrom(c.body);
        String phone = Store.need(req.getPhone(), "phone");
        if (store.userByPhone(phone) != null) {
            throw Store.error(Store.WRONG_STATE, phone + "已是注册用户");
        }
        store.sendSms(phone);
        return Common.ShareWithPhoneRsp.newBuilder().setResult(ok())
                .setMessageInfo("我在用布罗货运发货，邀请您也来注册，邀请码：" + c.me().inviteCode).build();
    }

    private Message shareToFriends(Call c) throws InvalidProtocolBufferException {
        Common.ShareToFriendsReq req = Common.ShareToFriendsReq.parseFrom(c.body);
        if (req.getShareToFriendPhonesCount() == 0) {
            throw Store.error(Store.MISSING_INPUT, "缺少分享对象的手机号");
        }
        for (String phone : req.getShareToFriendPhonesList()) {
            store.sendSms(phone);
        }
        return ok();
    }

    // ---- addresses and follows

    private Message addressList(User u) {
        OwnerResponse.UserAddressRsp.Builder b = OwnerResponse.UserAddressRsp.newBuilder().setResult(ok());
        for (Store.Address a : u.addresses) {
            b.addItems(OwnerResponse.AddressItem.newBuilder().setAddressId(a.id)
                    .setAddress((a.provinceName + " " + a.cityName + " " + a.countyName + " " + a.address).trim().replaceAll(" +", " "))
                    .setLatitude(a.lat).setLongitude(a.lng).setProvince(a.province).setCity(a.city).setCounty(a.county));
        }
        return b.build();
    }

    /** With an address: adds it (no id) or edits it (id); with an id only: removes it. */
    private Message addressAction(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.AddressReq req = OwnerRequest.AddressReq.parseFrom(c.body);
        User u = c.me();
        Store.Address a = null;
        if (req.hasAddressId()) {
            for (Store.Address each : u.addresses) {
                if (each.id == req.getAddressId()) {
                    a = each;
                }
            }
            if (a == null) {
                throw Store.error(Store.UNKNOWN_ID, "地址不存在：" + req.getAddressId());
            }
            if (!req.hasAddress()) {
                u.addresses.remove(a);
                return OwnerResponse.AddressRsp.newBuilder().setResult(ok()).build();
            }
        } else {
            a = new Store.Address();
            a.id = store.newId();
            u.addresses.add(a);
        }
        a.address = Store.need(req.getAddress(), "address");
        a.provinceName = req.getProvince();
        a.cityName = req.getCity();
        a.countyName = req.getCounty();
        a.province = a.city = a.county = 0;
        // The codes of the region's names, as the companies' places carry them (0 for a name none carries).
        for (Place p : store.companyPlaces()) {
            a.province = p.provinceName.equals(a.provinceName) ? p.province : a.province;
            a.city = p.cityName.equals(a.cityName) ? p.city : a.city;
            a.county = p.countyName.equals(a.countyName) ? p.county : a.county;
        }
        return OwnerResponse.AddressRsp.newBuilder().setResult(ok()).build();
    }

    private OwnerResponse.FollowItem followItem(Driver d) {
        return OwnerResponse.FollowItem.newBuilder().setName(d.name).setLicense(d.plate).setRealNameAuth(d.realNameAuth)
                .setLicenseAuth(d.licenseAuth).setCompanyName(d.companyName).setStar((int) Math.round(d.star))
                .setDriverId(d.id).setFollowId(d.id).build();
    }

    /** The page of drivers after the one with followId (0: from the start). */
    private List<Driver> page(List<Driver> all, long followId) {
        int from = 0;
        for (int i = 0; followId > 0 && i < all.size(); i++) {
            if (all.get(i).id == followId) {
                from = i + 1;
            }
        }
        return all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()));
    }

    private Message ownerFollow(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.FollowReq req = OwnerRequest.FollowReq.parseFrom(c.body);
        List<Driver> all = new ArrayList<Driver>();
        for (long id : c.me().follows) {
            all.add(store.driver(id));
        }
        OwnerResponse.OwnerFollowRsp.Builder b = OwnerResponse.OwnerFollowRsp.newBuilder().setResult(ok());
        for (Driver d : page(all, req.getFollowId())) {
            b.addItems(followItem(d));
        }
        return b.build();
    }

    /** The drivers following the owner: those who have carried one of the owner's orders. */
    private Message driverFollow(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.FollowReq req = OwnerRequest.FollowReq.parseFrom(c.body);
        List<Driver> all = new ArrayList<Driver>();
        for (Order o : store.orders.values()) {
            if (o.ownerId == c.me().id && o.chosen != null && !all.contains(o.chosen.driver)) {
                all.add(o.chosen.driver);
            }
        }
        OwnerResponse.DriverFollowRsp.Builder b = OwnerResponse.DriverFollowRsp.newBuilder().setResult(ok());
        for (Driver d : page(all, req.getFollowId())) {
            b.addItems(followItem(d));
        }
        return b.build();
    }

    private Message favorite(Call c, boolean add) throws InvalidProtocolBufferException {
        OwnerRequest.UserFavoriteReq req = OwnerRequest.UserFavoriteReq.parseFrom(c.body);
        Driver d = store.driver(req.getDriverId());
        if (add ? !c.me().follows.add(d.id) : !c.me().follows.remove(d.id)) {
            throw Store.error(Store.WRONG_STATE, add ? "已关注过了" : "尚未关注");
        }
        return ok();
    }

    // ---- home and finding trucks

    private Message homeIndex() {
        OwnerResponse.Index.Builder b = OwnerResponse.Index.newBuilder().setResult(ok());
        for (String[] banner : store.banners) {
            b.addIndexInfoList(Common.IndexInfo.newBuilder().setIndexPageDesc(banner[0])
                    .setIndexPageUrl(store.base + banner[1]).setIndexActionUrl(store.base + banner[2]));
        }
        return b.build();
    }

    private Message version() {
        return Common.VersionRsp.newBuilder().setResult(ok()).setVersion(store.appVersion)
                .setDownloadUrl(store.base + store.apkPath).build();
    }

    /** Newer than the client's version (the Device-Info header's ClientVersion): an upgrade. */
    private Message upgrade(Call c) {
        String client = "";
        try {
            String info = c.headers.getFirst("Device-Info");
            com.google.gson.JsonElement v = info == null ? null
                    : com.google.gson.JsonParser.parseString(info).getAsJsonObject().get("ClientVersion");
            client = v == null || v.isJsonNull() ? "" : v.getAsString();
        } catch (RuntimeException e) {
            client = "";
        }
        return Common.UpgradeRsp.newBuilder().setResult(ok()).setIsUpgrade(newer(store.appVersion, client))
                .setIsForce(store.appForce).setVersion(store.appVersion).setContent(store.appContent)
                .setUpgradeUrl(store.base + store.apkPath).build();
    }

    static boolean newer(String offered, String installed) {
        String[] a = offered.split("\\.");
        String[] b = installed == null || installed.length() == 0 ? new String[0] : installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.length() == 0 ? 0 : Integer.parseInt(digits);
    }

    private static int km(Common.Location from, double lat, double lng) {
        if (from == null || (from.getLatitude() == 0 && from.getLongitude() == 0)) {
            return -1;
        }
        return (int) Store.distanceKm(from.getLatitude(), from.getLongitude(), lat, lng);
    }

    private Common.CarItem carItem(Driver d, Common.Location from) {
        return Common.CarItem.newBuilder().setDriverName(d.name).setLicense(d.plate).setRealNameAuth(d.realNameAuth)
                .setLicenseAuth(d.licenseAuth).setEvalutionTimes(d.evaluations).setCarType(d.carType)
                .setCarLength(d.carLength).setCarAddress(d.address).setDriverId(d.id)
                .setBackFlag(!d.cities.isEmpty() && !d.cities.get(0).equals(d.city))
                .setDistance(km(from, d.lat, d.lng)).setDriverPhone(d.phone).setCallNum(d.calls).build();
    }

    private Common.LogisticsCompany company(Company co) {
        Common.LogisticsCompany.Builder b = Common.LogisticsCompany.newBuilder().setUid(co.uid)
                .setCompanyName(co.name).setPhone(co.phone).setBusinessDetail(co.businessDetail)
                .setCompanyAuth(co.auth).setContactTimes(String.valueOf(co.contactTimes))
                .setCompanyLogo(url(co.logo)).setCompanyLogoSmall(url(co.logo))
                .setLicenseImg(url(co.license)).setLicenseImgSmall(url(co.license));
        for (Line l : co.lines) {
            Common.SpecialLine.Builder s = Common.SpecialLine.newBuilder().setSpecialLineId(l.id)
                    .setStartAddress(l.from.cityName).setPickUpAddress(l.from.address).setEndAddress(l.to.cityName)
                    .setUnloadAddress(l.to.address).setTrend(l.trend).setReceiveGoodsType(l.loadType)
                    .addAllServiceFeature(l.features);
            if (l.from.hasLoc()) {
                s.setStartLoc(Common.Loc.newBuilder().setLatitude(l.from.lat).setLongitude(l.from.lng));
            }
            if (l.to.hasLoc()) {
                s.setEndLoc(Common.Loc.newBuilder().setLatitude(l.to.lat).setLongitude(l.to.lng));
            }
            b.addSpecialLine(s);
        }
        return b.build();
    }

    private static boolean inRanges(double value, List<Common.Pair> ranges) {
        if (ranges.isEmpty()) {
            return true;
        }
        for (Common.Pair p : ranges) {
            if (value >= p.getValue1() && value <= p.getValue2()) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(String text, String wanted) {
        for (String token : wanted.trim().split("\\s+")) {
            if (token.length() > 0 && !text.contains(token)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The trucks (transporter type 2) or special-line companies (type 1; any other: both) that fit
     * the request: start and end places, truck types, lengths and capacities, nearest first, ten a
     * page.
     */
    private Message search(Call c) throws InvalidProtocolBufferException {
        SearchRequest.SearchTransporterReq req = SearchRequest.SearchTransporterReq.parseFrom(c.body);
        final Common.Location from = req.hasCurrentLoc() ? req.getCurrentLoc() : null;
        List<Common.Transporter> found = new ArrayList<Common.Transporter>();
        List<Driver> trucks = new ArrayList<Driver>();
        if (req.getTransporterType() != 1) {
            for (Driver d : store.drivers.values()) {
                String cities = String.join(" ", d.cities);
                if (matches(d.address, req.getStartAddress())
                        && (req.getEndAddress().length() == 0 || matches(cities, lastToken(req.getEndAddress())))
                        && (req.getVehicleTypeCount() == 0 || req.getVehicleTypeList().contains(d.carType))
                        && inRanges(Double.parseDouble(d.carLength), req.getLengthList())
                        && inRanges(d.capacity, req.getCapactiyList())) {
                    trucks.add(d);
                }
            }
            if (from != null) {
                trucks.sort((x, y) -> Double.compare(Store.distanceKm(from.getLatitude(), from.getLongitude(), x.lat, x.lng),
                        Store.distanceKm(from.getLatitude(), from.getLongitude(), y.lat, y.lng)));
            }
            for (Driver d : trucks) {
                found.add(Common.Transporter.newBuilder().setCarItem(carItem(d, from)).build());
            }
        }
        if (req.getTransporterType() != 2) {
            for (Company co : store.companies.values()) {
                for (Line l : co.lines) {
                    if (matches(l.from.provinceName + l.from.cityName + l.from.countyName, req.getStartAddress())
                            && matches(l.to.provinceName + l.to.cityName + l.to.countyName, req.getEndAddress())) {
                        found.add(Common.Transporter.newBuilder().setSpecialLineCompany(company(co)).build());
                        break;
                    }
                }
            }
        }
        int page = Math.max(req.getCurrentPage(), 1);
        int start = Math.min((page - 1) * PAGE, found.size());
        int end = Math.min(start + PAGE, found.size());
        return SearchResponse.SearchTransporterRsp.newBuilder().setResult(ok())
                .addAllTransporter(found.subList(start, end)).setHasNext(end < found.size()).setCount(found.size())
                .build();
    }

    private static String lastToken(String text) {
        String[] tokens = text.trim().split("\\s+");
        return tokens[tokens.length - 1];
    }

    private Message carDetail(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.CarDetailReq req = OwnerRequest.CarDetailReq.parseFrom(c.body);
        Driver d = store.driver(req.getDriverId());
        OwnerResponse.CarDetailRsp.Builder b = OwnerResponse.CarDetailRsp.newBuilder().setResult(ok()).setName(d.name)
                .setLicense(d.plate).setRealNameAuth(d.realNameAuth).setLicenseAuth(d.licenseAuth).setLatitude(d.lat)
                .setLongitude(d.lng).setType(d.carType).setLength(d.carLength).setWeight(String.valueOf(d.capacity))
                .setPhone(d.phone).setDriverId(d.id).setCarAddress(d.address).setEvalutionTimes(d.evaluations)
                .setLatLngTime(System.currentTimeMillis()).setIsFollow(c.user != null && c.user.follows.contains(d.id));
        if (req.hasLoc()) {
            b.setDistance(km(req.getLoc(), d.lat, d.lng));
        }
        if (req.hasOrderId() && c.user != null) {
            Order o = store.order(c.user, req.getOrderId());
            if (o.start.hasLoc()) {
                b.setDistanceToOrder((int) Store.distanceKm(o.start.lat, o.start.lng, d.lat, d.lng));
            }
        }
        return b.build();
    }

    private Message carInMap(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.CarInMapReq req = OwnerRequest.CarInMapReq.parseFrom(c.body);
        Common.Location lb = req.getLeftBottomLoc();
        Common.Location rt = req.getRightTopLoc();
        OwnerResponse.CarInMapRsp.Builder b = OwnerResponse.CarInMapRsp.newBuilder().setResult(ok());
        for (Driver d : store.drivers.values()) {
            if (d.lat >= lb.getLatitude() && d.lat <= rt.getLatitude() && d.lng >= lb.getLongitude()
                    && d.lng <= rt.getLongitude() && (!req.getIsAuth() || d.realNameAuth)) {
                b.addCarInMapItem(OwnerResponse.CarInMapItem.newBuilder().setDriverId(d.id).setLoc(Common.Location
                        .newBuilder().setLatitude(d.lat).setLongitude(d.lng).setAddress(d.address).setCity(d.city)));
            }
        }
        return b.build();
    }

    private Message driverSummary(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.DriverSummaryReq req = OwnerRequest.DriverSummaryReq.parseFrom(c.body);
        Driver d = store.driver(req.getDriverId());
        return OwnerResponse.DriverSummaryRsp.newBuilder().setResult(ok()).setType(d.carType)
                .setWeight(String.valueOf(d.capacity)).setLength(d.carLength)
                .setDistance(km(req.hasLoc() ? req.getLoc() : null, d.lat, d.lng)).setDriverId(d.id)
                .setRealNameAuth(d.realNameAuth).setLicenseAuth(d.licenseAuth).setName(d.name).build();
    }

    // ---- cargo and orders

    private Message addOrder(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.UserOrdersReq req = OwnerRequest.UserOrdersReq.parseFrom(c.body);
        Order o = new Order();
        o.startAddress = req.getStartAddress();
        o.endAddress = req.getEndAddress();
        o.type = Store.need(req.getType(), "type");
        o.weight = req.getWeight();
        o.volume = req.getVolume();
        if (o.weight.length() == 0 && o.volume.length() == 0) {
            throw Store.error(Store.MISSING_INPUT, "缺少重量或体积");
        }
        o.carType = req.getCarType();
        o.carLength = req.getCarLength();
        o.phone = req.hasPhone() ? req.getPhone() : c.me().phone;
        o.remark = req.getTextRemark();
        o.sendTime = req.getSendTime();
        o.goodsProperty = req.hasGoodsProperty() ? req.getGoodsProperty().getNumber() : 0;
        o.mileage = req.getMileage();
        if (req.hasStartPoi()) {
            place(o.start, req.getStartPoi());
        } else if (req.hasStartLatitude()) {
            o.start.lat = req.getStartLatitude();
            o.start.lng = req.getStartLongitude();
        }
        if (req.hasEndPoi()) {
            place(o.end, req.getEndPoi());
        } else if (req.hasEndLatitude()) {
            o.end.lat = req.getEndLatitude();
            o.end.lng = req.getEndLongitude();
        }
        store.publish(c.me(), o);
        return OwnerResponse.UserOrdersRsp.newBuilder().setResult(ok()).setDriverNum(o.pushed.size())
                .setOrderId(o.orderId).build();
    }

    private Message uploadGoodsImg(Call c) {
        Order o = store.order(c.me(), c.param("orderId"));
        String name = saveImage(c, "goodsImg", "goods");
        if (name != null) {
            o.goodsImg = name;
        }
        return ok();
    }

    private static Common.OrderStatus status(Order o) {
        return Common.OrderStatus.valueOf(o.status);
    }

    private Common.Remark remark(Order o) {
        return Common.Remark.newBuilder().setType(Common.RemarkType.Text).setRemark(o.remark).build();
    }

    private static String weight(Order o) {
        return o.weight.length() > 0 ? o.weight : o.volume;
    }

    /** The minutes left until the cargo's deadline, as the app reads deadTime; 0 once it has passed. */
    private static long minutesLeft(Order o) {
        return Math.max(0, (o.deadTime - System.currentTimeMillis()) / 60000);
    }

    private OwnerResponse.OrderItem item(Order o) {
        OwnerResponse.OrderItem.Builder b = OwnerResponse.OrderItem.newBuilder();
        if (o.status == Store.NOT_CONFIRM) {
            b.setOrderType(Common.OrderType.notConfirm).setNotOrders(OwnerResponse.NotConfirmItem.newBuilder()
                    .setOrderId(o.orderId).setRobOrders(o.bids.size()).setDeadTime(minutesLeft(o))
                    .setStartAddress(o.startAddress).setEndAddress(o.endAddress).setType(o.type).setWeight(weight(o))
                    .setCarType(o.carType).setRemark(remark(o)).setDriverNum(o.pushed.size()).setStatus(status(o))
                    .setCarLength(o.carLength).setStartPoi(poi(o.start)).setEndPoi(poi(o.end))
                    .setMileage(Store.mileage(o)));
        } else if (o.status == Store.SIGNED) {
            Driver d = o.chosen.driver;
            b.setOrderType(Common.OrderType.done).setDoneOrders(OwnerResponse.DoneOrderItem.newBuilder()
                    .setOrderId(o.orderId).setDriverName(d.name).setLicense(d.plate).setRealNameAuth(d.realNameAuth)
                    .setLicenseAuth(d.licenseAuth).setStartAddress(o.startAddress).setEndAddress(o.endAddress)
                    .setType(o.type).setWeight(weight(o)).setCarType(o.carType).setRemark(remark(o))
                    .setStatus(status(o)).setCarLength(o.carLength).setStartPoi(poi(o.start)).setEndPoi(poi(o.end))
                    .setMileage(Store.mileage(o)));
        } else {
            Driver d = o.chosen.driver;
            b.setOrderType(Common.OrderType.wayInDeliver).setWayInOrders(OwnerResponse.WayInOrderItem.newBuilder()
                    .setOrderId(o.orderId).setDriverName(d.name).setLicense(d.plate).setRealNameAuth(d.realNameAuth)
                    .setLicenseAuth(d.licenseAuth).setStartAddress(o.startAddress).setEndAddress(o.endAddress)
                    .setType(o.type).setWeight(weight(o)).setCarType(o.carType).setRemark(remark(o))
                    .setPhone(d.phone).setStatus(status(o)).setCarLength(o.carLength).setDriverId(d.id)
                    .setStartPoi(poi(o.start)).setEndPoi(poi(o.end)).setMileage(Store.mileage(o)));
        }
        return b.build();
    }

    /** One page of the owner's orders of the type, after the order named (none: from the top). */
    private Message orderList(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.OrdersReq req = OwnerRequest.OrdersReq.parseFrom(c.body);
        if (!req.hasOrderType()) {
            throw Store.error(Store.MISSING_INPUT, "缺少订单类型");
        }
        List<Order> all;
        if (req.getOrderType() == Common.OrderType.notConfirm) {
            all = store.ordersOf(c.me(), Store.NOT_CONFIRM);
        } else if (req.getOrderType() == Common.OrderType.wayInDeliver) {
            all = store.ordersOf(c.me(), Store.NOT_PICKUP, Store.WAY_IN_DELIVER, Store.ARRIVE);
        } else {
            all = store.ordersOf(c.me(), Store.SIGNED);
        }
        int from = 0;
        for (int i = 0; req.hasOrderId() && i < all.size(); i++) {
            if (all.get(i).orderId.equals(req.getOrderId())) {
                from = i + 1;
            }
        }
        OwnerResponse.OrderListRsp.Builder b = OwnerResponse.OrderListRsp.newBuilder().setResult(ok());
        for (Order o : all.subList(from, Math.min(from + PAGE, all.size()))) {
            b.addItems(item(o));
        }
        return b.build();
    }

    private Message orderDetail(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.OrderDetailReq req = OwnerRequest.OrderDetailReq.parseFrom(c.body);
        Order o = store.arrived(store.order(c.me(), req.getOrderId()));
        OwnerResponse.OrderDetailRsp.Builder b = OwnerResponse.OrderDetailRsp.newBuilder().setResult(ok())
                .setStatus(status(o)).setStartAddress(o.startAddress).setEndAddress(o.endAddress)
                .setSendTime(o.sendTime).setWeightOrvolume(weight(o)).setType(o.type).setCarType(o.carType)
                .setCarLength(o.carLength).setPhone(o.phone).setRemark(remark(o)).setGoodsImg(url(o.goodsImg))
                .setGoodsSmallImg(url(o.goodsImg)).setDeadTime(minutesLeft(o)).setPushDriverNum(o.pushed.size())
                .setRobDriverNum(o.bids.size()).setOrderId(o.orderId).setStartPoi(poi(o.start)).setEndPoi(poi(o.end))
                .setMileage(Store.mileage(o));
        for (long[] t : o.tracks) {
            Common.OrderStatus s = Common.OrderStatus.valueOf((int) t[0]);
            if (s != null) {
                b.addOrderTrack(Common.OrderTrack.newBuilder().setOrderStatus(s).setOrderTrackTime(t[1]));
            }
        }
        if (o.chosen != null) {
            Driver d = o.chosen.driver;
            b.setDriverName(d.name).setLicense(d.plate).setDriverPhone(d.phone).setDriverId(d.id)
                    .setIsFollow(c.me().follows.contains(d.id)).setNameAuth(d.realNameAuth ? Common.Auth.Ok : Common.Auth.No)
                    .setVehicleAuth(d.licenseAuth ? Common.Auth.Ok : Common.Auth.No);
        }
        return b.build();
    }

    private Message deleteGoods(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.DeleteGoodsReq req = OwnerRequest.DeleteGoodsReq.parseFrom(c.body);
        Order o = store.order(c.me(), req.getOrderId());
        if (o.status != Store.NOT_CONFIRM) {
            throw Store.error(Store.WRONG_STATE, "该货源已有司机承运");
        }
        store.cancel(c.me(), o, 0, "货主已删除货源");
        return ok();
    }

    private Message pushDriver(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.PushDriverReq req = OwnerRequest.PushDriverReq.parseFrom(c.body);
        Order o = store.order(c.me(), req.getOrderId());
        store.pushAll(c.me(), o);
        return OwnerResponse.PushDriverRsp.newBuilder().setResult(ok()).setDriverNum(o.pushed.size()).build();
    }

    private Message robOrders(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.RobOrdersReq req = OwnerRequest.RobOrdersReq.parseFrom(c.body);
        Order o = store.order(c.me(), req.getOrderId());
        OwnerResponse.RobOrderRsp.Builder b = OwnerResponse.RobOrderRsp.newBuilder().setResult(ok());
        for (Bid bid : o.bids) {
            Driver d = bid.driver;
            OwnerResponse.RobOrderItem.Builder item = OwnerResponse.RobOrderItem.newBuilder().setDriverName(d.name)
                    .setLicense(d.plate).setRealNameAuth(d.realNameAuth).setLicenseAuth(d.licenseAuth)
                    .setCommentRate((float) (d.star / 5)).setCarType(d.carType).setCarLength(d.carLength)
                    .setCarAddress(d.address).setDriverId(d.id).setDriverPhone(d.phone).setCallNum(d.calls)
                    .setRobOrderId(bid.robOrderId).setRobOrderTime(bid.time);
            if (o.start.hasLoc()) {
                item.setDistance((int) Store.distanceKm(o.start.lat, o.start.lng, d.lat, d.lng));
            }
            b.addItems(item);
        }
        return b.build();
    }

    private Message checkDriver(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.CheckDriverReq req = OwnerRequest.CheckDriverReq.parseFrom(c.body);
        Order o = store.orderOfBid(req.getRobOrderId());
        store.order(c.me(), o.orderId);
        store.choose(c.me(), o, store.bid(o, req.getRobOrderId(), req.getDriverId()));
        return ok();
    }

    /** The owner confirms the order's next step from the status it shows (picked up, signed). */
    private Message followOrder(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.FollowOrderReq req = OwnerRequest.FollowOrderReq.parseFrom(c.body);
        Order o = store.order(c.me(), req.getOrderId());
        if (!req.hasStatus()) {
            throw Store.error(Store.MISSING_INPUT, "缺少状态");
        }
        store.advance(c.me(), o, req.getStatus().getNumber());
        return OwnerResponse.FollowOrderRsp.newBuilder().setResult(ok()).setIsHistory(o.status == Store.SIGNED).build();
    }

    private Message evaluation(Call c) throws InvalidProtocolBufferException {
        OwnerRequest.EvaluationReq req = OwnerRequest.EvaluationReq.parseFrom(c.body);
        store.evaluate(store.order(c.me(), req.getOrderId()), req.getStar(), req.getDetail());
        return ok();
    }

    // ---- logistics company and special lines

    /** A company by uid (a seeded one or a user's), or the signed-in user's own with no body. */
    private Message company(Call c) throws InvalidProtocolBufferException {
        long uid = c.body.length == 0 ? 0 : CompanyRequest.LogisticsCompanyReq.parseFrom(c.body).getUid();
        Company co;
        if (uid == 0 || uid == c.me().id) {
            co = store.companyOf(c.me());
            if (co.auth == 1) { // being checked: this answer says so, the review passes after it
                co.auth = 2;
                return CompanyResponse.LogisticsCompanyRsp.newBuilder().setResult(ok())
                        .setLogisticsCompany(company(co).toBuilder().setCompanyAuth(1)).build();
            }
        } else if (store.companies.containsKey(uid)) {
            co = store.companies.get(uid);
        } else if (store.users.containsKey(uid)) {
            co = store.companyOf(store.users.get(uid));
        } else {
            throw Store.error(Store.UNKNOWN_ID, "物流公司不存在：" + uid);
        }
        return CompanyResponse.LogisticsCompanyRsp.newBuilder().setResult(ok()).setLogisticsCompany(company(co)).build();
    }

    private Message updateCompany(Call c) {
        Company co = store.companyOf(c.me());
        if (c.param("companyName") != null) {
            co.name = c.param("companyName");
        }
        if (c.param("phone") != null) {
            co.phone = c.param("phone");
        }
        if (c.param("businessDetail") != null) {
            co.businessDetail = c.param("businessDetail");
        }
        String logo = saveImage(c, "companyLogo", "logo");
        if (logo != null) {
            co.logo = logo;
        }
        String license = saveImage(c, "businessLicense", "license");
        if (license != null) {
            co.license = license;
        }
        if (co.name.length() > 0 && co.license.length() > 0 && (co.auth == 4 || license != null)) {
            co.auth = 1; // name and licence saved: checked (again, for a new licence)
        }
        return ok();
    }

    private Line ownLine(User u, long id) {
        for (Line l : store.companyOf(u).lines) {
            if (l.id == id) {
                return l;
            }
        }
        throw Store.error(Store.UNKNOWN_ID, "专线不存在：" + id);
    }

    private Message addLine(Call c) throws InvalidProtocolBufferException {
        LineRequest.AddSpecialLineReq req = LineRequest.AddSpecialLineReq.parseFrom(c.body);
        Line l = new Line();
        l.id = store.newId();
        l.company = store.companyOf(c.me());
        place(l.from, req.getBegin());
        place(l.to, req.getEnd());
        Store.need(l.from.cityName, "出发城市");
        Store.need(l.to.cityName, "到达城市");
        l.trend = req.getTrend();
        l.loadType = req.getReceiveGoodsType();
        l.features.addAll(req.getServiceFeaturesList());
        l.company.lines.add(l);
        return LineResponse.AddSpecialLineRes.newBuilder().setResponse(ok()).build();
    }

    private Message modifyLine(Call c) throws InvalidProtocolBufferException {
        LineRequest.ModifySpecialLineReq req = LineRequest.ModifySpecialLineReq.parseFrom(c.body);
        Line l = ownLine(c.me(), req.getSpecialLineId());
        if (req.hasBegin()) {
            l.from = new Place();
            place(l.from, req.getBegin());
        }
        if (req.hasEnd()) {
            l.to = new Place();
            place(l.to, req.getEnd());
        }
        if (req.hasTrend()) {
            l.trend = req.getTrend();
        }
        if (req.hasReceiveGoodsType()) {
            l.loadType = req.getReceiveGoodsType();
        }
        if (req.getIsModifyFeatures()) {
            l.features.clear();
            l.features.addAll(req.getServiceFeaturesList());
        }
        return LineResponse.ModifySpecialLineRes.newBuilder().setResponse(ok()).build();
    }

    private Message removeLine(Call c) throws InvalidProtocolBufferException {
        LineRequest.RemoveSpecialLineReq req = LineRequest.RemoveSpecialLineReq.parseFrom(c.body);
        store.companyOf(c.me()).lines.remove(ownLine(c.me(), req.getSpecialLineId()));
        return LineResponse.RemoveSpecialLineRes.newBuilder().setResponse(ok()).build();
    }
}
