/*
 * Dialog whose show does nothing when its context is a finishing Activity, and which swallows any
 * exception thrown while showing, so the dialog then simply does not appear.
 */
package com.tordabex.base;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;

import com.tordabex.util.ObjectUtils;

public class SafeDialog extends Dialog {

	public SafeDialog(@NonNull Activity activity, int themeResId) {
		super(activity, themeResId);
	}

	@Override
	public void show() {
		try {
			if (ObjectUtils.isNotNull(getContext()) && getContext() instanceof Activity) {
				Activity activity = (Activity) (getContext());
				if (activity.isFinishing()) {
					return;
				}
			}
			super.show();
		} catch (Exception e) {
		}
	}
}
