/*
 * Second step of publishing a cargo order: the screen collects contact phone, cargo category,
 * weight and volume, optional truck type and length, a remark and a photo, and stores them on an
 * OrderPublisher that already carries the route. Route coordinates and address text come from
 * intent extras (see start) on first launch, or from the bundle that onSaveInstanceState writes
 * under the same keys onCreate reads. submit validates the form, copies it to the publisher and
 * calls submitOrder. The activity is the publisher's listener, and onEvent closes the screen with
 * RESULT_OK once the add-cargo call reports code 0.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.dialog.WeightSizeDialog;
import com.dradetor.burro_cargo.account.OrderPublisher;
import com.dradetor.burro_cargo.stats.events.StatEvents;
import com.dradetor.burro_cargo.util.AppPrefs;
import com.dradetor.burro_cargo.util.ImageDisplayHelper;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.constants.CargoTypes;
import com.dradetor.burroframework.constants.TruckOptions;
import com.dradetor.burroframework.picture.ImageTools;
import com.dradetor.burroframework.picture.SelectPictureActivity;
import com.dradetor.burroframework.utils.DialerUtils;
import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.burroframework.utils.RegexUtils;
import com.dradetor.burroframework.view.GridPickerDialog;
import com.dradetor.framework.bean.Order;
import com.dradetor.protobuf.Common;

import java.io.Serializable;

/**
 * 发布货源2
 */
public class AddCargo2Activity extends SelectPictureActivity implements View.OnClickListener, EventListener {
    private EditText phoneEdit;// 货源联系电话
    private TextView cargoTypeView;// 货源品类
    TextView weightSizeView;// 货源重量体积
    private TextView carTypeView;// 货源车型
    private TextView carLengthView;// 货源车长
    private TextView finishView;// 添加完成
    private EditText remarkEdit;// 货源备注
    private ImageView cargoPicView;// 货源照片
    /**
     * Clear buttons for the optional truck fields start hidden in onCreate and are hidden again,
     * with a fade-out, when tapped; each is handed to its picker along with its text view.
     */
    private ImageView carTypeClearView;
    private ImageView carLengthClearView;

    /**
     * One dialog is created lazily and reused for cargo type, truck type and truck length;
     * showPicker resets its items, title, selection and listeners on every open.
     */
    private GridPickerDialog pickerDialog;

    /**
     * Holds every order field from both steps; this screen fills the cargo fields and triggers the
     * submission.
     */
    OrderPublisher cargoManager;// 货源管理类

    Animation fadeInAnim;
    private Animation fadeOutAnim;

    // 百度经纬度,起点 终点
    private double startLat, startLng, endLat, endLng;

    /**
     * 再下一单：以已有订单的起点和终点打开发货页，其余货源信息重新填写。
     */
    public static void start(Context context, Order order) {
        // Only route fields are copied, so the cargo fields start empty; no send_time or miters
        // extra is put, which means submit falls back to the current time and onCreate sets
        // mileage to 0.
        Intent intent = new Intent(context, AddCargo2Activity.class);
        intent.putExtra("start_address", order.startAddress);
        intent.putExtra("start_address_detail", order.detailStartAddress);
        intent.putExtra("start_address_lat", order.startLatitude);
        intent.putExtra("start_address_lon", order.startLongitude);
        intent.putExtra("end_address", order.endAddress);
        intent.putExtra("end_address_detail", order.detailEndAddress);
        intent.putExtra("end_address_lat", order.endLatitude);
        intent.putExtra("end_address_lon", order.endLongitude);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cargo2);

        // Loaded once; the fade-out plays on a clear button as it is hidden.
        fadeInAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

        phoneEdit = (EditText) findViewById(R.id.cargo_phone);
        cargoTypeView = (TextView) findViewById(R.id.cargo_type);
        weightSizeView = (TextView) findViewById(R.id.weight_and_size);
        carTypeView = (TextView) findViewById(R.id.car_type);
        carLengthView = (TextView) findViewById(R.id.car_length);
        finishView = (TextView) findViewById(R.id.add_cargo_finish);
        remarkEdit = (EditText) findViewById(R.id.cargo_remark);
        cargoPicView = (ImageView) findViewById(R.id.cargo_pic);
        carTypeClearView = (ImageView) findViewById(R.id.btn_car_type_clear);
        carLengthClearView = (ImageView) findViewById(R.id.btn_car_long_clear);
        findViewById(R.id.add_pic).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.add_cargo).setOnClickListener(this);
        cargoTypeView.setOnClickListener(this);
        weightSizeView.setOnClickListener(this);
        carTypeView.setOnClickListener(this);
        carLengthView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        carTypeClearView.setOnClickListener(this);
        carTypeClearView.setVisibility(View.GONE);
        carLengthClearView.setOnClickListener(this);
        carLengthClearView.setVisibility(View.GONE);

        // activity is inherited from the base class; registering this activity routes the
        // publisher's results to onEvent.
        cargoManager = new OrderPublisher(activity);
        cargoManager.addListener(this);

        // On recreation every value comes from the bundle written by onSaveInstanceState, not from
        // the intent, so input made before recreation survives.
        if (savedInstanceState != null) {
            cargoManager.sendTime = savedInstanceState.getLong("setCargo_time", cargoManager.sendTime);
            cargoManager.mileage = savedInstanceState.getInt("setDistance", 0);
            cargoManager.startAddress = savedInstanceState.getString("setStartAddress");
            cargoManager.endAddress = savedInstanceState.getString("setStopAddress");
            cargoManager.startAddressName = savedInstanceState.getString("setStartAddressDetail");
            cargoManager.endAddressName = savedInstanceState.getString("setEndAddressDetail");
            startLat = savedInstanceState.getDouble("setStartLat", 0);
            startLng = savedInstanceState.getDouble("setStartLng", 0);
            // A coordinate of exactly 0 counts as absent: lat 31.2 with lng 0 leaves startLatLng
            // unset, while the raw doubles stay in the fields and are saved again.
            if (startLat != 0 && startLng != 0) {
                cargoManager.startLatLng = new LatLng(startLat, startLng);
            }
            endLat = savedInstanceState.getDouble("setEndLat", 0);
            endLng = savedInstanceState.getDouble("setEndLng", 0);
            if (endLat != 0 && endLng != 0) {
                cargoManager.endLatLng = new LatLng(endLat, endLng);
            }
            Serializable property = savedInstanceState.getSerializable("setGoodsProperty");
            // Assigned only when present, so a missing entry does not overwrite the publisher's
            // value with null.
            if (property != null) {
                cargoManager.goodsProperty = (Common.GoodsProperty) property;
            }
            // Replaying onPictureSelected redraws the thumbnail as well as restoring the image
            // path.
            String imgPath = savedInstanceState.getString("setCargo_img_path");
            if (!TextUtils.isEmpty(imgPath)) {
                onPictureSelected(imgPath);// 设置方法内部自动设置货源图片路径img_path
            }
            // restoreText skips empty values, so a field saved blank keeps whatever the view
            // already shows.
            restoreText(phoneEdit, savedInstanceState, "cargoPhoneET");
            restoreText(cargoTypeView, savedInstanceState, "cargoTypeTV");
            restoreText(weightSizeView, savedInstanceState, "weightSizeTV");
            restoreText(carTypeView, savedInstanceState, "carTypeTV");
            restoreText(carLengthView, savedInstanceState, "carLengthTV");
            restoreText(remarkEdit, savedInstanceState, "remarkET");
        } else {
            // 地址经纬度
            startLat = getIntent().getDoubleExtra("start_address_lat", 0);
            // First launch: any missing coordinate extra reads as 0 and is therefore treated as
            // absent by the checks below.
            startLng = getIntent().getDoubleExtra("start_address_lon", 0);
            if (startLat != 0 && startLng != 0) {
                cargoManager.startLatLng = new LatLng(startLat, startLng);
            }
            endLat = getIntent().getDoubleExtra("end_address_lat", 0);
            endLng = getIntent().getDoubleExtra("end_address_lon", 0);
            if (endLat != 0 && endLng != 0) {
                cargoManager.endLatLng = new LatLng(endLat, endLng);
            }
            // 地址文字描述
            cargoManager.startAddress = getIntent().getStringExtra("start_address");
            cargoManager.startAddressName = getIntent().getStringExtra("start_address_detail");
            cargoManager.endAddress = getIntent().getStringExtra("end_address");
            cargoManager.endAddressName = getIntent().getStringExtra("end_address_detail");
            // The distance is read from the extra named miters; start does not put it, so orders
            // opened that way get 0.
            cargoManager.mileage = getIntent().getIntExtra("miters", 0);

            // The phone is pre-filled from the stored user phone only on first launch, with the
            // cursor placed at the end; after recreation the saved text is used instead.
            AppPrefs pref = AppPrefs.getInstance(this);
            String user_phone = pref.getString("userphone", null);// 从APP的设置中获取用户电话
            if (!TextUtils.isEmpty(user_phone)) {
                phoneEdit.setText(user_phone);
                phoneEdit.setSelection(user_phone.length());
            }
        }
    }

    /**
     * Keys must match those read in onCreate. Coordinates are saved from the raw double fields, so
     * a zero coordinate round-trips as zero and is again treated as absent; view texts are saved
     * too so picker choices survive recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Start and end address names and coordinates are saved here and read back in onCreate.
        outState.putLong("setCargo_time", cargoManager.sendTime);
        outState.putString("setStartAddress", cargoManager.startAddress);
        outState.putString("setStopAddress", cargoManager.endAddress);
        outState.putString("setStartAddressDetail", cargoManager.startAddressName);// 存储地址详细说明
        outState.putString("setEndAddressDetail", cargoManager.endAddressName);
        outState.putDouble("setStartLat", startLat);
        outState.putDouble("setStartLng", startLng);
        outState.putDouble("setEndLat", endLat);
        outState.putDouble("setEndLng", endLng);
        // goodsProperty may be null here; onCreate checks for null when reading it back.
        outState.putSerializable("setGoodsProperty", cargoManager.goodsProperty);
        outState.putString("setCargo_img_path", cargoManager.goodsImgPath);
        outState.putString("cargoPhoneET", phoneEdit.getText().toString());
        outState.putString("cargoTypeTV", cargoTypeView.getText().toString());
        outState.putString("weightSizeTV", weightSizeView.getText().toString());
        outState.putString("carTypeTV", carTypeView.getText().toString());
        outState.putString("carLengthTV", carLengthView.getText().toString());
        outState.putString("remarkET", remarkEdit.getText().toString());
        outState.putInt("setDistance", cargoManager.mileage);
        super.onSaveInstanceState(outState);
    }

    /**
     * Null or empty saved text is ignored rather than clearing the view.
     */
    private static void restoreText(TextView textView, Bundle state, String key) {
        String text = state.getString(key);

        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * Checks run in order and stop at the first failure with a single long toast: the phone must
     * be non-empty and match the mobile or the landline pattern, then a cargo type must be chosen,
     * then weight and volume. E.g. a valid phone with no cargo type shows only the cargo-type tip.
     */
    private void submit() {
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)
                || (!RegexUtils.isMobilePhone(phone) && !(RegexUtils.isLandlinePhone(phone)))) {
            Toast.makeText(activity, R.string.tip_input_valid_cargo_phone, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(cargoTypeView.getText())) {
            Toast.makeText(activity, R.string.tip_select_cargo_type, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(weightSizeView.getText())) {
            Toast.makeText(activity, R.string.tip_select_cargo_weight_and_size, Toast.LENGTH_LONG).show();
        } else {
            reportSimpleEvent(StatEvents.AddCargo.gotoNextStep);
            // sendTime is replaced here by the send_time extra, or the current time when absent,
            // so the value restored in onCreate does not reach the order.
            cargoManager.sendTime = getIntent().getLongExtra("send_time",
                    System.currentTimeMillis());
            cargoManager.phone = phoneEdit.getText().toString();
            cargoManager.type = cargoTypeView.getText().toString();
            cargoManager.weightOrVolume = weightSizeView.getText().toString();
            // Optional fields are copied only when non-empty; a blank view leaves whatever the
            // publisher already holds.
            if (!TextUtils.isEmpty(carTypeView.getText())) {
                cargoManager.carType = carTypeView.getText().toString();
            }
            if (!TextUtils.isEmpty(carLengthView.getText())) {
                cargoManager.carLength = carLengthView.getText().toString();
            }
            if (!TextUtils.isEmpty(remarkEdit.getText() != null ? remarkEdit.getText().toString() : null)) {
                cargoManager.textRemark = remarkEdit.getText().toString();
            }
            // The screen is not closed here; onEvent closes it when the add-cargo action reports
            // code 0.
            cargoManager.submitOrder();
        }

    }

    /**
     * Hides the keyboard, then reconfigures the shared dialog; a previous selection kept as a
     * SparseArray in the view's tag is restored, and both listeners are replaced so results go to
     * this sourceView and its clear button, which is null for cargo type.
     */
    private void showPicker(String[] items, String title, TextView sourceView, ImageView sourceClearView) {
        DialerUtils.hideKeyboard(this);

        if (pickerDialog == null) {
            pickerDialog = new GridPickerDialog(this);
        }
        pickerDialog.setItems(items);
        pickerDialog.setTitle(title);

        if (sourceView.getTag() != null && sourceView.getTag() instanceof SparseArray) {
            SparseArray<String> selectedItems = (SparseArray<String>) sourceView.getTag();
            pickerDialog.restoreSelection(selectedItems);
        }

        pickerDialog.setOnMultiSelectListener(new CargoTagListener(this,
                sourceView, sourceClearView));
        pickerDialog.setOnSingleSelectListener(new CargoTextListener(this,
                sourceView, sourceClearView));

        pickerDialog.show();
    }

    @Override
    protected final void onPictureSelected(String imgPath) {
        // A null path leaves both the thumbnail and the stored path unchanged.
        if (imgPath != null) {
            int maxValue = DensityUtils.dpToPx(activity, 64.0F);
            // Decoded down to fit a 64 dp square so only a thumbnail-sized bitmap is held.
            Bitmap bitmap = ImageTools.decodeSampledBitmap(imgPath, maxValue, maxValue);
            if (bitmap != null) {
                ImageDisplayHelper.displayBitmapRounded(activity, cargoPicView, bitmap);
            }
            // The path is stored even when decoding returns null, so the order still carries the
            // image when no thumbnail could be shown.
            cargoManager.goodsImgPath = imgPath;
        }
    }

    @Override
    public final void onEvent(String action, int code) {
        // Other actions and nonzero codes are ignored, leaving the form open for another try.
        if (action != null && code == 0 && action.endsWith(ApiPaths.addCargoSuffix)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 3, RESULT_OK is passed on, a cancel keeps this screen open, and any
        // other code is forwarded to the caller before closing.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode != RESULT_CANCELED) {
                setResult(resultCode);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 返回
                finish();
                break;
            // The add button and the finish view both submit the form.
            case R.id.add_cargo:
            case R.id.add_cargo_finish:// 发布2 下一步
                submit();
                break;
            case R.id.cargo_type:// 货物品类
                // Cargo type is required, so it gets no clear button and null is passed.
                showPicker(CargoTypes.cargoTypes, getString(R.string.tip_select_cargo_type),
                        (TextView) v, null);
                break;
            case R.id.car_type:// 选择车型
                showPicker(TruckOptions.carTypes, getString(R.string.tip_select_car_type),
                        (TextView) v, carTypeClearView);

                break;
            case R.id.btn_car_type_clear:
                // Clearing empties the text, so submit skips the field; the view's tag is
                // untouched, so reopening the picker still restores the old selection.
                carTypeView.setText("");
                carTypeClearView.setVisibility(View.GONE);
                carTypeClearView.startAnimation(fadeOutAnim);
                break;
            case R.id.car_length:// 选择车长
                showPicker(TruckOptions.lengths, getString(R.string.tip_select_car_length),
                        (TextView) v, carLengthClearView);
                break;
            case R.id.btn_car_long_clear:
                carLengthView.setText("");
                carLengthClearView.setVisibility(View.GONE);
                carLengthClearView.startAnimation(fadeOutAnim);
                break;
            case R.id.weight_and_size:// 货物重量体积
                // The dialog opens with cargoWeight and cargoSize as its starting values and gets
                // this activity through its confirm listener; CallUtilRunnable is posted on the
                // view to run 300 ms later on the UI thread.
                WeightSizeDialog mDialog = new WeightSizeDialog(activity,
                        cargoWeight, cargoSize);
                mDialog.setOnConfirmListener(new GoodsPropertyListener(this)).show();
                weightSizeView.postDelayed(new CallUtilRunnable(this), 300);
                break;
            case R.id.add_pic:
                selectPicture();
                break;

            default:
                break;
        }
    }

    /**
     * Passed to WeightSizeDialog as its starting values; package visibility lets classes in this
     * package update them.
     */
    float cargoWeight;// 重量
    String cargoSize;// 尺码

}
