/*
 * Shows the signed-in user's profile page (name, avatar, credit points, coupons, balance, VIP and
 * verification badges) and routes taps to the wallet, coupon, credit, settings, password,
 * feedback, contacts and share screens. A SettingController created in onCreateView loads the user
 * info and reports back through onRequestResult, which calls refreshUserInfo to fill the views.
 * Sticky EventBus strings drive the rest: upload progress and picked picture paths arrive as a
 * prefix with the value appended, while login and verification changes arrive as fixed markers,
 * and most of them trigger a reload. The "AUTH_CHANGE" preference is set by a verification-change
 * event and cleared when the user taps the verification row. Sharing first fetches share content
 * from the server, then sends a webpage message to WeChat.
 */
package com.dradetor.burro_cargo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.BurroApplication;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.activity.AlterPwdActivity;
import com.dradetor.burro_cargo.activity.CouponListActivity;
import com.dradetor.burro_cargo.activity.CreditActivity;
import com.dradetor.burro_cargo.activity.FeedbackActivity;
import com.dradetor.burro_cargo.activity.LoginActivity;
import com.dradetor.burro_cargo.activity.MyWalletActivity;
import com.dradetor.burro_cargo.activity.PersonalCenterActivity;
import com.dradetor.burro_cargo.activity.SetActivity;
import com.dradetor.burro_cargo.analytics.events.AnalyticsConstants;
import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.SharePYQContentBean;
import com.dradetor.burro_cargo.controller.SettingController;
import com.dradetor.burro_cargo.db.UserAccount;
import com.dradetor.burro_cargo.db.UserAccountStore;
import com.dradetor.framework.ApiConfig;
import com.dradetor.framework.activity.MyBalanceActivity;
import com.dradetor.framework.fragment.SelectPicFragment;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.ResponseListener;
import com.dradetor.framework.picture.PictureUtils;
import com.dradetor.framework.share.ShareRecord;
import com.dradetor.framework.share.ShareUtils;
import com.dradetor.framework.utils.AppConfig;
import com.dradetor.framework.utils.DefaultImageOption;
import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.framework.utils.ImageLoader;
import com.dradetor.framework.utils.ImageLoader2;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.PreferenceUtils;
import com.dradetor.framework.utils.UserProfile;
import com.dradetor.burroframework.view.ProgressedImageView;
import com.dradetor.uilib.activity.LJContactsListActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class PersonalCenterFragment extends SelectPicFragment implements
		View.OnClickListener, ResponseListener {
	/**
	 * Request codes for screens started for a result; a RESULT_OK from any of them makes
	 * onActivityResult reload the user info.
	 */
	private static final int REQUEST_PROFILE_EDIT = 5001;
	private static final int REQUEST_PROFILE_SAVE = 5002;
	private static final int REQUEST_PROFILE_AUTH = 5003;
	private static final int REQUEST_PROFILE_PASSWORD = 5004;
	private static final int REQUEST_BALANCE = 5005;
	/** 头像view */
	private ProgressedImageView avatarView;
	/** 名字View */
	private TextView nameText;
	/** 信誉分view */
	private TextView scoreText;
	private ImageView realNameIcon;
	private ImageView companyAuthIcon;
	private ImageView vipIcon;
	private TextView companyNameText;
	private TextView authStatusText;
	/** 认证状态改变是否未读 */
	private ImageView authChangeIcon;

	/**
	 * Local path of the last picked avatar picture, set from a "picke_avator_picture" event and
	 * decoded again once the upload request reports success.
	 */
	private String avatarPath;

	private View rootView;

	/**
	 * Owns the loaded user info; its userInfo field is read here only after a null check.
	 */
	private SettingController userInfoLoader;

	private IWXAPI wxApi;
	/**
	 * Bitmap from the last image load started by requestShareInfo; used as the share thumbnail
	 * when set, otherwise the bundled share icon is decoded.
	 */
	private Bitmap avatarBitmap;
	private View newContactDot;

	// 分享到微信
	private void shareWebpage(boolean toSession, String url, String title) {
		// Without the WeChat app nothing is sent and no share record is saved; only a toast shows.
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(this.getActivity(), R.string.weixin_not_found,
					Toast.LENGTH_SHORT).show();
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = title;
			Bitmap thumb = avatarBitmap != null ? ShareUtils
					.createThumb(avatarBitmap) : BitmapFactory.decodeResource(
							getResources(),
							R.drawable.ic_share_app_icon_share_owner);
			msg.setThumbImage(thumb);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Current time in milliseconds as the transaction id, so successive requests carry
			// distinct ids.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = toSession ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);

			// The record is saved after sending with the same url as source and target; shareType
			// is 200 for a chat session and 201 for the timeline.
			ShareRecord record = new ShareRecord();
			record.sourceUrl = url;
			record.targetUrl = url;
			record.shareType = toSession ? 200 : 201;
			ShareUtils.saveShareRecord(getActivity(), record);
		}
	}

	/**
	 * 打开积分页面
	 */
	private void openCreditPage() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), CreditActivity.class);
		startActivity(intent);
	}

	/**
	 * 拼接钱包商品页面地址，带上uid、token(t)和客户端标识(g)
	 */
	private String buildCommodityUrl() {
		// Produces e.g. base + "mobile/wallet/commodity?r=0&uid=42&t=<token>&g=<flag>"; the fixed
		// "r=0" opens the query so every later parameter can start with "&", and "&t=" is left out
		// when no stored account exists for the uid.
		StringBuffer url = new StringBuffer();
		url.append(ApiConfig.getWebBaseUrl());
		url.append("mobile/wallet/commodity?r=0");
		// 加入uid
		long uid = BurroApplication.getInstance().accountManager
				.getUserId(hostContext);
		url.append("&uid=").append(uid);

		UserAccount account = UserAccountStore.getAccount(uid);
		if (account != null) {
			url.append("&t=").append(account.getToken());
		}

		String g = AppConfig.getClientFlag();
		url.append("&g=").append(g);

		return url.toString();
	}

	// 请求获取分享内容参数
	private void requestShareInfo() {
		OrderApi.getShareContent(hostContext,
				new ResponseCallback<SharePYQContentBean>(hostContext, true) {

					@Override
					protected void onSuccess(String jsonString,
							SharePYQContentBean response) {
						super.onSuccess(jsonString, response);
						Logger.debug("****************** share user json = "
								+ jsonString);
						// On success, starts loading the image at shareReqUrl through
						// AvatarBitmapLoader into avatarBitmap, then shares to the timeline
						// (toSession false) with shareContent as both title and description.
						if (isResultOK(response)) {
							ImageLoader2
							.loadBitmap(response.data.shareReqUrl,new AvatarBitmapLoader());

							shareWebpage(false, response.data.shareReqUrl,
									response.data.shareContent);

						}
					}

				});
	}

	/**
	 * Copies name, small avatar url and big-customer flag (1 or 0) into UserProfile before filling
	 * the views; does nothing while userInfo is null.
	 */
	public void refreshUserInfo() {
		if (userInfoLoader.userInfo != null) {
			UserProfile.saveName(hostContext,userInfoLoader.userInfo.getName());
			UserProfile.saveAvatar(hostContext,userInfoLoader.userInfo.getImgSmall());
			UserProfile.saveBigCustomer(hostContext,userInfoLoader.userInfo.isBigCustomer() ? 1 : 0);
			vipIcon.setVisibility(userInfoLoader.userInfo.isBigCustomer() ? View.VISIBLE
					: View.GONE);
			String name = userInfoLoader.userInfo.getName();
			// Long names are cut: "ABCDEFGH" (length 8 > 6) becomes "ABCDE...", the first five
			// characters plus an ellipsis.
			if (!TextUtils.isEmpty(name) && name.length() > 6) {
				name = name.substring(0, 5) + "...";
			}
			String company = userInfoLoader.userInfo.getCompanyName();
			scoreText.setText(userInfoLoader.userInfo.getPoint() + "");
			if (!TextUtils.isEmpty(userInfoLoader.userInfo.getImgSmall())) {
				ImageLoader
				.with(hostContext)
				.load(userInfoLoader.userInfo.getImgSmall())
				.options(new DefaultImageOption(R.drawable.ic_avatar_me))
				.into(avatarView);
			}
			TextView tv = (TextView) rootView.findViewById(R.id.tv_coupon);
			tv.setText(userInfoLoader.userInfo.coupon + "");
			tv = (TextView) rootView.findViewById(R.id.tv_balance);
			tv.setText(userInfoLoader.userInfo.balance);
			int isCompanyAuth = userInfoLoader.userInfo.getCompanyAuth();
			int isIdCardAuth = userInfoLoader.userInfo.getIdCardAuth();
			// Status text and both badges are reset first so a state from an earlier load does not
			// linger when the branches below show fewer badges.
			authStatusText.setText(R.string.no_auth);
			realNameIcon.setVisibility(View.GONE);
			companyAuthIcon.setVisibility(View.GONE);
			// Branch order decides the label: a value of 1 (verified) wins over 2 (failed), and
			// company wins over id card at the same value. E.g. company 2 and id card 1 takes the
			// id-card branch, showing the personal name and the real-name label; with neither set,
			// "no auth" stays and the company name is preferred over the personal name.
			if (isCompanyAuth == 1 && isIdCardAuth == 1) {
				authStatusText.setText(R.string.company_auth);
				nameText.setText(company);
				companyAuthIcon.setVisibility(View.VISIBLE);
				realNameIcon.setVisibility(View.VISIBLE);
			} else if (isCompanyAuth == 1) {
				nameText.setText(company);
				authStatusText.setText(R.string.company_auth);
				companyAuthIcon.setVisibility(View.VISIBLE);
			} else if (isIdCardAuth == 1) {
				nameText.setText(name);
				authStatusText.setText(R.string.real_name_auth);
				realNameIcon.setVisibility(View.VISIBLE);
			} else if (isCompanyAuth == 2) {
				if (!TextUtils.isEmpty(company)) {
					nameText.setText(company);
				}
				authStatusText.setText(R.string.company_auth_failed);
			} else if (isIdCardAuth == 2) {
				if (!TextUtils.isEmpty(name)) {
					nameText.setText(name);
				}
				authStatusText.setText(R.string.real_name_auth_failed);
			} else {
				if (!TextUtils.isEmpty(company)) {
					nameText.setText(company);
				} else if (!TextUtils.isEmpty(name)) {
					nameText.setText(name);
				}
			}
			// Only shows the change dot; hiding it is left to hideAuthChange and resetView.
			boolean isChange = PreferenceUtils.getInstance(hostContext).getBoolean(
					"AUTH_CHANGE", false);
			if (isChange)
				authChangeIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRequestResult(String url, int code, Object... args) {
		Logger.debug("meFragment url = " + url);
		// Results with a non-zero code, a null url, or arriving while the fragment is not visible
		// are dropped.
		if (url != null && code == 0 && isVisible()) {
			if (url.endsWith(ApiConstants.USER_INFO)) {
				refreshUserInfo();
			}
			if (url.endsWith(ApiConstants.UPLOAD_AVATAR)) {
				// The avatar is shown from the locally picked file decoded at an 80dp square
				// rather than reloaded from the server.
				int imageSize = DensityUtils.dip2px(hostContext,80.0F);
				Bitmap bitmap = PictureUtils.decodeBitmap(avatarPath,imageSize,imageSize);
				if (bitmap != null) {
					ImageLoader2.setBitmap(avatarView,bitmap);
				}
			}
		}
	}

	/**
	 * 设置认证状态已读
	 */
	public void hideAuthChange() {
		// isShown is true only when the icon and all its ancestors are visible, so the preference
		// is cleared only when the user could see the dot.
		if (authChangeIcon.isShown()) {
			authChangeIcon.setVisibility(View.GONE);
			PreferenceUtils.getInstance(hostContext)
			.putValue("AUTH_CHANGE", false);
		}
	}

	/**
	 * Puts back the logged-out defaults; the VIP icon and the coupon and balance texts are left as
	 * they are.
	 */
	public void resetView() {
		nameText.setText(R.string.default_name);
		authStatusText.setText(null);
		// 设置认证状态已读
		authChangeIcon.setVisibility(View.GONE);
		// 设置积分
		scoreText.setText("0");
		realNameIcon.setVisibility(View.GONE);
		companyAuthIcon.setVisibility(View.GONE);
		// 设置头像
		avatarView.setImageResource(R.drawable.ic_avatar_me);
		companyNameText.setText(R.string.logistics_company_enter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK skip all handling, including the call to super.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_PROFILE_EDIT
					|| requestCode == REQUEST_PROFILE_SAVE
					|| requestCode == REQUEST_PROFILE_AUTH
					|| requestCode == REQUEST_PROFILE_PASSWORD
					|| REQUEST_BALANCE == requestCode) {
				if (userInfoLoader != null) {
					userInfoLoader.loadUserInfo(false);
				}

			} else if (requestCode == 7) {
				resetView();
				getActivity().finish();
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 头像
		case R.id.me_avatar:
			((PersonalCenterActivity) getActivity())
			.processPicturePath("picke_avator_picture");
			break;
		// 余额
		case R.id.layout_balance:
			MyBalanceActivity.start(this, REQUEST_BALANCE);

			break;
		// 优惠券
		case R.id.layout_coupon:
			startActivity(new Intent(getActivity(), CouponListActivity.class));
			break;
		// 客服
		case R.id.btn_service:
			KeyboardUtils.callService(getActivity());
			recordEvent(AnalyticsConstants.CLICK_SERVICE);
			break;

		case R.id.tv_setting_right_top:// 设置

			recordEvent(AnalyticsConstants.CLICK_SETTING);
			startActivityForResult(new Intent(getActivity(), SetActivity.class),
					7);

			break;

		case R.id.tv_back_left_top:// 返回按钮

			getActivity().finish();

			break;

		case R.id.purse:
			// The wallet opens only once user info has loaded; coupon and point counts are passed
			// as strings.
			if (userInfoLoader != null && userInfoLoader.userInfo != null) {
				recordEvent(AnalyticsConstants.CLICK_WALLET);
				MyWalletActivity.launch(hostContext,"" +
						userInfoLoader.userInfo.coupon,"" +
						userInfoLoader.userInfo.point);
			}
			break;

		case R.id.score_market:

			recordEvent(AnalyticsConstants.CLICK_SCORE_MARKET);
			openCreditPage();
			break;

		case R.id.my_auth:

			hideAuthChange();
			break;

		case R.id.layout_modify_password:
			AnalyticsConstants.SettingEvents event = null;
			recordEvent(event.MODIFY_PASSWORD);
			startActivity(new Intent(hostContext,AlterPwdActivity.class));
			break;

		case R.id.layout_share_to_friends:
			requestShareInfo();
			break;

		case R.id.my_follow:// 关注

			recordEvent(AnalyticsConstants.CLICK_FOLLOW);

			// Tapping follow clears the new-contact dot on this screen before opening the contacts
			// list.
			if (newContactDot.getVisibility() == View.VISIBLE) {
				newContactDot.setVisibility(View.GONE);
			}
			startActivity(new Intent(hostContext,LJContactsListActivity.class));
			break;
		case R.id.layout_leave_message:
			recordEvent(((AnalyticsConstants.SettingEvents) null).LEAVE_MESSAGE);
			startActivity(new Intent(hostContext,FeedbackActivity.class));

			break;
		
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_personal_center, null);
		// The WeChat API is created and registered with the app id here, before any share can be
		// sent through wxApi.
		wxApi = WXAPIFactory.createWXAPI(getActivity(),
				"YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");

		nameText = (TextView) rootView.findViewById(R.id.user_name);
		avatarView = (ProgressedImageView) rootView.findViewById(R.id.me_avatar);
		realNameIcon = (ImageView) rootView.findViewById(R.id.real_name);
		companyAuthIcon = (ImageView) rootView.findViewById(R.id.real_company);
		vipIcon = (ImageView) rootView.findViewById(R.id.iv_vip);
		companyNameText = (TextView) rootView.findViewById(R.id.company_name);
		authStatusText = (TextView) rootView.findViewById(R.id.user_phone);
		authChangeIcon = (ImageView) rootView.findViewById(R.id.auth_change_iv);
		scoreText = (TextView) rootView.findViewById(R.id.score_num);
		newContactDot = rootView.findViewById(R.id.tv_new_contact_point);
		// 头像
		rootView.findViewById(R.id.me_avatar).setOnClickListener(this);
		// 优惠券
		rootView.findViewById(R.id.layout_coupon).setOnClickListener(this);
		// 余额
		rootView.findViewById(R.id.layout_balance).setOnClickListener(this);

		rootView.findViewById(R.id.logistics_company).setOnClickListener(this);
		// 认证
		rootView.findViewById(R.id.my_auth).setOnClickListener(this);
		// 积分
		rootView.findViewById(R.id.score_market).setOnClickListener(this);
		// 关注
		rootView.findViewById(R.id.my_follow).setOnClickListener(this);
		// 留言
		rootView.findViewById(R.id.layout_leave_message).setOnClickListener(
				this);
		// 密码修改
		rootView.findViewById(R.id.layout_modify_password).setOnClickListener(
				this);
		// 设置顶部
		rootView.findViewById(R.id.tv_setting_right_top)
		.setOnClickListener(this);
		rootView.findViewById(R.id.layout1).setOnClickListener(this);
		rootView.findViewById(R.id.purse).setOnClickListener(this);

		rootView.findViewById(R.id.layout_share_to_friends).setOnClickListener(
				this);

		rootView.findViewById(R.id.tv_back_left_top).setOnClickListener(this);

		// The listener is added before the sticky registration and the first load, so events
		// delivered during registration can already reload through it.
		userInfoLoader = new SettingController(hostContext);

		userInfoLoader.addListener(this);
		// Sticky registration delivers events posted before this view existed, such as a pending
		// upload progress or a picked picture path, so it comes once the loader they use is here.
		EventBus.getDefault().registerSticky(this);
		// When not logged in, no load starts here; a later "succ.login" event triggers it.
		if (BurroApplication.getInstance().accountManager
				.isLoggedIn(getActivity())) {
			userInfoLoader.loadUserInfo(false);
		} else {
			Toast.makeText(hostContext, R.string.need_login,
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(hostContext,LoginActivity.class));
		}
		return rootView;
	}

	/**
	 * Listener and EventBus registration are released in onDestroy, not when the view is
	 * destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		userInfoLoader.removeListener(this);
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(String event) {
		// "profile.avatar.upload.progress0.5" parses to 0.5: any value other than 0 hides the
		// progress, reloads user info if logged in and removes the sticky "...progress0" event so
		// a new view does not show progress again; exactly 0 shows it. A non-numeric suffix is
		// caught and printed.
		if (event.startsWith("profile.avatar.upload.progress")) {
			try {
				float progress = Float
						.parseFloat(event.substring("profile.avatar.upload.progress"
								.length()));
				boolean isVisible = progress == 0;
				avatarView.setProgressVisible(isVisible);
				
				if (!isVisible) {
					if (userInfoLoader != null && BurroApplication.getInstance().accountManager
							.isLoggedIn(getActivity()))
						userInfoLoader.loadUserInfo(false);
					EventBus.getDefault().removeStickyEvent(
							"profile.avatar.upload.progress0");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (event.equals("auth_state_change")) {
			EventBus.getDefault()
			.removeStickyEvent("auth_state_change");
			PreferenceUtils.getInstance(hostContext)
			.putValue("AUTH_CHANGE", true);
			userInfoLoader.loadUserInfo(false);
		} else if (event.equals("succ.login")) {
			if (userInfoLoader != null)
				userInfoLoader.loadUserInfo(false);
		} else if (event.startsWith("picke_avator_picture")) {
			EventBus.getDefault().removeStickyEvent(event);
			avatarPath = event
					.substring("picke_avator_picture"
							.length());
			Logger.debug(
					"---------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> pic path " + avatarPath);
			userInfoLoader.updateProfile(null, null, null, avatarPath, null, null);
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Logger.log("MeFragment", "onHiddenChanged hidden:" + hidden);
		// Reloads user info each time the fragment becomes shown while logged in.
		if (!hidden && userInfoLoader != null && BurroApplication.getInstance().accountManager
				.isLoggedIn(getActivity())) {
			userInfoLoader.loadUserInfo(false);
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * Receives the bitmap from requestShareInfo's load; only completion stores it, so a failed or
	 * cancelled load keeps the previous avatarBitmap.
	 */
	class AvatarBitmapLoader implements ImageLoader2.ImageLoadListener {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			avatarBitmap = loadedImage;
		}

		@Override
		public void onLoadingFailed(String imageUri, View view) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

	}
}
