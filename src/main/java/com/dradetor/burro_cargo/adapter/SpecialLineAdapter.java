/*
 * Turns each SpecialLine into one row: the company logo through the universal image loader, the
 * route's end cities, the score, the order count, the transport mode and duration, prices and an
 * optional discount label. createHolder looks up the row's views once per inflated view and hooks
 * the single listener to the operation button. bindView then fills the views on every reuse and
 * retags that button with the current line, so the shared listener always learns which line was
 * tapped. Missing texts and negative prices both fall back to the same "no available" string.
 */
package com.dradetor.burro_cargo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.bean.SpecialLine;
import com.dradetor.burro_cargo.util.DisplayOptions;
import com.dradetor.burroframework.adapter.BurroBaseAdapter;
import com.dradetor.framework.utils.PriceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the special lines (bean SpecialLine) found for a route. The operation button carries the
 * row's line as its tag and reports to the listener: a line from a company (gfrom 1) leads to the
 * company, any other to sending odd cargo on it.
 */
public final class SpecialLineAdapter extends ImageLoadingAdapter {

	/**
	 * Given to every operation button in createHolder; the listener reads the tapped line from the
	 * button's tag.
	 */
	private View.OnClickListener clickListener;

	public SpecialLineAdapter(Context context, List<SpecialLine> lines, View.OnClickListener listener) {
		super(context, lines);
		this.clickListener = listener;
	}

	/**
	 * Hands the new list to the base adapter's setItems; nothing else is done here.
	 */
	public final void setDataSource(List<SpecialLine> lines) {
		setItems(lines);
	}

	@Override
	public final View createView(int type) {
		return inflater.inflate(R.layout.item_special_line, null);
	}

	@Override
	protected final BurroBaseAdapter.ViewHolder createHolder(View view, int type) {
		LineHolder holder = new LineHolder();
		holder.logo = (ImageView) view.findViewById(R.id.company_pic);
		holder.companyName = (TextView) view.findViewById(R.id.tv_company_name);
		holder.startCity = (TextView) view.findViewById(R.id.start_city);
		holder.endCity = (TextView) view.findViewById(R.id.end_city);
		holder.score = (TextView) view.findViewById(R.id.tv_score);
		holder.orderCount = (TextView) view.findViewById(R.id.tv_order_num);
		holder.transType = (TextView) view.findViewById(R.id.tv_consignment_mode);
		holder.duration = (TextView) view.findViewById(R.id.tv_transport_limitation);
		holder.price = (TextView) view.findViewById(R.id.tv_price);
		holder.lowPrice = (TextView) view.findViewById(R.id.tv_low_price);
		holder.discount = (TextView) view.findViewById(R.id.tv_tips);
		holder.operation = (TextView) view.findViewById(R.id.tv_operation);
		// Hooked up once per inflated view, not on each bind, because a recycled view keeps its
		// listener; only the tag changes from row to row.
		holder.operation.setOnClickListener(clickListener);
		return holder;
	}

	@Override
	protected final View bindView(int position, View convertView, ViewHolder viewHolder) {
		LineHolder holder = (LineHolder) viewHolder;
		Object item = getItem(position);
		if (item != null) {
			SpecialLine line = (SpecialLine) item;
			ImageLoader.getInstance().displayImage(line.companyLogo, holder.logo, DisplayOptions.specialLineOptions(),
					imageListener);
			holder.companyName.setText(line.companyName);
			// When the line has no city, for example a line that starts from a whole province, the
			// province name is shown instead.
			holder.startCity.setText(TextUtils.isEmpty(line.beginCityName) ? line.beginProvinceName : line.beginCityName);
			holder.endCity.setText(TextUtils.isEmpty(line.endCityName) ? line.endProvinceName : line.endCityName);
			// The average star score and the order count go into the format strings as text
			// through String.valueOf, so a score of 4.5 is passed as "4.5".
			holder.score.setText(context.getString(R.string.points_format, String.valueOf(line.evaluationStarAvg)));
			holder.orderCount.setText(context.getString(R.string.order_count, String.valueOf(line.orderCount)));
			// An empty or null transport mode or duration shows the shared "no available" text
			// rather than a blank field.
			holder.transType.setText(TextUtils.isEmpty(line.transType) ? context.getString(R.string.no_available) : line.transType);
			holder.duration.setText(TextUtils.isEmpty(line.duration) ? context.getString(R.string.no_available) : line.duration);

			// Prices are -1 when the server sent none; a discounted price is shown in place of the
			// plain one when there is one.
			double heavy = line.heavyDiscountPrice >= 0 ? line.heavyDiscountPrice : line.heavyPrice;
			// For example, lightDiscountPrice -1 with lightPrice 80 gives 80, while
			// lightDiscountPrice 60 gives 60 whatever lightPrice is.
			double light = line.lightDiscountPrice >= 0 ? line.lightDiscountPrice : line.lightPrice;
			// Both prices share one line, the heavy price per ton and then the light price per
			// square; a missing price shows the "no available" text in its place, still followed
			// by its unit.
			holder.price.setText(formatPrice(heavy) + "/" + context.getString(R.string.ton) + "  "
					+ formatPrice(light) + "/" + context.getString(R.string.square));
			holder.lowPrice.setText(formatPrice(line.lowPrice));

			// The visibility is set in both branches because a recycled row may still show the
			// label of an earlier line.
			if (TextUtils.isEmpty(line.discountName)) {
				holder.discount.setVisibility(View.GONE);
			} else {
				holder.discount.setVisibility(View.VISIBLE);
				holder.discount.setText(line.discountName);
			}

			holder.operation.setText(line.gfrom == 1 ? "查看公司" : context.getString(R.string.odd_cargo));
			// Retagged on every bind so a reused button reports the line now shown, not the line
			// it first showed.
			holder.operation.setTag(line);
		}
		return convertView;
	}

	/**
	 * Any negative price counts as none; 0 is still formatted as a price, followed by the yuan
	 * unit.
	 */
	private String formatPrice(double price) {
		if (price < 0) {
			return context.getString(R.string.no_available);
		}
		return PriceUtils.format(price) + context.getString(R.string.order_yuan);
	}

	/**
	 * The looked-up views of one row, created by createHolder and reused by bindView.
	 */
	public final class LineHolder extends BurroBaseAdapter.ViewHolder {
		public ImageView logo;
		public TextView companyName;
		public TextView startCity;
		public TextView endCity;
		public TextView score;
		public TextView orderCount;
		public TextView transType;
		public TextView duration;
		public TextView price;
		public TextView lowPrice;
		public TextView discount;
		public TextView operation;
	}
}
