/*
 * Real-name verification screen: it queries the account's verification record and styles the state
 * row as verified, failed, pending or not submitted. The user can then enter a name, ID number, ID
 * photos and validity period and submit them. Picking is requested from AuthActivity, and the
 * chosen file returns as a sticky EventBus string made of a fixed prefix plus the path. That file
 * is uploaded with ImageUploader, and the upload result, keyed by the picture item's view id,
 * supplies the URL that submission sends. Entered values go into the saved-instance bundle, and
 * after recreation they replace the server's copy in the form.
 */
package com.dradetor.burro_cargo.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.dradetor.burroframework.utils.DialerUtils;
import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.burroframework.utils.RegexUtils;
import com.dradetor.burroframework.view.IdCardInputDialog;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerRequest;
import com.dradetor.protobuf.OwnerResponse;
import com.external.yh.picker.Picker;

import de.greenrobot.event.EventBus;

public class RealNameAuthFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, ExtendedEventListener {
    /**
     * Checked before a retry: while true, tapping the error layout shows a loading toast instead
     * of sending another query.
     */
    boolean loading;
    View rootView;
    View loadingErrorLayout;
    
    private RelativeLayout stateItem;
    private TextView stateContent;
    private TextView stateLabel;
    private View stateLine;
    
    private View nameItem;
    private EditText nameEdit;
    private View nameArrow;
    /**
     * Name copied from the edit field when a picture item is tapped; this copy, not the live text,
     * is what the bundle stores and restores.
     */
    private String realName;
    
    private View verifyTip;
    private View verifyGoingTip;
    private View idCardItem;
    TextView idCardNumText;
    private View idCardArrow;
    /**
     * Full ID number; the screen only displays it masked, but submission sends it unmasked
     * whenever it is non-null.
     */
    String idCardNum;
    
    private View frontPicItem;
    private View backPicItem;
    private ImageView frontPicImage;
    private ImageView backPicImage;
    /**
     * The path is the local file used to decode the preview; the URL is the image name returned by
     * the upload and is what submission sends.
     */
    private String frontPicPath;
    private String frontPicUrl;
    private String backPicPath;
    private String backPicUrl;
    
    private View validityItem;
    TextView validityText;
    /**
     * 身份证是否有有效期
     */
    boolean idcardValidity = false;

    /**
     * 身份证有效期时间
     */
    String idcardTime;
    
    private boolean inputLocked;
    
    /**
     * 提交按钮
     */
    private Button submitButton;
    
    private ImageUploader imageUploader;
    /**
     * True from the start of an upload until its result arrives, success or failure; while true,
     * tapping that side's picture item only shows a toast, so a second upload for it cannot start.
     */
    private boolean frontUploading;
    private boolean backUploading;
    /**
     * Set only when fields came from a saved bundle; showAuthState then fills the form from the
     * fields instead of the server record.
     */
    private boolean restoredState = false;
    private Picker validityPicker;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 8001 is used; its "property_value" string replaces
        // the name field.
        if (resultCode == Activity.RESULT_OK && requestCode == 8001) {
            nameEdit.setText(data.getStringExtra("property_value"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_loading_error: // 点击失败布局，重新加载
            if (!loading) {
                loadAuthInfo();
            } else {
                Toast.makeText(context, R.string.tip_loading, Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.name_item:
            nameEdit.setCursorVisible(true);
            nameEdit.requestFocus();
            
            // Tapping anywhere on the name row focuses the field, toggles the soft keyboard and
            // moves the caret to the end of any existing text.
            DialerUtils.toggleKeyboard(getActivity());
            String text = nameEdit.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                nameEdit.setSelection(text.length());
            }
            break;
        case R.id.identity_card_item:
            DialerUtils.hideKeyboard(getActivity());
            nameEdit.setCursorVisible(false);
            // A new dialog is built on every tap and pre-filled with the current ID number, caret
            // at the end; IdCardInputListener receives what the user enters.
            IdCardInputDialog inputDialog = new IdCardInputDialog(context);
            inputDialog.listener = new IdCardInputListener(this, inputDialog);
            inputDialog.inputEdit.setText(idCardNum);
            if (!TextUtils.isEmpty(idCardNum)) {
                inputDialog.inputEdit.setSelection(idCardNum.length());
            }
            inputDialog.dialog.show();
            break;
        case R.id.front_idcard_pic_item:
            DialerUtils.hideKeyboard(getActivity());
            nameEdit.setCursorVisible(false);
            // realName is refreshed here so the name typed so far is what onSaveInstanceState
            // keeps if the fragment is recreated during picking.
            realName = nameEdit.getText().toString();
            if (frontUploading) {
                Toast.makeText(context, R.string.uploading_tip, Toast.LENGTH_SHORT).show();
            } else {
                ((AuthActivity)getActivity()).setPendingEvent("picke_front_idcard_picture");
            }
            break;
        case R.id.back_idcard_pic_item:
            DialerUtils.hideKeyboard(getActivity());
            nameEdit.setCursorVisible(false);
            realName = nameEdit.getText().toString();
            if(backUploading){
                Toast.makeText(context, R.string.uploading_tip, Toast.LENGTH_SHORT).show();
            } else {
                ((AuthActivity)getActivity()).setPendingEvent("picke_back_idcard_picture");
            }
            break;
        case R.id.validity_item:
            DialerUtils.hideKeyboard(getActivity());
            nameEdit.setCursorVisible(false);
            // The picker is created once and reused, but its listener is replaced on every tap
            // before it is shown inside the root view.
            if (validityPicker == null) {
                validityPicker = new Picker(context);
            }
            validityPicker.setSelectListener(new ValiditySelectListener(this));
            validityPicker.show((ViewGroup) rootView);
            break;
        case R.id.btn_submit:
            nameEdit.setCursorVisible(false);
            // With input locked the button dials the hotline instead of submitting.
            if (inputLocked) {
                DialerUtils.dialHotline(context);
            } else {
                trackEvent(MeEvents.MyCertificationEvents.submitRealNameReview);
                String nameStr = nameEdit.getText().toString();
                // Checks run in order and stop at the first failure: a non-empty name, a name that
                // passes the Chinese-name check, then a front photo URL from a finished upload or
                // the server record.
                if (TextUtils.isEmpty(nameStr)) {
                    Toast.makeText(context, R.string.input_name, Toast.LENGTH_LONG).show();
                    break;
                } else if (!RegexUtils.isChineseName(nameStr)) {
                    Toast.makeText(context, R.string.name_format_error, Toast.LENGTH_LONG).show();
                    break;
                }
                
                if (TextUtils.isEmpty(frontPicUrl)) {
                    Toast.makeText(context, R.string.uplaod_id_front_pic, Toast.LENGTH_LONG).show();
                    break;
                }
                
                RealNameSubmitCallback submitCallback = new RealNameSubmitCallback(this, context);
                // The request carries the name, the ID number when set and the front photo URL;
                // the back photo and validity period are not sent.
                OwnerRequest.AuthNameReq.Builder builder = OwnerRequest.AuthNameReq.newBuilder();
                builder.setName(nameStr);
                if (idCardNum != null) {
                    builder.setIdCard(idCardNum);
                }
                builder.setIdCardImg(frontPicUrl);
                HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.submitAuthName),
                        builder.build().toByteArray(), submitCallback);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Values restored here take precedence later: showAuthState fills the form from them
        // rather than from the server record.
        if (savedInstanceState != null) {
            realName        = savedInstanceState.getString("real_name");
            idCardNum       = savedInstanceState.getString("idcard_num");
            frontPicPath    = savedInstanceState.getString("front_pic_path");
            frontPicUrl     = savedInstanceState.getString("front_pic_path_url");
            backPicPath     = savedInstanceState.getString("back_pic_path");
            backPicUrl      = savedInstanceState.getString("back_pic_path_url");
            
            idcardValidity  = savedInstanceState.getBoolean("idcard_Validity");
            idcardTime      = savedInstanceState.getString("idcard_time");
            
            restoredState = true;
        }
        
        rootView = inflater.inflate(R.layout.fragment_real_name_auth, null);
        
        loadingErrorLayout = rootView.findViewById(R.id.layout_loading_error);
        loadingErrorLayout.setOnClickListener(this);
        
        stateItem = (RelativeLayout) rootView.findViewById(R.id.auth_state_item);
        stateContent = (TextView) rootView.findViewById(R.id.auth_state_content);
        stateLabel = (TextView) rootView.findViewById(R.id.auth_state);
        stateLine = rootView.findViewById(R.id.auth_state_line);
        
        nameItem = rootView.findViewById(R.id.name_item);
        nameItem.setOnClickListener(this);
        nameEdit = (EditText) rootView.findViewById(R.id.name);
        // The cursor stays hidden until the user touches the field or taps the name row.
        nameEdit.setCursorVisible(false);
        nameEdit.setOnTouchListener(this);
        nameArrow = rootView.findViewById(R.id.arrow_name);
        
        idCardItem = rootView.findViewById(R.id.identity_card_item);
        idCardItem.setOnClickListener(this);
        idCardNumText = (TextView) rootView.findViewById(R.id.identity_card_num);
        idCardArrow = rootView.findViewById(R.id.arrow_identity_card);
        
        verifyTip = rootView.findViewById(R.id.credentials_verify_tip);
        verifyGoingTip = rootView.findViewById(R.id.credentials_verify_going_tip);
        
        frontPicItem = rootView.findViewById(R.id.front_idcard_pic_item);
        frontPicItem.setOnClickListener(this);
        frontPicImage = (ImageView) rootView.findViewById(R.id.front_idcard_pic);
        frontPicImage.setImageResource(R.drawable.ic_add_pic);
        
        backPicItem = rootView.findViewById(R.id.back_idcard_pic_item);
        backPicItem.setOnClickListener(this);
        backPicImage = (ImageView) rootView.findViewById(R.id.back_idcard_pic);
        backPicImage.setImageResource(R.drawable.ic_add_pic);
        
        validityItem = rootView.findViewById(R.id.validity_item);
        validityItem.setOnClickListener(this);
        validityText = (TextView) rootView.findViewById(R.id.validity);
        
        // Upload results come back through onEventWithArgs because this fragment is registered as
        // the uploader's listener.
        imageUploader = new ImageUploader(context);
        imageUploader.addListener(this);
        
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        
        // Registered as sticky so a picture string posted while this view did not exist is
        // delivered as soon as it registers; onEventMainThread removes each one after use.
        EventBus.getDefault().registerSticky(this);
        
        // The query starts as soon as the view is built; RealNameAuthCallback receives its
        // response.
        loadAuthInfo();
        
        return rootView;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The uploader is created only in onCreateView, so it can still be null here.
        if (imageUploader != null) {
            imageUploader.removeListener(this);
        }
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * The front prefix is 26 characters and the back prefix 25, so each substring leaves just the
     * file path. Removing the sticky event stops the same path from being uploaded again on a
     * later sticky registration. The picture item's view id is the upload key that onEventWithArgs
     * uses to tell front from back.
     */
    public void onEventMainThread(String event) {
        BurroLog.debug("event: " + event);

        if (event.startsWith("picke_front_idcard_picture")) {
            EventBus.getDefault().removeStickyEvent(event);
            frontPicPath = event.substring(26);
            frontUploading = true;
            imageUploader.uploadImage(frontPicPath, R.id.front_idcard_pic_item);
        } else if (event.startsWith("picke_back_idcard_picture")) {
            EventBus.getDefault().removeStickyEvent(event);
            backPicPath = event.substring(25);
            backUploading = true;
            imageUploader.uploadImage(backPicPath, R.id.back_idcard_pic_item);
        }
    }
    
    /**
     * 加载认证信息
     */
    private void loadAuthInfo() {
        // The error image and tip are hidden before a retry; showLoadingError makes them visible
        // again.
        rootView.findViewById(R.id.iv_loading_error).setVisibility(View.GONE);
        rootView.findViewById(R.id.loading_error_tip).setVisibility(View.GONE);
        RealNameAuthCallback authCallback = new RealNameAuthCallback(this, context);
        // The query sends no request body.
        HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.queryAuthName), (byte[]) null, authCallback);
    }
    
    public void showLoadingError() {
        rootView.findViewById(R.id.iv_loading_error).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.loading_error_tip).setVisibility(View.VISIBLE);
    }
    
    /**
     * A state other than Ok, Fail, No or Checking leaves the state row unstyled, but the form data
     * below is still filled in.
     */
    public void showAuthState(OwnerResponse.AuthNameRsp authName) {

        // 根据认证状态，修改界面显示
        Common.Auth idCardAuth = authName.getIdCardAuth();
        Resources res = getResources();
        
        if (idCardAuth == Common.Auth.Ok) { // 认证成功
            // 显示认证成功状态，同时不可编辑，没有箭头，没有上传图片等操作按钮
            stateContent.setText(R.string.auth_success_default);
            stateLabel.setTextColor(res.getColor(R.color.auth_state_success_text));
            stateContent.setTextColor(res.getColor(R.color.auth_state_success_text));
            stateItem.setBackgroundResource(R.color.auth_state_success_bg);
            stateLine.setBackgroundResource(R.color.auth_state_success_text);

            // 箭头
            nameArrow.setVisibility(View.GONE);
            idCardArrow.setVisibility(View.GONE);

            // 身份证提示
            verifyTip.setVisibility(View.GONE);

            // 图片，有效期, 提交按钮
            frontPicItem.setVisibility(View.GONE);
            backPicItem.setVisibility(View.GONE);
            validityItem.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);

            // 加密提示
            verifyGoingTip.setVisibility(View.VISIBLE);
            ((TextView)verifyGoingTip.findViewById(R.id.credentials_verify_going)).setText(R.string.encrypt_tip);
            verifyGoingTip.findViewById(R.id.verify_going_tip).setVisibility(View.GONE);

            // 禁用所有输入
            if (TextUtils.isEmpty(authName.getName())) {
                nameEdit.setText("");
            }
            // Disabling the rows keeps their clicks from opening the name keyboard or the ID
            // dialog.
            nameItem.setEnabled(false);
            nameEdit.setEnabled(false);
            idCardItem.setEnabled(false);
        } else if (idCardAuth == Common.Auth.Fail) { // 认证失败
            // 显示认证失败状态和失败原因
            String reason = authName.getReason();
            // A non-empty server reason is inserted into the failure text; otherwise the default
            // failure message is shown.
            if (!TextUtils.isEmpty(reason)) {
                String failReason = getString(R.string.auth_failed_reason, reason);
                stateContent.setText(failReason);
            } else {
                stateContent.setText(R.string.auth_failed_reason_default);
            }
            stateLabel.setTextColor(res.getColor(R.color.auth_state_fail_text));
            stateContent.setTextColor(res.getColor(R.color.auth_state_fail_text));
            stateItem.setBackgroundResource(R.color.auth_state_fail_bg);
            stateLine.setBackgroundResource(R.color.auth_state_fail_text);
        } else if (idCardAuth == Common.Auth.No || idCardAuth == Common.Auth.Checking) { // 认证未处理
            // Checking always shows as in progress; No does so only when a name is present
            // together with at least one ID image.
            if ((TextUtils.isEmpty(authName.getIdCardImg()) && TextUtils.isEmpty(authName.getIdCardImgSmall()) 
                || TextUtils.isEmpty(authName.getName())) && idCardAuth != Common.Auth.Checking) {
                stateContent.setText(R.string.no_load_auth_info);
            } else {
                showAuthGoing();
            }
        }

        // 设置认证数据
        if (restoredState){
            if (!TextUtils.isEmpty(realName)) {
                nameEdit.setText(realName);
            }
            if (!TextUtils.isEmpty(idCardNum)) {
                // 身份证号
                idCardNumText.setTextColor(getResources().getColor(R.color.black_33));
                // Only the first and last characters are shown around 14 asterisks, so an
                // 18-character number displays as 16 characters; the full value stays in
                // idCardNum.
                idCardNumText.setText(
                        idCardNum.substring(0, 1) + "**************" + idCardNum.substring(idCardNum.length()-1));
            }
            ImageDisplayHelper.displayCargoImage(context, frontPicPath, frontPicImage);
        } else {
            String name = authName.getName();
            if (!TextUtils.isEmpty(name)) {
                nameEdit.setText(name);
                nameEdit.setSelection(name.length());
            }
            // 身份证号
            idCardNum = authName.getIdCard();
            if (!TextUtils.isEmpty(idCardNum)) {
                idCardNumText.setTextColor(getResources().getColor(R.color.black_33));
                idCardNumText.setText(
                        idCardNum.substring(0, 1) + "**************" + idCardNum.substring(idCardNum.length()-1));
            }
            // 图片，缩略图
            String idCardImgSmall = authName.getIdCardImgSmall();
            if (!TextUtils.isEmpty(idCardImgSmall)) {
                ImageDisplayHelper.displayCargoImage(context, idCardImgSmall, frontPicImage);
                // Keeping the thumbnail URL as frontPicUrl lets a resubmission pass the
                // front-photo check without uploading again.
                frontPicUrl = idCardImgSmall;
            }
        }
    }

    /**
     * Used for the Checking state and for an unprocessed record that already has a name and an ID
     * image; it styles the state row as pending and shows the in-progress tip.
     */
    public void showAuthGoing() {
        stateContent.setText(R.string.auth_going); // 认证中
        stateContent.setTextColor(getResources().getColor(R.color.auth_state_no_text));
        stateLabel.setTextColor(getResources().getColor(R.color.auth_state_no_text));
        stateItem.setBackgroundResource(R.color.auth_state_no_bg);
        stateLine.setBackgroundResource(R.color.auth_state_no_text);
        
        verifyGoingTip.setVisibility(View.VISIBLE);
        ((TextView)verifyGoingTip.findViewById(R.id.credentials_verify_going)).setText(R.string.credentials_verify_going);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // realName is the value last copied from the field, not necessarily the text typed at this
        // moment.
        outState.putString("real_name", realName);
        outState.putString("idcard_num", idCardNum);
        outState.putString("front_pic_path", frontPicPath);
        outState.putString("front_pic_path_url", frontPicUrl);
        outState.putString("back_pic_path", backPicPath);
        outState.putString("back_pic_path_url", backPicUrl);
        
        outState.putBoolean("idcard_Validity", idcardValidity);
        outState.putString("idcard_time", idcardTime);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press is handled, to show the cursor and move the caret to the end; returning
        // false leaves focus and keyboard handling to the EditText itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            nameEdit.setCursorVisible(true);
            
            String realName = nameEdit.getText().toString();
            if (!TextUtils.isEmpty(realName)) {
                nameEdit.setSelection(realName.length());
            }
        }
        
        return false;
    }
    
    @Override
    public void onEvent(String category, int key) {}
    
    @Override
    public void onEventWithArgs(String category, int key, Object... args) {
        // Results with a key other than 0 are ignored, as is everything once the fragment is
        // detached.
        if (category == null || key != 0 || isDetached()) {
            return;
        }
        
        if (category.endsWith(ApiPaths.uploadEventSuffix)) {
            // args[0] is the upload response, or null on failure; args[1] is the view id passed to
            // uploadImage.
            int requestKey = (Integer) args[1];
            // On failure only the uploading flag is cleared, so the item can be tapped again; the
            // earlier preview and URL stay as they were.
            if (args[0] == null) { // 上传失败
                switch (requestKey) {
                case R.id.front_idcard_pic_item:
                    frontUploading = false;
                    break;
                case R.id.back_idcard_pic_item:
                    backUploading = false;
                    break;
                default:
                    break;
                }
                return;
            }
            Common.ImageUploadRsp rsp = (Common.ImageUploadRsp) args[0];
            String imageUrl = rsp == null ? null : rsp.getImgName();
            // The preview is decoded from the local file at roughly 64dp square rather than loaded
            // from the returned URL.
            int imgSize = DensityUtils.dpToPx(context, 64.0F);
            Toast.makeText(context, R.string.pic_upload_success, Toast.LENGTH_SHORT).show();
            switch (requestKey) {
            case R.id.front_idcard_pic_item:
                frontUploading = false;
                frontPicUrl = imageUrl;
                Bitmap frontBitmap = ImageTools.decodeSampledBitmap(frontPicPath, imgSize, imgSize);
                ImageDisplayHelper.displayBitmapRounded(context, frontPicImage, frontBitmap);
                break;
            case R.id.back_idcard_pic_item:
                backUploading = false;
                backPicUrl = imageUrl;
                Bitmap backBitmap = ImageTools.decodeSampledBitmap(backPicPath, imgSize, imgSize);
                ImageDisplayHelper.displayBitmapRounded(context, backPicImage, backBitmap);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden, the keyboard for the name field is dismissed and its cursor hidden.
        if (hidden) {
            DialerUtils.hideKeyboard(getActivity(), nameEdit);
            nameEdit.setCursorVisible(false);
        }
    }
}
