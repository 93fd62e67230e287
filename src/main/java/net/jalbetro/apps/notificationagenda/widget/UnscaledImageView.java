/*
 * Shows image and background resources at their pixel size instead of scaling them by density. The
 * constructors record the screen density, which decodeUnscaledBitmap uses when decoding, and both
 * public setters build on that bitmap.
 */
package net.jalbetro.apps.notificationagenda.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import net.jalbetro.apps.notificationagenda.R;

public class UnscaledImageView extends ImageView {
	private int screenDensity;

	public UnscaledImageView(Context context) {
		super(context);
		screenDensity = getResources().getDisplayMetrics().densityDpi;
	}

	public UnscaledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The density is read before the attribute below, because setting the image decodes with
		// it.
		screenDensity = getResources().getDisplayMetrics().densityDpi;

		// unscaledSrc is the only custom attribute read; 0 means none was given, so no image is set.
		TypedArray custAttrs = context.obtainStyledAttributes(attrs, R.styleable.UnscaledImageView);
		int resId = custAttrs.getResourceId(R.styleable.UnscaledImageView_unscaledSrc, 0);

		if (resId != 0) {
			setUnscaledImageResource(resId);
		}

		custAttrs.recycle();
	}

	private Bitmap decodeUnscaledBitmap(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Declaring the source density equal to the screen's avoids scaling: a 100px image from an
		// mdpi folder on a 320dpi screen stays 100px instead of becoming 200px.
		options.inDensity = screenDensity;
		return BitmapFactory.decodeResource(getResources(), resId, options);
	}

	public void setUnscaledBackgroundResource(int resId) {
		BitmapDrawable bitmap = new BitmapDrawable(null, decodeUnscaledBitmap(resId));
		bitmap.setTargetDensity(screenDensity);

		// If the layout width is larger than the background width, center the bitmap
		if (getLayoutParams().width > bitmap.getBitmap().getWidth()) {
			bitmap.setGravity(Gravity.CENTER);
		}

		setBackgroundDrawable(bitmap);
	}

	public void setUnscaledImageResource(int resId) {
		setImageBitmap(decodeUnscaledBitmap(resId));
	}
}
