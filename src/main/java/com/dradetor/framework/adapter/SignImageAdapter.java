package com.dradetor.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradetor.framework.R;
import com.dradetor.framework.utils.ImageLoader2;

import java.util.List;

/**
 * The cells of the signed-receipt picture grid: a picture from the server (an http address), a
 * picture just taken (a file path), or the "add a picture" cell (the entry "add_image_icon"). The
 * list is the screen's own; it changes it and notifies.
 */
public class SignImageAdapter extends BaseAdapter {

    private static final String ADD_IMAGE_ICON = "add_image_icon";

    private final Context context;
    private final List<String> images;
    /** Kept for the grid's buttons; see setOnClickListener. */
    private View.OnClickListener listener;

    public SignImageAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * The screen's listener for the grid's buttons. A cell itself has no button: a tap on a cell
     * goes to the grid's item listener, so the cells don't take clicks (that would swallow it).
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever returns ImageViews, so a recycled view is
        // always one of its own cells.
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(context);
            // The cell is 80 dp square in pixels: at density 2.0 it is 160 × 160, and at 3.0 it is
            // 240 × 240.
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            // The cell sits in a grid, an AbsListView, so it takes that view's layout params.
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String image = images.get(position);
        if (ADD_IMAGE_ICON.equals(image)) {
            cell.setImageResource(R.drawable.ic_add_pic);
        } else if (image.startsWith("http")) {
            ImageLoader2.display(image, cell, R.drawable.ic_pic_default);
        } else {
            ImageLoader2.display("file://" + image, cell, R.drawable.ic_pic_default);
        }
        // The tag is set on every bind, because a reused cell would otherwise keep the position of
        // its last entry.
        cell.setTag(position);
        return cell;
    }
}
