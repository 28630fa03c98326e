/*
 * Overlays a loading view on a ViewGroup the caller supplies, runs a frame animation inside it,
 * and later either removes the overlay or swaps the animation for a status image. Call show first:
 * both hide methods act only while show has left a progressView attached. The message that show
 * posts to mHandler starts the animation a short while after the view is added.
 */
package com.landatro.mobilecwr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.mobilecwr.bean.JHMessage;

public class LoadingProgressDialog {

	/**
	 * getInstance overwrites this on every call, so each caller gets a fresh object with no
	 * progress view yet.
	 */
	private static LoadingProgressDialog instance = null;
	private Context context = null;
	private View progressView = null;
	private TextView messageView = null;
	private ViewGroup view;
	private ImageView loading_img;
	private ImageView loading_imgs;
	private AnimationDrawable animationDrawable;
	/**
	 * Any message starts the animation, whatever its what value; show posts one 100 ms after
	 * adding the view.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			start(true);
		}

	};

	private LoadingProgressDialog() {
	}

	public static LoadingProgressDialog getInstance(Context context) {
		instance = new LoadingProgressDialog();
		instance.context = context;
		return instance;
	}

	public void show(ViewGroup view) {
		this.view = view;
		// Removes an overlay left by an earlier show on this object so two are not stacked; the
		// removal is done on the newly passed view.
		if ((this.view != null) && (progressView != null)) {
			this.view.removeView(progressView);
			progressView = null;
		}
		progressView = LayoutInflater.from(context).inflate(
				R.layout.load_progress_hint_layouts, null);
		messageView = (TextView) progressView.findViewById(R.id.textView1);
		loading_img = (ImageView) progressView.findViewById(R.id.loading_img);
		loading_imgs = (ImageView) progressView.findViewById(R.id.loading_imgs);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// A fully transparent background, so the content underneath stays visible around the
		// animation.
		progressView.setBackgroundColor(Color.parseColor("#00000000"));
		this.view.addView(progressView, params);
		loading_imgs.setVisibility(View.VISIBLE);
		loading_img.setVisibility(View.GONE);
		loading_imgs.setBackgroundResource(R.anim.loding_anim);
		animationDrawable = (AnimationDrawable) loading_imgs.getBackground();
		mHandler.sendEmptyMessageDelayed(0, 100);
	}

	public void hide() {
		if (progressView != null) {
			start(false);
			view.removeView(progressView);
			progressView = null;
		}
	}

	/**
	 * Returns true only when the overlay was removed. For message ids "0", "3" and "5" the overlay
	 * stays, showing a still image in place of the animation, and false is returned. It also
	 * returns false when nothing is shown.
	 */
	public boolean hide(JHMessage message) {
		boolean flag = false;
		if (progressView != null) {
			start(false);
			if (message.getMsgId().equals("0")) {
				loading_imgs.setVisibility(View.GONE);
				loading_img.setVisibility(View.VISIBLE);
				loading_img.setBackgroundResource(R.drawable.no_data);
				flag = false;
			} else if (message.getMsgId().equals("3")) {
				loading_imgs.setVisibility(View.GONE);
				loading_img.setVisibility(View.VISIBLE);
				loading_img.setBackgroundResource(R.drawable.no_data);
				flag = false;
			}else if (message.getMsgId().equals("5")) {
				loading_imgs.setVisibility(View.GONE);
				loading_img.setVisibility(View.VISIBLE);
				loading_img.setBackgroundResource(R.drawable.picture_weilianwang);
			} else {
				view.removeView(progressView);
				progressView = null;
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Does nothing until show has set animationDrawable.
	 */
	private void start(boolean isRun) {
		if (animationDrawable != null) {
			if (!isRun) {
				animationDrawable.stop();
			} else {
				animationDrawable.start();
			}
		}
	}
}
