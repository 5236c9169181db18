/*
 * Validates an ID card number typed into IdCardInputDialog for RealNameAuthFragment. An empty
 * entry clears the stored idCardNum, restores the hint and closes the dialog. A valid number is
 * stored upper-cased and shown masked. An invalid one keeps the dialog open and shows a
 * format-error toast. The text colour switches between hint grey and black only when idCardNum
 * changes between empty and filled.
 */
package com.dradetor.burro_cargo.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.utils.DialerUtils;
import com.dradetor.burroframework.view.IdCardInputDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class IdCardInputListener implements IdCardInputDialog.OnConfirmListener {
    final RealNameAuthFragment fragment;
    private final IdCardInputDialog dialog;

    IdCardInputListener(RealNameAuthFragment fragment, IdCardInputDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(String idCardNo) {
        if (TextUtils.isEmpty(idCardNo)) {
            // Grey is applied only when a number was set before, since an empty stored number
            // already shows the hint colour.
            if (!TextUtils.isEmpty(this.fragment.idCardNum)) {
                this.fragment.idCardNumText.setTextColor(this.fragment.getResources().getColor(R.color.grey_99));
            }
            this.fragment.idCardNumText.setText(R.string.input_identity_card_num);
            this.fragment.idCardNum = "";
            this.dialog.close();
            return;
        }
        // Accepts 18 digits, or 17 digits followed by X or x; e.g. 17 digits ending in x pass,
        // while 15 or 19 digits fail.
        String regex = "^(\\d{18}$|^\\d{17}(\\d|X|x))$";
        boolean validIdCard = false;
        if (!TextUtils.isEmpty(idCardNo)) {
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(idCardNo);
            validIdCard = m.matches();
        }
        if (validIdCard) {
            idCardNo = idCardNo.toUpperCase();
            // Only the first and last characters stay visible, with fourteen asterisks between
            // them, so an 18-character number is shown as 16 characters.
            this.fragment.idCardNumText.setText(idCardNo.substring(0, 1) + "**************"
                    + idCardNo.substring(idCardNo.length() - 1));

            if (TextUtils.isEmpty(this.fragment.idCardNum)) {
                this.fragment.idCardNumText.setTextColor(this.fragment.getResources().getColor(R.color.black_33));
            }
            this.fragment.idCardNum = idCardNo;
            // The keyboard is hidden before closing so it does not stay up after the dialog goes
            // away.
            DialerUtils.hideKeyboard(this.fragment.getActivity(), this.dialog.getEditText());
            this.dialog.close();
        } else {
            Toast.makeText(this.fragment.context, R.string.idcard_num_format_error, Toast.LENGTH_LONG).show();
        }
    }
}
