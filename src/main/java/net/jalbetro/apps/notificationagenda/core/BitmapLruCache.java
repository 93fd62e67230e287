/*
 * Caches BitmapDrawables by integer key and charges each entry its pixel data in bytes, so maxSize
 * is a byte budget, not an entry count. For example, a 48×48 ARGB_8888 bitmap costs 192 row bytes
 * × 48 = 9,216.
 */
package net.jalbetro.apps.notificationagenda.core;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<Integer, BitmapDrawable> {

  final IconGridAdapter owner;


  BitmapLruCache(final IconGridAdapter owner, final int maxSize) {
    super(maxSize);
    this.owner = owner;
  }

  protected int bitmapSize(Integer key, BitmapDrawable value) {
    return value.getBitmap().getRowBytes() * value.getBitmap().getHeight();
  }

  @Override
  protected int sizeOf(Integer key, BitmapDrawable value) {
    return bitmapSize(key, value);
  }
}
