/*
 * An animator listener that marks its owner's controller as animating. With mode 0 it sets the
 * flag when an animation starts, and with mode 1 it clears it when one ends. Every other mode and
 * callback pair falls through to the adapter's empty callbacks.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorCallback extends AnimatorListenerAdapter {

	public final int mode;
	public final AnimatorHost owner;
	
	public AnimatorCallback(AnimatorHost owner, int mode) {
		super();
		this.mode = mode;
		this.owner = owner;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
		switch (mode) {
			case 0: owner.controller.setAnimating(true); break;
			default: super.onAnimationStart(animation);
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		switch (mode) {
			case 1: owner.controller.setAnimating(false); break;
			default: super.onAnimationEnd(animation);
		}
	}
	
}
