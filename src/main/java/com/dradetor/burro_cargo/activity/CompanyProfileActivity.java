/*
 * Shows a logistics company's profile, loaded by the "uid" extra, and lets the user change its
 * name, phone, logo and business license image. Name and phone are edited in
 * ModifyCompanyProfileActivity under request codes 1002 and 1003, and the result text is copied
 * back into the views. Image changes go through selectPicture. pickTargetId records which item is
 * being replaced, and it is read both when the picture arrives and when the upload result comes
 * back. pendingImagePath carries the chosen file between those two steps. LogisticsCompanyService
 * reports its results to onEvent, which tells them apart by URL suffix.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.LogisticsCompanyService;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.util.ImageDisplayHelper;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.picture.ImageTools;
import com.dradetor.burroframework.picture.SelectPictureActivity;
import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.burroframework.view.CommonDialog;
import com.dradetor.burroframework.view.ToastUtil;
import com.dradetor.protobuf.Common;

public class CompanyProfileActivity extends SelectPictureActivity implements View.OnClickListener, EventListener {

    private LogisticsCompanyService companyPresenter;
    private boolean companyChanged;

    /**
     * View id of the item whose image is being replaced; it stays set after the upload, so it must
     * be assigned before every selectPicture call.
     */
    private int pickTargetId;

    private TextView companyNameView;
    private ImageView companyLogoView;
    private ImageView licenseImageView;
    private ImageView businessAuthIcon;
    private TextView contactPhoneView;

    /**
     * Local file path of the image being uploaded, kept so onEvent can decode a preview once the
     * upload succeeds.
     */
    private String pendingImagePath;

    // 已认证时先提示重新认证，否则直接选择图片
    private void showLicenseAuthDialog() {
        // Auth state 2 is the one onEvent shows with the ic_auth_ok icon; only then does the user
        // confirm a re-auth before picking, and the dialog listener takes over from there.
        if (companyPresenter.logisticsCompany != null
                && companyPresenter.logisticsCompany.getCompanyAuth() == 2) {
            CommonDialog dialog = new CommonDialog(activity)
                    .setContent(activity.getString(R.string.tip_hint),
                    activity.getString(R.string.tip_reauth),
                    activity.getString(R.string.cancel),
                    activity.getString(R.string.i_want_modify));
            String msg = activity.getString(R.string.tip_upload_clear_pic);
            // The extra hint line is shown only when the resource string is non-empty.
            if (!TextUtils.isEmpty(msg)) {
                dialog.hintView.setText(msg);
                dialog.hintView.setVisibility(View.VISIBLE);
            }
            dialog.listener = new CompanyProfileDialogListener(this);
            dialog.dialog.show();
        } else {
            selectPicture();
        }
    }

    private void startModifyProperty(
            ModifyCompanyProfileActivity.ProfileProperty property, String value,
            int requestCode) {
        Intent intent = new Intent(activity, ModifyCompanyProfileActivity.class);
        // The property and its current text go to the editor, which returns the new text under
        // "property_value".
        intent.putExtra("property", property);
        intent.putExtra("property_value", value);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected final void onPictureSelected(String path) {
        // A null path means nothing was picked. The upload then depends on pickTargetId: the logo
        // path goes in the second argument and the license path in the fourth. Any other target id
        // uploads nothing.
        if (path != null) {
            pendingImagePath = path;
            switch (pickTargetId) {
                case R.id.company_image_item:
                    companyPresenter.updateCompanyInfo(null, pendingImagePath,
                            null, null, null);
                    break;
                case R.id.business_license_item:
                    companyPresenter.updateCompanyInfo(null, null, null,
                            pendingImagePath, null);
                    break;
            }
        }
    }

    @Override
    public final void onEvent(String requestUrl, int errorCode) {
        if (requestUrl == null) {
            return;
        }
        if (0 == errorCode) {
            // Auth states other than 1, 2 and 3 leave the icon as it was.
            if (requestUrl.endsWith(ApiPaths.LOGISTICS_COMPANY)) {
                Common.LogisticsCompany logisticsCompany = companyPresenter.logisticsCompany;
                if (logisticsCompany != null) {
                    companyNameView.setText(logisticsCompany.getCompanyName());
                    int state = logisticsCompany.getCompanyAuth();
                    if (state == 1) {
                        businessAuthIcon
                                .setImageResource(R.drawable.ic_auth_no);
                    } else if (state == 2) {
                        businessAuthIcon
                                .setImageResource(R.drawable.ic_auth_ok);
                    } else if (state == 3) {
                        businessAuthIcon
                                .setImageResource(R.drawable.ic_auth_fail);
                    }
                    ImageDisplayHelper.displayCargoImage(activity,
                            logisticsCompany.getCompanyLogoSmall(), companyLogoView);
                    ImageDisplayHelper.displayCargoImage(activity,
                            logisticsCompany.getLicenseImgSmall(), licenseImageView);
                    contactPhoneView.setText(logisticsCompany.getPhone());
                }
            } else if (requestUrl.endsWith(ApiPaths.UPDATE_LOGISTICS_COMPANY)) {
                // Decodes the uploaded local file down to a 64 dp square, so the new image shows
                // at once without downloading it again.
                int decideSize = DensityUtils.dipToPx(activity, 64.0F);
                Bitmap decodeSampledBitmap = ImageTools.decodeSampledBitmap(pendingImagePath,
                        decideSize, decideSize);
                // pickTargetId still holds the item chosen before the upload, which decides which
                // view and toast are updated.
                if (pickTargetId == R.id.company_image_item) {
                    companyChanged = true;
                    ToastUtil.showToast(activity, R.string.company_logo_modify_success, Toast.LENGTH_SHORT);
                    ToastUtil.toast.show();
                    ImageDisplayHelper.displayBitmapRounded(activity, companyLogoView,
                            decodeSampledBitmap);
                } else if (pickTargetId == R.id.business_license_item) {
                    ToastUtil.showToast(activity, R.string.company_pic_upload_success, Toast.LENGTH_LONG);
                    ToastUtil.toast.show();
                    ImageDisplayHelper.displayBitmapRounded(activity, licenseImageView, decodeSampledBitmap);
                }
                // The path is cleared once the upload result has been shown.
                pendingImagePath = "";
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The request codes match those passed in onClick: 1002 returns the new name, 1003 the
            // new phone. Only a name change sets companyChanged.
            if (requestCode == 1002) {
                companyNameView.setText(data.getStringExtra("property_value"));
                companyChanged = true;
            } else if (requestCode == 1003) {
                contactPhoneView.setText(data.getStringExtra("property_value"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, the same as the back button.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.company_item:
                // 去修改公司信息
                startModifyProperty(ModifyCompanyProfileActivity.ProfileProperty.CompanyName,
                        companyNameView.getText().toString(), 1002);
                break;
            case R.id.company_image_item:
                pickTargetId = R.id.company_image_item;
                selectPicture();
                break;
            case R.id.company_image:
                // Either the small or the full logo URL is enough to open the viewer; with
                // neither, tapping the logo starts a logo upload instead.
                if (companyPresenter.logisticsCompany != null
                        && (!TextUtils.isEmpty(companyPresenter.logisticsCompany
                                .getCompanyLogoSmall()) || !TextUtils
                                .isEmpty(companyPresenter.logisticsCompany
                                        .getCompanyLogo()))) {
                    // 有图片就直接预览图片
                    ImageViewActivity
                            .launch(activity,
                                    companyPresenter.logisticsCompany
                                            .getCompanyLogoSmall(),
                                    companyPresenter.logisticsCompany
                                            .getCompanyLogo());
                } else {
                    // 没有图片就去选择图片
                    pickTargetId = R.id.company_image_item;
                    selectPicture();
                }
                break;
            case R.id.business_license_item:
                pickTargetId = R.id.business_license_item;
                showLicenseAuthDialog();
                break;
            case R.id.business_license_pic:
                // As with the logo, either license URL opens the viewer; otherwise the license is
                // replaced through the same auth-dialog path as the list item.
                if (companyPresenter.logisticsCompany != null
                        && (!TextUtils.isEmpty(companyPresenter.logisticsCompany.getLicenseImgSmall()) || !TextUtils
                                .isEmpty(companyPresenter.logisticsCompany.getLicenseImg()))) {
                    // 图片不为空预览图片
                    ImageViewActivity
                            .launch(activity,
                                    companyPresenter.logisticsCompany
                                            .getLicenseImgSmall(),
                                    companyPresenter.logisticsCompany.getLicenseImg());
                } else {
                    pickTargetId = R.id.business_license_item;
                    showLicenseAuthDialog();
                }
                break;
            case R.id.contact_phone_item:
                // 去修改联系电话
                startModifyProperty(
                        ModifyCompanyProfileActivity.ProfileProperty.Phone,
                        contactPhoneView.getText().toString(), 1003);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_profile);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.company_item).setOnClickListener(this);
        findViewById(R.id.company_image_item).setOnClickListener(this);
        findViewById(R.id.business_license_item).setOnClickListener(this);
        findViewById(R.id.contact_phone_item).setOnClickListener(this);

        companyNameView = (TextView) findViewById(R.id.company);
        companyLogoView = (ImageView) findViewById(R.id.company_image);
        licenseImageView = (ImageView) findViewById(R.id.business_license_pic);
        businessAuthIcon = (ImageView) findViewById(R.id.business_license_auth);
        contactPhoneView = (TextView) findViewById(R.id.contact_phone);
        companyPresenter = new LogisticsCompanyService(activity);
        companyPresenter.addListener(this);
        // A missing "uid" extra makes this request use 0.
        long uid = getIntent().getLongExtra("uid", 0);
        companyPresenter.refreshLogisticsCompany(uid);
    }

}
