/*
 * Edits a cargo's name, weight and volume, checks them, and on success posts them as a
 * CargoInfoEvent on the default EventBus before closing. No result intent is set, so the values
 * reach the rest of the app only through subscribers to that event. start prefills the three
 * fields from extras, and all checks run in the save button's branch of onClick, each stopping at
 * the first failure with a toast.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.event.CargoInfoEvent;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.view.ToastHelper;

import de.greenrobot.event.EventBus;

public class CargoInfoActivity extends BaseActivity {
    private EditText nameInput;
    private EditText weightInput;
    private EditText volumeInput;

    public static void start(Context context, String cargoName, String weight, String volume) {
        Intent intent = new Intent(context, CargoInfoActivity.class);
        intent.putExtra("cargo_name", cargoName);
        intent.putExtra("cargo_weight", weight);
        intent.putExtra("cargo_volume", volume);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_save:
                // Emptiness is checked in the order name, weight, volume, so only the first empty
                // field is reported.
                String cargoName = nameInput.getText().toString();
                if (TextUtils.isEmpty(cargoName)) {
                    ToastHelper.makeText(getApplicationContext(), R.string.please_input_cargo_name, Toast.LENGTH_SHORT).show();
                    return;
                }
                String weight = weightInput.getText().toString();
                if (TextUtils.isEmpty(weight)) {
                    ToastHelper.makeText(getApplicationContext(), R.string.input_cargo_weight_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                String volume = volumeInput.getText().toString();
                if (TextUtils.isEmpty(volume)) {
                    ToastHelper.makeText(getApplicationContext(), R.string.input_cargo_volume_tip, Toast.LENGTH_SHORT).show();
                    return;
                }

                //控制吨位不超过3000吨，也不能小于0.5
                float weightValue = 0;
                float volumeValue = 0;
                // Text that does not parse, such as "1.2.3", returns with no message. Math.abs
                // means "-2" is checked as 2.
                try {
                    weightValue = Math.abs(Float.valueOf(weight));
                    volumeValue = Math.abs(Float.valueOf(volume));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                // Weight and volume share one range of 0.5 to 3000 inclusive; the upper bound is
                // tested first, so a weight of 4000 with a volume of 0.1 reports too big.
                if (weightValue > 3000 || volumeValue >3000) {
                    ToastHelper.makeText(getApplicationContext(), R.string.tip_input_too_big_weight, Toast.LENGTH_LONG).show();
                    return;
                }
                if (weightValue < 0.5 || volumeValue<0.5) {
                    ToastHelper.makeText(getApplicationContext(), R.string.tip_input_too_small_weight, Toast.LENGTH_LONG).show();
                    return;
                }
                //小数点后只能有一位
                String regex = "\\.";
                // String.split drops trailing empty parts, so "5." splits into one part and is
                // rejected here, even though it parsed as 5.0 above.
                if ((weight.contains(".") && weight.split(regex).length == 1)||(volume.contains(".") && volume.split(regex).length==1)) {
                    ToastHelper.makeText(getApplicationContext(), R.string.tip_input_wrong_weight, Toast.LENGTH_LONG).show();
                    return;
                }
                // Allows one digit after the dot: "2.55" gives "55" and is rejected, while "2.5"
                // passes.
                if ((weight.contains(".") && weight.split(regex)[1].length() > 1) || (volume.contains(".") && volume.split(regex)[1].length()>1)) {
                    ToastHelper.makeText(getApplicationContext(), R.string.tip_input_one_dot_only_weight, Toast.LENGTH_LONG).show();
                    return;
                }
                // The strings are posted as typed, not the parsed floats.
                EventBus.getDefault().post(new CargoInfoEvent(cargoName, weight, volume));
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cargo_info);
        nameInput = (EditText) findViewById(R.id.et_cargo_name);
        weightInput = (EditText) findViewById(R.id.et_cargo_weight);
        volumeInput = (EditText) findViewById(R.id.et_cargo_volume);
        findViewById(R.id.btn_save).setOnClickListener(this);
        Intent intent = getIntent();
        String cargoName = intent.getStringExtra("cargo_name");
        // The cursor is moved to the end only for a non-empty name; weight and volume are set
        // without moving it.
        if (!TextUtils.isEmpty(cargoName)) {
            nameInput.setText(cargoName);
            nameInput.setSelection(cargoName.length());
        }
        weightInput.setText(intent.getStringExtra("cargo_weight"));
        volumeInput.setText(intent.getStringExtra("cargo_volume"));
    }
}
