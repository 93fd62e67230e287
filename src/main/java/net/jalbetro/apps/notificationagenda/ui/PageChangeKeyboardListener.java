/*
 * Hides the soft keyboard when onPageSelected reports any position other than 0.
 * It uses the indicator's window token for the request, and the other two callbacks do nothing.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;

import com.viewpagerindicator.TitlePageIndicator;

/**
 * When scrolling to other panels in the Editor view pager, forces the soft keyboard to be hidden.
 */
class PageChangeKeyboardListener implements ViewPager.OnPageChangeListener {
    final EditorMainActivity activity;

    private final TitlePageIndicator indicator;

    PageChangeKeyboardListener(EditorMainActivity activity, TitlePageIndicator indicator) {
        this.activity = activity;
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int position) {
        // At position 0 the keyboard is left as it is.
        if (position != 0) {
            // Force keyboard to hide when switched out of the first choice
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user forced it open explicitly.
            manager.hideSoftInputFromWindow(indicator.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Null implementation for required interface. This is not needed.
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Null implementation for required interface. This is not needed.
    }
}
