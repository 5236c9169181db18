package com.dradetor.burroframework.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 自定义Toast,解决重复show问题
 *
 */
public final class ToastUtil {

	/** Toast对象 */
	public static Toast toast;

	/**
	 * 创建Toast提示，并取消之前的Toast
	 * @param context 上下文参数
	 * @param id 资源文件ID
	 * @param duration 显示时间
	 */
	public static ToastUtil showToast(Context context, int id, int duration) {
		String content = context.getString(id);
		return showToast(context, content, duration);
	}

	/**
	 * 创建Toast提示，并取消之前的Toast
	 * @param context 上下文参数
	 * @param content 文本内容
	 * @param duration 显示时间
	 */
	public static ToastUtil showToast(Context context, String content, int duration) {
		ToastUtil toastUtil = new ToastUtil();
		if (toast != null)
			toast.cancel();
		// The Toast is created and centered but not shown here. The caller must call toast.show().
		toast = Toast.makeText(context, content, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// The returned instance holds no state. The Toast itself is in the static field.
		return toastUtil;
	}
}
