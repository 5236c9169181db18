/*
 * Binds each ExceptionListBean.ExcepitonList to a row of item_exception: text fields are filled,
 * then one thumbnail ImageView is built per entry of imgs. The thumbnail strip is rebuilt from
 * scratch on each bind and hidden when it ends up empty. setDataSource replaces the list through
 * the base class's setItems.
 */
package com.dradetor.burro_cargo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.bean.ExceptionListBean;
import com.dradetor.burro_cargo.util.ImageDisplayHelper;
import com.dradetor.burroframework.adapter.BurroBaseAdapter;
import com.dradetor.burroframework.utils.DensityUtils;

import java.util.List;

/**
 * Rows of the exception reports of an order: type, time, reporter, description and a thumbnail for
 * each picture. A thumbnail carries the URL of its large picture as its tag and reports taps to
 * the listener, if one is given.
 */
public final class ExceptionListAdapter extends BurroBaseAdapter {

	private View.OnClickListener imageClickListener;

	public ExceptionListAdapter(Context context, List<?> items, View.OnClickListener imageClickListener) {
		super(context, items);
		this.imageClickListener = imageClickListener;
	}

	/**
	 * Replaces the rows through setItems in the base class.
	 */
	public final void setDataSource(List<?> items) {
		setItems(items);
	}

	@Override
	public final View createView(int type) {
		return inflater.inflate(R.layout.item_exception, null);
	}

	@Override
	protected final BurroBaseAdapter.ViewHolder createHolder(View view, int type) {
		ExceptionHolder holder = new ExceptionHolder();
		holder.typeName = (TextView) view.findViewById(R.id.tv_title);
		holder.createTime = (TextView) view.findViewById(R.id.tv_time);
		holder.userName = (TextView) view.findViewById(R.id.tv_user_name);
		holder.phone = (TextView) view.findViewById(R.id.tv_phone);
		holder.description = (TextView) view.findViewById(R.id.tv_describe);
		holder.images = (LinearLayout) view.findViewById(R.id.layout_container);
		return holder;
	}

	@Override
	protected final View bindView(int position, View convertView, ViewHolder viewHolder) {
		ExceptionHolder holder = (ExceptionHolder) viewHolder;
		Object item = getItem(position);
		if (item != null) {
			ExceptionListBean.ExcepitonList exception = (ExceptionListBean.ExcepitonList) item;
			holder.typeName.setText(exception.typeName);
			holder.createTime.setText(exception.createTime);
			holder.userName.setText(exception.userName);
			holder.phone.setText(exception.phone);
			holder.description.setText(exception.description);

			// Thumbnails are rebuilt on every bind, since a recycled row may hold another count.
			holder.images.removeAllViews();
			if (exception.imgs != null) {
				// Thumbnails are 60 dp square with a 4 dp gap, converted to pixels for the
				// device's density.
				int size = DensityUtils.dpToPx(context, 60);
				int margin = DensityUtils.dpToPx(context, 4);
				for (int i = 0; i < exception.imgs.length; i++) {
					ImageView imageView = new ImageView(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
					params.rightMargin = margin;
					imageView.setLayoutParams(params);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// A large URL is attached only when largeImgs has the same index. For example,
					// with 3 thumbnails and 2 large pictures, the third thumbnail has no tag.
					if (exception.largeImgs != null && i < exception.largeImgs.length) {
						imageView.setTag(exception.largeImgs[i]);
					}
					if (imageClickListener != null) {
						imageView.setOnClickListener(imageClickListener);
					}
					// The view is added to the strip before its image is requested.
					holder.images.addView(imageView);
					ImageDisplayHelper.displayDefaultImage(exception.imgs[i], imageView);
				}
			}
			// The strip is hidden when imgs is null or empty, so an empty row takes no space.
			holder.images.setVisibility(holder.images.getChildCount() > 0 ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}

	public final class ExceptionHolder extends BurroBaseAdapter.ViewHolder {
		public TextView typeName;
		public TextView createTime;
		public TextView userName;
		public TextView phone;
		public TextView description;
		public LinearLayout images;
	}
}
