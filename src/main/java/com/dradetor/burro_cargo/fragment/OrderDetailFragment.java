/*
 * Loads one order by id from the server and renders it as a progress timeline plus parties, cargo,
 * insurance and payment details, then offers the actions that its status and the viewer's
 * ownership allow. onCreateView caches the views, reads orderId from the arguments and calls
 * loadOrder. A successful reply is stored in orderInfo and passed to bindOrderInfo, which picks
 * one bind*Status method from a display state and then fills the shared fields and labels. Many
 * click actions check orderInfo first and do nothing before a load has succeeded. Pull-to-refresh,
 * a return from the evaluation or bidder-list screen, the EventBus string "on_confirm_broker", a
 * confirmed pickup and a confirmed delivery all re-run loadOrder with the same id.
 */
package com.dradetor.burro_cargo.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravarex.BDSActivity;
import com.dradetor.burro_cargo.BurroApplication;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.activity.AddCargo2Activity;
import com.dradetor.burro_cargo.activity.BrokerEvaluateDetailActivity;
import com.dradetor.burro_cargo.activity.BrokerRobPriceDetailActivity;
import com.dradetor.burro_cargo.activity.CarDetailActivity;
import com.dradetor.burro_cargo.activity.EvaluateBrokerActivity;
import com.dradetor.burro_cargo.activity.ExceptionListActivity;
import com.dradetor.burro_cargo.activity.RobedBrokerListActivity;
import com.dradetor.burro_cargo.activity.TraceDetailActivity;
import com.dradetor.burro_cargo.activity.WebViewActivity;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.OrderShareRsp;
import com.dradetor.burro_cargo.helper.OrderDetailHelper;
import com.dradetor.burro_cargo.analytics.events.OrderEventCode;
import com.dradetor.burro_cargo.view.OrderCancelDialog;
import com.dradetor.burro_cargo.view.RefundDialog;
import com.dradetor.framework.AppContext;
import com.dradetor.framework.activity.ChoosePaymentActivity;
import com.dradetor.framework.activity.ImageViewActivity;
import com.dradetor.framework.activity.UploadSignImgActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.CardTransfer1ResultBean;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.bean.OrderInfoRsp;
import com.dradetor.framework.bean.Poi;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.event.ListRefreshEvent;
import com.dradetor.framework.fragment.BaseDialFragment;
import com.dradetor.framework.manager.FragmentStackManager;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.http.UrlBuilder;
import com.dradetor.framework.analytics.EventParamsBuilder;
import com.dradetor.framework.utils.CallRecorder;
import com.dradetor.framework.utils.CallTracker;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.PriceUtils;
import com.dradetor.framework.utils.StepViewHelper;
import com.dradetor.framework.view.CellLayout;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.framework.view.ToastHelper;
import com.dradetor.uilib.share.ShareHelper;
import com.external.maxwin.view.XScrollView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Screen showing one order's progress steps, parties, cargo and payment, with actions that depend
 * on the order status. It implements XScrollView.IXScrollViewListener, so a pull-to-refresh
 * arrives in onRefresh(int) and reloads the order.
 */
public class OrderDetailFragment extends BaseDialFragment implements XScrollView.IXScrollViewListener {

	/**
	 * Request codes for screens started for a result. onActivityResult reloads the order when the
	 * bidder list or the evaluation screen comes back with RESULT_OK, so the timeline shows the
	 * new state without a manual refresh.
	 */
	private static final int REQUEST_ROB_LIST = 3007;
	private static final int REQUEST_EVALUATE = 3008;
	private static final int REQUEST_RESERVED = 3009;

	/**
	 * rootView is the inflated fragment layout, and layoutMain is the content area inside it. Both
	 * are used for view lookups; layoutMain is also handed to LoadingCallback in loadOrder.
	 */
	private View rootView;
	private View layoutMain;

	private TitleBarView titleBar;
	private XScrollView scrollView;
	private TextView carrierTitle;
	private View carrierLayout1;
	private View carrierLayout2;
	private TextView driverLabel;
	private View driverMobileLayout;
	private View carNumLayout;
	private ImageView brokerCallView;
	private ImageView driverCallView;
	private View buttonBar;
	private Button checkSignImgButton;
	private Button addCommentButton;
	private Button confirmGetCargoButton;
	private Button cancelSendOrderButton;
	private Button robOrderListButton;
	private Button confirmCarrierButton;
	private Button confirmDeliveryButton;
	private Button addOrderCargoMoreButton;
	private Button locationButton;
	private LinearLayout exceptionLayout;
	/**
	 * Built on the first tap of the sign-code tip icon and reused on later taps, so its content is
	 * set only once.
	 */
	private ConfirmDialog signCodeDialog;
	private View signCodeLayout;
	private TextView signCodeText;
	private View refundView;
	private View dividerBottom;

	private View layoutMenu;
	private RelativeLayout paymentLayout;
	private TextView paymentText;
	private TextView paymentTimeText;
	private TextView payment2Text;
	private TextView fuhaoText;
	private Button payButton;
	private TextView payLabel;

	private View menuBg;
	private Animation scaleOutAnim;
	private Animation alphaHideAnim;

	/**
	 * orderId comes from the fragment arguments and is the id that every reload uses. orderInfo is
	 * replaced only by a successful load, so after a failed reload it still holds the previous
	 * reply.
	 */
	private String orderId;
	private OrderInfoRsp orderInfo;
	/**
	 * Reset to false on each bind and set to true only by bindSignedStatus. The location action
	 * passes it to the map screen as the "isOnlyTrac" extra.
	 */
	private boolean onlyTrace;
	/**
	 * Created in onCreate from hostContext.
	 */
	private OrderDetailHelper helper;
	/**
	 * Computed in bindOrderInfo from the owner id and the editable flag. It decides whether owner
	 * actions such as cancel, refund and adding more cargo are shown.
	 */
	private boolean readOnly;
	/**
	 * Set on every bindOrderInfo call, including one whose data is null. The location click reads
	 * the authorize and vehicleNetwork flags from this field.
	 */
	private OrderInfoRsp lastOrderInfo;
	/**
	 * Created on the first refund request and then reused by both the refund menu item and the
	 * title-bar text action.
	 */
	private RefundDialog refundDialog;

	/**
	 * Stores the order id and the title-bar flag in the arguments. onCreateView reads
	 * "is_show_titleBar" with a default of true, so passing false hides the title bar and true
	 * behaves like newInstance.
	 */
	public static OrderDetailFragment newInstanceShowingTitle(String orderId, boolean is_show_titleBar){
		OrderDetailFragment fragment = new OrderDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("orderId", orderId);
		bundle.putBoolean("is_show_titleBar", is_show_titleBar);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Stores only the order id, so onCreateView falls back to its default and shows the title bar.
	 */
	public static OrderDetailFragment newInstance(String orderId){
		OrderDetailFragment fragment = new OrderDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("orderId", orderId);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Sends an order action through OrderApi. The success handler only runs the base callback, so
	 * the screen is not reloaded afterwards.
	 */
	private void postOrderAction(int action, int type, String customerId){
		OrderApi.postOrderAction(hostContext, action, type, customerId, new ResponseCallback<BaseResponse>(hostContext, true){

			@Override
			protected void onSuccess(String json, BaseResponse baseRsp) {
				super.onSuccess(json, baseRsp);
			}
		});
	}

	/**
	 * Calls the pickup endpoint with the order's current status as the action. On an OK result it
	 * shows a toast and reloads the order.
	 */
	private void confirmPickup(int action, String orderId){
		OrderApi.confirmPickup(hostContext, action, orderId, new ResponseCallback<BaseResponse>(hostContext, true){

			@Override
			protected void onSuccess(String json, BaseResponse baseRsp) {
				super.onSuccess(json, baseRsp);
				if(isResultOK(baseRsp)){
					Toast.makeText(mContext, "取货成功!", Toast.LENGTH_LONG).show();
					// The parameter orderId shadows the field, so the qualified field is used here
					// to reload with the fragment's own id.
					loadOrder(OrderDetailFragment.this.orderId);
				}
			}
		});
	}

	/**
	 * Fetches the order, and a null id does nothing. onRetry repeats the request with the same id.
	 * On success the reply is kept only if isResultOK passes; otherwise the old orderInfo and
	 * views stay. onFinish stops the pull-to-refresh indicator that onRefresh started.
	 */
	public void loadOrder(String orderId) {
		if (orderId != null) {
			ApiClient2.getOrderInfo(hostContext, orderId, new LoadingCallback(hostContext, false, layoutMain) {

						@Override
						protected void onRetry() {
							loadOrder(orderId);
						}

						@Override
						protected void onSuccess(String json, BaseResponse baseRsp) {
							super.onSuccess(json, baseRsp);
							OrderInfoRsp rsp = (OrderInfoRsp) baseRsp;
							if (isResultOK(rsp)) {
								// The field is set before binding because bindOrderInfo and
								// bindSignedStatus read the field orderInfo in several places
								// (cargo text, remarks, send time, price, sign receipt) instead of
								// their parameter.
								orderInfo = rsp;
								bindOrderInfo(orderInfo);
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							scrollView.stopRefresh();
						}
					});
		}
	}

	/**
	 * Passes the share reply's URL, content and title to ShareHelper, with the content and URL
	 * each sent twice, plus the loaded order. It needs orderInfo to be loaded, because it reads
	 * orderInfo.data.order.
	 */
	private void shareOrder(Activity context, OrderShareRsp shareRsp){
		ShareHelper.share(context, shareRsp.data.shareReqUrl, shareRsp.data.content, shareRsp.data.title,
				shareRsp.data.content, shareRsp.data.shareReqUrl, "", orderInfo.data.order);
	}

	/**
	 * Builds the extras for a trace map: start and end points as serializable Poi objects. The
	 * track list is added only when positionTrackList is non-null. It is copied into an ArrayList
	 * so that it can be stored with putSerializable.
	 */
	@NonNull
	private Bundle buildTraceBundle() {
		Bundle bundle = new Bundle();
		Poi startPoi = new Poi();
		startPoi.latitude = orderInfo.data.order.startLatitude;
		startPoi.longitude = orderInfo.data.order.longitude;
		bundle.putSerializable("startPOI", startPoi);
		Poi endPoi = new Poi();
		endPoi.latitude = orderInfo.data.order.endLatitude;
		endPoi.longitude = orderInfo.data.order.endLongitude;
		bundle.putSerializable("endPOI", endPoi);
		if (orderInfo.data.order.positionTrackList != null) {
			ArrayList traceList = new ArrayList<>();
			Collections.addAll(traceList, orderInfo.data.order.positionTrackList);
			bundle.putSerializable("traceList", traceList);
		}
		return bundle;
	}

	/**
	 * Fills the whole screen from one reply. Views are only changed, never reset to a default, so
	 * a reload writes over what the previous bind left. Before any binder runs, the display state
	 * is worked out; after the binders, the title, broker badges, cargo, contacts, price and
	 * payment sections are set. The final location-button block overrides whatever the binders did
	 * with that button.
	 */
	public void bindOrderInfo(OrderInfoRsp orderInfoRsp) {
		lastOrderInfo = orderInfoRsp;
		// Everything below needs both data and data.order. The big-customer relabelling at the end
		// of this method runs outside this guard and checks data and data.ownerInfo itself.
		if(lastOrderInfo.data != null && orderInfoRsp.data.order != null) {
			if(orderInfoRsp.data.ownerInfo != null){
				// Rule for readOnly: a viewer who is not the owner is read-only unless
				// order.editable is true. Example: viewer 10 and owner 12 give true, then editable
				// true turns it back to false. When ownerInfo is null, readOnly keeps its value
				// from the previous bind, or false on the first bind.
				readOnly = AppContext.getInstance().account.getUserId(hostContext) != orderInfoRsp.data.ownerInfo.ownerId;
				if(readOnly){
					readOnly = !orderInfoRsp.data.order.editable;
				}
			}
			Resources resources = getResources();
			// 18 dp converted to pixels. Every binder applies it as the left margin of each step
			// icon it marks as done; on a density-2 screen this is about 36 px.
			int leftMargin = DensityUtils.dip2px(hostContext, 18);
			// A time of 0 means the step has not been reached, so its time label keeps the layout
			// text.
			if(orderInfoRsp.data.order.createTime != 0){
				((TextView)layoutMain.findViewById(R.id.tv_order_status_1_time)).setText(DateUtils.formatTime(orderInfoRsp.data.order.createTime));
			}
			if(orderInfoRsp.data.order.checkTime != 0){
				((TextView)layoutMain.findViewById(R.id.tv_order_status_2_time)).setText(DateUtils.formatTime(orderInfoRsp.data.order.checkTime));
			}
			if(orderInfoRsp.data.order.brokerBidTime != 0){
				((TextView)layoutMain.findViewById(R.id.tv_order_status_3_time)).setText(DateUtils.formatTime(orderInfoRsp.data.order.brokerBidTime));
			}
			if(orderInfoRsp.data.order.ownerConfirmOfferTime != 0){
				((TextView)layoutMain.findViewById(R.id.tv_order_status_4_time)).setText(DateUtils.formatTime(orderInfoRsp.data.order.ownerConfirmOfferTime));
			}
			// The receipt code row needs an owner that is a big customer and a non-empty
			// receiptCode. Showing it also wires the tip icon, whose click opens the
			// sign_code_intro dialog.
			if (orderInfoRsp.data.ownerInfo != null && orderInfoRsp.data.ownerInfo.isBigCustomer && orderInfoRsp.data.orderExtend != null && !TextUtils.isEmpty(orderInfoRsp.data.orderExtend.receiptCode)) {
				signCodeLayout.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.iv_sign_code_tip).setOnClickListener(this);
				signCodeText.setText(orderInfoRsp.data.orderExtend.receiptCode);
			} else {
				signCodeLayout.setVisibility(View.GONE);
			}
			if(orderInfoRsp.data.order.driverOfferTime != 0){
				((TextView)layoutMain.findViewById(R.id.tv_order_status_5_time)).setText(DateUtils.formatTime(orderInfoRsp.data.order.driverOfferTime));
			}
			if(!TextUtils.isEmpty(orderInfoRsp.data.order.detailStartAddress)){
				layoutMain.findViewById(R.id.tv_order_status_7_load_place_info).setVisibility(View.VISIBLE);
				// pickConfirmTime is passed to android.text.format.DateFormat.format with a full
				// date-time pattern. When it is not positive, the time view is made INVISIBLE, so
				// the row keeps its height.
				if(orderInfoRsp.data.order.pickConfirmTime > 0){
					DateFormat formatter = new DateFormat();
					((TextView)layoutMain.findViewById(R.id.tv_order_status_7_time)).setText(formatter.format("yyyy-MM-dd HH:mm:ss", orderInfoRsp.data.order.pickConfirmTime));
				} else {
					((TextView) layoutMain.findViewById(R.id.tv_order_status_7_time)).setVisibility(View.INVISIBLE);
				}
				((TextView)layoutMain.findViewById(R.id.tv_load_cargo)).setText(orderInfoRsp.data.order.detailStartAddress);
			}
			if(!TextUtils.isEmpty(orderInfoRsp.data.order.startContactPhone)){
				layoutMain.findViewById(R.id.tv_order_status_7_phone_info).setVisibility(View.VISIBLE);
				TextView phoneTextView = (TextView)layoutMain.findViewById(R.id.tv_load_cargo_phone);
				phoneTextView.setText(orderInfoRsp.data.order.startContactPhone);
				// Taps go to onClick under tv_load_cargo_phone, which dials the text currently
				// shown.
				phoneTextView.setOnClickListener(OrderDetailFragment.this);
			}
			if(!TextUtils.isEmpty(orderInfoRsp.data.order.detailEndAddress)){
				layoutMain.findViewById(R.id.tv_order_status_8_unload_place_info).setVisibility(View.VISIBLE);
				((TextView)layoutMain.findViewById(R.id.tv_unload_cargo)).setText(orderInfoRsp.data.order.detailEndAddress);
			}
			if(!TextUtils.isEmpty(orderInfoRsp.data.order.endContactPhone)){
				layoutMain.findViewById(R.id.tv_order_status_8_phone_info).setVisibility(View.VISIBLE);
				TextView phoneTextView = (TextView)layoutMain.findViewById(R.id.tv_unload_cargo_phone);
				phoneTextView.setText(orderInfoRsp.data.order.endContactPhone);
				phoneTextView.setOnClickListener(OrderDetailFragment.this);
			}
			// The step display uses this local state, not order.status. For a canceled order it
			// takes the status saved in the cancel record, so the timeline shows how far the order
			// got. The title and buttons set after the binders below still use the real status.
			int state = orderInfoRsp.data.order.status;
			//已取消的订单按取消记录里的状态显示
			if(state == OrderStatus.Canceled.getValue()){
				if(orderInfoRsp.data.orderCancel != null){
					state = orderInfoRsp.data.orderCancel.orderStatus;
				}
			}
			// Hidden on every bind. Only bindSignedStatus shows it again, so after a reload into
			// another status no evaluation button is left on screen.
			addCommentButton.setVisibility(View.GONE);

			//先判断是不是精准定位
			if (orderInfoRsp.data.authorize == 1 && orderInfoRsp.data.vehicleNetwork == 1) {
				locationButton.setTextColor(Color.WHITE);
				locationButton.setText("精准定位");
				locationButton.setBackgroundResource(R.drawable.btn_red_selector);
			}
			//判断是不是丢单
			if(getActivity().getIntent().getBooleanExtra("isLose",false)){
				state = -1;
				layoutMain.findViewById(R.id.order_status_1).setBackgroundResource(R.drawable.ic_order_detail_status_disable);
			}
			// Cleared before dispatch so a reload out of a signed status does not keep the
			// trace-only flag.
			onlyTrace = false;

			// Chooses one binder from the display state. A state equal to none of these values,
			// such as -1 from the isLose path, leaves the timeline and buttons as the layout or an
			// earlier bind left them.
			if(state == OrderStatus.Verifying.getValue() || state == OrderStatus.VerifyFailed.getValue()){
				bindVerifyStatus(orderInfoRsp, state);
			} else if(state == OrderStatus.Not_Confirm.getValue()){
				bindNotConfirmStatus(orderInfoRsp, leftMargin);
			} else if(state == OrderStatus.ToBeAssigned.getValue() || state == OrderStatus.VerifyingToBeAssigned.getValue()){
				bindToBeAssignedStatus(orderInfoRsp, leftMargin);
			} else if(state == OrderStatus.Not_Pickup.getValue()){
				bindNotPickupStatus(orderInfoRsp, leftMargin);
			} else if(state == OrderStatus.Way_In_Deliver.getValue()){
				bindInDeliverStatus(orderInfoRsp, leftMargin);
			} else if(state == OrderStatus.Signed.getValue() || state == OrderStatus.Arrive.getValue()){
				bindSignedStatus(orderInfoRsp, resources, leftMargin);
			} else if(state == OrderStatus.TIMEOUT.getValue()){
				bindTimeoutStatus(orderInfoRsp, leftMargin);
			}

			// Applied after the binders so it wins: a canceled order always gets the canceled
			// title and no button bar, even when its display state came from the cancel record. A
			// read-only viewer also loses the bar.
			if(orderInfoRsp.data.order.status == OrderStatus.Canceled.getValue()){
				titleBar.setTitle(R.string.order_status_canceled);
				buttonBar.setVisibility(View.GONE);
			}else if(readOnly){
				titleBar.setTitle(R.string.order_detail);
				buttonBar.setVisibility(View.GONE);
			}

			// A grade of -1 hides both VIP labels. Any other grade fills both with
			// vip_level_format, so grade 3 gives that string formatted with 3. goldFlag shows both
			// trump icons unless it is -1 or 0.
			if(orderInfoRsp.data.brokerInfo != null){
				if(orderInfoRsp.data.brokerInfo.grade != -1) {
					TextView brokerVipLevel1 = (TextView) layoutMain.findViewById(R.id.tv_broker_vip_tip);
					brokerVipLevel1.setText(getString(R.string.vip_level_format, orderInfoRsp.data.brokerInfo.grade));
					brokerVipLevel1.setVisibility(View.VISIBLE);
					TextView brokerVipLevel2 = (TextView) layoutMain.findViewById(R.id.tv_detail_broker_vip_tip);
					brokerVipLevel2.setText(getString(R.string.vip_level_format, orderInfoRsp.data.brokerInfo.grade));
					brokerVipLevel2.setVisibility(View.VISIBLE);
				}else{
					layoutMain.findViewById(R.id.tv_broker_vip_tip).setVisibility(View.GONE);
					layoutMain.findViewById(R.id.tv_detail_broker_vip_tip).setVisibility(View.GONE);
				}
				if(orderInfoRsp.data.brokerInfo.goldFlag != -1 && orderInfoRsp.data.brokerInfo.goldFlag != 0){
					layoutMain.findViewById(R.id.iv_broker_trump_tip).setVisibility(View.VISIBLE);
					layoutMain.findViewById(R.id.iv_detail_broker_trump_tip).setVisibility(View.VISIBLE);
				}else{
					layoutMain.findViewById(R.id.iv_broker_trump_tip).setVisibility(View.GONE);
					layoutMain.findViewById(R.id.iv_detail_broker_trump_tip).setVisibility(View.GONE);
				}
			}

			// Joins the non-empty values of goods name, weight and volume with commas. Example:
			// name "Steel" and weight "20t" with an empty volume give "Steel,20t"; only a volume
			// "12m3" gives "12m3"; all empty gives an empty text.
			String cargoInfo = "";
			TextView goodsAndLoad = (TextView)layoutMain.findViewById(R.id.tv_cargo_info);
			if (!TextUtils.isEmpty(orderInfo.data.order.goodsName)) {
				cargoInfo = orderInfo.data.order.goodsName;
			}
			if (!TextUtils.isEmpty(orderInfo.data.order.weight)) {
				if (TextUtils.isEmpty(cargoInfo)) {
					cargoInfo = orderInfo.data.order.weight;
				} else {
					cargoInfo= cargoInfo + "," + orderInfo.data.order.weight;
				}
			}
			if (!TextUtils.isEmpty(orderInfo.data.order.volume)) {
				if (TextUtils.isEmpty(cargoInfo)) {
					cargoInfo = orderInfo.data.order.volume;
				} else {
					cargoInfo = cargoInfo + "," + orderInfo.data.order.volume;
				}
			}
			goodsAndLoad.setText(cargoInfo);
			((TextView)layoutMain.findViewById(R.id.tv_required_car_type)).setText(orderInfo.data.order.expectCarType);
			((TextView)layoutMain.findViewById(R.id.tv_use_car_type)).setText(orderInfo.data.order.useCarType);
			((TextView)layoutMain.findViewById(R.id.tv_required_car_length)).setText(orderInfo.data.order.expectCarLength);
			// Old labels are removed first so that a reload does not duplicate them. The first tag
			// string is split on single spaces, and each later element becomes one label as it is.
			// Example: ["fragile urgent", "dry"] gives labels "fragile", "urgent", "dry".
			CellLayout cellLayout = (CellLayout) layoutMain.findViewById(R.id.cell_layout);
			LayoutInflater inflater = LayoutInflater.from(hostContext);
			cellLayout.removeAllViews();
			if (orderInfo.data.order.remarkTagArr != null && !orderInfo.data.order.remarkTagArr.isEmpty()) {
				String[] labelArr = orderInfo.data.order.remarkTagArr.get(0).split(" ");
				for (int i = 0; i < labelArr.length; i++) {
					TextView tv = (TextView) inflater.inflate(R.layout.item_order_label, null);
					tv.setText(labelArr[i]);
					cellLayout.addView(tv);
				}
				int size = orderInfo.data.order.remarkTagArr.size();
				for (int i = 1;i < size; i++) {
					TextView tv = (TextView) inflater.inflate(R.layout.item_order_label, null);
					tv.setText(orderInfo.data.order.remarkTagArr.get(i));
					cellLayout.addView(tv);
				}
				((TextView)layoutMain.findViewById(R.id.remark)).setText(orderInfo.data.order.remark);
			} else {
				// With no tags the label row is hidden, and an empty remark shows the
				// R.string.empty text.
				cellLayout.setVisibility(View.GONE);
				TextView remark = (TextView)layoutMain.findViewById(R.id.remark);
				if (TextUtils.isEmpty(orderInfo.data.order.remark)) {
					remark.setText(R.string.empty);
				} else {
					remark.setText(orderInfo.data.order.remark);
				}
			}

			if(orderInfoRsp.data.driverInfo != null){
				((TextView)layoutMain.findViewById(R.id.driver_name)).setText(
						orderInfoRsp.data.driverInfo.driverName);
				((TextView)layoutMain.findViewById(R.id.tv_driver_mobile)).setText(orderInfoRsp.data.driverInfo.driverPhone);
				((TextView)layoutMain.findViewById(R.id.car_num)).setText(orderInfoRsp.data.driverInfo.vehicleNumber);
			}
			if(orderInfoRsp.data.brokerInfo != null){
				((TextView)layoutMain.findViewById(R.id.tv_broker_name)).setText(orderInfoRsp.data.brokerInfo.brokerName);
				((TextView)layoutMain.findViewById(R.id.tv_broker_mobile)).setText(orderInfoRsp.data.brokerInfo.brokerPhone);
			}
			((TextView)layoutMain.findViewById(R.id.cargo_deliver)).setText(orderInfoRsp.data.order.startContactName);
			((TextView)layoutMain.findViewById(R.id.cargo_deliver_phone)).setText(orderInfoRsp.data.order.startContactPhone);
			((TextView)layoutMain.findViewById(R.id.cargo_deliver_alternate_phone)).setText(orderInfoRsp.data.order.loadExtPhone);
			// Builds the loading time window. When the end time's first space-separated token
			// starts the start text, only the end clock time is appended, so "D1 08:00" and "D1
			// 18:00" give "D1 08:00-18:00". A different end day adds the_day_after_that_day before
			// the end clock time. An end text without a space leaves the view unchanged, and a
			// sendTime of 0 skips the block.
			if (orderInfo.data.order.sendTime != 0) {
				TextView sendTimeView = (TextView) layoutMain.findViewById(R.id.order_sendTime);
				String startSendTime = DateUtils.formatDayTime(orderInfo.data.order.sendTime);
				if (orderInfo.data.order.sendEndTime != 0) {
					String endSendTime = DateUtils.formatDayTime(orderInfo.data.order.sendEndTime);
					String [] endTimeArray = endSendTime.split(" ");
					if (endTimeArray.length > 1) {
						if (startSendTime.startsWith(endTimeArray[0])) {
							sendTimeView.setText(startSendTime + "-" + endTimeArray[1]);
						} else {
							sendTimeView.setText(startSendTime + "-" + getString(R.string.the_day_after_that_day) + endTimeArray[1]);
						}
					}
				} else {
					sendTimeView.setText(startSendTime);
				}
			}
			((TextView)layoutMain.findViewById(R.id.tv_load_cargo_address)).setText(orderInfoRsp.data.order.detailStartAddress);
			((TextView)layoutMain.findViewById(R.id.cargo_receiver)).setText(orderInfoRsp.data.order.endContactName);
			((TextView)layoutMain.findViewById(R.id.cargo_receiver_phone)).setText(orderInfoRsp.data.order.endContactPhone);
			((TextView)layoutMain.findViewById(R.id.cargo_receiver_alternate_phone)).setText(orderInfoRsp.data.order.unloadExtPhone);
			((TextView)layoutMain.findViewById(R.id.tv_unload_cargo_address)).setText(orderInfoRsp.data.order.detailEndAddress);
			TextView orderNumView = (TextView) layoutMain.findViewById(R.id.tv_order_num);
			if (!TextUtils.isEmpty(orderInfoRsp.data.order.orderId)) {
				orderNumView.setText(getString(R.string.order_num_format, orderInfoRsp.data.order.orderId));
			}
			//保险信息
			if (orderInfoRsp.data.order.isBuyLojiInsurance()) {
				layoutMain.findViewById(R.id.layout_insurance_info).setVisibility(View.VISIBLE);
				layoutMain.findViewById(R.id.layout_insurance_fee).setVisibility(View.VISIBLE);
				if (orderInfoRsp.data.order.orderInsurance != null) {
					((TextView) layoutMain.findViewById(R.id.tv_cargo_name)).setText(orderInfoRsp.data.order.orderInsurance.goodsName);
					((TextView) layoutMain.findViewById(R.id.tv_cargo_total_price)).setText(orderInfoRsp.data.order.orderInsurance.insurancePrice + getString(R.string.order_yuan));
					((TextView) layoutMain.findViewById(R.id.tv_insurance_fee)).setText(orderInfoRsp.data.order.orderInsurance.expectFee + getString(R.string.order_yuan));
					((TextView) layoutMain.findViewById(R.id.tv_discount_insurance_fee)).setText(orderInfoRsp.data.order.orderInsurance.freeFee + getString(R.string.order_yuan));
				}
			}
			// Three price forms. With a coupon, the tip reads "(label payPrice yuan coupon
			// couponPrice yuan)", where the label is need_pay for pay-by-month and real_pay
			// otherwise. Example: robPrice 500, payPrice 450 and coupon 50 show 500 with the tip
			// for 450 and 50. Without a coupon, a finished payment adds already_pay, and otherwise
			// only the price is shown.
			TextView cargoPrice = (TextView) layoutMain.findViewById(R.id.cargo_price);
			if (orderInfoRsp.data.order.couponPrice != null) {
				cargoPrice.setText(PriceUtils.format(orderInfo.data.order.robPrice) + getString(R.string.order_yuan));
				TextView cargoPayTip = (TextView) layoutMain.findViewById(R.id.cargo_pay_tip);
				String payTip = "(" +
						(orderInfoRsp.data.order.payTypeValue == Order.ORDER_PAY_TYPE_BY_MONTH ? getString(R.string.need_pay) : getString(R.string.real_pay)) +
						" " + PriceUtils.format(orderInfoRsp.data.order.payPrice)+ getString(R.string.order_yuan) + " "
						+ getString(R.string.coupon)
						+ " " + PriceUtils.format(orderInfoRsp.data.order.couponPrice.doubleValue()) + getString(R.string.order_yuan) + ")";
				cargoPayTip.setText(payTip);
				cargoPayTip.setVisibility(View.VISIBLE);
			} else if (orderInfoRsp.data.order.payStatus == Order.ORDER_PAY_FINISHED) {
				cargoPrice.setText(PriceUtils.format(orderInfoRsp.data.order.robPrice) + getString(R.string.order_yuan) + " (" + getString(R.string.already_pay) + ")");
			} else {
				cargoPrice.setText(PriceUtils.format(orderInfoRsp.data.order.robPrice) + getString(R.string.order_yuan));
			}
			TextView payType = (TextView) layoutMain.findViewById(R.id.order_pay_type);

			//线上支付
			if (orderInfoRsp.data.order.payTypeValue == 7) {
				paymentLayout.setVisibility(View.VISIBLE);
				layoutMain.findViewById(R.id.order_status_9).setVisibility(View.VISIBLE);
				View orderStatus9Line = layoutMain.findViewById(R.id.order_status_9_line);
				orderStatus9Line.setVisibility(View.VISIBLE);
				((RelativeLayout.LayoutParams) orderStatus9Line.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.order_status_8);
				DecimalFormat df    = new DecimalFormat("0.00");
				((TextView)rootView.findViewById(R.id.tv_payment_money)).setText(df.format(orderInfo.data.order.robPrice));
			} else {
				paymentLayout.setVisibility(View.GONE);
				layoutMain.findViewById(R.id.order_status_9).setVisibility(View.GONE);
				layoutMain.findViewById(R.id.order_status_9_line).setVisibility(View.GONE);
			}
			// Types 6 and 7 get fixed offline and online labels. Any other value shows the
			// server's payType text.
			if (orderInfoRsp.data.order.payTypeValue == 6) {
				payType.setText("线下支付");
			} else if (orderInfoRsp.data.order.payTypeValue == 7) {
				payType.setText("线上支付");
			} else {
				payType.setText(orderInfoRsp.data.order.payType);
			}

			((TextView)layoutMain.findViewById(R.id.order_pay_invoice)).setText(orderInfoRsp.data.order.openInvoice);
			((TextView)layoutMain.findViewById(R.id.order_pay_back_ticket)).setText(orderInfoRsp.data.order.openReceipt);
			// Without a deal remark, both its label and its value are hidden, not left blank.
			if(!TextUtils.isEmpty(orderInfoRsp.data.order.dealRemark)){
				((TextView)layoutMain.findViewById(R.id.tv_deal_remark)).setText(orderInfo.data.order.dealRemark);
			}else{
				layoutMain.findViewById(R.id.tv_deal_remark).setVisibility(View.GONE);
				layoutMain.findViewById(R.id.label_deal_remark).setVisibility(View.GONE);
			}

			// Runs after the binders, so it alone decides the final location-button visibility.
			// The button needs driver info, a raw status of 2, 3, 4 or 5, and driverSource 0;
			// otherwise it is hidden, even where a binder showed it.
			if (orderInfoRsp.data.driverInfo != null && (orderInfoRsp.data.order.status == 2
					|| orderInfoRsp.data.order.status == 3
					|| orderInfoRsp.data.order.status == 4
					|| orderInfoRsp.data.order.status == 5)) {
				if (orderInfoRsp.data.driverInfo.driverSource == 0) {
					locationButton.setVisibility(View.VISIBLE);
				} else {
					locationButton.setVisibility(View.GONE);
				}
			} else {
				locationButton.setVisibility(View.GONE);
			}
		}
		// For an owner that is not a big customer, the labels switch to driver wording, and steps
		// 4 and 7 with their divider and line are hidden. The transport-protocol link and the deal
		// remark are hidden too. When data or ownerInfo is missing, ownerIsBigCustomer returns
		// true and this block is skipped.
		if (!ownerIsBigCustomer(orderInfoRsp)) {
			carrierTitle.setText("承运人信息");
			((TextView) layoutMain.findViewById(R.id.tv_order_status_3)).setText("司机报价");
			((TextView) layoutMain.findViewById(R.id.tv_broker_offer_price_tip)).setText("司机已报价");
			((TextView) layoutMain.findViewById(R.id.tv_order_status_5)).setText("确认司机");
			((TextView) layoutMain.findViewById(R.id.tv_order_status_8)).setText("司机送达");
			layoutMain.findViewById(R.id.layout_order_status_4).setVisibility(View.GONE);
			layoutMain.findViewById(R.id.order_status_4).setVisibility(View.GONE);
			layoutMain.findViewById(R.id.order_status_4_line).setVisibility(View.GONE);
			layoutMain.findViewById(R.id.divider_4).setVisibility(View.GONE);
			((RelativeLayout.LayoutParams) layoutMain.findViewById(R.id.order_status_3_line).getLayoutParams())
					.addRule(RelativeLayout.ABOVE, R.id.order_status_5);
			layoutMain.findViewById(R.id.layout_order_status_7).setVisibility(View.GONE);
			layoutMain.findViewById(R.id.divider_7).setVisibility(View.GONE);
			layoutMain.findViewById(R.id.order_status_7).setVisibility(View.GONE);
			((RelativeLayout.LayoutParams) layoutMain.findViewById(R.id.order_status_7_line).getLayoutParams())
					.addRule(RelativeLayout.BELOW, R.id.order_status_5);
			layoutMain.findViewById(R.id.tv_deal_remark).setVisibility(View.GONE);
			layoutMain.findViewById(R.id.label_deal_remark).setVisibility(View.GONE);
			rootView.findViewById(R.id.tv_check_transport_protocol).setVisibility(View.GONE);
		}
	}

	/**
	 * Whether the order's owner is a big customer. A reply without owner info counts as one, so
	 * it keeps the layout's big-customer wording and steps.
	 */
	private static boolean ownerIsBigCustomer(OrderInfoRsp orderInfoRsp) {
		return orderInfoRsp.data == null || orderInfoRsp.data.ownerInfo == null
				|| orderInfoRsp.data.ownerInfo.isBigCustomer;
	}

	/**
	 * For a timed-out order the title changes and the button bar is hidden. The check step is
	 * marked only when the timeout came from the checked sub-status and checkTime is set. In that
	 * case an owner also gets the add-more-cargo button.
	 */
	private void bindTimeoutStatus(OrderInfoRsp orderInfoRsp, int leftMargin) {
		titleBar.setTitle(R.string.order_status_timeout);
		buttonBar.setVisibility(View.GONE);
		if(orderInfoRsp.data.order.subStatus == OrderStatus.TimeoutFromChecked.getValue()){
			if(orderInfoRsp.data.order.checkTime != 0){
				layoutMain.findViewById(R.id.order_status_1_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
				View checkedView = layoutMain.findViewById(R.id.order_status_2);
				checkedView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
				RelativeLayout.LayoutParams checkedLp = (RelativeLayout.LayoutParams) checkedView.getLayoutParams();
				checkedLp.leftMargin = leftMargin;
				checkedView.setLayoutParams(checkedLp);
				layoutMain.findViewById(R.id.tv_check_sccess_tip).setVisibility(View.VISIBLE);
			}
			if(!readOnly){
				addOrderCargoMoreButton.setVisibility(View.VISIBLE);
			}
		}
		// The offer step is marked done from brokerOfferTime. This is a different field from
		// brokerBidTime, which is used for the step 3 time text in bindOrderInfo.
		if(orderInfoRsp.data.order.brokerOfferTime != 0){
			layoutMain.findViewById(R.id.order_status_2_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
			View offerView = layoutMain.findViewById(R.id.order_status_3);
			offerView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
			RelativeLayout.LayoutParams offerLp = (RelativeLayout.LayoutParams) offerView.getLayoutParams();
			offerLp.leftMargin = leftMargin;
			offerView.setLayoutParams(offerLp);
			layoutMain.findViewById(R.id.tv_broker_offer_price_tip).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Marks steps 2, 3 and 4 as done with the red line and the shifted icon. When broker info
	 * exists, it labels the confirmed party as driver for ordinary owners or broker for big
	 * customers, and enables its detail tap and call icon. Owners of an order that is not canceled
	 * get the cancel button, and the refund entry when payment is finished.
	 */
	private void bindToBeAssignedStatus(OrderInfoRsp orderInfoRsp, int leftMargin) {
		titleBar.setOKVisiable(false);
		layoutMain.findViewById(R.id.order_status_1_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
		View checkedView = layoutMain.findViewById(R.id.order_status_2);
		checkedView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		RelativeLayout.LayoutParams checkedLp = (RelativeLayout.LayoutParams) checkedView.getLayoutParams();
		checkedLp.leftMargin = leftMargin;
		checkedView.setLayoutParams(checkedLp);
		layoutMain.findViewById(R.id.tv_check_sccess_tip).setVisibility(View.VISIBLE);
		layoutMain.findViewById(R.id.order_status_2_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
		View offerView = layoutMain.findViewById(R.id.order_status_3);
		offerView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		RelativeLayout.LayoutParams offerLp = (RelativeLayout.LayoutParams) offerView.getLayoutParams();
		offerLp.leftMargin = leftMargin;
		offerView.setLayoutParams(offerLp);
		layoutMain.findViewById(R.id.tv_broker_offer_price_tip).setVisibility(View.VISIBLE);
		layoutMain.findViewById(R.id.order_status_3_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
		View confirmBrokerView = layoutMain.findViewById(R.id.order_status_4);
		confirmBrokerView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		RelativeLayout.LayoutParams confirmBrokerLp = (RelativeLayout.LayoutParams) confirmBrokerView.getLayoutParams();
		confirmBrokerLp.leftMargin = leftMargin;
		confirmBrokerView.setLayoutParams(confirmBrokerLp);
		if(orderInfoRsp.data.brokerInfo != null){
			TextView orderBrokerTip = (TextView)layoutMain.findViewById(R.id.tv_confirm_broker_tip);
			orderBrokerTip.setVisibility(View.VISIBLE);
			if(!ownerIsBigCustomer(orderInfoRsp)) {
				orderBrokerTip.setText("司机:" + orderInfoRsp.data.brokerInfo.brokerName);
			}else{
				orderBrokerTip.setText(getString(R.string.role_broker) + ":" + orderInfoRsp.data.brokerInfo.brokerName);
			}
			rootView.findViewById(R.id.layout_order_status_4).setOnClickListener(this);
			rootView.findViewById(R.id.iv_broker_info_arrow).setVisibility(View.VISIBLE);
			brokerCallView.setVisibility(View.VISIBLE);
		}
		if(!readOnly){
			addOrderCargoMoreButton.setVisibility(View.VISIBLE);
		}
		titleBar.setOKImageVisiable(true);
		if(orderInfoRsp.data.order.status != OrderStatus.Canceled.getValue() && !readOnly) {
			if(orderInfoRsp.data.order.payStatus == Order.ORDER_PAY_FINISHED){
				dividerBottom.setVisibility(View.VISIBLE);
				refundView.setVisibility(View.VISIBLE);
			}
			cancelSendOrderButton.setVisibility(View.VISIBLE);
		}
		// Hands the views for steps 2, 3, 4 and 5 to StepViewHelper with index 3, the position of
		// step 5 in that array.
		StepViewHelper.markSteps(new View[]{rootView.findViewById(R.id.order_status_2),
				rootView.findViewById(R.id.order_status_3),
				rootView.findViewById(R.id.order_status_4),
				rootView.findViewById(R.id.order_status_5)},
				3);
	}

	/**
	 * Marks steps 2 to 5 and step 7 as done and fills the broker and driver rows, always labelled
	 * with role_broker here. For an owner of an order that is not canceled, it shows the bar with
	 * confirm delivery, location and add-more cargo, and hides cancel and pickup. Refund appears
	 * only after a finished payment.
	 */
	private void bindInDeliverStatus(OrderInfoRsp orderInfoRsp, int leftMargin) {
		layoutMain.findViewById(R.id.order_status_1_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
		View checkedView = layoutMain.findViewById(R.id.order_status_2);
		checkedView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		RelativeLayout.LayoutParams checkedLp = (RelativeLayout.LayoutParams) checkedView.getLayoutParams();
		checkedLp.leftMargin = leftMargin;
		checkedView.setLayoutParams(checkedLp);
		layoutMain.findViewById(R.id.tv_check_sccess_tip).setVisibility(View.VISIBLE);
		layoutMain.findViewById(R.id.order_status_2_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
		View offerView = layoutMain.findViewById(R.id.order_status_3);
		offerView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		RelativeLayout.LayoutParams offerLp = (RelativeLayout.LayoutParams) offerView.getLayoutParams();
		offerLp.leftMargin = leftMargin;
		offerView.setLayoutParams(offerLp);
		layoutMain.findViewById(R.id.tv_broker_offer_price_tip).setVisibility(View.VISIBLE);
		layoutMain.findViewById(R.id.order_status_3_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
		View confirmBrokerView = layoutMain.findViewById(R.id.order_status_4);
		confirmBrokerView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		RelativeLayout.LayoutParams confirmBrokerLp = (RelativeLayout.LayoutParams) confirmBrokerView.getLayoutParams();
		confirmBrokerLp.leftMargin = leftMargin;
		confirmBrokerView.setLayoutParams(confirmBrokerLp);
		if(orderInfoRsp.data.brokerInfo != null){
			TextView orderBrokerTip = (TextView)layoutMain.findViewById(R.id.tv_confirm_broker_tip);
			orderBrokerTip.setText(getString(R.string.role_broker) + ":" + orderInfoRsp.data.brokerInfo.brokerName);
			orderBrokerTip.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.layout_order_status_4).setOnClickListener(this);
			rootView.findViewById(R.id.iv_broker_info_arrow).setVisibility(View.VISIBLE);
			brokerCallView.setVisibility(View.VISIBLE);
		}
		layoutMain.findViewById(R.id.order_status_4_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
		View confirmDriverView = layoutMain.findViewById(R.id.order_status_5);
		confirmDriverView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		RelativeLayout.LayoutParams confirmDriverLp = (RelativeLayout.LayoutParams) confirmDriverView.getLayoutParams();
		confirmDriverLp.leftMargin = leftMargin;
		confirmDriverView.setLayoutParams(confirmDriverLp);
		if(orderInfoRsp.data.driverInfo != null){
			((TextView)layoutMain.findViewById(R.id.tv_driver_name)).setText(getString(R.string.role_driver)
					+ ":" + (orderInfoRsp.data.driverInfo.driverName == null ? "" : orderInfoRsp.data.driverInfo.driverName));
			((TextView)layoutMain.findViewById(R.id.tv_car_num)).setText(getString(R.string.car_num)
					+ ":" + (orderInfoRsp.data.driverInfo.vehicleNumber == null ? "" : orderInfoRsp.data.driverInfo.vehicleNumber));
			View driverInfoLayout = rootView.findViewById(R.id.layout_driver_info);
			driverInfoLayout.setVisibility(View.VISIBLE);
			driverInfoLayout.setOnClickListener(this);
		}
		driverCallView.setVisibility(View.VISIBLE);
		layoutMain.findViewById(R.id.order_status_5_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
		statusView7 = layoutMain.findViewById(R.id.order_status_7);
		statusView7.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		RelativeLayout.LayoutParams deliverLp = (RelativeLayout.LayoutParams) statusView7.getLayoutParams();
		deliverLp.leftMargin = leftMargin;
		statusView7.setLayoutParams(deliverLp);
		driverLabel.setText(R.string.driver_name_label);
		driverMobileLayout.setVisibility(View.VISIBLE);
		carNumLayout.setVisibility(View.VISIBLE);
		titleBar.setOKImageVisiable(true);
		if(orderInfoRsp.data.order.status != OrderStatus.Canceled.getValue() && !readOnly) {
			if(orderInfoRsp.data.order.payStatus == Order.ORDER_PAY_FINISHED){
				dividerBottom.setVisibility(View.VISIBLE);
				refundView.setVisibility(View.VISIBLE);
			}
			addOrderCargoMoreButton.setVisibility(View.VISIBLE);
			buttonBar.setVisibility(View.VISIBLE);
			locationButton.setVisibility(View.VISIBLE);
			confirmDeliveryButton.setVisibility(View.VISIBLE);
			cancelSendOrderButton.setVisibility(View.GONE);
			confirmGetCargoButton.setVisibility(View.GONE);
			// The sign-image button appears only when the receipt has at least one imgs300 image.
			// Its 29 dp right margin spaces it from the next button in the bar.
			if (orderInfo.data.signReceipt != null && orderInfo.data.signReceipt.imgs300 != null && orderInfo.data.signReceipt.imgs300.size() > 0) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) checkSignImgButton.getLayoutParams();
				params.rightMargin = DensityUtils.dip2px(hostContext, 29);
				checkSignImgButton.setLayoutParams(params);
				checkSignImgButton.setVisibility(View.VISIBLE);
			} else {
				checkSignImgButton.setVisibility(View.GONE);
			}
		}
		// Six step views with index 5, the position of step 8 in this array.
		StepViewHelper.markSteps(new View[]{  rootView.findViewById(R.id.order_status_2),
				rootView.findViewById(R.id.order_status_3),
				rootView.findViewById(R.id.order_status_4),
				rootView.findViewById(R.id.order_status_5),
				rootView.findViewById(R.id.order_status_7),
				rootView.findViewById(R.id.order_status_8) },
				5);
	}

	private View statusView7;

	/**
	 * Marks steps 2 to 5 as done and fills the broker and driver rows. Owners get cancel, location
	 * and, when paid, refund. Big customers get index 4 (step 7) in a five-view chain. Ordinary
	 * owners get index 5 (step 8) in a six-view chain, and their cancel button is swapped for
	 * confirm delivery without a readOnly check; bindOrderInfo later hides the whole bar for
	 * read-only viewers.
	 */
	private void bindNotPickupStatus(OrderInfoRsp orderInfoRsp, int leftMargin) {
		layoutMain.findViewById(R.id.order_status_1_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
		View checkedView = layoutMain.findViewById(R.id.order_status_2);
		checkedView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		RelativeLayout.LayoutParams checkedLp = (RelativeLayout.LayoutParams) checkedView.getLayoutParams();
		checkedLp.leftMargin = leftMargin;
		checkedView.setLayoutParams(checkedLp);
		layoutMain.findViewById(R.id.tv_check_sccess_tip).setVisibility(View.VISIBLE);
		layoutMain.findViewById(R.id.order_status_2_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
		View offerView = layoutMain.findViewById(R.id.order_status_3);
		offerView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		RelativeLayout.LayoutParams offerLp = (RelativeLayout.LayoutParams) offerView.getLayoutParams();
		offerLp.leftMargin = leftMargin;
		offerView.setLayoutParams(offerLp);
		layoutMain.findViewById(R.id.tv_broker_offer_price_tip).setVisibility(View.VISIBLE);
		layoutMain.findViewById(R.id.order_status_3_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
		View confirmBrokerView = layoutMain.findViewById(R.id.order_status_4);
		confirmBrokerView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		RelativeLayout.LayoutParams confirmBrokerLp = (RelativeLayout.LayoutParams) confirmBrokerView.getLayoutParams();
		confirmBrokerLp.leftMargin = leftMargin;
		confirmBrokerView.setLayoutParams(confirmBrokerLp);
		if(orderInfoRsp.data.brokerInfo != null){
			TextView orderBrokerTip = (TextView)layoutMain.findViewById(R.id.tv_confirm_broker_tip);
			orderBrokerTip.setText(getString(R.string.role_broker) + ":" + orderInfoRsp.data.brokerInfo.brokerName);
			orderBrokerTip.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.layout_order_status_4).setOnClickListener(this);
			rootView.findViewById(R.id.iv_broker_info_arrow).setVisibility(View.VISIBLE);
			brokerCallView.setVisibility(View.VISIBLE);
		}
		layoutMain.findViewById(R.id.order_status_4_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
		View confirmDriverView = layoutMain.findViewById(R.id.order_status_5);
		confirmDriverView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		RelativeLayout.LayoutParams confirmDriverLp = (RelativeLayout.LayoutParams) confirmDriverView.getLayoutParams();
		confirmDriverLp.leftMargin = leftMargin;
		confirmDriverView.setLayoutParams(confirmDriverLp);
		if(orderInfoRsp.data.driverInfo != null){
			((TextView)layoutMain.findViewById(R.id.tv_driver_name)).setText(getString(R.string.role_driver)
					+ ":" + (orderInfoRsp.data.driverInfo.driverName == null ? "" : orderInfoRsp.data.driverInfo.driverName));
			((TextView)layoutMain.findViewById(R.id.tv_car_num)).setText(getString(R.string.car_num)
					+ ":" + (orderInfoRsp.data.driverInfo.vehicleNumber == null ? "" : orderInfoRsp.data.driverInfo.vehicleNumber));
			View driverInfoLayout = rootView.findViewById(R.id.layout_driver_info);
			driverInfoLayout.setVisibility(View.VISIBLE);
			driverInfoLayout.setOnClickListener(this);
		}
		driverCallView.setVisibility(View.VISIBLE);
		driverLabel.setText(R.string.driver_name_label);
		driverMobileLayout.setVisibility(View.VISIBLE);
		carNumLayout.setVisibility(View.VISIBLE);
		if(!readOnly){
			addOrderCargoMoreButton.setVisibility(View.VISIBLE);
		}
		titleBar.setOKImageVisiable(true);

		if(orderInfoRsp.data.order.status != OrderStatus.Canceled.getValue() && !readOnly) {
			if(orderInfoRsp.data.order.payStatus == Order.ORDER_PAY_FINISHED){
				dividerBottom.setVisibility(View.VISIBLE);
				refundView.setVisibility(View.VISIBLE);
			}
			cancelSendOrderButton.setVisibility(View.VISIBLE);
			confirmGetCargoButton.setVisibility(View.GONE);
			locationButton.setVisibility(View.VISIBLE);
		}

		if(ownerIsBigCustomer(orderInfoRsp)){
			StepViewHelper.markSteps(new View[]{  rootView.findViewById(R.id.order_status_2),
							rootView.findViewById(R.id.order_status_3),
							rootView.findViewById(R.id.order_status_4),
							rootView.findViewById(R.id.order_status_5),
							rootView.findViewById(R.id.order_status_7) },
					4);
		}else {
			StepViewHelper.markSteps(new View[]{  rootView.findViewById(R.id.order_status_2),
							rootView.findViewById(R.id.order_status_3),
							rootView.findViewById(R.id.order_status_4),
							rootView.findViewById(R.id.order_status_5),
							rootView.findViewById(R.id.order_status_7),
							rootView.findViewById(R.id.order_status_8) },
					5);
			cancelSendOrderButton.setVisibility(View.GONE);
			confirmGetCargoButton.setVisibility(View.GONE);
			confirmDeliveryButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Marks every step through 8 as done and shows arriveTime as the step 9 time. The evaluation
	 * button depends on two things. When the order is already evaluated, it reads check_evaluate.
	 * When it is not, a big customer sees evaluate_broker; an ordinary owner has the button hidden
	 * and the sign-image button restyled red instead.
	 */
	private void bindSignedStatus(OrderInfoRsp orderInfoRsp, Resources resources, int leftMargin) {
		TextView signedTimeView = (TextView)layoutMain.findViewById(R.id.tv_order_status_9_time);
		DateFormat formatter = new DateFormat();
		signedTimeView.setText(formatter.format("yyyy-MM-dd HH:mm:ss", orderInfo.data.order.arriveTime));
		layoutMain.findViewById(R.id.order_status_1_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
		View checkedView = layoutMain.findViewById(R.id.order_status_2);
		checkedView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		RelativeLayout.LayoutParams checkedLp = (RelativeLayout.LayoutParams) checkedView.getLayoutParams();
		checkedLp.leftMargin = leftMargin;
		checkedView.setLayoutParams(checkedLp);
		layoutMain.findViewById(R.id.tv_check_sccess_tip).setVisibility(View.VISIBLE);
		layoutMain.findViewById(R.id.order_status_2_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
		View offerView = layoutMain.findViewById(R.id.order_status_3);
		offerView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		RelativeLayout.LayoutParams offerLp = (RelativeLayout.LayoutParams) offerView.getLayoutParams();
		offerLp.leftMargin = leftMargin;
		offerView.setLayoutParams(offerLp);
		layoutMain.findViewById(R.id.tv_broker_offer_price_tip).setVisibility(View.VISIBLE);
		layoutMain.findViewById(R.id.order_status_3_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
		View confirmBrokerView = layoutMain.findViewById(R.id.order_status_4);
		confirmBrokerView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		RelativeLayout.LayoutParams confirmBrokerLp = (RelativeLayout.LayoutParams) confirmBrokerView.getLayoutParams();
		confirmBrokerLp.leftMargin = leftMargin;
		confirmBrokerView.setLayoutParams(confirmBrokerLp);
		if(orderInfoRsp.data.brokerInfo != null){
			TextView orderBrokerTip = (TextView)layoutMain.findViewById(R.id.tv_confirm_broker_tip);
			orderBrokerTip.setText(getString(R.string.role_broker) + ":" + orderInfoRsp.data.brokerInfo.brokerName);
			orderBrokerTip.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.layout_order_status_4).setOnClickListener(this);
			rootView.findViewById(R.id.iv_broker_info_arrow).setVisibility(View.VISIBLE);
			brokerCallView.setVisibility(View.VISIBLE);
		}
		layoutMain.findViewById(R.id.order_status_4_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
		View confirmDriverView = layoutMain.findViewById(R.id.order_status_5);
		confirmDriverView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		RelativeLayout.LayoutParams confirmDriverLp = (RelativeLayout.LayoutParams) confirmDriverView.getLayoutParams();
		confirmDriverLp.leftMargin = leftMargin;
		confirmDriverView.setLayoutParams(confirmDriverLp);
		if(orderInfoRsp.data.driverInfo != null){
			((TextView)layoutMain.findViewById(R.id.tv_driver_name)).setText(getString(R.string.role_driver)
					+ ":" + (orderInfoRsp.data.driverInfo.driverName == null ? "" : orderInfoRsp.data.driverInfo.driverName));
			((TextView)layoutMain.findViewById(R.id.tv_car_num)).setText(getString(R.string.car_num)
					+ ":" + (orderInfoRsp.data.driverInfo.vehicleNumber == null ? "" : orderInfoRsp.data.driverInfo.vehicleNumber));
			View driverInfoLayout = rootView.findViewById(R.id.layout_driver_info);
			driverInfoLayout.setVisibility(View.VISIBLE);
			driverInfoLayout.setOnClickListener(this);
		}
		driverCallView.setVisibility(View.VISIBLE);
		layoutMain.findViewById(R.id.order_status_5_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
		View confirmSignedView = layoutMain.findViewById(R.id.order_status_7);
		confirmSignedView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		RelativeLayout.LayoutParams confirmSignedLp = (RelativeLayout.LayoutParams) confirmSignedView.getLayoutParams();
		confirmSignedLp.leftMargin = leftMargin;
		confirmSignedView.setLayoutParams(confirmSignedLp);
		layoutMain.findViewById(R.id.order_status_7_line).setBackgroundColor(resources.getColor(R.color.red_f75b47));
		View confirmSigned8View = layoutMain.findViewById(R.id.order_status_8);
		confirmSigned8View.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		RelativeLayout.LayoutParams confirmSigned8Lp = (RelativeLayout.LayoutParams) confirmSigned8View.getLayoutParams();
		confirmSigned8Lp.leftMargin = leftMargin;
		confirmSigned8View.setLayoutParams(confirmSigned8Lp);
		driverLabel.setText(R.string.driver_name_label);
		driverMobileLayout.setVisibility(View.VISIBLE);
		carNumLayout.setVisibility(View.VISIBLE);
		titleBar.setOKImageVisiable(true);
		dividerBottom.setVisibility(View.GONE);
		refundView.setVisibility(View.GONE);
		confirmDeliveryButton.setVisibility(View.GONE);
		addCommentButton.setVisibility(View.VISIBLE);
		if(!orderInfo.data.order.isEvaluation){
			if(ownerIsBigCustomer(orderInfoRsp)){
				addCommentButton.setText(getString(R.string.evaluate_broker));
			}else {
				addCommentButton.setVisibility(View.GONE);
				checkSignImgButton.setBackgroundResource(R.drawable.btn_red_corner_selector);
				checkSignImgButton.setTextColor(Color.WHITE);
			}
		}else{
			addCommentButton.setText(getString(R.string.check_evaluate));
		}
		if (orderInfo.data.signReceipt != null && orderInfo.data.signReceipt.imgs300 != null && orderInfo.data.signReceipt.imgs300.size() > 0) {
			// isShown also checks ancestors, so if buttonBar is already hidden from an earlier
			// bind, both tests read false and the bar stays hidden.
			if(addCommentButton.isShown()){
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) checkSignImgButton.getLayoutParams();
				params.rightMargin = DensityUtils.dip2px(hostContext, 29);
				checkSignImgButton.setLayoutParams(params);
			}
			checkSignImgButton.setVisibility(View.VISIBLE);
		} else {
			checkSignImgButton.setVisibility(View.GONE);
		}
		if(!addCommentButton.isShown() && !checkSignImgButton.isShown()){
			buttonBar.setVisibility(View.GONE);
		}
		// The location button needs driverSource 0 and an owner, but the block at the end of
		// bindOrderInfo decides its final visibility.
		if(orderInfoRsp.data.driverInfo != null && orderInfoRsp.data.driverInfo.driverSource == 0 && !readOnly){
			locationButton.setVisibility(View.VISIBLE);
		}
		if(!readOnly){
			addOrderCargoMoreButton.setVisibility(View.VISIBLE);
		}
		// Seven step views; index 6 (length minus 1) is step 9, the payment step.
		View[] stepViews = {  rootView.findViewById(R.id.order_status_2),
				rootView.findViewById(R.id.order_status_3),
				rootView.findViewById(R.id.order_status_4),
				rootView.findViewById(R.id.order_status_5),
				rootView.findViewById(R.id.order_status_7),
				rootView.findViewById(R.id.order_status_8),
				rootView.findViewById(R.id.order_status_9)};
		onlyTrace = true;
		//线上支付
		if (orderInfoRsp.data.order.payTypeValue == 7) {
			// For online pay, payStatus 1 shows the paid panel. Any other value marks up to step 9
			// and makes the pay button start a card transfer. A good transfer reply opens
			// ChoosePaymentActivity with REQUEST_CODE_PAY, whose OK result finishes the activity.
			if (orderInfoRsp.data.order.payStatus == 1) {
				showPaidStatus();
			} else {
				StepViewHelper.markSteps(stepViews, stepViews.length - 1);
				payButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The progress dialog is closed in onFinish so that it goes away once the
						// request finishes, whether or not the payment screen opens.
						final ProgressDialog progressDialog2 = CallTracker.showProgress(hostContext);
						ApiClient2.cardTransfer(hostContext, orderInfo.data.driverInfo.driverId, orderInfo.data.order.orderId, orderInfo.data.order.robPrice,
								2, new ResponseCallback(hostContext, true) {
									// Not an override; onSuccess casts the reply and calls it. The
									// payment screen opens only for an OK result with non-null
									// data, carrying the payOrderId and orderId from the transfer
									// and robPrice as the amount.
									protected void handleCardTransfer(String json, CardTransfer1ResultBean bean) {
										if (isResultOK(bean) && bean.data != null) {
											ChoosePaymentActivity.startPaymentFromFragmentFull(OrderDetailFragment.this,
													bean.data.payOrderId, bean.data.orderId, "运费",
													orderInfo.data.order.robPrice, true, true, REQUEST_CODE_PAY, true, orderInfo.data.order.status);
										}
									}

									@Override
									protected void onSuccess(String json, BaseResponse baseResponse) {
										handleCardTransfer(json, (CardTransfer1ResultBean) baseResponse);
									}

									@Override
									public void onFinish() {
										super.onFinish();
										progressDialog2.dismiss();
									}
								}
						);
					}
				});
				payButton.setVisibility(View.VISIBLE);
			}
		} else {
			// Orders without online pay mark the seven-view chain with -1 and show no pay button.
			StepViewHelper.markSteps(stepViews, -1);
		}
	}

	/**
	 * Marks the check step only when checkTime is set and the offer step only when brokerBidTime
	 * is set. Example: checkTime set and brokerBidTime 0 mark steps 2 and 3 with index 1; a bid
	 * time gives steps 2, 3 and 4 with index 2. Owners of an order that is not canceled get cancel
	 * and add-more cargo.
	 */
	private void bindNotConfirmStatus(OrderInfoRsp orderInfoRsp, int leftMargin) {
		if(orderInfoRsp.data.order.checkTime != 0){
			layoutMain.findViewById(R.id.order_status_1_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
			View checkedView = layoutMain.findViewById(R.id.order_status_2);
			checkedView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
			RelativeLayout.LayoutParams checkedLp = (RelativeLayout.LayoutParams) checkedView.getLayoutParams();
			checkedLp.leftMargin = leftMargin;
			checkedView.setLayoutParams(checkedLp);
			layoutMain.findViewById(R.id.tv_check_sccess_tip).setVisibility(View.VISIBLE);
		}
		if(orderInfoRsp.data.order.brokerBidTime != 0){
			layoutMain.findViewById(R.id.order_status_2_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
			View offerView = layoutMain.findViewById(R.id.order_status_3);
			offerView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
			RelativeLayout.LayoutParams offerLp = (RelativeLayout.LayoutParams) offerView.getLayoutParams();
			offerLp.leftMargin = leftMargin;
			offerView.setLayoutParams(offerLp);
			layoutMain.findViewById(R.id.tv_broker_offer_price_tip).setVisibility(View.VISIBLE);
			StepViewHelper.markSteps(new View[]{  rootView.findViewById(R.id.order_status_3),
							rootView.findViewById(R.id.order_status_4) },
					1);
		}
		// The helper marks a three-step chain up to step 4 after a bid, or a two-step chain up to
		// step 3 after only a check. The steps marked in the brokerBidTime branch above are then
		// marked again by this call.
		if(orderInfoRsp.data.order.brokerBidTime != 0){
			StepViewHelper.markSteps(new View[]{  rootView.findViewById(R.id.order_status_2),
							rootView.findViewById(R.id.order_status_3),
							rootView.findViewById(R.id.order_status_4) },
					2);
		}else if(orderInfoRsp.data.order.checkTime != 0){
			StepViewHelper.markSteps(new View[]{  rootView.findViewById(R.id.order_status_2),
							rootView.findViewById(R.id.order_status_3) },
					1);
		}
		if(orderInfoRsp.data.order.status != OrderStatus.Canceled.getValue() && !readOnly) {
			cancelSendOrderButton.setVisibility(View.VISIBLE);
		}
		if(!readOnly){
			addOrderCargoMoreButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * status is the display state, so an order canceled while verifying can arrive here. The
	 * order.status check then skips every change. For an owner, a failed verification changes the
	 * title and hides the bar, while verifying shows cancel and marks step 2 at index 0.
	 */
	private void bindVerifyStatus(OrderInfoRsp orderInfoRsp, int status) {
		if(orderInfoRsp.data.order.status != OrderStatus.Canceled.getValue() && !readOnly){
			if(status == OrderStatus.VerifyFailed.getValue()){
				titleBar.setTitle(R.string.order_status_verify_failed);
			}
			if(status == OrderStatus.Verifying.getValue()){
				cancelSendOrderButton.setVisibility(View.VISIBLE);
				StepViewHelper.markStepsIn(layoutMain, new View[]{
								rootView.findViewById(R.id.order_status_2) },
						0);
			}else{
				buttonBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Records the call-start analytics event that matches the real order status. Statuses other
	 * than the four listed record nothing. It needs orderInfo to be loaded.
	 */
	public void sendFirstAction(String param) {
		if(orderInfo.data.order.status == OrderStatus.Way_In_Deliver.getValue()){
			recordEvent(OrderEventCode.BrokerEventCode.BrokerInDeliverEventCode.BrokerInDeliverActionCode.CALL_CLICK, null, param);
		} else if(orderInfo.data.order.status == OrderStatus.Arrive.getValue()) {
			recordEvent(OrderEventCode.BrokerEventCode.BrokerArriveEventCode.BrokerArriveActionCode.CALL_CLICK, null, param);
		} else if(orderInfo.data.order.status == OrderStatus.Signed.getValue()) {
			recordEvent(OrderEventCode.OwnerEventCode.OwnerSignedActionCode.CALL_CLICK, null, param);
		} else if(orderInfo.data.order.status == OrderStatus.Not_Pickup.getValue()) {
			recordEvent(OrderEventCode.BrokerEventCode.BrokerNotPickupEventCode.BrokerNotPickupActionCode.CALL_CLICK, null, param);
		}
	}

	/**
	 * Call-end counterpart of sendFirstAction, run from the call-end callback registered by the
	 * call clicks. It uses the same status mapping and the same parameter string.
	 */
	public void sendSecondAction(String param) {
		if(orderInfo.data.order.status == OrderStatus.Way_In_Deliver.getValue()){
			recordEvent(OrderEventCode.BrokerEventCode.BrokerInDeliverEventCode.BrokerInDeliverActionCode.CALL_FINISH, null, param);
		} else if(orderInfo.data.order.status == OrderStatus.Arrive.getValue()) {
			recordEvent(OrderEventCode.BrokerEventCode.BrokerArriveEventCode.BrokerArriveActionCode.CALL_FINISH, null, param);
		} else if(orderInfo.data.order.status == OrderStatus.Signed.getValue()) {
			recordEvent(OrderEventCode.OwnerEventCode.OwnerSignedActionCode.CALL_FINISH, null, param);
		} else if(orderInfo.data.order.status == OrderStatus.Not_Pickup.getValue()) {
			recordEvent(OrderEventCode.BrokerEventCode.BrokerNotPickupEventCode.BrokerNotPickupActionCode.CALL_FINISH, null, param);
		}
	}

	/**
	 * Records the trace-view event for the same four statuses. openTrace calls it before starting
	 * the trace screen.
	 */
	private void reportStatusEvent(){
		if(orderInfo.data.order.status == OrderStatus.Way_In_Deliver.getValue()){
			recordEvent(OrderEventCode.BrokerEventCode.BrokerInDeliverEventCode.BrokerInDeliverActionCode.VIEW_TRACE, null, null);
		} else if(orderInfo.data.order.status == OrderStatus.Arrive.getValue()) {
			recordEvent(OrderEventCode.BrokerEventCode.BrokerArriveEventCode.BrokerArriveActionCode.VIEW_TRACE, null, null);
		} else if(orderInfo.data.order.status == OrderStatus.Signed.getValue()) {
			recordEvent(OrderEventCode.OwnerEventCode.OwnerSignedActionCode.VIEW_TRACE, null, null);
		} else if(orderInfo.data.order.status == OrderStatus.Not_Pickup.getValue()) {
			recordEvent(OrderEventCode.BrokerEventCode.BrokerNotPickupEventCode.BrokerNotPickupActionCode.VIEW_TRACE, null, null);
		}
	}

	/**
	 * Only RESULT_OK is handled. Request code 3 finishes the host activity. Evaluation and
	 * bidder-list returns reload the order. A payment return shows a success toast and finishes,
	 * so a cancelled payment, which does not return OK, leaves the screen as it is.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == 3) {
				getActivity().finish();
			} else if (REQUEST_EVALUATE == requestCode) {
				loadOrder(orderId);
			} else if (requestCode == REQUEST_ROB_LIST) {
				loadOrder(orderId);
			}else if (requestCode == REQUEST_CODE_PAY) {
				Toast.makeText(hostContext, "支付成功", Toast.LENGTH_SHORT).show();
				getActivity().finish();
			} else{
				Toast.makeText(hostContext, "支付失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Passed to ChoosePaymentActivity from the pay button, and matched in onActivityResult.
	 */
	private static final int REQUEST_CODE_PAY = 959;

	/**
	 * The scale animation is loaded once and reused. The background is shown at once so that a
	 * touch on it can close the menu, while the menu itself becomes VISIBLE only when the
	 * animation ends.
	 */
	private void showMenu() {
		if (scaleOutAnim == null) {
			scaleOutAnim = AnimationUtils.loadAnimation(hostContext, R.anim.scale_out);
			scaleOutAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					layoutMenu.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
		menuBg.setVisibility(View.VISIBLE);
		layoutMenu.startAnimation(scaleOutAnim);
	}

	/**
	 * Does nothing while the background is hidden, so repeated calls from menu items and
	 * background touches do not restart the animation. Both views are set GONE when the fade ends.
	 */
	private void hideMenu() {
		if (menuBg.isShown()) {
			if (alphaHideAnim == null) {
				alphaHideAnim = AnimationUtils.loadAnimation(hostContext, R.anim.alpha_hide);
				alphaHideAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						menuBg.setVisibility(View.GONE);
						layoutMenu.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}
			layoutMenu.startAnimation(alphaHideAnim);
		}
	}

	/**
	 * Requires a loaded order. Orders still to be assigned or already in delivery get an
	 * explanatory toast instead of a request. For any other status, the current status is sent as
	 * the pickup action value.
	 */
	private void checkConfirmPickup() {

		if(orderInfo == null || orderInfo.data == null || orderInfo.data.order == null){
			return ;
		}
		if(orderInfo.data.order.status == OrderStatus.ToBeAssigned.getValue() || orderInfo.data.order.status == OrderStatus.VerifyingToBeAssigned.getValue()) {
			ToastHelper.make(hostContext, R.string.tip_to_be_assigned, Toast.LENGTH_SHORT).show();
			return;
		}
		if(orderInfo.data.order.status == OrderStatus.Way_In_Deliver.getValue()) {
			ToastHelper.make(hostContext,  R.string.order_signed_tip, Toast.LENGTH_SHORT).show();
			return;
		}
		confirmPickup(orderInfo.data.order.status, orderInfo.data.order.orderId);
	}

	/**
	 * Shared handler for every view registered with this fragment, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_order_status_4:
			{
				if(orderInfo == null && (orderInfo.data == null || orderInfo.data.brokerInfo == null)){
					break;
				}
				BrokerRobPriceDetailActivity.start(getActivity(), orderInfo.data.brokerInfo.brokerId, orderInfo.data.order.robOrderId);
			}
			break;
			// Dials the broker, builds analytics params with robOrderId 0, and registers a
			// call-end callback with FragmentStackManager before placing the call for result with
			// request code 24. The callback records only when the sender equals this class name.
			// It then sends the call-finish event and stores the call with the user id captured at
			// tap time.
			case R.id.iv_broker_call:
			{
				if(orderInfo != null && orderInfo.data != null &&  orderInfo.data.brokerInfo != null && !TextUtils.isEmpty(orderInfo.data.brokerInfo.brokerPhone)){
					final String phone = orderInfo.data.brokerInfo.brokerPhone;
					KeyboardUtils.dial(hostContext, orderInfo.data.brokerInfo.brokerPhone);
					final String param = EventParamsBuilder.build("brokerId", orderInfo.data.brokerInfo.brokerId, "orderId", orderInfo.data.order.orderId, "robOrderId", 0, "brokerPhone", phone);
					// Call analytics are sent only when the screen was opened from OrderFragment,
					// although the call is recorded either way.
					if(isStartedFrom(OrderFragment.class)){
						sendFirstAction(param);
					}
					final long id = BurroApplication.getInstance().account.getUserId(hostContext);
					final String className = getClass().getName();
					FragmentStackManager.getInstance().register(OrderDetailFragment.this, className, new FragmentStackManager.Callback(phone) {
						@Override
						public void onCallEnd(String sender) {
							if(sender.equals(className)){
								sendSecondAction(param);
								CallRecorder.record(hostContext, phone, id, "callCar");
							}
						}
					});
					KeyboardUtils.callPhoneForResult(getActivity(), phone, 24);
				}
				break;
			}
			// Same flow as the broker call, using the driver's phone and driverId in the analytics
			// params.
			case R.id.iv_driver_call:
			{
				if(orderInfo != null && orderInfo.data != null &&  orderInfo.data.driverInfo != null && !TextUtils.isEmpty(orderInfo.data.driverInfo.driverPhone)){
					final String phone = orderInfo.data.driverInfo.driverPhone;
					KeyboardUtils.dial(hostContext, orderInfo.data.driverInfo.driverPhone);
					final String param = EventParamsBuilder.build("driverId", orderInfo.data.driverInfo.driverId, "orderId", orderInfo.data.order.orderId, "robOrderId", 0, "driverPhone", phone);
					if(isStartedFrom(OrderFragment.class)){
						sendFirstAction(param);
					}
					final long id = BurroApplication.getInstance().account.getUserId(hostContext);
					final String className = getClass().getName();
					FragmentStackManager.getInstance().register(OrderDetailFragment.this, className, new FragmentStackManager.Callback(phone) {
						@Override
						public void onCallEnd(String sender) {
							if(sender.equals(className)){
								sendSecondAction(param);
								CallRecorder.record(hostContext, phone, id, "callCar");
							}
						}
					});
					KeyboardUtils.callPhoneForResult(getActivity(), phone, 24);
				}
				break;
			}
			// Needs account authority and loaded driver info. When both precise-location flags are
			// 1, it opens the map screen with the plate number, order id and onlyTrace; otherwise
			// it opens the trace screen.
			case R.id.btn_location://精准定位
			{
				if( !BurroApplication.getInstance().account.hasAuthority(hostContext) ){
					break;
				}
				if (orderInfo == null ||orderInfo.data == null || orderInfo.data.order == null||orderInfo.data.driverInfo==null) {
					break;
				}
				//进入精准定位的页面
				if (lastOrderInfo.data.authorize == 1 && lastOrderInfo.data.vehicleNetwork == 1) {
					Intent intent2Map = new Intent(hostContext,BDSActivity.class);
					intent2Map.putExtra("PLATENO",lastOrderInfo.data.driverInfo.vehicleNumber);
					intent2Map.putExtra("ORDERID",lastOrderInfo.data.order.orderId);
					intent2Map.putExtra("isOnlyTrac",onlyTrace);
					hostContext.startActivity(intent2Map);
				}
				//进入轨迹的页面
				else{
					openTrace();
				}
			}
			break;
			// The bar button and the menu item share this case; the menu is closed first, then
			// AddCargo2Activity starts with the loaded order.
			case R.id.add_order_cargo_more:
			case R.id.tv_add_cargo_more:
				hideMenu();
				if(orderInfo == null || orderInfo.data == null || orderInfo.data.order == null){
					break;
				}
				AddCargo2Activity.start(hostContext, orderInfo.data.order);
				break;
			// The title-bar image opens the menu only when it is not already showing, so a second
			// tap does not restart the animation.
			case R.id.iv_commmon_titlebar_ok:
				if(!layoutMenu.isShown()){
					showMenu();
				}
				break;
			// Started for a result so that returning with OK reloads the order through
			// onActivityResult.
			case R.id.tv_rob_order_list:
				if(orderInfo != null && orderInfo.data != null &&  orderInfo.data.order != null){
					RobedBrokerListActivity.start(this, orderInfo, true, REQUEST_ROB_LIST);
				}
				hideMenu();
				break;
			case R.id.btn_cancel_sendorder:
				if(orderInfo == null || orderInfo.data == null || orderInfo.data.order == null){
					break;
				}

				showCancelDialog(orderInfo.data.order);

				break;
			case R.id.btn_confirm_delivery:
				if(orderInfo == null || orderInfo.data == null || orderInfo.data.order == null){
					break;
				}
				showConfirmDeliveryDialog();
				break;
			// Records the pickup event for the Not_Pickup and Arrive statuses, then
			// checkConfirmPickup decides whether a request is sent at all.
			case R.id.btn_confirm_getCargo:
			{
				if(orderInfo == null || orderInfo.data == null || orderInfo.data.order == null){
					break;
				}
				final String params = EventParamsBuilder.build(orderInfo.data.order.driverId, orderInfo.data.order.orderId);
				if(orderInfo.data.order.status == OrderStatus.Not_Pickup.getValue()){
					recordEvent(OrderEventCode.BrokerEventCode.BrokerNotPickupEventCode.BrokerNotPickupActionCode.CONFIRM_PICKUP, null, params);
				} else if(orderInfo.data.order.status == OrderStatus.Arrive.getValue()){
					recordEvent(OrderEventCode.BrokerEventCode.BrokerArriveEventCode.BrokerArriveActionCode.CONFIRM_PICKUP, null, params);
				}
				checkConfirmPickup();
			}
				break;
			case R.id.btn_confirm_carrier:
				if(orderInfo == null || orderInfo.data == null || orderInfo.data.order == null){
					break;
				}
				ConfirmCarrierFragment.newInstance(orderInfo.data.order).show(getFragmentManager(), "ConfirmCarrierFragment");
				break;
			// Acts only for signed or arrived orders. An evaluated order opens the evaluation
			// detail; otherwise it records the evaluate event and opens the evaluation screen for
			// REQUEST_EVALUATE, whose OK result reloads the order.
			case R.id.add_comment:

				if(orderInfo == null || orderInfo.data == null || orderInfo.data.order == null  ){
					break;
				}
				final String params = EventParamsBuilder.build(orderInfo.data.order.driverId, orderInfo.data.order.orderId);
				if( orderInfo.data.order.status == OrderStatus.Signed.getValue() || orderInfo.data.order.status == OrderStatus.Arrive.getValue())
				{
					if (orderInfo.data.order.isEvaluation) {
						BrokerEvaluateDetailActivity.start(getActivity(), orderInfo.data.order.orderId);
					} else {
						recordEvent(OrderEventCode.OwnerEventCode.OwnerSignedActionCode.EVALUATE, null, params);
						EvaluateBrokerActivity.start(this, orderInfo.data.order.orderId, orderInfo.data.brokerInfo.brokerId, REQUEST_EVALUATE);
					}
				}
				break;
			case R.id.tv_check_transport_protocol:
				WebViewActivity.start(hostContext, "http://m.freight-app.example/apppage/broker/agreement.html", true);
				hideMenu();
				break;
			// Needs both the small and the full image URL, and passes both to the image viewer.
			case R.id.goods_img:
				if(orderInfo == null || orderInfo.data == null || orderInfo.data.order == null || TextUtils.isEmpty(orderInfo.data.order.imgSmall) || TextUtils.isEmpty(orderInfo.data.order.img)){
					break;
				}
				ImageViewActivity.launch(hostContext, orderInfo.data.order.imgSmall, orderInfo.data.order.img);
				break;
			// The phone cases dial whatever the tapped TextView shows, and skip an empty text.
			case R.id.tv_unload_place_phone:
				TextView unloadPlacePhone = (TextView)v;
				if(TextUtils.isEmpty(unloadPlacePhone.getText())){
					break;
				}
				KeyboardUtils.dial(hostContext, unloadPlacePhone.getText().toString());
				break;
			case R.id.tv_load_cargo_phone:
			{
				TextView phoneTextView = (TextView) v;
				if(TextUtils.isEmpty(phoneTextView.getText())){
					break;
				}
				KeyboardUtils.dial(hostContext, phoneTextView.getText().toString());
				break;
			}
			case R.id.tv_unload_cargo_phone:
			{
				TextView phoneTextView = (TextView) v;
				if(TextUtils.isEmpty(phoneTextView.getText())){
					break;
				}
				KeyboardUtils.dial(hostContext, phoneTextView.getText().toString());
				break;
			}
			// Uses the fragment's orderId field, so it works before the order has loaded.
			case R.id.ll_check_exception:
			{
				Intent intent = new Intent(hostContext, ExceptionListActivity.class);
				intent.putExtra("orderId",orderId);
				startActivity(intent);
				break;
			}
			// The local orderId is the loaded order's id and is appended as the ORDERID query
			// parameter to UrlBuilder.FOUR_TALK.
			case R.id.tv_four_talk:
			{
				if (orderInfo == null || orderInfo.data == null || orderInfo.data.order == null) {
					break;
				}
				String orderId = orderInfo.data.order.orderId;
				WebViewActivity.startFromFragment(this, UrlBuilder.FOUR_TALK+"?ORDERID=" + orderId);
				hideMenu();
			}
			break;
			case R.id.iv_sign_code_tip:
				if(signCodeDialog == null){
					signCodeDialog = new ConfirmDialog(hostContext).setContent(null
							, getString(R.string.sign_code_intro)
							, null, getString(R.string.confirm));
				}
				signCodeDialog.show();
				break;
			// The refund dialog opens only for statuses from to-be-assigned through in-delivery.
			// hideMenu runs outside that check, so any tap on the item closes the menu.
			case R.id.tv_refund_representations:
			{
				if(orderInfo != null && orderInfo.data != null && orderInfo.data.order != null &&
						(orderInfo.data.order.status == OrderStatus.ToBeAssigned.getValue() || orderInfo.data.order.status == OrderStatus.VerifyingToBeAssigned.getValue()
								|| orderInfo.data.order.status == OrderStatus.Not_Pickup.getValue() || orderInfo.data.order.status == OrderStatus.Way_In_Deliver.getValue())){
					if(refundDialog == null){
						refundDialog = new RefundDialog(hostContext);
					}
					refundDialog.show();
				}
			}
			hideMenu();
			break;

			// The title-bar text action depends on the status: an unconfirmed order loads share
			// info and shares it, while the to-be-assigned through in-delivery statuses open the
			// same refund dialog as the menu item.
			case R.id.tv_commmon_titlebar_ok:
				if(orderInfo == null || orderInfo.data == null || orderInfo.data.order == null){
					break;
				}
				if(orderInfo.data.order.status == OrderStatus.Not_Confirm.getValue()){
					loadShareInfo(orderInfo.data.order.orderId);
				} else if(orderInfo.data.order.status == OrderStatus.ToBeAssigned.getValue() || orderInfo.data.order.status == OrderStatus.VerifyingToBeAssigned.getValue()
						|| orderInfo.data.order.status == OrderStatus.Not_Pickup.getValue() || orderInfo.data.order.status == OrderStatus.Way_In_Deliver.getValue()) {
					if (refundDialog == null) {
						refundDialog = new RefundDialog(hostContext);
					}
					refundDialog.show();
				}
			break;
			// Sign images can be viewed for arrived, signed and in-delivery orders. A missing
			// receipt shows the no_sign_img toast instead.
			case R.id.btn_check_sign_img:
				if(orderInfo != null && orderInfo.data != null && orderInfo.data.order != null &&
						(orderInfo.data.order.status == OrderStatus.Arrive.getValue()
								|| orderInfo.data.order.status == OrderStatus.Signed.getValue()
								|| orderInfo.data.order.status == OrderStatus.Way_In_Deliver.getValue())) {
					if (orderInfo.data.signReceipt != null) {
						UploadSignImgActivity.startWithReceipt(getActivity(), orderId, orderInfo.data.signReceipt, true);
					} else {
						Toast.makeText(hostContext, R.string.no_sign_img, Toast.LENGTH_SHORT).show();
					}
				}
				break;

			case R.id.layout_driver_info:
				if(orderInfo == null && (orderInfo.data == null || orderInfo.data.driverInfo == null || orderInfo.data.order ==null)){
					return ;
				}
				// driverSource 1 passes true as the last CarDetailActivity argument, and any other
				// source passes false.
				if(orderInfo.data.driverInfo.driverSource == 1){
					CarDetailActivity.start(hostContext, orderInfo.data.driverInfo.driverId, orderInfo.data.order.orderId, true);
				}
				else {
					CarDetailActivity.start(hostContext, orderInfo.data.driverInfo.driverId, orderInfo.data.order.orderId, false);
				}
				break;

		}
	}


	/**
	 * A Not_Pickup order paid now or by month gets the dialog variant built with true; every other
	 * order gets the plain one. Both listeners dismiss on close and call cancelOrder on confirm.
	 * The dialog is kept in a field so that onClose can reach it.
	 */
	private void showCancelDialog(final Order order) {
		if(order == null){
			return ;
		}
		if (order.status == OrderStatus.Not_Pickup.getValue()&&(order.payTypeValue == Order.ORDER_PAY_TYPE_NOW
				||order.payTypeValue == Order.ORDER_PAY_TYPE_BY_MONTH)) {
			orderCancelDialog = new OrderCancelDialog(hostContext, true);
			orderCancelDialog.setOnCancelListener(new OrderCancelDialog.OnCancelListener() {
				@Override
				public void onClose() {
					orderCancelDialog.dismiss();
				}

				@Override
				public void onConfirm(int reason, String customReason) {

					String orderId = order.orderId;
					cancelOrder(orderId, reason, customReason);
				}
			});

		} else {
			orderCancelDialog = new OrderCancelDialog(hostContext);
			orderCancelDialog.setOnCancelListener(new OrderCancelDialog.OnCancelListener() {
				@Override
				public void onClose() {
					orderCancelDialog.dismiss();
				}

				@Override
				public void onConfirm(int reason, String customReason) {
					String orderId = order.orderId;
					cancelOrder(orderId, reason, customReason);
				}
			});

		}
		orderCancelDialog.show();
	}

	private OrderCancelDialog orderCancelDialog;

	/**
	 * On an OK result it sets RESULT_OK for the caller, posts "not.confirm.order.refresh" on the
	 * default EventBus and finishes the host activity. This fragment's own String handler reacts
	 * only to "on_confirm_broker", so it ignores that post.
	 */
	public void cancelOrder(String orderId, int reason, String customReason) {
		OrderApi.cancelOrder(hostContext, orderId, reason, customReason, new ResponseCallback<BaseResponse>(hostContext, true){

			@Override
			protected void onSuccess(String json, BaseResponse baseRsp) {
				super.onSuccess(json, baseRsp);
				if(isResultOK(baseRsp)){
					getActivity().setResult(Activity.RESULT_OK);
					EventBus.getDefault().post("not.confirm.order.refresh");
					getActivity().finish();
				}
			}
		});
	}

	/**
	 * Registers for EventBus here and unregisters in onDestroy, so events reach the
	 * onEventMainThread methods for the whole fragment lifetime. With greenrobot EventBus, methods
	 * with that name are delivered on the main thread.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);

		helper = new OrderDetailHelper(hostContext);
	}

	public void onEventMainThread(ListRefreshEvent event){
		if(orderInfo != null && orderInfo.data != null && orderInfo.data.order != null &&
				!TextUtils.isEmpty(event.phone) && event.phone.equals(orderInfo.data.order.driverPhone)){
		}
	}

	/**
	 * A "on_confirm_broker" post reloads the order; every other string is ignored.
	 */
	public void onEventMainThread(String params){
		if (params.equals("on_confirm_broker")) {
			loadOrder(orderId);
		}
	}

	/**
	 * Inflates the layout, caches the views and points their clicks at onClick, then reads the
	 * arguments and starts the first load. Because the load starts here, each recreation of the
	 * view fetches the order again. Any exception is printed and rootView is still returned, which
	 * is null if inflation itself failed.
	 */
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.fragment_order_detail, container, false);
			titleBar = (TitleBarView) rootView.findViewById(R.id.layout_title_bar);
			titleBar.setOnBackClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OrderDetailFragment.this.getActivity().finish();
				}
			});
			titleBar.setBackVisiable(true);
			titleBar.setTitle(R.string.order_status_detail_title);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu_tip);
			titleBar.setOKImageDrawable(new BitmapDrawable(getResources(), bitmap));
			titleBar.setOnOKImageClickListener(this);

			signCodeLayout = rootView.findViewById(R.id.tv_order_status_8_sign_code);
			signCodeText = (TextView) rootView.findViewById(R.id.tv_sign_code);

			paymentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_payment);
			paymentText = (TextView) rootView.findViewById(R.id.tv_payment);
			paymentTimeText = (TextView) rootView.findViewById(R.id.tv_payment_time);
			payment2Text = (TextView) rootView.findViewById(R.id.tv_payment2);
			fuhaoText = (TextView) rootView.findViewById(R.id.fuhao);
			payButton = (Button)rootView.findViewById(R.id.btn_payment);

			layoutMain = rootView.findViewById(R.id.layout_main);
			scrollView = (XScrollView) rootView.findViewById(R.id.scrollView);
			scrollView.setPullRefreshEnable(true);
			scrollView.updateRefreshTime();
			// Pull-to-refresh goes to onRefresh, which ignores the id it receives.
			scrollView.setXScrollViewListener(this, 445);
			driverMobileLayout = rootView.findViewById(R.id.layout_driver_mobile);
			carNumLayout = rootView.findViewById(R.id.layout_car_num);
			driverLabel = (TextView) rootView.findViewById(R.id.tv_driver_label);
			carrierTitle = (TextView) rootView.findViewById(R.id.tv_Carrie);
			carrierLayout1 = rootView.findViewById(R.id.rl_Carrie1);
			carrierLayout2 = rootView.findViewById(R.id.rl_Carrie2);
			brokerCallView = (ImageView) rootView.findViewById(R.id.iv_broker_call);
			brokerCallView.setOnClickListener(this);
			driverCallView = (ImageView) rootView.findViewById(R.id.iv_driver_call);
			driverCallView.setOnClickListener(this);
			buttonBar = rootView.findViewById(R.id.button_bar);
			checkSignImgButton = (Button) rootView.findViewById(R.id.btn_check_sign_img);
			checkSignImgButton.setOnClickListener(this);
			confirmGetCargoButton = (Button) rootView.findViewById(R.id.btn_confirm_getCargo);
			confirmGetCargoButton.setOnClickListener(this);
			addCommentButton = (Button) rootView.findViewById(R.id.add_comment);
			addCommentButton.setOnClickListener(this);
			cancelSendOrderButton = (Button) rootView.findViewById(R.id.btn_cancel_sendorder);
			cancelSendOrderButton.setOnClickListener(this);
			robOrderListButton = (Button) rootView.findViewById(R.id.btn_rob_order_list);
			robOrderListButton.setOnClickListener(this);
			confirmCarrierButton = (Button) rootView.findViewById(R.id.btn_confirm_carrier);
			confirmCarrierButton.setOnClickListener(this);
			confirmDeliveryButton = (Button) rootView.findViewById(R.id.btn_confirm_delivery);
			confirmDeliveryButton.setOnClickListener(this);
			addOrderCargoMoreButton = (Button) rootView.findViewById(R.id.add_order_cargo_more);
			addOrderCargoMoreButton.setOnClickListener(this);
			locationButton = (Button) rootView.findViewById(R.id.btn_location);
			locationButton.setOnClickListener(this);
			exceptionLayout = (LinearLayout) rootView.findViewById(R.id.ll_check_exception);
			exceptionLayout.setOnClickListener(this);
			rootView.findViewById(R.id.tv_check_transport_protocol).setOnClickListener(this);
			rootView.findViewById(R.id.tv_rob_order_list).setOnClickListener(this);
			rootView.findViewById(R.id.tv_add_cargo_more).setOnClickListener(this);
			rootView.findViewById(R.id.tv_four_talk).setVisibility(View.GONE);
			refundView = rootView.findViewById(R.id.tv_refund_representations);
			refundView.setOnClickListener(this);
			dividerBottom = rootView.findViewById(R.id.divider_bottom);
			layoutMenu = rootView.findViewById(R.id.layout_menu);
			menuBg = rootView.findViewById(R.id.menu_bg);
			// Returning false lets the touch continue to the views underneath after the menu
			// starts hiding.
			menuBg.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideMenu();
					return false;
				}
			});
			// Without arguments, orderId stays null and no load starts, so the screen keeps its
			// layout defaults.
			Bundle bundle = getArguments();
			if(bundle != null){
				boolean isShowTitle = bundle.getBoolean("is_show_titleBar", true);
				if(!isShowTitle){
					titleBar.setVisibility(View.GONE);
				}
				orderId = bundle.getString("orderId");
			}
			if(!TextUtils.isEmpty(orderId)){
				loadOrder(orderId);
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	/**
	 * Pull-to-refresh reloads with the stored id; loadOrder's onFinish then stops the indicator.
	 */
	@Override
	public void onRefresh(int id) {
		if (!TextUtils.isEmpty(orderId)) {
			loadOrder(orderId);
		}
	}

	/**
	 * Reports the trace-view event, then opens the trace screen with the driver id, checkTime as
	 * "driverTime" and arriveTime as "endTime". It reads driverInfo directly, so callers must have
	 * loaded driver info.
	 */
	protected void openTrace() {
		reportStatusEvent();
		Intent intent = new Intent(hostContext, TraceDetailActivity.class);
		intent.putExtra("driverId", orderInfo.data.driverInfo.driverId);
		intent.putExtra("driverTime", orderInfo.data.order.checkTime);
		intent.putExtra("endTime", orderInfo.data.order.arriveTime);
		startActivity(intent);
	}

	/**
	 * On confirmation it calls signOrder for the fragment's orderId with a null second argument.
	 * An OK reply shows sign_success and reloads, which moves the timeline to the signed state.
	 */
	private void showConfirmDeliveryDialog() {
		ConfirmDialog dialog = new ConfirmDialog(hostContext);
		dialog.setContent(getString(R.string.tip_hint), getString(R.string.confirm_delivery_message), getString(R.string.cancel), getString(R.string.confirm));
		dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
			@Override
			public void onPositiveButtonClick() {
					ApiClient2.signOrder(hostContext, orderId, null,
							new ResponseCallback<BaseResponse>(hostContext, true) {
								@Override
								protected void onSuccess(final String json, BaseResponse baseRsp) {
									if (isResultOK(baseRsp)) {
										Toast.makeText(mContext, R.string.sign_success, Toast.LENGTH_SHORT).show();
										loadOrder(orderId);
									}

								}
							});
			}
		});
		dialog.show();
	}

	/**
	 * The pay button is made INVISIBLE rather than GONE, so the panel keeps its layout. The labels
	 * switch to paid wording, successPayTime is formatted with the full date-time pattern, and
	 * step 9 is marked done with the seven-view chain at index -1.
	 */
	private void showPaidStatus(){
		payButton.setVisibility(View.INVISIBLE);
		paymentText.setText("已线上支付");
		payment2Text.setText("支付金额：");
		paymentTimeText.setText(new DateFormat().format("yyyy-MM-dd HH:mm:ss",orderInfo.data.successPayTime));
		System.out.println(orderInfo.data.successPayTime+"   time   ======= "+new DateFormat().format("yyyy-MM-dd HH:mm:ss",orderInfo.data.successPayTime));
		rootView.findViewById(R.id.order_status_9_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
		rootView.findViewById(R.id.order_status_9).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
		StepViewHelper.markSteps(new View[]{  rootView.findViewById(R.id.order_status_2),
						rootView.findViewById(R.id.order_status_3),
						rootView.findViewById(R.id.order_status_4),
						rootView.findViewById(R.id.order_status_5),
						rootView.findViewById(R.id.order_status_7),
						rootView.findViewById(R.id.order_status_8),
						rootView.findViewById(R.id.order_status_9),},
						-1);
	}

	/**
	 * getShareInfo's reply is cast to OrderShareRsp. handleShareInfo runs the base onSuccess, logs
	 * the raw JSON at debug level and shares only an OK reply with non-null data.
	 */
	private void loadShareInfo(String orderId){
		OrderApi.getShareInfo(hostContext, orderId, new ResponseCallback(hostContext, true){

			protected void handleShareInfo(String json, OrderShareRsp shareRsp) {
				super.onSuccess(json, shareRsp);
				Logger.debug("*********** share json = " + json);
				if(isResultOK(shareRsp) && shareRsp != null && shareRsp.data != null){
					shareOrder(getActivity(), shareRsp);
				}
			}

			@Override
			protected void onSuccess(String json, BaseResponse baseRsp) {
				handleShareInfo(json, (OrderShareRsp) baseRsp);
			}
		});
	}

}
