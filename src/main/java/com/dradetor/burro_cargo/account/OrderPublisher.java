/*
 * Collects the fields of a new cargo order in public fields set by the caller, builds a
 * UserOrdersReq from them and posts it to the add-order path. It separately uploads a goods image
 * for a given order id. The fields must be filled before submitOrder is called, since it reads
 * them at that moment. Optional text fields and coordinates are copied only when present, and a
 * point of interest is attached for an end only when both its coordinates and its name are set.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.callback.EventDispatcher;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerRequest;
import com.external.http.async.client.MultipartParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 货主发布货物信息的业务组件
 *
 */
public final class OrderPublisher extends EventDispatcher {

    // 上传订单信息栏位
    public String startAddress;   // 起点地址
    /**
     * Also sent as the city of the end point of interest when endLatLng and endAddressName are
     * set.
     */
    public String endAddress;    // 终点地址
    /**
     * When null, the start coordinates and start point of interest are left out of the request.
     */
    public LatLng startLatLng = null;//起点经纬度
    public LatLng endLatLng = null;//终点经纬度
    public String startAddressName;//起点名称
    public String endAddressName;//终点名称
    /**
     * Local file path read only by uploadGoodsImage; submitOrder does not send it.
     */
    public String goodsImgPath;
    /**
     * Its suffix decides whether it is sent as volume or as weight; see submitOrder.
     */
    public String weightOrVolume; //货物重量或者体积
    public String carType;      //车的类型
    public String carLength;    //车的长度
    public String type;         //货物的分类
    public Common.GoodsProperty goodsProperty; // 货品性质
    public long sendTime;       //要求送货时间
    public String phone;        //联系电话
    /**
     * Passed unchanged to setMileage.
     */
    public int mileage;         //订单的路程
    public String textRemark;   //文字备注

    public OrderPublisher() {
        super();
    }

    public OrderPublisher(Context context) {
        super(context);
    }

    public final void submitOrder() {
        OwnerRequest.UserOrdersReq.Builder req = OwnerRequest.UserOrdersReq.newBuilder();
        // These four setters run unconditionally, unlike the optional fields below that are
        // checked with TextUtils.isEmpty.
        req.setStartAddress(startAddress);
        req.setEndAddress(endAddress);
        req.setType(type);
        req.setGoodsProperty(goodsProperty);
        // 以平方为单位时作为体积提交，否则作为重量
        if (weightOrVolume != null && weightOrVolume.endsWith(context.getString(R.string.square))) {
            // The suffix tested is the localized R.string.square text, so the choice follows
            // whatever that resource resolves to. A null value takes the weight branch.
            req.setVolume(weightOrVolume);
        } else {
            req.setWeight(weightOrVolume);
        }
        // sendTime and mileage are always set, so zero values are sent rather than left out.
        req.setSendTime(sendTime);
        req.setMileage(mileage);

        if (!TextUtils.isEmpty(carType)) {
            req.setCarType(carType);
        }

        if (!TextUtils.isEmpty(phone)) {
            req.setPhone(phone);
        }

        if (!TextUtils.isEmpty(textRemark)) {
            req.setTextRemark(textRemark);
        }

        if (!TextUtils.isEmpty(carLength)) {
            req.setCarLength(carLength);
        }

        // Coordinates go into the flat latitude and longitude fields and, when a name is set, also
        // into the Poi's Loc, so both carry the same values.
        if (startLatLng != null) {
            req.setStartLatitude(startLatLng.latitude);
            req.setStartLongitude(startLatLng.longitude);

            // The point of interest pairs the name, used as address, with startAddress, used as
            // city.
            if (!TextUtils.isEmpty(startAddressName)) {
                Common.Poi startPoi = Common.Poi.newBuilder()
                        .setAddress(startAddressName)
                        .setCity(startAddress)
                        .setLoc(Common.Loc.newBuilder()
                                .setLatitude(startLatLng.latitude)
                                .setLongitude(startLatLng.longitude)
                                .build())
                        .build();
                req.setStartPoi(startPoi);
            }
            BurroLog.info("set startPoint and startPoi");
        }
        if (endLatLng != null) {
            req.setEndLatitude(endLatLng.latitude);
            req.setEndLongitude(endLatLng.longitude);

            if (!TextUtils.isEmpty(endAddressName)) {
                Common.Poi endPoi = Common.Poi.newBuilder()
                        .setAddress(endAddressName)
                        .setCity(endAddress)
                        .setLoc(Common.Loc.newBuilder()
                                .setLatitude(endLatLng.latitude)
                                .setLongitude(endLatLng.longitude)
                                .build())
                        .build();
                req.setEndPoi(endPoi);
            }
            BurroLog.info("set endPoint and endPoi");
        }

        // submitState is reset to -1 before each post. The reply is handled by AddOrderCallback,
        // which receives this publisher.
        submitState = -1;

        HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.ADD_ORDER),
                req.build().toByteArray(),
                new AddOrderCallback(OrderPublisher.this, context));
    }

    /**
     * The orderId is always sent; the image is added only when goodsImgPath is non-empty.
     */
    public final void uploadGoodsImage(String orderId) {
        MultipartParams params = new MultipartParams();
        params.put("orderId", orderId);

        if (!TextUtils.isEmpty(goodsImgPath)) {
            try {
                // If the file can't be opened the error is logged, and the request still goes out
                // with only orderId.
                params.put("goodsImg", new File(goodsImgPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The reply is handed to CancelOrderCallback, constructed with this publisher.
        HttpHelper.postParams(context, ApiPaths.getUrl(ApiPaths.UPLOAD_GOODS_IMG),
                params, new CancelOrderCallback(OrderPublisher.this, context));
    }

    int submitState = -1;
}
