/*
 * Shows one category of message-box messages in a pull-to-refresh list, pages them from the server
 * and opens a matching screen when one is tapped. The type passed through newInstance selects the
 * adapter and is sent with every fetch. Refresh and load-more both call OrderApi.fetchMessages.
 * Refresh starts from id 0 and replaces the shared messages list, while load-more passes the id of
 * the last held message and appends. Each callback stops the list's loading indicators when the
 * request ends, and a tap maps the row to a list index and routes on the message's numeric type,
 * reading ids or URLs from its JSON ext string. The fragment also listens on the default EventBus
 * for a string event that reveals an offline tip view.
 */
package com.dradetor.burro_cargo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.activity.LCLOrderDetailActivity;
import com.dradetor.burro_cargo.activity.MessageBoxTextDetailActivity;
import com.dradetor.burro_cargo.activity.OrderDetailActivity;
import com.dradetor.burro_cargo.activity.PersonalCenterActivity;
import com.dradetor.burro_cargo.activity.RobedBrokerListActivity;
import com.dradetor.burro_cargo.activity.WebViewActivity;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.framework.activity.TransferListActivity;
import com.dradetor.framework.adapter.CellAdapter;
import com.dradetor.framework.adapter.SimpleCellAdapter;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.MessageData;
import com.dradetor.framework.bean.MessageItemRsp;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.utils.DateUtils;
import com.external.maxwin.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBoxActivityFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated without a parent container, so no container layout params are
        // applied to its root.
        View view = inflater.inflate(R.layout.include_message_assigned, null);
        if (getArguments() != null) {
            // A missing type key leaves messageType at -1, which still selects MessageAdapter
            // below and is sent unchanged in every fetch.
            messageType = getArguments().getInt(TYPE_KEY, -1);
        }

        listView = (XListView) view.findViewById(R.id.list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        listView.updateRefreshTime();
        listView.setXListViewListener(this, 0xe6);
        listView.setOnItemClickListener(this);
        // Type 1 uses the framework's SimpleCellAdapter, and every other value, including -1, uses
        // MessageAdapter below; both read the same messages list.
        if (messageType == 1) {
            adapter = new SimpleCellAdapter(hostContext, messages);
        } else {
            adapter = new MessageAdapter(hostContext, messages);
        }
        listView.setAdapter(adapter);
        // 启动访问网络的加载指示符
        listView.startRefresh();
        return view;
    }

	private static final String TYPE_KEY = "type";
	private CellAdapter adapter;
	private XListView listView;
	/**
	 * Paging cursor: 0 asks for the first page, otherwise it holds the id of the last held
	 * message, e.g. if the last row has id 31 the next load-more sends 31.
	 */
	private long lastMessageId = 0;
	/**
	 * Backing list shared by the adapter, both fetch callbacks and openMessage; its indexes must
	 * line up with list rows after the header offset.
	 */
	private LinkedList<MessageData> messages = new LinkedList<MessageData>();
	private int messageType = -1;
	private View offlineTipView;

	@Override
	public void onRefresh(int id) {
		refreshMessages();
	}

	@Override
	public void onLoadMore(int id) {
		loadMoreMessages();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens in onCreate, before the view exists, and onDestroy unregisters only
		// when messageType is not -1.
		EventBus.getDefault().register(this);
	}

	/**
	 * @param type
	 *            the message type stored in the fragment arguments
	 */
	public static final MessageBoxActivityFragment newInstance(int type) {
		Bundle args = new Bundle();
		args.putInt(TYPE_KEY, type);
		MessageBoxActivityFragment instance = new MessageBoxActivityFragment();
		instance.setArguments(args);
		return instance;

	}
	
    public void noOp() {
    }

	@Override
	public void onDestroy() {
		if (messageType != -1) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/**
	 * Shows the offline message tip when a new Huanxin offline message event arrives.
	 * **/
	public void onEventMainThread(String ev) {
		// Only this exact string reacts; any other string posted on the bus is ignored.
		if (ev.equals("new_huanxin_offline_message")) {
			// offlineTipView is never assigned in this class, so the event is ignored until it is
			// set.
			if (offlineTipView == null) {
				return;
			}
			offlineTipView.setVisibility(View.VISIBLE);
			TranslateAnimation anim = new TranslateAnimation(0f, 0f, 0f, 1f);

			anim.setDuration(300);

			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationStart(Animation arg0) {

				}
			});
			offlineTipView.startAnimation(anim);
		}
	}

	/**
	 * Called from both onFailure and onFinish of each fetch, so the refresh header and load-more
	 * footer stop however the request ends.
	 */
	private void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.updateRefreshTime();
	}

	public class MessageAdapter extends CellAdapter {

		public MessageAdapter(Context ctx, List<?> data) {
			super(ctx, data);
		}

		@Override
		protected CellHolder createCellHolder(View cell, int type) {
			MessageViewHolder holder = new MessageViewHolder();
			holder.titleView = (TextView) cell
					.findViewById(R.id.tv_messageboxItem_title);
			holder.timeView = (TextView) cell
					.findViewById(R.id.tv_messageboxItem_time);
			holder.descView = (TextView) cell
					.findViewById(R.id.tv_messageboxItem_desc);
			return holder;
		}

		@Override
		public View createCellView(int position, ViewGroup parent) {
			return mInflater
					.inflate(R.layout.item_messagebox, parent, false);
		}

		@Override
		protected View bindData(int pos, View cellView, ViewGroup parent,
				CellHolder holder) {
			// Items are cast to MessageData, so the data source must hold only MessageData
			// objects.
			Object t = getItem(pos);
			if (t != null) {
				MessageData data =  (MessageData) t;
				MessageViewHolder vh = (MessageViewHolder) holder;
				vh.titleView.setText(data.title);
				vh.timeView.setText(DateUtils.formatTime(mContext, data.createTime));
				vh.descView.setText(data.desc);
			}
			return cellView;
		}

		public class MessageViewHolder extends CellHolder {
			public TextView titleView;
			public TextView timeView;
			public TextView descView;
		}

	}

	private void loadMoreMessages() {
		// With nothing loaded there is no last id to page from, so load-more falls back to a full
		// refresh.
		if (messages.isEmpty()) {
			refreshMessages();
		} else {
			// The id of the last held message is sent as the paging cursor for the next page.
			lastMessageId = messages.getLast().id;
			OrderApi.fetchMessages(hostContext, lastMessageId, messageType,
					new ResponseCallback(hostContext, false) {

						protected void onMessageResponse(String tag,
								MessageItemRsp resp) {
							if (resp != null) {
								if (resp.code == 0) {
									// A successful reply with no rows is handled like code 1: a
									// toast is shown and the footer is hidden.
									if (resp.data == null
											|| resp.data.data == null
											|| resp.data.data.isEmpty()) {
										Toast.makeText(mContext,
												R.string.tip_no_more_message,
												Toast.LENGTH_LONG).show();
										listView.setFooterViewVisible(false);
									} else {
										// New rows go on the end, so the next load-more uses the
										// last of them as its cursor.
										messages.addAll(resp.data.data);
										adapter.setDataSource(messages);
										adapter.notifyDataSetChanged();
									}
								} else if (resp.code == 1) {// 没有更多消息
									Toast.makeText(mContext,
											R.string.tip_no_more_message,
											Toast.LENGTH_LONG).show();
									listView.setFooterViewVisible(false);
								} else {
									// Any other code is left to the callback's isResultOK
									// handling, and the list stays unchanged.
									super.isResultOK(resp);
								}
							}
						}

						@Override
						protected void onSuccess(String tag,
								BaseResponse respObj) {
							// The response is cast to MessageItemRsp, so OrderApi.fetchMessages
							// must deliver that type to this callback.
							this.onMessageResponse(tag, (MessageItemRsp)respObj);
						}

						@Override
						public void onFailure(String msg) {
							super.onFailure(msg);
							stopLoading();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							stopLoading();
						}
					});
		}
	}

	private void refreshMessages() {
		// Resetting the cursor to 0 requests the first page.
		lastMessageId = 0;
		OrderApi.fetchMessages(hostContext, lastMessageId, messageType,
				new LoadingCallback(hostContext, false, listView) {

					@Override
					protected void onReload() {
						refreshMessages();
					}

					protected void onMessageResponse(String tag,
							MessageItemRsp resp) {
						if (resp != null) {
							if (resp.code == 0) {
								// An empty first page leaves any previously shown rows in place
								// and only hides the footer.
								if (resp.data == null || resp.data.data == null || resp.data.data.isEmpty()) {
									listView.setFooterViewVisible(false);
									Toast.makeText(mContext, R.string.tip_no_more_message, Toast.LENGTH_LONG).show();
								} else {
									// The list is cleared only after replacement rows arrive, so a
									// failed or empty refresh keeps the old rows.
									messages.clear();
									messages.addAll(resp.data.data);
									adapter.setDataSource(messages);
									adapter.notifyDataSetChanged();
									// The footer is shown again, so load-more works after an
									// earlier empty page hid it.
									listView.setFooterViewVisible(true);
								}
							} else if (resp.code == 1) {
								listView.setFooterViewVisible(false);
								Toast.makeText(mContext, R.string.tip_no_more_message, Toast.LENGTH_LONG).show();
							} else {
								super.isResultOK(resp);
							}
						}
					}

					@Override
					protected void onSuccess(String tag, BaseResponse respObj) {
						this.onMessageResponse(tag, (MessageItemRsp)respObj);
					}

					@Override
					public void onFailure(String error) {
						super.onFailure(error);
						stopLoading();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						stopLoading();
					}
				});
	}

	/**
	 * Tapping the first message row reports position 1, which openMessage reads as index 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Adapter一般情况下会在ListView第一个位置加一个空的item，从而推动所有数据item往下移动
		openMessage(position - 1);
	}

	private void openMessage(int position) {
		// Routing is by numeric type, and a type matching no case does nothing. Most branches read
		// an orderId or url from ext as a JSON object string; a parse failure only prints the
		// stack trace.
		MessageData data = messages.get(position);
		String ext = data.ext;
		int type = data.type;
		switch (type) {
		// These open OrderDetailActivity with the orderId from ext, and nothing opens when ext is
		// empty.
		case 5:
		case 7:
		case 276:
		case 6:
			// 普通订单的消息
			if (!TextUtils.isEmpty(ext)) {
				try {
					JSONObject json = new JSONObject(ext);
					String orderId = json.optString("orderId");
					if (orderId != null) {
						OrderDetailActivity.start(hostContext, orderId);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		// These start LCLOrderDetailActivity through an explicit Intent, passing the id under the
		// extra key "orderId".
		case 223:
		case 213:
		case 214:
		case 215:
		case 216:
		case 217:
			// 拼车的订单中的消息
			if (!TextUtils.isEmpty(ext)) {
				try {
					JSONObject json = new JSONObject(ext);
					String orderId = json.optString("orderId");
					Intent intent = new Intent(getActivity(),
							LCLOrderDetailActivity.class);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 303:
			// 跳转转单列表页
			startActivity(new Intent(getActivity(), TransferListActivity.class));
			break;
		case 501:
			// 后台推送的文本
			MessageBoxTextDetailActivity.start(hostContext, data.title, data.desc);
			break;
		case 601:
			// 后台推送的Url
			if (!TextUtils.isEmpty(ext)) {
				try {
					JSONObject json = new JSONObject(ext);
					String url = json.optString("url");
					// For type 601 an empty or missing url opens nothing, with no text fallback.
					if (!TextUtils.isEmpty(url)) {
						WebViewActivity.start(getActivity(), url, true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 602:
		case 603:
		case 604:
			// 后台推送的Url
			if (!TextUtils.isEmpty(ext)) {
				try {
					JSONObject json = new JSONObject(ext);
					String url = json.optString("url");
					if (!TextUtils.isEmpty(url)) {
						WebViewActivity.start(getActivity(), url, true);
						// This break leaves the switch from inside the try, so the text detail
						// below is skipped only when a URL was opened. An empty ext, an empty url
						// or bad JSON falls through to it.
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			MessageBoxTextDetailActivity.start(hostContext, data.title, data.desc);
			break;
		case 801:
		case 802:
		case 803:
		case 9:
		case 11: // 会员相关的信息, 跳转到个人中心
			startActivity(new Intent(hostContext, PersonalCenterActivity.class));
			break;
		case 209:
		case 222:
		case 271:
		case 290:
            case 284:
            case 285:
            case 282:
			// 系统推送信息
			if (!TextUtils.isEmpty(ext)) {
				try {
					JSONObject json = new JSONObject(ext);
					// optString returns an empty string when orderId is absent, and that value is
					// passed to OrderDetailActivity unchanged.
					String orderId = json.optString("orderId");
					OrderDetailActivity.start(hostContext, orderId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 273:
			// 有人抢单，打开抢单司机列表页
			if (!TextUtils.isEmpty(ext)) {
				try {
					JSONObject json = new JSONObject(ext);
					String orderId = json.optString("orderId");
					if (orderId != null) {
						RobedBrokerListActivity.start(hostContext, orderId);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
}
