/*
 * Shows the update layout with a looping loading animation: each onStart loads the animation
 * afresh, sets it to restart forever and attaches it to the loading view.
 */
package com.lanvovel.dialogs;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lanvovel.abstracts.BaseDialog;
import com.lanvovel.burgerking.R;

public class UpdateDialog extends BaseDialog {

	private Animation animationController = null;

	@Override
	public void onStart() {
		super.onStart();

		// initAnimation must come first, because both setters dereference animationController,
		// which is null until it is loaded.
		initAnimation();
		setAnimationParameters();
		setAnimationToView();
	}

	private void setAnimationToView() {
		// If the layout has no loading view, findViewById returns null; the exception is printed
		// and the dialog stays without animation.
		try {
			getDialog().findViewById(R.id.loading).setAnimation(animationController);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void setAnimationParameters() {
		setRepeatCount();
		setRepeatMode();
	}

	private void setRepeatMode() {
		animationController.setRepeatMode(Animation.RESTART);
	}

	private void setRepeatCount() {
		animationController.setRepeatCount(Animation.INFINITE);
	}

	private void initAnimation() {
		animationController = AnimationUtils.loadAnimation(getActivity(), R.anim.circle_loading);
	}

	@Override
	protected int getDialogLayout() {
		return R.layout.dialog_update;
	}

	/**
	 * Dismissed on pause, like NotificationDialog: the screen cancels the request it waits for when
	 * it pauses, so no result would ever take it down.
	 */
	@Override
	public void onPause() {
		this.dismiss();
		super.onPause();
	}

}
