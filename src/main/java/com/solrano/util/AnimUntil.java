/*
 * Static helpers that play view animations loaded from anim resources. Every public method ends in
 * startAnim(Context, Animation, View, AnimationListener), which attaches the listener, starts the
 * animation on the view and returns the Animation to the caller. The appear variants make the view
 * VISIBLE before they start and attach AppearAnimListener. The disappear variants attach
 * DisappearAnimListener, which sets the view GONE when the animation ends. The zoom variants pass
 * no listener, so they never change visibility themselves.
 */
package com.solrano.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.solrano.ads.R;

/**
 * @category 动画效果类
 *
 */
public class AnimUntil {

	public static Animation startAnim(Context context,Animation anim,View view,AnimationListener pAnimationListener) {
		// The listener is set before startAnimation, so onAnimationStart can reach it.
		anim.setAnimationListener(pAnimationListener);
		view.startAnimation(anim);// 开始动画
		return anim;
	}
	
	public static Animation startAnim(Context context,int animinResId,View view,AnimationListener pAnimationListener) {
		// loadAnimation throws Resources.NotFoundException when the id does not name an anim
		// resource.
		Animation anim = AnimationUtils.loadAnimation(context, animinResId);// 加载动画效果
		return startAnim(context, anim, view, pAnimationListener);
	}

	public static Animation startAnimToUpDisapperr(Context context,View view,Object ...objects) {
		AnimationListener pAnimationListener=new DisappearAnimListener(view,objects);
		return AnimUntil.startAnim(context, R.anim.up_disappear,view,pAnimationListener);
	}

	public static Animation startAnimOnUpApperr(Context context,View view,Object ...objects) {
		AnimationListener pAnimationListener=new AppearAnimListener(view,objects);
		// The view is made visible before it animates; a GONE view would not be drawn, so the
		// appear animation would not show.
		view.setVisibility(View.VISIBLE);
		return AnimUntil.startAnim(context, R.anim.up_appear,view,pAnimationListener);
	}

	public static Animation startAnimToDownDisapperr(Context context,View view, Object ...objects) {
		AnimationListener pAnimationListener=new DisappearAnimListener(view,objects);
		return AnimUntil.startAnim(context, R.anim.down_disappear,view,pAnimationListener);
	}

	public static Animation startAnimOnDownApperr(Context context, View view,Object ...objects) {
		AnimationListener pAnimationListener=new AppearAnimListener(view,objects);
		view.setVisibility(View.VISIBLE);
		return AnimUntil.startAnim(context,R.anim.down_appear ,view,pAnimationListener);
	}

	public static Animation startZoomDisappear(Context context,View view) {
		// With no listener, the view keeps its visibility after the zoom-out ends.
		return AnimUntil.startAnim(context, R.anim.zoom_disappear,view,null);
	}

	public static Animation startZoomAppear(Context context,View view) {
		return AnimUntil.startAnim(context, R.anim.zoom_appear,view,null);
	}

	/**
	 * Hides the view once the animation ends, so it does not reappear in place after the disappear
	 * animation.
	 */
	static class DisappearAnimListener implements AnimationListener {


		private View mView;
		private Object mObject;
		public DisappearAnimListener(View view,Object ...objects ) {
			mView=view;
			mObject=objects;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Setting GONE also frees the view's layout space, unlike INVISIBLE.
			mView.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	}

	/**
	 * Only logs lifecycle events; the appear helpers make the view visible themselves before the
	 * animation starts.
	 */
	static class AppearAnimListener implements AnimationListener {
		private View mView;
		private Object[] mObject;
		public AppearAnimListener(View view,Object ...objects) {
			mView=view;
			mObject=objects;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			Log.e("", "end");
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			Log.e("", "nRepeat");
		}

		@Override
		public void onAnimationStart(Animation animation) {
			Log.e("", "start");
		}

	}
}
