/*
 * Shows the user's coupons in one of two modes, chosen by the "coupon_use_type" argument. In
 * browse mode loadCoupons fetches coupons of one status. In select mode only unused coupons are
 * shown: loadSelectableCoupons fetches those usable for orderId and robOrderId, a tap toggles
 * selectedCoupon, and the confirm button passes it to OnCouponSelectedListener. Adding a coupon
 * code through AddCouponDialog calls addCoupon and then reloads the list for the current mode. One
 * CouponAdapter is created in onCreateView with an empty list, and each load swaps its data
 * through setCoupons.
 */
package com.dradetor.burro_cargo.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.bean.AddCouponRsp;
import com.dradetor.burro_cargo.bean.Coupon;
import com.dradetor.burro_cargo.bean.CouponListRsp;
import com.dradetor.burro_cargo.event.CouponCountEvent;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.view.AddCouponDialog;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.ToastHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户的优惠劵列表
 */
public class CouponListFragment extends BaseFragment {

	/**
	 * Passed to both loading callbacks and made visible once a valid response arrives.
	 */
	private View mainLayout;
	private View noDataLayout;
	/**
	 * Holds the add and confirm buttons. It stays visible only in select mode with a non-empty
	 * list.
	 */
	private View buttonBar;
	private RecyclerView couponRecyclerView;
	private CouponAdapter couponAdapter;
	private AddCouponDialog addCouponDialog;
	/** 是否需要在选择优惠券的时候使用 */
	private boolean useType;
	/** 优惠券类型：未使用/已使用/已过期 */
	private int couponType;

	/**
	 * orderId and robOrderId are read from the arguments only in select mode. robOrderId falls
	 * back to -1 there, which stops loadSelectableCoupons from making a request.
	 */
	private String orderId;
	private long robOrderId;
	/** 优惠券选择完毕的回调接口 */
	private OnCouponSelectedListener confirmListener;
	/** 优惠券数据列表加载完毕的回调接口 */
	private OnCouponsLoadedListener couponsLoadedListener;

	private Coupon selectedCoupon;

	/**
	 * Browse-mode factory: with no "coupon_use_type" argument, useType stays false.
	 */
	public static CouponListFragment newInstance(int type) {
		Bundle args = new Bundle();
		args.putInt("coupon_type", type);
		CouponListFragment fragment = new CouponListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 *
	 * @param type 优惠券的类型：未使用/已使用/已过期
	 * @param selectable 是否可以选择，主要用于订单提交时选择优惠券
	 * @param selectedCoupon 如果传入该值，则列表初始情况将选中该项
	 */
	public static CouponListFragment newInstance(int type, boolean selectable, Coupon selectedCoupon, String orderId, long robOrderId) {
		// When selectable is true, type is ignored and only unused coupons are requested. The
		// selected coupon travels as a Parcelable and is read back only in select mode.
		Bundle args = new Bundle();
		if (selectable) {
			// 如果是可选择的，则只显示未使用的优惠券
			args.putInt("coupon_type", Coupon.COUPON_STATUS_NOT_USED);
		} else {
			args.putInt("coupon_type", type);
		}
		args.putBoolean("coupon_use_type", selectable);
		args.putString("coupon_list_orderId", orderId);
		args.putLong("coupon_list_robOrderId", robOrderId);

		args.putParcelable("selected_coupon", selectedCoupon);

		CouponListFragment fragment = new CouponListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The dialog is built once and reused, with its input cleared on each later show. An empty
	 * code shows a hint and keeps the dialog open. Exceptions here are only printed.
	 */
	private void showAddCouponDialog() {
		try {
			if (addCouponDialog == null) {
				addCouponDialog = new AddCouponDialog(hostContext);
				addCouponDialog.setOnConfirmListener(new AddCouponDialog.OnConfirmListener() {
					@Override
					public void onConfirm(AddCouponDialog dialog, String couponCode) {
						if (!TextUtils.isEmpty(couponCode)) {
							dialog.dismissDialog();
							// 添加优惠券
							addCoupon(couponCode);
						} else {
							ToastHelper.makeText(hostContext, R.string.input_coupon_code_tip, Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else {
				addCouponDialog.clearInput();
			}
			addCouponDialog.showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addCoupon(String couponCode) {
		// The order id is sent only in select mode; browse mode sends an empty string.
		OrderApi.addCoupon(hostContext, couponCode, useType ? orderId : "", new ResponseCallback<AddCouponRsp>(hostContext, true) {

			@Override
			protected void onSuccess(String tag, AddCouponRsp result) {
				super.onSuccess(tag, result);
				if (isResultOK(result)) {
					// The list is reloaded only when the response carries a coupon. Select mode
					// reloads with postEvent true, so the new count is published.
					if (result.data != null && result.data.coupon != null) {
						ToastHelper.makeText(mContext, result.message, Toast.LENGTH_SHORT).show();
						// 刷新列表
						if (useType) {
							loadSelectableCoupons(true);
						} else {
							loadCoupons(couponType);
						}
					}
				}
			}
		});
	}

	/**
	 * Does nothing when orderId is null or empty, or robOrderId is negative. postEvent is true
	 * only after a coupon was added; the first load and retries pass false, so no count event is
	 * posted for them.
	 */
	private void loadSelectableCoupons(final boolean postEvent) {
		if (!TextUtils.isEmpty(orderId) && robOrderId >= 0) {
			OrderApi.getOrderCoupons(hostContext, orderId, robOrderId, new LoadingCallback<CouponListRsp>(hostContext, false, mainLayout) {
				@Override
				protected void onRetry() {
					loadSelectableCoupons(false);
				}

				@Override
				protected void onSuccess(String tag, CouponListRsp result) {
					super.onSuccess(tag, result);
					try {
						if (isResultOK(result)) {
							if (result.data != null && result.data.couponList != null) {
								mainLayout.setVisibility(View.VISIBLE);
								// An empty list hides the button bar and shows the no-coupon tip.
								// The adapter keeps its previous data in that case.
								if (result.data.couponList.isEmpty()) {
									buttonBar.setVisibility(View.GONE);
									((TextView)noDataLayout.findViewById(R.id.tv_no_data_tip)).setText(R.string.no_coupon_tip);
									noDataLayout.setVisibility(View.VISIBLE);
								} else {
									noDataLayout.setVisibility(View.GONE);
									buttonBar.setVisibility(View.VISIBLE);
									couponAdapter.setCoupons(result.data.couponList);
									// Must follow setCoupons, because the selection is turned into
									// an index by looking it up in the current list.
									couponAdapter.setSelectedCoupon(selectedCoupon);
									couponAdapter.notifyDataSetChanged();
								}
								if (postEvent) {
									// CouponCountEvent carries the list size, which is 0 for an
									// empty list.
									EventBus.getDefault().post(new CouponCountEvent(result.data.couponList.size()));
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Browse-mode load. onRetry repeats it with the same status type.
	 */
	private void loadCoupons(final int type) {
		OrderApi.getCoupons(hostContext, type, new LoadingCallback<CouponListRsp>(hostContext, false, mainLayout) {
			@Override
			protected void onRetry() {
				loadCoupons(type);
			}

			@Override
			protected void onSuccess(String tag, CouponListRsp result) {
				super.onSuccess(tag, result);
				try {
					if (isResultOK(result)) {
						if (result.data != null && result.data.couponList != null) {
							mainLayout.setVisibility(View.VISIBLE);
							if (result.data.couponList.isEmpty()) {
								noDataLayout.setVisibility(View.VISIBLE);
							} else {
								noDataLayout.setVisibility(View.GONE);
								// onCreateView always builds the adapter first, so this normally
								// takes the setCoupons path.
								if (couponAdapter == null) {
									couponAdapter = new CouponAdapter(mContext, result.data.couponList, type, useType, CouponListFragment.this);
									couponRecyclerView.setAdapter(couponAdapter);
								} else {
									couponAdapter.setCoupons(result.data.couponList);
									couponAdapter.notifyDataSetChanged();
								}
								// Only non-empty results reach the loaded listener.
								if (couponsLoadedListener != null) {
									couponsLoadedListener.onCouponsLoaded(result.data);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setOnCouponsLoadedListener(OnCouponsLoadedListener l) {
		couponsLoadedListener = l;
	}

	public void setOnConfirmListener(OnCouponSelectedListener l) {
		this.confirmListener = l;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			// Item views get this fragment as their click listener only in select mode, with the
			// coupon as the tag. The status image's selected state decides whether a tap clears
			// the choice or selects the tapped coupon.
			case R.id.layout_coupon_item:
				if (v.findViewById(R.id.iv_coupon_status).isSelected()) {
					// 点击已经选中的优惠券，则取消选中
					selectedCoupon = null;
				} else {
					selectedCoupon = (Coupon) v.getTag();
				}
				couponAdapter.setSelectedCoupon(selectedCoupon);
				couponAdapter.notifyDataSetChanged();
				break;
			case R.id.btn_add_coupon:
				showAddCouponDialog();
				break;
			case R.id.btn_confirm:
				if (confirmListener != null) {
					// A null coupon means nothing was chosen.
					confirmListener.onCouponSelected(selectedCoupon);
				}
				break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
	Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_coupon_list, container, false);
		mainLayout = view.findViewById(R.id.layout_main);
		noDataLayout = view.findViewById(R.id.layout_no_data);

		couponRecyclerView = (RecyclerView) view.findViewById(R.id.coupon_list);
		buttonBar = view.findViewById(R.id.layout_button_bar);

		LinearLayoutManager layoutManager = new LinearLayoutManager(hostContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		couponRecyclerView.setLayoutManager(layoutManager);
		// 获取优惠券的类型，和使用的类型
		Bundle args = getArguments();
		int type = Coupon.COUPON_STATUS_NOT_USED;
		if (args != null) {
			type = args.getInt("coupon_type", Coupon.COUPON_STATUS_NOT_USED);
			useType = args.getBoolean("coupon_use_type", false);
		}
		// Browse mode hides the button bar. For used or expired coupons the add button is hidden
		// as well.
		if (useType == false) {
			// 是否需要在使用时筛选优惠券
			// 如果不是，隐藏底部的按钮栏
			if (type != Coupon.COUPON_STATUS_NOT_USED) {
				view.findViewById(R.id.btn_add_coupon).setVisibility(View.GONE);
				view.findViewById(R.id.layout_button_bar).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.layout_button_bar).setVisibility(View.GONE);
			}
		}

		// Stored so addCoupon can reload the same status type later.
		couponType = type;
		// useType must already be read here, because the adapter fixes its selectable flag and
		// status at construction.
		couponAdapter = new CouponAdapter(hostContext, new ArrayList<Coupon>(), type,
			useType, this);
		couponRecyclerView.setAdapter(couponAdapter);

		setClickListeners(view, R.id.btn_add_coupon, R.id.btn_confirm);

		if (useType) {
			if (args != null) {
				orderId = args.getString("coupon_list_orderId");
				robOrderId = args.getLong("coupon_list_robOrderId", -1);
				// 获取已选择的券
				selectedCoupon = args.getParcelable("selected_coupon");
			}
			loadSelectableCoupons(false);
		} else {
			loadCoupons(type);
		}
		return view;
	}

	/**
	 * 优惠券列表的适配器
	 */
	class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {
		private List<Coupon> coupons;
		private Context context;
		private LayoutInflater inflater;
		private AbsoluteSizeSpan largeSpan, mediumSpan, smallSpan;
		private Resources resources;
		private int statusIcon;
		private int couponStatus;
		private View.OnClickListener itemClickListener;
		/** 是否可选择使用，主要用于订单中选择优惠券 */
		private boolean selectable;
		/**
		 * -1 means no row is selected.
		 */
		private int selectedIndex = -1;

		public CouponAdapter(Context context, List<Coupon> coupons, int couponStatus, boolean selectable, View.OnClickListener itemClickListener) {
			this.coupons = coupons;
			this.couponStatus = couponStatus;
			this.context = context;
			inflater = LayoutInflater.from(context);
			// Text sizes in dp (the second argument true) for the denomination, picked by digit
			// count. The same span objects are reused for every row.
			largeSpan = new AbsoluteSizeSpan(30, true);
			mediumSpan = new AbsoluteSizeSpan(25, true);
			smallSpan = new AbsoluteSizeSpan(20, true);
			resources = context.getResources();

			// Used and expired coupons get fixed icons; unused ones get the checkable selector.
			if (this.couponStatus == Coupon.COUPON_STATUS_ALREADY_USED) {
				statusIcon = R.drawable.ic_coupon_already_used;
			} else if (this.couponStatus == Coupon.COUPON_STATUS_OVERDUE) {
				statusIcon = R.drawable.ic_coupon_expired;
			} else {
				statusIcon = R.drawable.coupon_checked_selector;
			}
			this.selectable = selectable;
			this.itemClickListener = itemClickListener;
		}

		@Override
		public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View rootView = inflater.inflate(R.layout.item_coupon, parent, false);
			CouponViewHolder viewHolder =  new CouponViewHolder(rootView);
			// Rows for any status other than unused get a grey background and grey text. This is
			// set once per holder, which works because the adapter's status never changes.
			if (couponStatus != Coupon.COUPON_STATUS_NOT_USED) {
				// 灰色背景和字体
				viewHolder.itemView.setBackgroundResource(R.drawable.bg_coupon_gray);
				viewHolder.denominationText.setTextColor(ContextCompat.getColor(context, R.color.grey_dd));
				viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.grey_dd));
				viewHolder.describeText.setTextColor(ContextCompat.getColor(context, R.color.grey_dd));
				viewHolder.validityText.setTextColor(ContextCompat.getColor(context, R.color.grey_dd));
			}
			return viewHolder;
		}

		/**
		 * indexOf returns -1 when the coupon is not in the current list, which shows no selection.
		 * This does not redraw; callers call notifyDataSetChanged afterwards.
		 */
		public void setSelectedCoupon(Coupon coupon) {
			if (coupon == null) {
				selectedIndex = -1;
			} else {
				selectedIndex = coupons.indexOf(coupon);
			}

			Logger.debug("-------------------- mSelectedIndex = " + selectedIndex);
		}

		@Override
		public void onBindViewHolder(final CouponViewHolder holder, int position) {
			if (coupons != null) {
				Coupon coupon = coupons.get(position);
				if (coupon.amountType == Coupon.AMOUNT_TYPE_DISCOUNT) {
					// 折扣优惠券，金额显示为X折，且X是折扣
					String denominationStr = coupon.amount + context.getString(R.string.discount);
					SpannableString ss = new SpannableString(denominationStr);
					if ( String.valueOf(coupon.amount).length() <= 3) {
						ss.setSpan(largeSpan, 0, denominationStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						ss.setSpan(mediumSpan, 0, denominationStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					holder.denominationText.setText(ss);
				} else {
					String denominationStr = coupon.amount + "";
					// The money unit comes first, and the span starts at index 1, covering
					// everything after the first character.
					String unit = context.getString(R.string.money_unit) + denominationStr;
					SpannableString ss = new SpannableString(unit);
					// The decimal point is not counted. For example, "12.5" counts 3 and gets the
					// large span, "1000" counts 4 and gets medium, and "10000" counts 5 and gets
					// small.
					int amountLen = denominationStr.length();
					if (denominationStr.contains(".")) {
						amountLen--;
					}
					if (amountLen < 4) {
						ss.setSpan(largeSpan, 1, unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else if (amountLen < 5) {
						ss.setSpan(mediumSpan, 1, unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						ss.setSpan(smallSpan, 1, unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					holder.denominationText.setText(ss);
				}
				holder.titleText.setText(coupon.name);
				holder.describeText.setText(coupon.description);
				// getString here is the enclosing fragment's, so the fragment must be attached
				// while rows bind.
				holder.validityText.setText(
					DateUtils.formatDate(coupon.beginTime) + " " + getString(R.string.until) + " " +
						DateUtils.formatDate(coupon.endTime));

				// 再单独设置状态背景图片
				if (couponStatus == Coupon.COUPON_STATUS_NOT_USED) {
					// Unused coupons in browse mode have no status image. In select mode each row
					// is clickable and its image is marked selected only at selectedIndex.
					if (!selectable) {
						holder.statusImage.setVisibility(View.GONE);
					} else {
						holder.itemView.setOnClickListener(itemClickListener);
						holder.itemView.setTag(coupon);
						if (selectedIndex == position) {
							Logger.debug("-------------------- onBindViewHolder mSelectedIndex = " + selectedIndex);
							holder.statusImage.setSelected(true);
						} else {
							holder.statusImage.setSelected(false);
						}
					}
				} else {
					// The icon bitmap is decoded from resources again on every bind.
					holder.statusImage.setImageBitmap(BitmapFactory.decodeResource(resources, statusIcon));
				}
			}
		}

		/**
		 * Replaces the list reference only; callers must notify the adapter.
		 */
		public void setCoupons(List<Coupon> coupons) {
			this.coupons = coupons;
		}

		@Override
		public int getItemCount() {
			// A null list shows as zero rows.
			return coupons != null ? coupons.size() : 0;
		}

		class CouponViewHolder extends RecyclerView.ViewHolder {
			public TextView denominationText;
			public TextView titleText;
			public TextView describeText;
			public TextView validityText;
			public ImageView statusImage;

			public CouponViewHolder(View view) {
				super(view);
				denominationText = (TextView) view.findViewById(R.id.tv_denomination);
				titleText = (TextView) view.findViewById(R.id.tv_title);
				describeText = (TextView) view.findViewById(R.id.tv_describe);
				validityText = (TextView) view.findViewById(R.id.tv_period_of_validity);
				statusImage = (ImageView) view.findViewById(R.id.iv_coupon_status);
			}
		}
	}

	/**
	 * Receives the confirmed coupon, or null when none is selected.
	 */
	public interface OnCouponSelectedListener {
		void onCouponSelected(Coupon coupon);
	}

	/**
	 * Called after each non-empty browse-mode load with the response's data object.
	 */
	public interface OnCouponsLoadedListener {
		void onCouponsLoaded(CouponListRsp.CouponInfo info);
	}
}
