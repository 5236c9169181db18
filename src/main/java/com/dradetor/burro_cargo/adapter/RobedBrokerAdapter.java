package com.dradetor.burro_cargo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.bean.RobedBroker;
import com.dradetor.burro_cargo.util.DisplayOptions;
import com.dradetor.burroframework.adapter.BurroBaseAdapter;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.utils.PriceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the brokers who bid on one order. The call, choose and activate buttons carry the row's
 * RobedBroker as their tag and report to the listener.
 *
 * A bid can be chosen only in the list of an order still looking for a carrier (not the full
 * list), while it has no result and has not expired at the server time given to resetData; an
 * expired bid without a result offers activating it instead.
 */
public final class RobedBrokerAdapter extends ImageLoadingAdapter {

	private boolean isAllList;
	private View.OnClickListener clickListener;
	/**
	 * Stays 0 until resetData gives a time, and with 0 no bid counts as expired, since isExpired
	 * needs expiredTime above 0.
	 */
	private long serverTime;

	public RobedBrokerAdapter(Context context, List<RobedBroker> brokers, boolean isAllList, boolean isBigCustomer,
			View.OnClickListener listener) {
		super(context, brokers);
		this.isAllList = isAllList;
		this.clickListener = listener;
	}

	/**
	 * Unlike resetData, this keeps the current server time and does not call notifyDataSetChanged
	 * itself.
	 */
	public final void setData(List<RobedBroker> brokers) {
		setItems(brokers);
	}

	/**
	 * Replaces the rows and the server time that expiry is judged by, and redraws the list.
	 */
	public final void resetData(List<RobedBroker> brokers, long serverTime) {
		this.serverTime = serverTime;
		setItems(brokers);
		notifyDataSetChanged();
	}

	/**
	 * An expiredTime of 0 or less means the bid never expires. With expiredTime 1000, the bid is
	 * expired at server time 1000 and later.
	 */
	private boolean isExpired(RobedBroker broker) {
		return broker.expiredTime > 0 && broker.expiredTime <= serverTime;
	}

	/**
	 * True means the row offers no choose button. Every bid in the full list is view-only, as is
	 * any bid with a result or past its expiry.
	 */
	public final boolean isViewOnly(RobedBroker broker) {
		return isAllList || broker.robResult != RobedBroker.ROB_ORDRER_NO_RESULT || isExpired(broker);
	}

	@Override
	public final View createView(int type) {
		return inflater.inflate(R.layout.item_robed_broker, null);
	}

	@Override
	protected final BurroBaseAdapter.ViewHolder createHolder(View view, int type) {
		BrokerHolder holder = new BrokerHolder();
		holder.avatar = (ImageView) view.findViewById(R.id.avatar);
		holder.brokerName = (TextView) view.findViewById(R.id.tv_broker_name);
		holder.realNameIcon = view.findViewById(R.id.iv_real_name);
		holder.companyIcon = view.findViewById(R.id.iv_real_company);
		holder.companyName = (TextView) view.findViewById(R.id.tv_company_name);
		holder.robTime = (TextView) view.findViewById(R.id.rob_time);
		holder.price = (TextView) view.findViewById(R.id.tv_rob_price);
		holder.overdueTip = view.findViewById(R.id.tv_overdue_tip);
		holder.phoneContact = view.findViewById(R.id.layout_phone_contact);
		holder.activateRobPrice = view.findViewById(R.id.layout_activate_rob_price);
		holder.chooseBroker = view.findViewById(R.id.layout_choose_broker);
		// Listeners are set once per created holder. The tag set in bindView tells the listener
		// which bid the recycled row now shows.
		holder.phoneContact.setOnClickListener(clickListener);
		holder.activateRobPrice.setOnClickListener(clickListener);
		holder.chooseBroker.setOnClickListener(clickListener);
		return holder;
	}

	@Override
	protected final View bindView(int position, View convertView, ViewHolder viewHolder) {
		BrokerHolder holder = (BrokerHolder) viewHolder;
		Object item = getItem(position);
		if (item != null) {
			RobedBroker broker = (RobedBroker) item;
			ImageLoader.getInstance().displayImage(broker.smallPhotoUrl, holder.avatar, DisplayOptions.avatarOptions,
					imageListener);
			holder.brokerName.setText(broker.brokerName);
			holder.realNameIcon.setVisibility(broker.realNameAuth ? View.VISIBLE : View.GONE);
			holder.companyIcon.setVisibility(broker.companyLicenseAuth ? View.VISIBLE : View.GONE);
			holder.companyName.setText(broker.companyName);
			// A bid time of 0 or less clears the text, so a recycled row does not keep another
			// bid's time.
			holder.robTime.setText(broker.robOrderTime > 0 ? DateUtils.formatDateTime(broker.robOrderTime) : null);
			holder.price.setText(PriceUtils.format(broker.robPrice) + context.getString(R.string.order_yuan));

			boolean expired = isExpired(broker);
			holder.overdueTip.setVisibility(expired ? View.VISIBLE : View.GONE);
			// Choose and activate never show together: choose needs an unexpired bid, activate an
			// expired one. A bid with a result, or any row of the full list, shows neither.
			holder.chooseBroker.setVisibility(isViewOnly(broker) ? View.GONE : View.VISIBLE);
			holder.activateRobPrice.setVisibility(!isAllList && expired
					&& broker.robResult == RobedBroker.ROB_ORDRER_NO_RESULT ? View.VISIBLE : View.GONE);

			// Tags are reset on every bind because holders are reused for other bids.
			holder.phoneContact.setTag(broker);
			holder.activateRobPrice.setTag(broker);
			holder.chooseBroker.setTag(broker);
		}
		return convertView;
	}

	public final class BrokerHolder extends BurroBaseAdapter.ViewHolder {
		public ImageView avatar;
		public TextView brokerName;
		public View realNameIcon;
		public View companyIcon;
		public TextView companyName;
		public TextView robTime;
		public TextView price;
		public View overdueTip;
		public View phoneContact;
		public View activateRobPrice;
		public View chooseBroker;
	}
}
