/*
 * Shows a dialog that breaks an order's charges into rows, each with a discounted amount and a
 * struck-through original amount. newInstance stores the Price in the arguments, and onCreateView
 * reads it back, inflates the layout, stores the row container and only then calls bindPrices,
 * which depends on priceContainer being set. Rows whose discounted amount is missing or negative
 * are removed from the layout, and the total row is filled from calculateTotal. The OK button and
 * the back key both close the dialog.
 */
package com.dradetor.burro_cargo.fragment;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.bean.Price;
import com.dradetor.burro_cargo.bean.PriceItem;
import com.dradetor.framework.fragment.BaseDialogFragment;

/**
 * 描述：运费付款详情
 */
public class LCLOrderDetailPaymentInfoFragment extends BaseDialogFragment
        implements View.OnClickListener {

    /**
     * Root layout holding every price row; bindPriceRow looks up its views here and removes rows
     * from it.
     */
    private ViewGroup priceContainer;
    private Price price;

    /**
     * Maps null and negative amounts to zero so a missing fee adds nothing to a total.
     */
    private double safeAmount(Double v) {
        return v == null || v < 0 ? 0 : v;
    }

    public static LCLOrderDetailPaymentInfoFragment newInstance(Price price) {
        LCLOrderDetailPaymentInfoFragment fragment = new LCLOrderDetailPaymentInfoFragment();
        Bundle bundle = new Bundle();
        // Stored under the "price" key that onCreateView reads back.
        bundle.putSerializable("price", price);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindPriceRow(int textNowViewId, int textOriginViewId, Double price, Double
            originPrice) {

        TextView textNow = (TextView) priceContainer.findViewById(textNowViewId);
        TextView textOrigin = (TextView) priceContainer.findViewById(textOriginViewId);
        // A row is kept only for a non-negative discounted amount; for example price 80.0 with
        // originPrice 100.0 shows "¥ 80.0" and "¥ 100.0", and with originPrice null both show "¥
        // 80.0".
        if(price != null && price >= 0) {

            textNow.setText("¥ " + price);
            if(originPrice == null || originPrice < 0) {
                textOrigin.setText("¥ " + price);
            } else {
                textOrigin.setText("¥ "+originPrice);
            }
            textOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // 没有该项价格时移除整行
            View labelView = (View) textNow.getParent();
            // The row is the parent of the amount view, so removing it from its own parent drops
            // the label and both amounts together.
            ViewGroup container = (ViewGroup) labelView.getParent();
            container.removeView(labelView);
        }
    }

    /**
     * 统一计算价格
     */
    public double calculateTotal(PriceItem priceItem) {
        // A null item counts as zero.
        if(priceItem == null) return 0;
        // Example: freight 100.0, premium 5.0 and the other three null or negative give 105.0. The
        // sum can never be negative.
        double total = 0d;
        total += safeAmount(priceItem.freight);
        total += safeAmount(priceItem.transferFee);
        total += safeAmount(priceItem.collectionFee);
        total += safeAmount(priceItem.premium);
        total += safeAmount(priceItem.transportationFee);
        return total;
    }

    /**
     * Assumes price, discountpPrice and originalPrice are non-null; onCreateView checks
     * originalPrice and discountpPrice before calling this.
     */
    public void bindPrices() {

        bindPriceRow(R.id.tv_cargo_money, R.id.tv_cargo_original_money, price.discountpPrice
                .freight, price.originalPrice.freight);
        bindPriceRow(R.id.tv_bring, R.id.tv_original_bring, price.discountpPrice.collectionFee,
                price.originalPrice.collectionFee);
        bindPriceRow(R.id.tv_send, R.id.tv_original_send, price.discountpPrice.transportationFee,
                price.originalPrice.transportationFee);
        bindPriceRow(R.id.tv_safe, R.id.tv_original_safe, price.discountpPrice.premium, price
                .originalPrice.premium);
        bindPriceRow(R.id.tv_turn, R.id.tv_original_turn, price.discountpPrice.transferFee, price
                .originalPrice.transferFee);

        // calculateTotal never returns below zero, so the total row is never removed; both sides
        // sum the same five fees.
        bindPriceRow(R.id.tv_total, R.id.tv_original_total, calculateTotal(price.discountpPrice),
                calculateTotal(price.originalPrice));
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        price = (Price) getArguments().getSerializable("price");
        // Returns no view when originalPrice or discountpPrice is missing, so the dialog shows no
        // content and bindPrices is never reached.
        if(price.originalPrice == null || price.discountpPrice == null) {
            return null;
        }

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_order_detail_paymentinfo, null);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        priceContainer = (ViewGroup) view.findViewById(R.id.ll_root);
        bindPrices();

        // The view must be focusable and hold focus to receive key events, which the listener
        // below relies on.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one press closes the dialog once; returning
                // true consumes the event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    onClick(null);
                    return true;
                } else {
                    return false;
                }
            }
        });

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor
                (R.color.translucence_66)));

        return view;
    }
}
