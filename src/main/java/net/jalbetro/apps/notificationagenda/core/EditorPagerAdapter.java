/*
 * Backs a ViewPager with two editor pages that are inflated once, up front, and titled from a
 * string array. The pager adds and removes the same View objects as the user pages. findViewInPage
 * can reach into either page even while that page is detached.
 */
package net.jalbetro.apps.notificationagenda.core;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.jalbetro.apps.notificationagenda.R;

public class EditorPagerAdapter extends PagerAdapter {

  private String[] pageTitles;
  private List     pageViews;

  public EditorPagerAdapter(Context context) {
    LayoutInflater inflater = LayoutInflater.from(context);
    pageTitles = context.getResources().getStringArray(R.array.pages_editor);
    // Exactly two pages are inflated, so getCount and getPageTitle depend on pages_editor holding
    // two titles.
    pageViews = new ArrayList(pageTitles.length);
    pageViews.add(inflater.inflate(R.layout.page_editor_details, null));
    pageViews.add(inflater.inflate(R.layout.page_editor_icon, null));
  }

  @Override
  public int getCount() {
    return pageTitles.length;
  }

  public View findViewInPage(int pageIndex, int resourceId) {
    return ((View) pageViews.get(pageIndex)).findViewById(resourceId);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return pageTitles[position];
  }

  @Override
  public Object instantiateItem(View collection, int position) {
    View view = (View) pageViews.get(position);
    ((ViewPager) collection).addView(view, position);
    return view;
  }

  @Override
  public void destroyItem(View collection, int position, Object view) {
    ((ViewPager) collection).removeView((View) view);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Each page object returned by instantiateItem is the page View itself, so plain equality
    // identifies it.
    return view.equals(object);
  }
}
