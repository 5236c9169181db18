/*
 * Turns each JSON API call into one static method: the arguments become form fields through
 * params, and send resolves the relative path with UrlBuilder and passes everything to
 * ApiClient.request, which posts asynchronously and records the reply bean on the callback. The
 * class keeps no state of its own, so the calls are independent and need no order among
 * themselves. A method with a second name only delegates to the first, reaching the same path with
 * the same fields and bean. Null values are left out of the form, and lists travel as comma-joined
 * text.
 */
package com.dradetor.framework.http;

import android.content.Context;

import com.dradetor.framework.bean.BZJAccountBean;
import com.dradetor.framework.bean.BankCradList;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.BindCardResult;
import com.dradetor.framework.bean.BrokerInfoRsp;
import com.dradetor.framework.bean.CardPay1ResultBean;
import com.dradetor.framework.bean.CardTransfer1ResultBean;
import com.dradetor.framework.bean.CardTypeInfo;
import com.dradetor.framework.bean.CheckPaypasswordResult;
import com.dradetor.framework.bean.CommonResult;
import com.dradetor.framework.bean.ContactsGroupListRsp;
import com.dradetor.framework.bean.ContactsListRsp;
import com.dradetor.framework.bean.DealListBean;
import com.dradetor.framework.bean.EMUserInfoListRsp;
import com.dradetor.framework.bean.JudgeContactsRsp;
import com.dradetor.framework.bean.MyAccountBean;
import com.dradetor.framework.bean.NewContactsRsp;
import com.dradetor.framework.bean.OrderInfoRsp;
import com.dradetor.framework.bean.PayResultBean;
import com.dradetor.framework.bean.RemainMinBean;
import com.dradetor.framework.bean.UserInfoRsp;
import com.dradetor.framework.bean.UserInvitationInfo;
import com.dradetor.framework.bean.WithDrawelResultBean;

import java.util.List;

/**
 * The JSON API's calls, one method each: the method names the API path and the reply's bean, its
 * arguments are sent as the request's form fields. Some calls stand under more than one name, as
 * the screens that use them name them.
 */
public final class ApiClient2 {

    private ApiClient2() {
    }

    /**
     * Every call goes through here. ApiClient.request stores beanClass in callback.apiBeanClass
     * before posting, so the callback must not be null. It also adds the UID header whenever an
     * account is signed in, which is how the argument-free calls identify the user.
     */
    private static void send(Context context, String path, RequestParams params,
            Class<? extends BaseResponse> beanClass, ResponseCallback<?> callback) {
        ApiClient.request(context, UrlBuilder.getApiUrl(path), params, beanClass, callback);
    }

    /**
     * Takes keys at even positions and their values at the following odd positions; each key is
     * cast to String, so a non-String key throws ClassCastException.
     */
    private static RequestParams params(Object... keysAndValues) {
        RequestParams params = new RequestParams();
        // The i + 1 bound drops an unpaired trailing key. For example, ("uid", 5, "type") has
        // length 3: after i = 0, the test 3 < 3 fails, so "type" is never sent.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            // Only null values are skipped, so the field is left out rather than sent as "null".
            // Primitive arguments arrive boxed and are never null, so they are always sent; an
            // empty String or an empty list is still sent as an empty field.
            if (value != null) {
                // Non-list values go through String.valueOf: a long 42 becomes "42", the boolean
                // true becomes "true", and the double 12.5 becomes "12.5". A List goes through
                // ApiClient.join, so [101, 205] becomes "101,205".
                params.put((String) keysAndValues[i], value instanceof List ? ApiClient.join((List<?>) value) : String.valueOf(value));
            }
        }
        return params;
    }

    // ---- account and balance

    public static void getMyAccount(Context context, ResponseCallback<?> callback) {
        // No form fields at all; the server can only tell whose account this is from the UID
        // header.
        send(context, "loji/api/account/info", params(), MyAccountBean.class, callback);
    }

    public static void getAccountInfo(Context context, ResponseCallback<?> callback) {
        // Same path and bean as getMyAccount.
        getMyAccount(context, callback);
    }

    /**
     * The user's sub-account of the given type (1: the deposit account).
     */
    public static void getSubAccount(Context context, long uid, int type, ResponseCallback<?> callback) {
        // uid and type are primitives, so both fields are always sent.
        send(context, "loji/api/account/subAccount", params("uid", uid, "type", type), BZJAccountBean.class, callback);
    }

    public static void getBzjAccount(Context context, long uid, int type, ResponseCallback<?> callback) {
        getSubAccount(context, uid, type, callback);
    }

    public static void releaseDeposit(Context context, ResponseCallback<?> callback) {
        send(context, "loji/api/account/releaseDeposit", params(), BaseResponse.class, callback);
    }

    /** One page (from 1) of the account's deals. */
    public static void getDealList(Context context, int page, ResponseCallback<?> callback) {
        // The page number goes out as text, for example "1".
        send(context, "loji/api/account/dealList", params("page", page), DealListBean.class, callback);
    }

    public static void queryPayOrder(Context context, String orderId, ResponseCallback<?> callback) {
        // The reply is read into DealListBean, the same bean as the deal list.
        send(context, "loji/api/account/payOrder", params("orderId", orderId), DealListBean.class, callback);
    }

    public static void withdraw(Context context, String amount, String payPassword, String cardId,
            ResponseCallback<?> callback) {
        // amount and cardId are Strings, so the caller's formatting is sent unchanged; a null
        // payPassword or cardId drops that field.
        send(context, "loji/api/account/withdraw",
                params("amount", amount, "payPassword", payPassword, "cardId", cardId),
                WithDrawelResultBean.class, callback);
    }

    // ---- bank cards

    public static void getBankCardList(Context context, ResponseCallback<?> callback) {
        send(context, "loji/api/bank/cardList", params(), BankCradList.class, callback);
    }

    public static void getBankCards(Context context, ResponseCallback<?> callback) {
        getBankCardList(context, callback);
    }

    public static void queryCardType(Context context, String name, String cardNum, ResponseCallback<?> callback) {
        send(context, "loji/api/bank/cardType", params("name", name, "cardNum", cardNum), CardTypeInfo.class, callback);
    }

    /**
     * @param money the amount to recharge along with the binding, when it is part of a recharge
     * @param isFromVerify whether the binding comes from the verify-code step
     */
    public static void bindCard(Context context, String name, String cardNum, String bankType,
            String validity, String safeCode, String bankMobile, String idCard, String money,
            boolean isFromVerify, ResponseCallback<?> callback) {
        // isFromVerify is a boolean and is always sent as "true" or "false". money is a String and
        // is left out when null, so a binding that is not part of a recharge should pass null.
        send(context, "loji/api/bank/bindCard",
                params("name", name, "cardNum", cardNum, "bankType", bankType, "validity", validity,
                        "safeCode", safeCode, "bankMobile", bankMobile, "idCard", idCard, "money", money,
                        "isFromVerify", isFromVerify),
                BindCardResult.class, callback);
    }

    public static void unbindBankCard(Context context, long cardId, String payPassword, ResponseCallback<?> callback) {
        // cardId is a long and is sent as its decimal text.
        send(context, "loji/api/bank/unbindCard", params("cardId", cardId, "payPassword", payPassword),
                BaseResponse.class, callback);
    }

    /** Pays a pay order with a card that is not bound yet. */
    public static void cardPay(Context context, String payOrderId, String payPassword, String cardNum,
            String idCard, String name, String validity, String safeCode, String mobile,
            ResponseCallback<?> callback) {
        // Takes the full card details in place of a card id; the reply uses CardPay1ResultBean,
        // the same bean as payByCard.
        send(context, "loji/api/bank/cardPay",
                params("payOrderId", payOrderId, "payPassword", payPassword, "cardNum", cardNum,
                        "idCard", idCard, "name", name, "validity", validity, "safeCode", safeCode,
                        "mobile", mobile),
                CardPay1ResultBean.class, callback);
    }

    // ---- pay password

    public static void setPayPassword(Context context, String password, ResponseCallback<?> callback) {
        send(context, "loji/api/payPassword/set", params("password", password), BaseResponse.class, callback);
    }

    public static void resetPayPassword(Context context, String password, String verifyCode, String idCardNum,
            ResponseCallback<?> callback) {
        // All three fields are Strings, so a null one is omitted rather than rejected here.
        send(context, "loji/api/payPassword/reset",
                params("password", password, "verifyCode", verifyCode, "idCardNum", idCardNum),
                BaseResponse.class, callback);
    }

    public static void modifyPayPassword(Context context, String password, String oldPassword,
            ResponseCallback<?> callback) {
        send(context, "loji/api/payPassword/modify", params("password", password, "oldPassword", oldPassword),
                BaseResponse.class, callback);
    }

    public static void checkPayPassword(Context context, String password, ResponseCallback<?> callback) {
        // The reply is read into CheckPaypasswordResult, not the plain BaseResponse used by the
        // other pay-password calls.
        send(context, "loji/api/payPassword/check", params("password", password),
                CheckPaypasswordResult.class, callback);
    }

    /** Sends an SMS verify code to the account's phone, for a pay-password reset. */
    public static void sendVerifyCode(Context context, ResponseCallback<?> callback) {
        // Sends no fields; the phone is the one on the account that the UID header names.
        send(context, "loji/api/payPassword/sendVerifyCode", params(), BaseResponse.class, callback);
    }

    // ---- payment and transfer

    public static void payWithPassword(Context context, String orderNumber, String payVerifyToken,
            ResponseCallback<?> callback) {
        // Pays from the balance; the reply uses PayResultBean, the same bean VerifyCodeFragment
        // reads when it confirms a card payment.
        send(context, "loji/api/pay/balancePay",
                params("orderNumber", orderNumber, "payVerifyToken", payVerifyToken), PayResultBean.class, callback);
    }

    public static void payByCard(Context context, String orderNumber, String payVerifyToken, String cardId,
            ResponseCallback<?> callback) {
        // cardId is a String here, while unbindBankCard takes a long; each is sent as text either
        // way.
        send(context, "loji/api/pay/cardPay",
                params("orderNumber", orderNumber, "payVerifyToken", payVerifyToken, "cardId", cardId),
                CardPay1ResultBean.class, callback);
    }

    /**
     * Asks for a third-party payment of a pay order.
     *
     * @param channel "ALIPAY" or "WEIXIN"
     * @param appId the WeChat app id, for "WEIXIN"
     */
    public static void requestThirdPartyPay(Context context, String payOrderId, String channel, String appId,
            ResponseCallback<?> callback) {
        // appId is dropped only when null. Passing null for "ALIPAY" omits the field, whereas an
        // empty string would be sent as an empty value.
        send(context, "loji/api/pay/thirdPartyPay",
                params("payOrderId", payOrderId, "channel", channel, "appId", appId), BaseResponse.class, callback);
    }

    /** Creates a pay order for a less-than-carload order to a logistics company. */
    public static void createPayOrder(Context context, String companyUid, String phone, String serialNum,
            double money, double freight, double premium, ResponseCallback<?> callback) {
        // The doubles go out through String.valueOf: 100 becomes "100.0", and a sum such as 0.1 +
        // 0.2 becomes "0.30000000000000004", so callers should round before passing amounts.
        send(context, "loji/api/pay/createPayOrder",
                params("companyUid", companyUid, "phone", phone, "serialNum", serialNum, "money", money,
                        "freight", freight, "premium", premium),
                CardTransfer1ResultBean.class, callback);
    }

    public static void createCardTransfer(Context context, String companyUid, String phone, String serialNum,
            double money, double freight, double premium, ResponseCallback<?> callback) {
        // Same path and bean as createPayOrder.
        createPayOrder(context, companyUid, phone, serialNum, money, freight, premium, callback);
    }

    /** Creates a pay order for an order's freight to its driver. */
    public static void cardTransfer(Context context, long driverId, String orderId, double amount, int type,
            ResponseCallback<?> callback) {
        // driverId, amount and type are primitives and always sent; only a null orderId is
        // omitted.
        send(context, "loji/api/pay/cardTransfer",
                params("driverId", driverId, "orderId", orderId, "amount", amount, "type", type),
                CardTransfer1ResultBean.class, callback);
    }

    /**
     * Creates a pay order for an amount paid into the user's own account.
     *
     * @param type 1 when the balance may pay for it too, 0 when not
     */
    public static void cardTransfer1(Context context, double amount, int type, ResponseCallback<?> callback) {
        // The reply uses the same CardTransfer1ResultBean as the other calls that create a pay
        // order.
        send(context, "loji/api/pay/cardTransfer1", params("amount", amount, "type", type),
                CardTransfer1ResultBean.class, callback);
    }

    public static void requestCardTransfer(Context context, double amount, int type, ResponseCallback<?> callback) {
        cardTransfer1(context, amount, type, callback);
    }

    /** Creates a pay order for a transfer to another user, found by id or phone. */
    public static void transfer(Context context, String userId, String phone, double amount, String reason,
            ResponseCallback<?> callback) {
        // userId and phone are both Strings, and a null one is omitted, so the server receives
        // only the identifier the caller supplied.
        send(context, "loji/api/pay/transfer",
                params("userId", userId, "phone", phone, "amount", amount, "reason", reason),
                CardTransfer1ResultBean.class, callback);
    }

    // ---- contacts

    /**
     * Adds a user to the contacts, by phone or by user id.
     */
    public static void addContact(Context context, String phone, long uid, ResponseCallback<?> callback) {
        // uid is a long and is always sent, even when adding by phone; phone is left out only when
        // null.
        send(context, "loji/api/contacts/add", params("phone", phone, "uid", uid), CommonResult.class, callback);
    }

    public static void applyContact(Context context, long uid, String message, ResponseCallback<?> callback) {
        send(context, "loji/api/contacts/apply", params("uid", uid, "message", message), BaseResponse.class, callback);
    }

    /** Answers a contact request with the given status. */
    public static void acceptContactRequest(Context context, long requestId, int status, ResponseCallback<?> callback) {
        // Both requestId and status are primitives and always sent.
        send(context, "loji/api/contacts/accept", params("requestId", requestId, "status", status),
                BaseResponse.class, callback);
    }

    public static void getNewContacts(Context context, ResponseCallback<?> callback) {
        send(context, "loji/api/contacts/requests", params(), NewContactsRsp.class, callback);
    }

    public static void removeContact(Context context, long uid, ResponseCallback<?> callback) {
        send(context, "loji/api/contacts/remove", params("uid", uid), BaseResponse.class, callback);
    }

    public static void deleteContact(Context context, long uid, ResponseCallback<?> callback) {
        removeContact(context, uid, callback);
    }

    public static void loadContacts(Context context, ResponseCallback<?> callback) {
        // The reply uses ContactsListRsp, the same bean as getGroupContacts.
        send(context, "loji/api/contacts/list", params(), ContactsListRsp.class, callback);
    }

    public static void getContactsList(Context context, ResponseCallback<?> callback) {
        loadContacts(context, callback);
    }

    public static void loadContactGroups(Context context, ResponseCallback<?> callback) {
        // getContactGroups and getContactsGroupList both delegate here.
        send(context, "loji/api/contacts/groups", params(), ContactsGroupListRsp.class, callback);
    }

    public static void getContactGroups(Context context, ResponseCallback<?> callback) {
        loadContactGroups(context, callback);
    }

    public static void getContactsGroupList(Context context, ResponseCallback<?> callback) {
        loadContactGroups(context, callback);
    }

    public static void getGroupContacts(Context context, long groupId, ResponseCallback<?> callback) {
        // Same reply bean as the full contact list, restricted by groupId.
        send(context, "loji/api/contacts/groupContacts", params("groupId", groupId), ContactsListRsp.class, callback);
    }

    public static void deleteContactGroup(Context context, long groupId, ResponseCallback<?> callback) {
        // The reply is read into CommonResult rather than BaseResponse.
        send(context, "loji/api/contacts/deleteGroup", params("groupId", groupId), CommonResult.class, callback);
    }

    /** Whether the user is among the contacts. */
    public static void judgeContact(Context context, long uid, ResponseCallback<?> callback) {
        // judgeContacts delegates here with the same uid.
        send(context, "loji/api/contacts/judge", params("uid", uid), JudgeContactsRsp.class, callback);
    }

    public static void judgeContacts(Context context, long uid, ResponseCallback<?> callback) {
        judgeContact(context, uid, callback);
    }

    /** The free call minutes left for calling the user. */
    public static void getRemainMinutes(Context context, long uid, ResponseCallback<?> callback) {
        // queryRemainMinutes and queryRemainMin both reach this path.
        send(context, "loji/api/call/remainMinutes", params("uid", uid), RemainMinBean.class, callback);
    }

    public static void queryRemainMinutes(Context context, long uid, ResponseCallback<?> callback) {
        getRemainMinutes(context, uid, callback);
    }

    public static void queryRemainMin(Context context, long uid, ResponseCallback<?> callback) {
        getRemainMinutes(context, uid, callback);
    }

    public static void getInvitationInfo(Context context, ResponseCallback<?> callback) {
        send(context, "loji/api/user/invitation", params(), UserInvitationInfo.class, callback);
    }

    // ---- users, chat groups and messages

    public static void getUserInfo(Context context, long uid, ResponseCallback<?> callback) {
        send(context, "loji/api/user/info", params("uid", uid), UserInfoRsp.class, callback);
    }

    /**
     * @param uids the users' ids, separated by commas
     */
    public static void getUserInfos(Context context, String uids, ResponseCallback<?> callback) {
        // uids is already a String, so it is sent as given and not re-joined; "3,7" is sent as
        // "3,7".
        send(context, "loji/api/user/infoList", params("uids", uids), EMUserInfoListRsp.class, callback);
    }

    public static void getGroupMembers(Context context, String uids, ResponseCallback<?> callback) {
        getUserInfos(context, uids, callback);
    }

    public static void queryUserInfoList(Context context, String uids, ResponseCallback<?> callback) {
        getUserInfos(context, uids, callback);
    }

    /** The message box's categories, each shown as a sender. */
    public static void getMessageCategories(Context context, ResponseCallback<?> callback) {
        // Shares EMUserInfoListRsp with getUserInfos, so each category is read as a user entry.
        send(context, "loji/api/message/categories", params(), EMUserInfoListRsp.class, callback);
    }

    /**
     * Creates a chat group with the given members.
     *
     * @param members the members' user ids
     */
    public static void createGroup(Context context, String groupName, List<Long> members, ResponseCallback<?> callback) {
        // members is joined by params, so [101, 205] becomes "101,205"; a null list omits the
        // field. The path is the chat-group one, unlike ApiClient.addContactsGroup.
        send(context, "loji/api/chatGroup/create", params("groupName", groupName, "members", members),
                BaseResponse.class, callback);
    }

    // ---- orders

    public static void getBrokerInfo(Context context, long brokerId, long robedOrderId, ResponseCallback<?> callback) {
        // Both ids are longs and always sent.
        send(context, "loji/api/order/brokerInfo", params("brokerId", brokerId, "robedOrderId", robedOrderId),
                BrokerInfoRsp.class, callback);
    }

    public static void getOrderInfo(Context context, String orderId, ResponseCallback<?> callback) {
        send(context, "loji/api/order/info", params("orderId", orderId), OrderInfoRsp.class, callback);
    }

    /**
     * Confirms the delivery of an order.
     *
     * @param receiptCode the order's receipt code, when the owner has one
     */
    public static void signOrder(Context context, String orderId, String receiptCode, ResponseCallback<?> callback) {
        // A null receiptCode drops the field, so only orderId is sent when the owner has no code.
        send(context, "loji/api/order/sign", params("orderId", orderId, "receiptCode", receiptCode),
                BaseResponse.class, callback);
    }

    /**
     * Records the signed-receipt images (their uploaded names) of an order.
     */
    public static void uploadSignImages(Context context, String orderId, List<String> imageNames,
            ResponseCallback<?> callback) {
        // The names are joined with commas, so ["a.jpg", "b.jpg"] is sent as "a.jpg,b.jpg" in the
        // single "images" field.
        send(context, "loji/api/order/signImages", params("orderId", orderId, "images", imageNames),
                BaseResponse.class, callback);
    }
}
