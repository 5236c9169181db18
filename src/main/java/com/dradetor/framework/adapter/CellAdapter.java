package com.dradetor.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over dataList whose rows keep a CellHolder: a subclass makes a row
 * (createCellView), finds its views once (createCellHolder) and fills a row, new or recycled, for
 * a position (bindData).
 */
public abstract class CellAdapter extends BaseAdapter {

    /** What a row keeps of its views; subclasses add the fields. */
    public static class CellHolder {
    }

    /**
     * A subclass owns the row layout; this class only manages the holder and recycling.
     */
    protected final Context mContext;
    protected final LayoutInflater mInflater;
    /**
     * This field is public and may be replaced directly, which skips the null check in
     * setDataSource. Nothing here notifies; the caller calls notifyDataSetChanged.
     */
    public List dataList;

    public CellAdapter(Context context, List<?> dataList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.dataList = dataList != null ? dataList : new ArrayList<Object>();
    }

    public void setDataSource(List<?> dataList) {
        this.dataList = dataList != null ? dataList : new ArrayList<Object>();
    }

    public abstract View createCellView(int position, ViewGroup parent);

    /**
     * Called once per new row view. Its holder is then reused for every later position the view
     * shows, so it must not keep position-specific state.
     */
    protected abstract CellHolder createCellHolder(View cellView, int position);

    protected abstract View bindData(int position, View cellView, ViewGroup parent, CellHolder holder);

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position, such as -1 or getCount(), returns null instead of throwing.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CellHolder holder;
        if (convertView == null) {
            convertView = createCellView(position, parent);
            holder = createCellHolder(convertView, position);
            // A recycled view's tag is read back as the CellHolder, so subclasses must not put
            // anything else in the row's tag.
            convertView.setTag(holder);
        } else {
            holder = (CellHolder) convertView.getTag();
        }
        return bindData(position, convertView, parent, holder);
    }
}
