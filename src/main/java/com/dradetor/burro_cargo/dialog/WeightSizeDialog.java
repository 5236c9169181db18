/*
 * Builds an alert dialog in which the user enters a cargo weight and picks one of two units,
 * prefilled from the weight and unit given to the constructor. initViews wires the radio group and
 * the confirm button to this object, so unit changes and the confirm click both come back through
 * its two listener methods. On confirm the dialog closes, and the text is parsed and
 * range-checked. Only a value that passes every check is sent to the listener set with
 * setOnConfirmListener, together with the shown unit text and whether the heavy-cargo button is
 * checked.
 */
package com.dradetor.burro_cargo.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.widget.WeightSizePicker;

/**
 * Dialog for entering a cargo weight with a unit, either "吨" (heavy cargo) or "方" (light cargo).
 * The entry is checked on confirm and reported through WeightSizePicker.WeightSizeListener.
 */
public final class WeightSizeDialog implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	public interface WeightSelectListener {
		void onWeightSelected(float weight, String weightUnit, boolean isTon);
	}

	Context context;
	float weight;
	String unit;

	WeightSizePicker.WeightSizeListener listener;
	Dialog dialog;

	RadioGroup unitGroup;
	RadioButton heavyCargoButton;
	RadioButton lightCargoButton;
    EditText weightEdit;
	TextView unitText;

	TextView titleView;

	public WeightSizeDialog(Context context, float weight, String unit) {
		this.context = context;
		this.weight = weight;
		this.unit = unit;
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.select_weight_size_dialog, null);

		titleView = (TextView) view.findViewById(R.id.title);

		unitGroup = (RadioGroup) view.findViewById(R.id.radio_group);

		// The listener is registered before the prefill below, so checking a button there also
		// runs onCheckedChanged. The raw unit string written afterwards then replaces that
		// resource label.
		unitGroup.setOnCheckedChangeListener(this);

		heavyCargoButton = (RadioButton) view.findViewById(R.id.heavy_cargo);
		lightCargoButton = (RadioButton) view.findViewById(R.id.light_cargo);

		unitText = (TextView) view.findViewById(R.id.unit);

		view.findViewById(R.id.btn_confirm).setOnClickListener(this);

		// A unit other than the two known strings checks no button but is still shown as the
		// label.
		if(!TextUtils.isEmpty(unit)) {
			if(unit.equals("吨")) {
                heavyCargoButton.setChecked(true);
			}else if(unit.equals("方")) {
				lightCargoButton.setChecked(true);
			}

			unitText.setText(unit);
		}

        weightEdit = (EditText) view.findViewById(R.id.cargo_weight);

		// Only values of at least 0.5 are prefilled. Float concatenation gives text such as "2.0",
		// and the cursor is placed at its end.
		if(weight >= 0.5) {
            weightEdit.setText(weight + "");
            weightEdit.setSelection(weightEdit.getText().toString().length());
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	public WeightSizeDialog setOnConfirmListener(WeightSizePicker.WeightSizeListener listener) {
		this.listener = listener;
		return this;
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
		switch (checkId) {
			case R.id.heavy_cargo:
				// The label follows the checked button, while the isTon flag sent on confirm is
				// read from the group's checked id, not from this text.
				this.unitText.setText(R.string.ton);
				break;
			case R.id.light_cargo:
				this.unitText.setText(R.string.square);
				break;

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_confirm:
				dialog.dismiss();
				if (listener != null) {
					boolean weightIsLegal = false;
					float weight = 0.0f;
					String input = null;
					if(weightEdit.getText() != null) {
						input = weightEdit.getText().toString();
					}

					// An empty field shows a hint and sends nothing.
					if(TextUtils.isEmpty(input)) {
						Toast.makeText(context,R.string.tip_input_cargo_weight,Toast.LENGTH_LONG).show();
					}else {
						try{
							// A leading minus is dropped, so "-5" counts as 5. Unparseable text
							// such as "1.2.3" becomes 0 and falls into the too-small case.
							weight = Math.abs(Float.valueOf(input));
						}catch (NumberFormatException e) {
							e.printStackTrace();
							weight = 0.0f;
						}


						if(weight > 3000) {
							Toast toast = Toast.makeText(context,R.string.tip_input_too_big_weight,Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER,0,0);
							toast.show();
						}else if(weight < 0.5) {
							Toast toast = Toast.makeText(context,R.string.tip_input_too_small_weight,Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER,0,0);
							toast.show();
						} else if(input.contains(".") && input.split("\\.").length == 1) {
							Toast toast = Toast.makeText(context,R.string.tip_input_wrong_weight,Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER,0,0);
							toast.show();
						}else if(input.contains(".") && input.split("\\.")[1].length() > 1) {
							Toast toast = Toast.makeText(context,R.string.tip_input_one_dot_only_weight,Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER,0,0);
							toast.show();
						}else {
							weightIsLegal = true;
						}

						if(weightIsLegal) {
							listener.onSelected(weight, this.unitText.getText().toString(), this.unitGroup.getCheckedRadioButtonId() == R.id.heavy_cargo);
						}
					}
				}
				break;
		}
	}
}
