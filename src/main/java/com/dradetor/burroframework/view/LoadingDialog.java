/*
 * Wraps a Dialog that shows a message beside a looping frame animation, which the constructor
 * starts once. show and hide catch exceptions thrown while showing or dismissing. hide acts only
 * while the dialog is showing, and it stops the animation after dismissing.
 */
package com.dradetor.burroframework.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.burroframework.R;

/**
 * 应用中等待界面的封装，使用loading_animation动画
 */
public final class LoadingDialog {
	/** 等待界面的帧动画 */
	private AnimationDrawable animation = null;
	
	/** 显示进度的对话框 */
	public Dialog dialog;

	/**
	 * 构造一个进度对话框
	 * @param context 上下文环境，一般是调用该构造方法的Activity
	 * @param message 等待说明
	 */
	public LoadingDialog(Context context, String message) {
		View layout = LayoutInflater.from(context).inflate(R.layout.progress_view, null);
		TextView progressMessage = (TextView) layout.findViewById(R.id.progress_message);
		progressMessage.setText(message);
		ImageView progressView = (ImageView) layout.findViewById(R.id.progress_view);
		progressView.setImageResource(R.drawable.loading_animation);
		// The loading_animation drawable is cast to AnimationDrawable, so that resource has to be
		// a frame animation.
		animation = (AnimationDrawable) progressView.getDrawable();
		if(animation != null) {
			// Turning off one-shot makes the frames repeat until hide stops them.
			animation.setOneShot(false);
			animation.start();
		}
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(layout);
		// Touches outside the dialog do not close it, and setCancelable is left at its default.
		dialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 显示等待动画提示
	 */
	public final void show(){
		try {
			dialog.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 隐藏等待动画提示
	 */
	public final void hide(){
		// This guard means hide does nothing when the dialog is not showing, and the animation is
		// not stopped in that case.
		if(dialog.isShowing()){
			try{
				dialog.dismiss();
			}catch (Exception e){
				e.printStackTrace();
			}
			animation.stop();
		}
	}
}
