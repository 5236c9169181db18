package com.dradetor.uilib.huanxin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.utils.PreferenceUtils;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

/**
 * 
 * Hyphenate UI -> Login Activity (wrapped in the uiLib module)
 * 
 */
public class XLoginActivity extends BaseActivity {

	public static final String EXTRA_CHAT_TO_NAME = "xLoginActivity_chat_to_name";
	public static final String EXTRA_CHAT_TO_USER_ID = "xLoginActivity_chat_to_user_id";
	public static final String EXTRA_CHAT_TO_ACCOUNT = "xLoginActivity_chat_to_account";
	public static final String EXTRA_CHAT_TO_RECOMMEND_GOODS = "xLoginActivity_chat_to_recommed_goods";
	public static final String EXTRA_CHAT_TO_GROUP = "xLoginActivity_chat_to_group";
	public static final String EXTRA_CHAT_FOR_RESULT = "xLoginActivity_chat_for_result";
	public static final String EXTRA_CHAT_MESSAGE_SHARE = "xLoginActivity_chat_message_share";

	public static final int REQUEST_CODE_CHAT = 799;

	/**
	 * Start ChatActivity and send a link message. The link can be a goods or order.
	 * 
	 * @param context the context of the view that start this activity
	 * @param toName user-name
	 * @param userId and user-id, used to get user-account, and user-account is used to open single-chat
	 * @param order to be sent to the other side.
	 * @param isGroup chat type. Can either be 'single chat' or 'group chat'
	 * @see ChatActivity
	 */
	public static void startChatWithShare(Context context, 
			String toName, long userId, Order order, boolean isGroup){
		Intent intent = new Intent(context, XLoginActivity.class);
		intent.putExtra(EXTRA_CHAT_TO_NAME, toName);
		intent.putExtra(EXTRA_CHAT_TO_ACCOUNT, ChatUtils.getChatAccount(userId, ""));
		intent.putExtra(EXTRA_CHAT_TO_USER_ID, userId);
		intent.putExtra(EXTRA_CHAT_TO_GROUP, isGroup);
		intent.putExtra(EXTRA_CHAT_MESSAGE_SHARE, order);
		context.startActivity(intent);
	}

	/**
	 * Start ChatActivity. The user-account is built from {@code userId} and {@code account}.
	 * 
	 * @param context the context of the view that start this activity
	 * @param toName user-name
	 * @param userId and user-id
	 * @param account user-account 
	 */
	public static void startChatWithAccount(Context context, 
			String toName, long userId, String account){
		Intent intent = new Intent(context, XLoginActivity.class);
		intent.putExtra(EXTRA_CHAT_TO_NAME, toName);
		intent.putExtra(EXTRA_CHAT_TO_USER_ID, userId);
		intent.putExtra(EXTRA_CHAT_TO_ACCOUNT, ChatUtils.getChatAccount(userId, account));
		context.startActivity(intent);
	}

	/**
	 * Start ChatActivity. Instead of user-account, user-id is needed.
	 * An empty string is passed along with the user-id to build the user-account.
	 * 
	 * @param context the context of the view that start this activity
	 * @param toName user-name
	 * @param userId and user-id, used to get user-account, and user-account is used to open single-chat
	 * @param isGroup chat type. "true" for group chat
	 */
	public static void startChatWithUserId(Context context, String toName, long userId, boolean isGroup){
		Intent intent = new Intent(context, XLoginActivity.class);
		intent.putExtra(EXTRA_CHAT_TO_NAME, toName);
		intent.putExtra(EXTRA_CHAT_TO_USER_ID, userId);
		intent.putExtra(EXTRA_CHAT_TO_ACCOUNT, ChatUtils.getChatAccount(userId, ""));
		intent.putExtra(EXTRA_CHAT_TO_GROUP, isGroup);
		context.startActivity(intent);
	}


	/**
	 * Start ChatActivity. The user-id is the account without its last four characters;
	 * nothing is started if that part is not a number.
	 * 
	 * @param context the context of the view that start this activity
	 * @param toName user-name
	 * @param account user-account
	 */
	public static void startChatByAccount(Context context, String toName,
			String account) {
		try{
			Intent intent = new Intent(context, XLoginActivity.class);
			intent.putExtra(EXTRA_CHAT_TO_NAME, toName);
			// The user-id is the account minus its last four characters, so "12345abcd" gives
			// 12345. An account shorter than four characters throws
			// StringIndexOutOfBoundsException, which is not caught here.
			intent.putExtra(EXTRA_CHAT_TO_USER_ID, Long.parseLong(
					account.substring(0, account.length() - 4)));
			intent.putExtra(EXTRA_CHAT_TO_ACCOUNT, account);
			context.startActivity(intent);
		}catch(NumberFormatException e){}
	}

	/**
	 * Start ChatActivity and send a link message to the chat-group.
	 * The link be a goods or order.
	 * 
	 * @param context the context of the view that start this activity
	 * @param toName chat-group name
	 * @param account chat-group account
	 * @param order to be sent to the other side. 
	 */
	public static void startGroupChatWithShare(Context context,
			String toName, String account, Order order) {
		Intent intent = new Intent(context, XLoginActivity.class);
		intent.putExtra(EXTRA_CHAT_TO_NAME, toName);
		intent.putExtra(EXTRA_CHAT_TO_ACCOUNT, account);
		intent.putExtra(EXTRA_CHAT_TO_GROUP, true);
		intent.putExtra(EXTRA_CHAT_MESSAGE_SHARE, order);
		context.startActivity(intent);
	}

	/**
	 * Start ChatActivity.
	 * 
	 * @param context the context of the view that start this activity
	 * @param toName chat-group name
	 * @param account chat-group ID
	 * @param isGroup chat type. Can be either 'single chat' or 'group chat'
	 */
	public static void startGroupChat(Context context, String toName,
			String account, boolean isGroup) {
		try{
			Intent intent = new Intent(context, XLoginActivity.class);
			intent.putExtra(EXTRA_CHAT_TO_NAME, toName);
			intent.putExtra(EXTRA_CHAT_TO_ACCOUNT, account);
			intent.putExtra(EXTRA_CHAT_TO_GROUP, isGroup);
			context.startActivity(intent);
		}catch(NumberFormatException e){}
	}

	/**
	 * Start ChatActivity for result.
	 * 
	 * @param fragment the fragment which carries the activity
	 * @param remoteReqCode integer request code originating 
	 * from the {@code fragment} 
	 */
	public static void startChatForResult(Fragment fragment, int remoteReqCode) {
		Intent intent = new Intent(fragment.getActivity(), XLoginActivity.class);
		intent.putExtra(EXTRA_CHAT_FOR_RESULT, true);
		fragment.startActivityForResult(intent, remoteReqCode);
	}

	/**
	 * Start ChatActivity for result. The user-id is the account without its last
	 * four characters; nothing is started if that part is not a number.
	 * 
	 * @param fragment the fragment which carries the activity
	 * @param toName user name
	 * @param account user account
	 * @param remoteReqCode integer request code originating 
	 * from the {@code fragment} 
	 */
	public static void startChatForResultByAccount(Fragment fragment,
			String toName, String account, int remoteReqCode) {
		try{
			Intent intent = new Intent(fragment.getActivity(), XLoginActivity.class);
			intent.putExtra(EXTRA_CHAT_TO_NAME, toName);
			// Same rule as startChatByAccount: "12345abcd" gives user-id 12345, a non-numeric
			// prefix starts nothing, and an account under four characters throws instead.
			intent.putExtra(EXTRA_CHAT_TO_USER_ID, Long.parseLong(
					account.substring(0, account.length() - 4)));
			intent.putExtra(EXTRA_CHAT_TO_ACCOUNT, account);
			intent.putExtra(EXTRA_CHAT_FOR_RESULT, true);
			fragment.startActivityForResult(intent, remoteReqCode);
		}catch(NumberFormatException e){}
	}

	/**
	 * Start ChatActivity for result with group chat option. 
	 * 
	 * @param fragment the fragment which carries the activity
	 * @param toName user name
	 * @param account user account
	 * @param isGroup chat type. Can be either 'single chat' or 'group chat'
	 * @param remoteReqCode integer request code originating 
	 * from the {@code fragment} 
	 */
	public static void startGroupChatForResult(Fragment fragment,
			String toName, String account, boolean isGroup, int remoteReqCode) {
		try{
			Intent intent = new Intent(fragment.getActivity(), XLoginActivity.class);
			intent.putExtra(EXTRA_CHAT_TO_NAME, toName);
			intent.putExtra(EXTRA_CHAT_TO_ACCOUNT, account);
			intent.putExtra(EXTRA_CHAT_TO_GROUP, isGroup);
			intent.putExtra(EXTRA_CHAT_FOR_RESULT, true);
			fragment.startActivityForResult(intent, remoteReqCode);
		}catch(NumberFormatException e){}
	}

	private void registerAccount(final String userName, final String password,
			final EMCallBack callback) {
		// createAccount blocks on the network, so it must not run on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EMClient.getInstance().createAccount(userName, password);
					// The callback is invoked on this worker thread, not the UI thread.
					if(callback != null) callback.onSuccess();
				} catch (HyphenateException e) {
					if(callback != null) callback.onError(e.getErrorCode(), e.getMessage());
				}
			}
		}).start();
	}

	private ProgressDialog progressDialog;
	private boolean loginInProgress;

	/**
	 * Creates the dialog once and reuses it across register and login, so both steps share one
	 * cancel listener.
	 */
	private ProgressDialog createProgressDialog() {
		if(progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			// Only the back key cancels; a cancel marks the login as abandoned.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					loginInProgress = false;
				}

			});
		}
		return progressDialog;
	}

	/**
	 * Process the intent and open the corresponding chat interface. 
	 * Will silently call 'finish()' if no account is given.
	 */
	private void openChatFromIntent() {
		runOnUiThread(new Runnable() {
			public void run() {
				// The dialog may already be gone or the window detached; dismiss errors are
				// swallowed so the chat still opens.
				if(!isFinishing() && progressDialog != null){
					try{
						progressDialog.dismiss();
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				Intent intent = getIntent();
				String toName = intent.getStringExtra(EXTRA_CHAT_TO_NAME);
				String toAccount = intent.getStringExtra(EXTRA_CHAT_TO_ACCOUNT);

				// With neither name nor account, the plain chat screen opens. In the for-result
				// case this activity stays alive so onActivityResult can pass the result back.
				if(TextUtils.isEmpty(toName) && TextUtils.isEmpty(toAccount)){
					if(intent.getBooleanExtra(EXTRA_CHAT_FOR_RESULT, false)){
						ChatActivity.startChat(XLoginActivity.this, REQUEST_CODE_CHAT);
					}else{
						startActivity(new Intent(XLoginActivity.this, ChatActivity.class));
						finish();
					}
				}else if(TextUtils.isEmpty(toAccount)){
					finish();
				}else{
					boolean isGroup = intent.getBooleanExtra(EXTRA_CHAT_TO_GROUP, false);
					// -1 marks a missing user-id, as with group or account-only starts that never
					// set it.
					long userId = intent.getLongExtra(EXTRA_CHAT_TO_USER_ID, -1);
					if(!isGroup){
						// For-result starts do not finish here. onActivityResult finishes once
						// ChatActivity returns, keeping the caller's request code chain intact.
						if(intent.getBooleanExtra(EXTRA_CHAT_FOR_RESULT, false)){
							ChatActivity.startChatWithUser(XLoginActivity.this, toName, userId, 
									toAccount, REQUEST_CODE_CHAT);
						}else{
							Order order = 
									(Order)intent.getSerializableExtra(EXTRA_CHAT_MESSAGE_SHARE);
							if(order == null){
								ChatActivity.openChat(XLoginActivity.this, toName, userId, toAccount);
							}else{
								ChatActivity.openChatWithOrder(XLoginActivity.this, toName, toAccount, order, isGroup);
							}
							finish();
						}
					}else{
						if(intent.getBooleanExtra(EXTRA_CHAT_FOR_RESULT, false)){
							ChatActivity.startGroupChat(XLoginActivity.this, toName, 
									userId, toAccount, isGroup, REQUEST_CODE_CHAT);
						}else{
							Order order = 
									(Order)intent.getSerializableExtra(EXTRA_CHAT_MESSAGE_SHARE);
							if(order == null){
								ChatActivity.openChatWithGroupFlag(XLoginActivity.this, toName, 
										toAccount, isGroup);
							}else{
								ChatActivity.openChatWithOrder(XLoginActivity.this, toName, toAccount, order, isGroup);
							}
							finish();
						}
					}
				}
			}
		});
	}

	/**
	 * Login the existing account.
	 */
	public void loginHuanxin(final String userName, final String password) {
		// Set before the dialog shows so a cancel during login can clear it.
		loginInProgress = true;

		progressDialog = createProgressDialog();
		progressDialog.setMessage("正在获取联系人信息");
		try{
			// Showing a dialog on a finishing activity can throw, so it is guarded and any error
			// is only logged.
			if(!progressDialog.isShowing() && !isFinishing()){
				progressDialog.show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		// call login method
		EMClient.getInstance().login(userName, password, new EMCallBack() {

			@Override
			public void onSuccess() {
				// The login callback can arrive off the UI thread; openChatFromIntent posts itself
				// to the UI thread for that reason.
				PreferenceUtils.getInstance(context).putString("huanxin_login_name", userName);

				// A cancelled dialog clears loginInProgress, so a late callback neither opens the
				// chat nor finishes the activity.
				if(loginInProgress){		
					openChatFromIntent();
				}
			}

			@Override
			public void onProgress(int progress, String status) {}

			@Override
			public void onError(final int code, final String message) {
				if(loginInProgress){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try{
								if(!isFinishing()) progressDialog.dismiss();
							}catch(Exception e){
								e.printStackTrace();
							}

							Toast.makeText(XLoginActivity.this, "注册失败：" + message, 
									Toast.LENGTH_SHORT).show();
							finish();
						}
					});
				}
			}
		});
	}

	/**
	 * If the account exist, login; if the account doesn't exist, 
	 * register and login.
	 */
	public void registerAndLogin() {
		// The stored account is reused when present; otherwise a new user name is generated and
		// registered.
		String userName = ChatUtils.getCurrentAccount(this);
		if(TextUtils.isEmpty(userName)) userName = ChatUtils.getChatAccount(this);
		// The lambda-style callbacks need an effectively final copy of the chosen name.
		final String accountName = userName;

		progressDialog = createProgressDialog();
		progressDialog.setMessage("正在注册");
		progressDialog.show();
		// Registration runs on a background thread; both outcomes hop back to the UI thread before
		// touching views.
		registerAccount(userName, "PASSWORD_PLACEHOLDER", new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loginHuanxin(accountName, "PASSWORD_PLACEHOLDER");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {}

			@Override
			public void onError(final int errorCode, final String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try{
							if(!isFinishing()) progressDialog.dismiss();
						}catch(Exception e){
							e.printStackTrace();
						}

						// 2: network unavailable, 203: account already exists, 101: invalid user name
						if(errorCode == 2){
							Toast.makeText(getApplicationContext(), "网络不可用", Toast.LENGTH_SHORT).show();
							finish();
						}else if(errorCode == 203){
							PreferenceUtils.getInstance(context).put("huanxin_login_name", accountName);
							loginHuanxin(accountName, "PASSWORD_PLACEHOLDER");
						}else if(errorCode == 101) {
							Toast.makeText(getApplicationContext(), "用户名非法", Toast.LENGTH_SHORT).show();
							finish();
						}else {
							Toast.makeText(getApplicationContext(), "注册失败：" + message, Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is forwarded; any other result reaches the caller as the default
		// cancelled result.
		if(resultCode == RESULT_OK) setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A session kept from an earlier login skips registration and opens the chat at once.
		if (EMClient.getInstance().isLoggedInBefore()) {// already logged in before

			openChatFromIntent();
		}else{ // not logged in before

			registerAndLogin();
		}

	}

}
