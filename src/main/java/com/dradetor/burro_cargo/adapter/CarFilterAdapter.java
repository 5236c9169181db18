/*
 * Renders one filter row per string, coloring the title and showing a checkmark when the row
 * counts as selected. The base adapter calls createView to inflate a row and createHolder to cache
 * its title and icon. bindView then decides the checked state from filterType, multiSelect and the
 * shared selectedItems list, and updateCheckState applies it.
 */
package com.dradetor.burro_cargo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.adapter.BurroBaseAdapter;

import java.util.List;

/**
 * 筛选
 */
public final class CarFilterAdapter extends BurroBaseAdapter {

    private List<String> selectedItems;
    /**
     * Field initializers run after the superclass constructor returns, so these color lookups
     * depend on the inherited context already being assigned by that constructor.
     */
    private int selectedColor = context.getResources().getColor(R.color.red01);
    private int normalColor = context.getResources().getColor(R.color.black_33);
    private int filterType;
    private boolean multiSelect;

    public CarFilterAdapter(Context context, List<String> items, List<String> selectedItems, int filterType,
            boolean multiSelect) {
        super(context, items);
        this.selectedItems = selectedItems;
        this.filterType = filterType;
        this.multiSelect = multiSelect;
    }

    @Override
    public View createView(int position) {
        View view = inflater.inflate(R.layout.car_filter_group_item, null);
        return view;
    }

    @Override
    public View bindView(int position, View convertView, ViewHolder holder) {
        CarFilterViewHolder viewHolder = (CarFilterViewHolder) holder;
        String item = (String) items.get(position);
        viewHolder.titleText.setText(item);
        // 单选
        boolean singleSelect = filterType == 3 || filterType == 4;
        // Types 3 and 4 in single mode compare only against index 1 of selectedItems; e.g.
        // selectedItems ["a", "b"] checks just the row whose text is "b", and a list with fewer
        // than two entries checks no row.
        if (singleSelect && !multiSelect) {
            if (selectedItems != null && selectedItems.size() > 1 && item.equals(selectedItems.get(1))) {// 选中
                updateCheckState(viewHolder, true);
            } else {
                updateCheckState(viewHolder, false);
            }
        } else {
            // 多选
            boolean isTop = filterType == 1 || filterType == 0 || filterType == 2;
            // 选中 全部
            boolean selectedAll = (position == 0 && selectedItems != null)
                    && (selectedItems.size() == 0 || selectedItems.contains("全部"));
            // For types 0, 1 and 2 the first row also counts as checked when selectedItems is
            // non-null and either empty or holds "全部"; a null list checks no row at all, in either
            // branch.
            if ((isTop && selectedAll) || (selectedItems != null && selectedItems.contains(item))) {// 选中
                updateCheckState(viewHolder, true);
            } else {// 未选中
                updateCheckState(viewHolder, false);
            }
        }
        return convertView;
    }

    /**
     * Unchecked rows remove the icon with GONE rather than INVISIBLE, so it takes no layout space;
     * checked rows set the checkmark drawable each time.
     */
    private void updateCheckState(CarFilterViewHolder holder, boolean checked) {
        if (checked) {
            holder.titleText.setTextColor(selectedColor);
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.arrowIcon.setImageResource(R.drawable.ic_checkmark);
        } else {
            holder.titleText.setTextColor(normalColor);
            holder.arrowIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected ViewHolder createHolder(View view, int position) {
        CarFilterViewHolder holder = new CarFilterViewHolder();
        holder.titleText = (TextView) view.findViewById(R.id.title);
        holder.arrowIcon = (ImageView) view.findViewById(R.id.arrow);
        return holder;
    }

    public final class CarFilterViewHolder extends ViewHolder {
        public TextView titleText;
        public ImageView arrowIcon;
    }
}
