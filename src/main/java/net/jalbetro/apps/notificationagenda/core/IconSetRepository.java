/*
 * Holds every icon set defined in resources, as a lazily created singleton. The constructor reads
 * two things: a list of display names, and a typed array whose entries are themselves typed arrays
 * of drawable ids. Lookups find a set by the index of its display name and use that same index
 * into the id list, so both resource arrays must list the sets in the same order.
 */
package net.jalbetro.apps.notificationagenda.core;

import android.content.Context;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

import net.jalbetro.apps.notificationagenda.R;

/**
 * Singleton class to load the available icon sets
 */
public class IconSetRepository {

  public static int    defaultIconResource         = R.drawable.ic_note_default;
  public static String EMPTY_ICON_SET_KEY          = "EMPTY_ICON_SET";

  private List         fullNames                   = null;
  private List         iconSetIds                  = null;
  private Context      appContext                  = null;
  private static IconSetRepository instance = null;

  private IconSetRepository(final Context context) {
    // The application context is kept, so the singleton does not hold onto the caller's activity.
    this.appContext = context.getApplicationContext();
    this.loadIconSets();
  }

  public static IconSetRepository getInstance(final Context context) {
    // Only the first call creates the instance; later calls ignore the context they pass.
    if(instance == null) {
      instance = new IconSetRepository(context);
    }
    return instance;
  }

  /**
   * Reads the icon identifiers of one icon set.
   */
  private Integer[] loadIconIds(final int resourceId) {
    TypedArray iconIds = appContext.getResources().obtainTypedArray(resourceId);
    final int LENGTH = iconIds.length();
    Integer[] ids = new Integer[LENGTH];
    
    for (int i = 0; i < LENGTH; ++i) {
      // An entry that is not a resource reference yields 0.
      ids[i] = iconIds.getResourceId(i, 0);
    }
    
    // The ids are already copied into the array, so the TypedArray can be returned to the system.
    iconIds.recycle();
    
    return ids;
  }
  
  private void loadIconSets() {
    // Arrays.asList gives a fixed-size list, so callers of getIconSetNames cannot add or remove
    // names.
    fullNames = Arrays.asList(appContext.getResources().getStringArray(R.array.iconsets_full_names));
    Integer[][] sets = readIconSetArrays();
    iconSetIds = new ArrayList(sets.length);
    for (Integer[] set: sets) {
      iconSetIds.add(set);
    }
  }
  
  /**
   * Load all the available icon sets in the application.
   * 
   * @return an array containing arrays of icon identifiers, one array per icon set
   */
  private Integer[][] readIconSetArrays() {
    // Each entry of this array points to another typed array that lists one set's drawables.
    TypedArray iconSetResourceIds = appContext.getResources().obtainTypedArray(R.array.iconsets_array_ids);
    final int LENGTH = iconSetResourceIds.length();

    Integer[][] iconSets = new Integer[LENGTH][];

    for (int i = 0; i < LENGTH; ++i) {
      iconSets[i] = loadIconIds(iconSetResourceIds.getResourceId(i, 0));
    }

    iconSetResourceIds.recycle();
    
    return iconSets;
  }
  
  public int indexOfIconSet(final String fullName) {
    // Returns -1 when the name is not a known set.
    return fullNames.indexOf(fullName);
  }
  
  public List getIconSetNames() {
    return fullNames;
  }
  
  public int[] getIconIds(final String set) {
    // For an unknown set name the index is -1, and List.get throws IndexOutOfBoundsException.
    return ArrayUtils.toPrimitive((Integer[])iconSetIds.get(indexOfIconSet(set)));
  }
}
