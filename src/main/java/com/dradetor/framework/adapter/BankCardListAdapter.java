/*
 * Lists bank cards in one of two modes fixed at construction. With showUnbind, each row gets an
 * added unbind text view; its click goes to the shared listener, and its tag is the row's card, so
 * the listener can tell which card was tapped. Without showUnbind, each row keeps a checkbox that
 * update() checks for a single position. Rows are inflated once and recycled, and getView refills
 * the icon, name, tail digits and type on every call.
 */
package com.dradetor.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bank cards: the bank's icon and name, the card's last digits and type. In the list
 * that manages cards each row has an unbind button (tagged with its card, reported to the
 * listener); in the list that picks a card, the picked one is checked.
 */
public class BankCardListAdapter extends BaseAdapter {

    private final Context context;
    private final View.OnClickListener listener;
    private final boolean showUnbind;
    private List<BankCardInfo> cards;
    /**
     * -1 matches no position, so no box is checked until update is called with a real position.
     */
    private int checkedPosition = -1;

    public BankCardListAdapter(Context context, List<BankCardInfo> cards, View.OnClickListener listener,
            boolean showUnbind) {
        this.context = context;
        this.listener = listener;
        this.showUnbind = showUnbind;
        // setDataSource swaps null for an empty list, so getCount and getView never need their own
        // null check.
        setDataSource(cards);
    }

    public void setDataSource(List<BankCardInfo> cards) {
        this.cards = cards != null ? cards : new ArrayList<BankCardInfo>();
    }

    /**
     * Shows the cards again with the card at checkedPosition checked.
     */
    public void update(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Mode-specific setup runs only when a row is first inflated. A recycled row already
        // carries its unbind view or its configured checkbox, and because showUnbind is final, a
        // row never has to switch modes.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.include_selected_bank_item, parent, false);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.bank_checkbox);
            // The checkbox ignores clicks and focus, so taps reach the list row itself and its
            // checked state comes only from checkedPosition.
            check.setClickable(false);
            check.setFocusable(false);
            if (showUnbind) {
                check.setVisibility(View.GONE);
                TextView unbind = new TextView(context);
                unbind.setId(R.id.tv_unbunding);
                unbind.setText("解绑");
                unbind.setOnClickListener(listener);
                ((LinearLayout) convertView).addView(unbind);
            }
        }
        BankCardInfo card = cards.get(position);
        ImageLoader2.load(card.bankIcon, (ImageView) convertView.findViewById(R.id.bank_icon), R.drawable.icon_other_pay);
        ((TextView) convertView.findViewById(R.id.bank_name)).setText(card.bankName);
        ((TextView) convertView.findViewById(R.id.tail_num)).setText(context.getString(R.string.tail_num, card.bankTail));
        ((TextView) convertView.findViewById(R.id.card_type)).setText(card.bankType);
        if (showUnbind) {
            // The tag is reset on every bind because a recycled row's unbind view still holds the
            // card of the position it showed before.
            convertView.findViewById(R.id.tv_unbunding).setTag(card);
        } else {
            ((CheckBox) convertView.findViewById(R.id.bank_checkbox)).setChecked(position == checkedPosition);
        }
        return convertView;
    }
}
