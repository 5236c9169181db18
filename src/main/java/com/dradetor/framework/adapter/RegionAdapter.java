package com.dradetor.framework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the city selection list: section headers (TYPE_SECTION), the province whose cities
 * follow (TYPE_CURRENT), and the regions to pick (TYPE_ITEM), a picked one checked. One row may be
 * marked as the user's own region; it is shown in bold.
 */
public class RegionAdapter extends BaseAdapter {

    /**
     * These values serve as view-type indexes, so they must stay below getViewTypeCount(), which
     * is 3.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_SECTION = 1;
    public static final int TYPE_CURRENT = 2;

    private final Context context;
    private List<String> items = new ArrayList<String>();
    private int ownPosition = -1;
    /**
     * Both arrays are keyed by row position.
     */
    private SparseBooleanArray checked = new SparseBooleanArray();
    private SparseIntArray types = new SparseIntArray();

    public RegionAdapter(Context context) {
        this.context = context;
    }

    /**
     * @param items the rows' texts
     * @param ownPosition the row of the user's own region, or a negative value for none
     * @param checked the picked rows
     * @param types the type of each row that is not a TYPE_ITEM
     */
    public void setData(List<String> items, int ownPosition, SparseBooleanArray checked, SparseIntArray types) {
        // The arguments are kept as given, not copied, and not checked for null; a null items list
        // makes getCount throw.
        this.items = items;
        this.ownPosition = ownPosition;
        this.checked = checked;
        this.types = types;
        notifyDataSetChanged();
    }

    public String getItemText(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The types array only lists section and current rows; any position missing from it is a
        // TYPE_ITEM.
        return types.get(position, TYPE_ITEM);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only regions can be tapped. Section headers and the current province are disabled rows.
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // This cast and the one to CheckedTextView below hold because the list reuses a view only
        // for a row of the same view type.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = type == TYPE_ITEM ? new CheckedTextView(context) : new TextView(context);
            // At density 3.0, 12 dp is 36 px of padding on each side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The style is set only at creation, which is enough because recycled rows keep their
            // type.
            if (type == TYPE_SECTION) {
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                row.setTextColor(Color.GRAY);
                row.setBackgroundColor(Color.parseColor("#f0f0f0"));
            } else {
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setTextColor(Color.BLACK);
            }
        }
        row.setText(items.get(position));
        // Both branches set a typeface because a recycled row may still be bold from an earlier
        // position.
        if (type == TYPE_CURRENT || position == ownPosition) {
            row.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            row.setTypeface(Typeface.DEFAULT);
        }
        if (type == TYPE_ITEM) {
            CheckedTextView item = (CheckedTextView) row;
            // A position missing from checked reads as false, that is, unchecked.
            item.setChecked(checked.get(position));
            // A resource id of 0 removes the check mark drawable, so unchecked regions show none.
            item.setCheckMarkDrawable(checked.get(position) ? android.R.drawable.checkbox_on_background : 0);
        }
        return row;
    }
}
