/*
 * Shows the owner's profile (phone, name, QQ, company name and avatar) from the profile held by
 * OwnerProfileManager, and sends edits to other screens. On a fresh start it fetches the profile.
 * After recreation it restores the profile from the saved bundle and redraws without a request.
 * The name and company rows open AuthActivity, and the QQ row opens ModifyProfileActivity. Avatar
 * taps either open the existing image or pick a new one through the SelectPictureActivity base,
 * and updateProfile uploads the chosen path. avatarChanged records a change, so both back paths
 * return RESULT_OK to the caller.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.util.DisplayOptions;
import com.dradetor.burro_cargo.util.ImageDisplayHelper;
import com.dradetor.burro_cargo.account.OwnerProfileManager;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.picture.ImageTools;
import com.dradetor.burroframework.picture.SelectPictureActivity;
import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.protobuf.OwnerResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人中心
 */
public class MyProfileActivity extends SelectPictureActivity implements
		OnClickListener, EventListener {

	private TextView mobileText, nameText, qqText, companyText;
	private OwnerProfileManager profileService;
	private ImageView avatarView;
	/**
	 * Set by a successful profile update or by any child activity that returns RESULT_OK; both
	 * back paths read it.
	 */
	private boolean avatarChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile);

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.name_item).setOnClickListener(this);
		findViewById(R.id.qq_item).setOnClickListener(this);
		findViewById(R.id.avatar_item).setOnClickListener(this);
		findViewById(R.id.company_name_item).setOnClickListener(this);

		mobileText = (TextView) findViewById(R.id.mobile);
		nameText = (TextView) findViewById(R.id.name);
		qqText = (TextView) findViewById(R.id.qq);
		avatarView = (ImageView) findViewById(R.id.avatar);
		companyText = (TextView) findViewById(R.id.company);

		avatarView.setOnClickListener(this);

		profileService = new OwnerProfileManager(activity);
		profileService.addListener(this);

		// A null bundle means a fresh start; otherwise the profile saved under dataModel.self_info
		// is reused.
		if (savedInstanceState == null) {
			profileService.fetchProfile(true);
		} else {
			profileService.profile = (OwnerResponse.UserProfileRsp) savedInstanceState.getSerializable("dataModel.self_info");
			refreshProfileViews();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the profile under the same key that onCreate reads back after recreation.
		outState.putSerializable("dataModel.self_info", profileService.profile);
		super.onSaveInstanceState(outState);
	}

	private void refreshProfileViews() {
		if (profileService.profile != null) {
			mobileText.setText(profileService.profile.getPhone());
			nameText.setText(profileService.profile.getName());
			qqText.setText(profileService.profile.getQq());

			// The avatar is loaded only when a small image URL exists; otherwise the view keeps
			// what it already shows.
			if (!TextUtils.isEmpty(profileService.profile.getImgSmall())) {
				ImageLoader.getInstance().displayImage(
						profileService.profile.getImgSmall(), avatarView,
						DisplayOptions.meSmallRadiusOptions(activity),
						ImageDisplayHelper.ProgressLoadingListener.wrap(avatarView));
			}

			companyText.setText(profileService.profile.getCompanyName());
		}
	}

	private String avatarPath;

	@Override
	protected final void onImageSelected(String filePath) {
		if (filePath != null) {
			// Kept in a field because onEvent needs the same path to draw the image after the
			// update succeeds.
			avatarPath = filePath;
			profileService.updateProfile(null, null, null, avatarPath);
		}
	}

	@Override
	public final void onEvent(String event, int errorCode) {
		// Events that arrive while the activity is finishing are ignored.
		if (event != null && errorCode == 0 && !isFinishing()) {
		//事件为获取个人基本信息接口
			if (event.endsWith(ApiPaths.GET_PROFILE)) {
				refreshProfileViews();
			}
			// A successful update redraws the avatar from avatarPath, decoded to a square of the
			// pixel size that dpToPx gives for 80 dp; if decoding returns null, the current avatar
			// stays.
			if (event.endsWith(ApiPaths.UPDATE_PROFILE)) {
				avatarChanged = true;
				int size = DensityUtils
						.dpToPx(activity,
								80f);
				Bitmap bitmap = ImageTools.decodeSampledBitmap(avatarPath, size,
						size);
				if (bitmap != null) {
					ImageDisplayHelper.displayBitmapRounded(activity, avatarView,
							bitmap);
				}
			}
		}
	}

	/**
	 * 1001 is shared by both AuthActivity launches, and 1003 is used for the QQ edit.
	 */
	private static final int REQ_AUTH_PERSONAL = 1001;
	private static final int REQ_MODIFY_PROFILE = 1003;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			avatarChanged = true;
			// Auth results trigger a fresh profile fetch, while the QQ result is taken straight
			// from the property_value extra without a request.
			if (requestCode == REQ_AUTH_PERSONAL) {
				profileService.fetchProfile(true);
			} else if (requestCode == REQ_MODIFY_PROFILE) {
				qqText.setText(data.getStringExtra("property_value"));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Mirrors the back button in onClick, so the hardware back key reports changes the same
		// way.
		if (avatarChanged) {
			setResult(Activity.RESULT_OK);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			if (avatarChanged) {
				setResult(Activity.RESULT_OK);
			}
			finish();
			break;
		case R.id.name_item: {
			      Intent intent = new Intent(MyProfileActivity.this,
						AuthActivity.class);
				MyProfileActivity.this.startActivityForResult(intent,
						REQ_AUTH_PERSONAL);
			break;
		}
		case R.id.qq_item: {
			ModifyProfileActivity.ProfileProperty property = ModifyProfileActivity.ProfileProperty.QQ;
			String property_value = qqText.getText().toString();

			Intent data = new Intent(activity, ModifyProfileActivity.class);
			data.putExtra("property", property);
			data.putExtra("property_value", property_value);
			startActivityForResult(data, REQ_MODIFY_PROFILE);
			break;
		}
		// 点击设置头像
		case R.id.avatar:
			// If the profile has a small or full image URL, a tap opens the viewer and breaks;
			// otherwise control falls through to avatar_item and shows the picture source dialog.
			if (profileService.profile != null) {
				if (!TextUtils.isEmpty(profileService.profile.getImgSmall())
						|| !TextUtils.isEmpty(profileService.profile.getImg())) {
					ImageViewActivity.launch(activity, profileService.profile.getImgSmall(), profileService.profile.getImg());
					break;
				}
			}
			// 弹框选择图片来源
		case R.id.avatar_item:
			showPictureSourceDialog();
			break;
		case R.id.company_name_item: {
				Intent intent = new Intent(MyProfileActivity.this,
						AuthActivity.class);
				// The extra asks AuthActivity to show its company tab; reusing REQ_AUTH_PERSONAL
				// means a successful return refetches the profile.
				intent.putExtra("show_company_auth_tab", true);
				MyProfileActivity.this.startActivityForResult(intent,
						REQ_AUTH_PERSONAL);
			break;
		}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (profileService != null) {
			// The null check guards against profileService never having been assigned; this
			// unregisters from the manager added in onCreate.
			profileService.removeListener(this);
		}
	}

}
