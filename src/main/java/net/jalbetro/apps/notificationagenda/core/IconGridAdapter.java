/*
 * Supplies a grid of icons from one named icon set. The ids come from IconSetRepository, and each
 * cell is a fixed square sized by a dimension from AppSettings. Decoded icon drawables are kept in
 * a BitmapLruCache keyed by grid position and sized to an eighth of the app's memory class. A
 * single selected position gets an overlay mark, and changing it triggers a redraw.
 */
package net.jalbetro.apps.notificationagenda.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import net.jalbetro.apps.notificationagenda.R;
import net.jalbetro.apps.notificationagenda.app.AppSettings;
import net.jalbetro.apps.notificationagenda.widget.UnscaledImageView;

public class IconGridAdapter extends BaseAdapter {

  private int                            selectedPosition;
  private int[]                          iconIds;
  private Resources                      resources;
  private Context                        context;
  private int                            iconSize;
  private LruCache<Integer, BitmapDrawable> bitmapCache;


  public IconGridAdapter(Context aContext, String anIconSetName) {
    this.context = aContext;
    this.resources = context.getResources();
    // -1 means nothing is selected; no grid position matches it, so no cell shows the mark.
    this.selectedPosition = -1;
    this.iconIds = IconSetRepository.getInstance(aContext).getIconIds(anIconSetName);
    this.iconSize = resources.getDimensionPixelSize(AppSettings.getIconGridSize());

    int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

    // Use 1/8th of the available memory for this memory cache.
    int cacheSize = 1024 * 1024 * memClass / 8;

    bitmapCache = new BitmapLruCache(this, cacheSize);
  }

  public long getSelectedItemId() {
    return iconIds[selectedPosition];
  }

  /**
   * @param newSelectedPosition new position
   */
  public void setSelectedPosition(int newSelectedPosition) {
    // The grid is only notified on a real change, which avoids redrawing every cell when the same
    // position is set again.
    if (selectedPosition != newSelectedPosition) {
      this.selectedPosition = newSelectedPosition;
      notifyDataSetChanged();
    }
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public int getCount() {
    return iconIds.length;
  }

  public Object getItem(int position) {
    return resources.getDrawable(iconIds[position]);
  }

  public long getItemId(int position) {
    return iconIds[position];
  }

  /*
   * (non-Javadoc)
   * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    UnscaledImageView imageView;

    // A recycled cell already has its layout params; a new cell must get the square size before
    // the grid lays it out.
    if (convertView == null) {
      // if it's not recycled, initialize some attributes
      imageView = new UnscaledImageView(context);
      imageView.setLayoutParams(new AbsListView.LayoutParams(iconSize, iconSize));
    } else {
      imageView = (UnscaledImageView) convertView;
    }

    // try to recycle the bitmap
    BitmapDrawable bitmap = null;
    synchronized (bitmapCache) {
      // The key is the grid position, which indexes iconIds, so a position always maps to the same
      // icon for this adapter.
      bitmap = bitmapCache.get(Integer.valueOf(position));
    }
    if (bitmap == null) {
      // create the bitmap for the first time
      imageView.setUnscaledBackgroundResource(iconIds[position]);
      synchronized (bitmapCache) {
        bitmapCache.put(Integer.valueOf(position), (BitmapDrawable) imageView.getBackground());
      }
    } else {
      imageView.setBackgroundDrawable(bitmap);
    }

    // set the selected element visual mark
    if (position == selectedPosition) {
      // Recycled cells keep their previous image, so the mark is set or cleared explicitly for
      // every position.
      imageView.setImageResource(R.drawable.ic_note_selected_mark);
    } else {
      imageView.setImageDrawable(null);
    }

    return imageView;
  }

}
