/*
 * Shows the company's business-license authentication state and lets the user submit a company
 * name with a license picture. onCreateView restores any saved name, picture path and uploaded
 * image name, wires the views, registers on the EventBus for sticky events and requests the
 * current auth info at once. showAuthResult renders that response and showLoadingError shows the
 * retry state. A picture pick goes through the host AuthActivity and returns as a string event;
 * onEventMainThread uploads the file, and onEventWithArgs keeps the returned image name. Submit
 * posts the name with that image name, so a submit only goes out once an image name is known.
 */
package com.dradetor.burro_cargo.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.ImageUploader;
import com.dradetor.burro_cargo.activity.AuthActivity;
import com.dradetor.burro_cargo.analytics.events.MeEvents;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.util.ImageDisplayHelper;
import com.dradetor.burroframework.callback.ExtendedEventListener;
import com.dradetor.burroframework.fragment.BaseFragment;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.picture.ImageTools;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.burroframework.utils.DialerUtils;
import com.dradetor.burroframework.utils.RegexUtils;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.Common.Auth;
import com.dradetor.protobuf.OwnerRequest.AuthCompanyReq;
import com.dradetor.protobuf.OwnerResponse.AuthCompanyRsp;

import de.greenrobot.event.EventBus;

public class CompanyAuthFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, ExtendedEventListener {

	View mainLayout;
	View loadingErrorLayout;
	private View loadingErrorIcon;
	private View loadingErrorTip;
	private RelativeLayout authStateItem;
	private TextView authStateContent;
	private TextView authStateView;
	private View authStateLine;
	private View companyNameItem;
	private EditText companyNameEdit;
	private View companyNameArrow;
	/**
	 * Name captured when the picture row is tapped and written to saved state; after a restore it
	 * replaces the server name in the edit box.
	 */
	private String companyNameText;
	private View credentialsVerifyTip;
	private View credentialsVerifyGoingTip;
	private View businessLicensePicItem;
	private ImageView businessLicensePicView;
	private ImageUploader picUploader;
	/**
	 * Local file path of the picked picture, taken from the event string; it is the file uploaded
	 * and decoded for the preview.
	 */
	private String businessLicensePath;
	/**
	 * Image name the server knows, from the upload response or from the server's small image in a
	 * response; submit refuses to post while it is empty.
	 */
	private String businessLicensePicUrl;
	private Button submitButton;
	/**
	 * When true, the submit button dials the hotline instead of posting.
	 */
	private boolean authInProgress;
	/**
	 * True from the start of an upload until its result event arrives, success or failure; while
	 * set, tapping the picture row only shows a toast.
	 */
	private boolean uploading;
	boolean loading;
	/**
	 * Set when the view is rebuilt from saved state, so showAuthResult shows the user's local name
	 * and picture rather than the server's.
	 */
	private boolean restored = false;

	/**
	 * 加载用户信息
	 */
	void requestAuthInfo() {
		// Hides the error icon and tip before each request, so a retry starts with them cleared.
		loadingErrorIcon.setVisibility(View.GONE);
		loadingErrorTip.setVisibility(View.GONE);
		// The info request has no body; the response is handled by CompanyAuthCallback.
		HttpHelper.postProtobuf(context, ApiPaths.buildUrl(ApiPaths.COMPANY_AUTH_INFO),
				(byte[]) null, new CompanyAuthCallback(this, context));
	}

	public final void showLoadingError() {
		loadingErrorIcon.setVisibility(View.VISIBLE);
		loadingErrorTip.setVisibility(View.VISIBLE);
	}

	public final void showAuthResult(AuthCompanyRsp rsp) {
		Auth auth = rsp.getBussLicenseAuth();
		Resources r = getResources();
		// Accepted: success colours, and the name arrow, verify tip, picture row and submit button
		// are hidden so nothing can be resubmitted.
		if (auth == Auth.Ok) { // 已经认证成功
			// header
			authStateContent.setText(R.string.auth_success_default);
			authStateView.setTextColor(r.getColor(R.color.auth_state_success_text));
			authStateContent.setTextColor(r.getColor(R.color.auth_state_success_text));
			authStateItem.setBackgroundResource(R.color.auth_state_success_bg);
			authStateLine.setBackgroundResource(R.color.auth_state_success_text);

			// 认证中布局
			companyNameArrow.setVisibility(View.GONE);
			credentialsVerifyTip.setVisibility(View.GONE);
			businessLicensePicItem.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
			credentialsVerifyGoingTip.setVisibility(View.VISIBLE);
			TextView tv = ((TextView) credentialsVerifyGoingTip.findViewById(R.id.credentials_verify_going));
			tv.setText(R.string.encrypt_tip);
			credentialsVerifyGoingTip.findViewById(R.id.verify_going_tip).setVisibility(View.GONE);

			// companyname
			String name = rsp.getName();
            // Only an empty name is cleared here; a non-empty name is filled by the restored or
            // not-restored block below.
            if (TextUtils.isEmpty(name)) {
                companyNameEdit.setText("");
            }
            // Both the edit box and its row are disabled, so neither typing nor the row's click
            // can start editing.
            companyNameEdit.setEnabled(false);
			companyNameItem.setEnabled(false);
		} else if (auth == Auth.Fail) { // 已经认证失败
			String reason = rsp.getReason();
			if (!TextUtils.isEmpty(reason)) {
				String prefix = getString(R.string.auth_failed_reason, reason);
				authStateContent.setText(prefix);
			} else {
				authStateContent.setText(R.string.auth_failed_reason_default);
			}
			authStateContent.setTextColor(r.getColor(R.color.auth_state_fail_text));
			authStateView.setTextColor(r.getColor(R.color.auth_state_fail_text));
			authStateItem.setBackgroundResource(R.color.auth_state_fail_bg);
			authStateLine.setBackgroundResource(R.color.auth_state_fail_text);

            String bussLicenseImgSmall = rsp.getBussLicenseImgSmall();
            if (!TextUtils.isEmpty(bussLicenseImgSmall)) {
                ImageDisplayHelper.displayCargoImage(context, bussLicenseImgSmall, businessLicensePicView);
                // Keeping the server image name lets the user resubmit with a new name without
                // picking a new picture.
                businessLicensePicUrl = bussLicenseImgSmall;
            }
        } else if (auth == Auth.No || auth == Auth.Checking) { // 没有上传过图片
            // 如果只有名称，而没有上传图片的话，应该可以显示名称，但要提交修改资料追加执照图片
            if ((!TextUtils.isEmpty(rsp.getBussLicenseImgSmall()) || !TextUtils.isEmpty(rsp.getBussLicenseImg()))
                    && !TextUtils.isEmpty(rsp.getName())
                    || auth == Auth.Checking) {
                // Shown as in progress when the state is Checking, or when the state is No and
                // both a name and an image of either size exist, because && binds tighter than ||.
                // For example, No with a name but no image falls to the no-info text.
                showAuthGoing();
            } else {

                authStateContent.setText(R.string.no_load_auth_info);
            }
        }

        // After a restore the user's unsent name and local picture win; businessLicensePicUrl was
        // already taken from the saved state.
        if (restored) {
            if (!TextUtils.isEmpty(companyNameText)) {
                companyNameEdit.setText(companyNameText);
                companyNameEdit.setSelection(companyNameText.length());
            }
            if (!TextUtils.isEmpty(businessLicensePath)) {
                ImageDisplayHelper.displayCargoImage(context, businessLicensePath, businessLicensePicView);
            }
        } else {
            // A fresh view takes the name and small image from the server, with the cursor placed
            // at the end of the name.
            String name = rsp.getName();
            if (!TextUtils.isEmpty(name)) {
                companyNameEdit.setText(name);
                companyNameEdit.setSelection(name.length());
            }
            String bussLicenseImgSmall = rsp.getBussLicenseImgSmall();
            if (!TextUtils.isEmpty(bussLicenseImgSmall)) {
                ImageDisplayHelper.displayCargoImage(context, bussLicenseImgSmall, businessLicensePicView);
                businessLicensePicUrl = bussLicenseImgSmall;
            }
        }
    }

    @Override
    public final void onEvent(String endPoint, int status) {
        // do nothing
    }

    /**
     * args[0] is the upload response and args[1] is the view id passed to uploadImage, which tags
     * which picture the result is for.
     */
    @Override
    public final void onEventWithArgs(String endPoint, int status, Object... args) {
        // A non-zero status or a null end point is ignored, except that a failed image upload
        // clears uploading so the picture can be picked again.
        if (endPoint == null || status != 0) {
            if (endPoint != null && endPoint.endsWith(ApiPaths.IMAGE_UPLOAD)) {
                uploading = false;
            }
            return;
        }
        // The result may arrive after the fragment has left its activity; the view updates are
        // skipped then.
        if (isDetached()) {
            return;
        }

        if (endPoint.endsWith(ApiPaths.IMAGE_UPLOAD) &&
                (Integer) args[1] == R.id.business_license_pic_item) {
            uploading = false;
            if (args[0] != null) {
                Toast.makeText(context, R.string.pic_upload_success, Toast.LENGTH_SHORT).show();
                // 显示图片
                int size = DensityUtils.dipToPx(context, 64);
                Bitmap bitmap = ImageTools.decodeSampledBitmap(businessLicensePath, size, size);
                ImageDisplayHelper.displayBitmapRounded(context, businessLicensePicView, bitmap);
                Common.ImageUploadRsp rsp = (Common.ImageUploadRsp) args[0];
                // This image name, not the local path, is what submit sends.
                businessLicensePicUrl = rsp != null ? rsp.getImgName() : null;

            }
        }
    }

    /**
     * 认证中显示
     */
    public final void showAuthGoing() {
        // Neutral colours and the in-progress tip; unlike the accepted state it leaves the picture
        // row and submit button visible.
        authStateContent.setText(R.string.auth_going);
        authStateView.setTextColor(getResources().getColor(R.color.auth_state_no_text));
        authStateContent.setTextColor(getResources().getColor(R.color.auth_state_no_text));
        authStateItem.setBackgroundResource(R.color.auth_state_no_bg);
        authStateLine.setBackgroundResource(R.color.auth_state_no_text);

        credentialsVerifyGoingTip.setVisibility(View.VISIBLE);
        TextView tv = ((TextView) credentialsVerifyGoingTip.findViewById(R.id.credentials_verify_going));
        tv.setText(R.string.credentials_verify_going);

    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.company_name_item:
			// Tapping anywhere on the name row moves focus into the edit box and toggles the
			// keyboard.
			companyNameEdit.setCursorVisible(true);
			companyNameEdit.requestFocus();
			DialerUtils.toggleKeyboard(getActivity());
			break;
		case R.id.business_license_pic_item:
			DialerUtils.hideKeyboard(getActivity());
			companyNameEdit.setCursorVisible(false);
			// The typed name is kept before leaving for the picker, so it survives if this
			// fragment is rebuilt from saved state.
			companyNameText = companyNameEdit.getText().toString();
			// The pending event key matches the prefix onEventMainThread checks for, so the picked
			// path finds its way back here.
			if (uploading) {
				Toast.makeText(context, R.string.uploading_tip, Toast.LENGTH_SHORT).show();
			} else {
				((AuthActivity) getActivity()).setPendingEvent("picke_business_picture");
			}
			break;
		case R.id.btn_submit:
			trackEvent(MeEvents.MyCertificationEvents.submitEnterpriseReview);
			companyNameEdit.setCursorVisible(false);
			if (authInProgress) {
				DialerUtils.dialHotline(context);
				break;
			}
			// Checks run in order: empty name, then name format, then an uploaded image. Each
			// failure shows its own toast and stops.
			String name = companyNameEdit.getText().toString();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(context, R.string.input_company, Toast.LENGTH_LONG).show();
				break;
			}
			if (!RegexUtils.isValidUsername(name)) {
				Toast.makeText(context, R.string.company_name_format_error, Toast.LENGTH_LONG).show();
				break;
			}
			if (TextUtils.isEmpty(businessLicensePicUrl)) {
				Toast.makeText(context, R.string.upload_business_license_tip, Toast.LENGTH_LONG).show();
				break;
			}
			// Sends the typed name with the server image name; the reply goes to
			// CompanyAuthSubmitCallback.
			HttpHelper.postProtobuf(context, ApiPaths.buildUrl(ApiPaths.COMPANY_AUTH_SUBMIT), buildReq(name,
					businessLicensePicUrl).toByteArray(),
					new CompanyAuthSubmitCallback(this, context));
			break;
		case R.id.layout_loading_error:
			// A retry is refused while a load is marked as running.
			if (!loading) {
				requestAuthInfo();
			} else {
				Toast.makeText(context, R.string.tip_loading, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Receives businessLicensePicUrl from submit as its second argument.
	 */
	private AuthCompanyReq buildReq(String name, String filePath) {
		AuthCompanyReq.Builder builder = AuthCompanyReq.newBuilder();
		builder.setName(name);
		builder.setBussLicenseImg(filePath);
		return builder.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the three values written in onSaveInstanceState, under the same keys.
        if (savedInstanceState != null) {
            companyNameText = savedInstanceState.getString("company_name");
            businessLicensePath = savedInstanceState.getString("BusinessLicensePic");
            businessLicensePicUrl = savedInstanceState.getString("BusinessLicensePic_url");

            restored = true;
        }
		View fragmentView = inflater.inflate(R.layout.fragment_company_auth, null);
		mainLayout = fragmentView.findViewById(R.id.layout_main);
		loadingErrorLayout = fragmentView.findViewById(R.id.layout_loading_error);
		loadingErrorLayout.setOnClickListener(this);
		loadingErrorIcon = fragmentView.findViewById(R.id.iv_loading_error);
		loadingErrorTip = fragmentView.findViewById(R.id.loading_error_tip);
		authStateItem = (RelativeLayout) fragmentView.findViewById(R.id.auth_state_item);
		authStateContent = (TextView) fragmentView.findViewById(R.id.auth_state_content);
		authStateView = (TextView) fragmentView.findViewById(R.id.auth_state);
		authStateLine = fragmentView.findViewById(R.id.auth_state_line);
		companyNameItem = fragmentView.findViewById(R.id.company_name_item);
		companyNameItem.setOnClickListener(this);
		companyNameEdit = (EditText) fragmentView.findViewById(R.id.company_name);
        companyNameEdit.setCursorVisible(false);
        companyNameEdit.setOnTouchListener(this);
        companyNameArrow = fragmentView.findViewById(R.id.arrow_company_name);
		credentialsVerifyTip = fragmentView.findViewById(R.id.credentials_verify_tip);
		credentialsVerifyGoingTip = fragmentView.findViewById(R.id.credentials_verify_going_tip);
		businessLicensePicItem = fragmentView.findViewById(R.id.business_license_pic_item);
		businessLicensePicItem.setOnClickListener(this);
		businessLicensePicView = (ImageView) fragmentView.findViewById(R.id.business_license_pic);
		// Placeholder "add picture" image, shown until a server or local picture replaces it.
		businessLicensePicView.setImageResource(R.drawable.ic_add_pic);
		picUploader = new ImageUploader(context);
		// Registers for upload results; the listener is removed in onDestroy.
		picUploader.addListener(this);

		submitButton = (Button) fragmentView.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		// Sticky registration delivers the last picked-path event even if it was posted before
		// this fragment registered.
		EventBus.getDefault().registerSticky(this);

		// Auth info is requested on every view creation, restored or not.
		requestAuthInfo();
		return fragmentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (picUploader != null) {
			picUploader.removeListener(this);
		}
		// Unregisters from the EventBus.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Handles string events on the main thread; only strings starting with the picture-pick prefix
	 * are used.
	 */
	public void onEventMainThread(String endPoint) {
		BurroLog.debug("event: " + endPoint);
		if (endPoint.startsWith("picke_business_picture")) {
			// Removing the sticky event stops the same pick from being uploaded again on the next
			// sticky registration.
			EventBus.getDefault().removeStickyEvent(endPoint);
			// Drops the 22-character prefix "picke_business_picture", so
			// "picke_business_picture/sdcard/a.jpg" gives "/sdcard/a.jpg".
			businessLicensePath = endPoint.substring(22);
			uploading = true;
			picUploader.uploadImage(businessLicensePath, R.id.business_license_pic_item);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
        if (hidden) {
            // The keyboard and cursor are put away when the fragment is hidden behind another
            // page.
            DialerUtils.hideKeyboard(getActivity(), companyNameEdit);
            companyNameEdit.setCursorVisible(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves companyNameText as last captured on a picture tap, not the live edit-box text.
        outState.putString("company_name", companyNameText);
        outState.putString("BusinessLicensePic", businessLicensePath);
        outState.putString("BusinessLicensePic_url", businessLicensePicUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Shows the cursor on touch; returning false lets the EditText still handle the touch as
        // normal.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            companyNameEdit.setCursorVisible(true);
        }
        return false;
    }

}
