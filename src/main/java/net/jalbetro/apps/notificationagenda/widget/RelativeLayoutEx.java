/*
 * Detects the soft keyboard by comparing the height offered in each measure pass with the last
 * measured height, and notifies a registered listener of the change.
 */
package net.jalbetro.apps.notificationagenda.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RelativeLayoutEx extends RelativeLayout {
	private SoftKeyboardListener keyboardListener;

	public RelativeLayoutEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected  void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (keyboardListener != null) {
			int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
			int usableHeight = getMeasuredHeight();

			// This check runs before super.onMeasure, while getMeasuredHeight still holds the
			// previous pass: shrinking from 1200 to 700 reports visible, and growing back reports
			// hidden.
			if (usableHeight != parentHeight) {
				keyboardListener.onKeyboardVisibilityChanged(usableHeight > parentHeight);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnSoftKeyboardListener(SoftKeyboardListener listener) {
		keyboardListener = listener;
	}
}
