/*
 * Stores the ID card validity chosen in a date picker into RealNameAuthFragment.
 */
package com.dradetor.burro_cargo.fragment;

import com.dradetor.burro_cargo.R;
import com.external.yh.picker.DatePicker;

final class ValiditySelectListener implements DatePicker.OnDatePickListener {
    final RealNameAuthFragment fragment;

    ValiditySelectListener(RealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValidityCleared() {
        // Clearing restores the hint text, sets idcardValidity to true and drops idcardTime.
        this.fragment.validityText.setText(R.string.idcard_validity);
        this.fragment.idcardValidity = true;
        this.fragment.idcardTime = null;
    }

    @Override
    public void onValiditySelected(String year, String month,
                                   String day) {
        // The three parts are joined as given with no separator, so their padding decides the
        // stored format, and idcardValidity is set to false.
        String idTimeStr = year + month + day;
        this.fragment.validityText.setText(year + month + day);
        this.fragment.idcardTime = idTimeStr;
        this.fragment.idcardValidity = false;
    }
}
