/*
 * Edits one note on a two-page pager: page 0 holds the title, description and sticky fields with a
 * preview, and page 1 holds the icon set spinner and icon grid. onCreate opens NoteStore, builds
 * the views, attaches listeners and then calls handleIntent. handleIntent either loads the note
 * named by the "_id" extra or applies the new-note defaults from AppSettings. saveNote inserts or
 * updates the row, posts the note's notification through NotificationHelper and finishes. The
 * listener classes share state through the package-private fields. The dismiss receiver is
 * registered in onResume and unregistered in onPause.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.viewpagerindicator.TitlePageIndicator;

import net.jalbetro.apps.notificationagenda.R;
import net.jalbetro.apps.notificationagenda.app.AppSettings;
import net.jalbetro.apps.notificationagenda.core.EditorPagerAdapter;
import net.jalbetro.apps.notificationagenda.core.IconGridAdapter;
import net.jalbetro.apps.notificationagenda.core.IconSetRepository;
import net.jalbetro.apps.notificationagenda.core.NotificationHelper;
import net.jalbetro.apps.notificationagenda.db.NoteColumns;
import net.jalbetro.apps.notificationagenda.db.NoteStore;
import net.jalbetro.apps.notificationagenda.dialog.ConfirmDialog;
import net.jalbetro.apps.notificationagenda.dialog.DialogStyler;
import net.jalbetro.apps.notificationagenda.dialog.LayoutHelper;
import net.jalbetro.apps.notificationagenda.widget.RelativeLayoutEx;
import net.jalbetro.apps.notificationagenda.widget.ScrollableTextView;
import net.jalbetro.apps.notificationagenda.widget.UnscaledImageView;

/**
 * The main note editor activity.
 */
public class EditorMainActivity extends SherlockActivity
{
    /**
     * Mask of all three capitalisation flags, so onResume can clear whichever case mode is set
     * before applying the configured one.
     */
    private static final int TEXT_CASE_FLAGS = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
    protected ActionBar actionBar;
    NotificationHelper notificationHelper;
    NoteStore noteDatabase;
    private BroadcastReceiver broadcastReceiver;
    IconSetRepository iconRepository;
    IconGridAdapter iconAdapter;
    /**
     * Null means the note has not been stored yet; it is set from the "_id" extra or from a
     * successful insert, and it also decides delete visibility and the soft input mode.
     */
    Long noteId;
    private EditText titleEdit;
    private EditText descriptionEdit;
    private CheckBox stickyCheck;
    UnscaledImageView iconImage;
    TextView titleText;
    ScrollableTextView descriptionText;
    TextView resetIconText;
    Spinner iconSetSpinner;
    private GridView iconGrid;
    /**
     * Copied into every insert or update; it comes from the visibility column for an existing note
     * or from AppSettings for a new one.
     */
    boolean notificationEnabled;
    /**
     * Not assigned in this class; loadIconSet compares it with the requested set to decide whether
     * iconPosition should be reselected.
     */
    String iconSet;
    int iconPosition;

    /**
     * Created once in onCreate and reused by each onResume/onPause register and unregister pair.
     */
    private void initBroadcastReceiver()
    {
        broadcastReceiver = new NoteDismissReceiver(this);
    }

    /**
     * The parameter shadows the field of the same name. An unknown set name falls back to the
     * default set. A fresh adapter is built each time, so any selection is lost unless
     * this.iconSet matches the set actually loaded. Example: with this.iconSet "A" and
     * iconPosition 3, loadIconSet("A") selects position 3, while loadIconSet("B") leaves nothing
     * selected.
     */
    void loadIconSet(String iconSet)
    {
        int loc = iconRepository.indexOfIconSet(iconSet);

        if (loc == -1) {
            iconSet = AppSettings.getDefaultIconSet();

            loc = iconRepository.indexOfIconSet(iconSet);
        }

        // The spinner lists names in repository order, so the repository index is also the spinner
        // position.
        iconSetSpinner.setSelection(loc);

        iconAdapter = new IconGridAdapter(this, iconSet);

        iconGrid.setAdapter(iconAdapter);

        // After a fallback, the comparison uses the default set's name, not the name the caller
        // passed.
        if (this.iconSet != null) {
            if (this.iconSet.equals(iconSet)) {
                iconAdapter.setSelectedPosition(iconPosition);
            }
        }
    }

    /**
     * Initialize the views.
     */
    private void initViews()
    {
        EditorPagerAdapter pagerAdapter = new EditorPagerAdapter(this);

        ViewPager pager = (ViewPager) findViewById(R.id.pager_editor);

        pager.setAdapter(pagerAdapter);

        TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.pager_indicator);

        indicator.setViewPager(pager);

        // The pager adapter looks views up page by page, since they live inside pager pages rather
        // than directly in the activity layout. setListeners and handleIntent dereference these
        // fields, so this must run first.
        titleEdit = (EditText) pagerAdapter.findViewInPage(0, R.id.edit_title);
        descriptionEdit = (EditText) pagerAdapter.findViewInPage(0, R.id.edit_description);
        stickyCheck = (CheckBox) pagerAdapter.findViewInPage(0, R.id.check_sticky);
        iconImage = (UnscaledImageView) pagerAdapter.findViewInPage(0, R.id.image_icon);
        titleText = (TextView) pagerAdapter.findViewInPage(0, R.id.text_title);
        descriptionText = (ScrollableTextView) pagerAdapter.findViewInPage(0, R.id.text_description);
        resetIconText = (TextView) pagerAdapter.findViewInPage(0, R.id.text_reset_icon);

        iconSetSpinner = (Spinner) pagerAdapter.findViewInPage(1, R.id.spinner_icon_set);
        iconGrid = (GridView) pagerAdapter.findViewInPage(1, R.id.grid_icon);

        iconRepository = IconSetRepository.getInstance(this);

        // Spinner entries are the set names themselves, so getSelectedItem().toString() in
        // saveNote and onSaveInstanceState yields the set key that is stored.
        ArrayAdapter<String> iconSetAdapter =
                new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_spinner_item,
                        iconRepository.getIconSetNames());

        iconSetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        iconSetSpinner.setAdapter(iconSetAdapter);
    }

    /**
     * Set listeners for views.
     */
    private void setListeners()
    {
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));

        descriptionEdit.addTextChangedListener(new DescriptionTextWatcher(this));

        descriptionEdit.setOnTouchListener(new DescriptionTouchListener(this));

        // The long-click listener sits on the icon's parent group rather than the image, and it
        // receives the vibrator for feedback.
        Vibrator displayIconVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        ((ViewGroup) iconImage.getParent()).setOnLongClickListener(
                new ClearIconLongClickListener(this, displayIconVibrator
                )
        );

        iconSetSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));

        iconGrid.setOnItemClickListener(new IconItemClickListener(this));

        RelativeLayoutEx resizeLayout = (RelativeLayoutEx) findViewById(R.id.layout_note_editor);

        ViewGroup adLayout = (ViewGroup) findViewById(R.id.layout_ad_banner);

        // Ties the ad banner's visibility to the soft keyboard reported by the resizing root
        // layout.
        resizeLayout.setOnSoftKeyboardListener(new VisibilityToggleListener(this, adLayout));

        TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.pager_indicator);

        indicator.setOnPageChangeListener(new PageChangeKeyboardListener(this, indicator));
    }

    /**
     * Save note.
     */
    private void saveNote()
    {
        int titleLength = titleEdit.getText().toString().trim().length();

        int descriptionLength = descriptionEdit.getText().toString().trim().length();

        // A note needs at least one character in the title or the description, spaces aside, as
        // both are trimmed before they are stored.
        if (titleLength + descriptionLength == 0) {
            AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);

            aBuilder.setIcon(android.R.drawable.ic_dialog_alert);

            aBuilder.setTitle(R.string.dialog_error_save_title);
            aBuilder.setMessage(R.string.dialog_error_save_message);

            aBuilder.setPositiveButton(android.R.string.ok, new CancelClickListener(this));

            aBuilder.create().show();
        } else {
            // These defaults are stored when no grid icon is selected, that is, when the selected
            // position is -1.
            String iconSet = IconSetRepository.EMPTY_ICON_SET_KEY;
            int iconResource = IconSetRepository.defaultIconResource;

            String title = titleEdit.getText().toString().trim();
            String description = descriptionEdit.getText().toString().trim();
            boolean sticky = stickyCheck.isChecked();

            if (iconAdapter.getSelectedPosition() != -1) {
                iconSet = iconSetSpinner.getSelectedItem().toString();

                // Grid item ids are drawable resource ids. The icon is stored by entry name, which
                // loadNote turns back into an id with getIdentifier.
                iconResource = (int) iconAdapter.getSelectedItemId();
            }

            String iconName = getResources().getResourceEntryName(iconResource);

            if (noteId == null) {
                long insertRet =
                        noteDatabase.insert(
                                title,
                                description,
                                iconSet,
                                iconName,
                                notificationEnabled,
                                sticky);

                // Only a positive row id is adopted. Otherwise noteId stays null, no notification
                // is posted, and the activity still finishes.
                if (insertRet > 0) {
                    noteId = Long.valueOf(insertRet);
                }
            } else {
                noteDatabase.update(
                        noteId,
                        title,
                        description,
                        iconSet,
                        iconName,
                        notificationEnabled,
                        sticky);
            }

            if (noteId != null) {
                // The note id doubles as the notification id, which NotificationHelper casts to
                // int. refreshShortcut then re-posts the shortcut on the API levels it handles.
                if ((noteId > 0) && notificationEnabled) {
                    notificationHelper.showNotification(
                            noteId, iconResource, title, description, sticky);

                    notificationHelper.refreshShortcut();
                }
            }

            finish();
        }
    }

    /**
     * Show the delete confirmation dialog.
     */
    private void confirmDelete()
    {
        ConfirmDialog.create(this, new DeleteClickListener(this)).show();
    }

    /**
     * Load this note's data from the database.
     */
    private void loadNote()
    {
        // NoteStore.fromCursor supplies the column indexes used with the cursor's getters. Title
        // and description are written to both the editable fields and the preview views.
        Cursor noteCursor = noteDatabase.findById(noteId);

        NoteColumns col = NoteStore.fromCursor(noteCursor);

        titleEdit.setText(noteCursor.getString(col.title));
        descriptionEdit.setText(noteCursor.getString(col.description));

        stickyCheck.setChecked(noteCursor.getInt(col.sticky) != 0);

        // getIdentifier returns 0 when the stored name has no drawable. That 0 skips the grid
        // search below.
        int iconResource =
                getResources().getIdentifier(
                        noteCursor.getString(col.iconName),
                        "drawable",
                        getPackageName());

        iconImage.setUnscaledImageResource(iconResource);

        titleText.setText(noteCursor.getString(col.title));
        descriptionText.setText(noteCursor.getString(col.description));

        // The reset-icon hint only makes sense when a non-default icon is shown.
        if (iconResource == IconSetRepository.defaultIconResource) {
            resetIconText.setVisibility(View.GONE);
        }

        // Loading the set first rebuilds the adapter. The loop then selects the cell whose item id
        // equals the stored resource, stopping at the first match.
        loadIconSet(noteCursor.getString(col.iconSet));

        if (iconResource > 0) {
            for (int i = 0; i < iconGrid.getCount(); ++i) {
                if ((int) iconAdapter.getItemId(i) == iconResource) {
                    iconAdapter.setSelectedPosition(i);
                    break;
                }
            }
        }

        // Keeping the stored flag means saving an edit does not change whether the note is shown.
        notificationEnabled = (noteCursor.getInt(col.visibility) != 0);

        noteCursor.close();
    }

    /**
     * Handle the incoming intent.
     *
     * @param intent The intent to be handled
     */
    protected void handleIntent(Intent intent)
    {
        // Any extras at all mean edit mode. If "_id" is absent, getLong returns 0 and noteId
        // becomes 0.
        final Bundle extras = intent.getExtras();

        if (extras != null) {
            actionBar.setTitle(R.string.title_edit_note);

            Long lastNoteId = noteId;

            noteId = extras.getLong("_id");

            // On the first call lastNoteId is null, so equals is false and the note loads. A later
            // call with the same id skips the reload and keeps unsaved edits.
            if (!noteId.equals(lastNoteId)) {
                loadNote();
            }
        } else {
            // Create mode: the icon, sticky state, icon set and notification visibility all come
            // from AppSettings defaults.
            actionBar.setTitle(R.string.title_create_note);

            iconImage.setUnscaledImageResource(IconSetRepository.defaultIconResource);

            resetIconText.setVisibility(View.GONE);

            stickyCheck.setChecked(AppSettings.isNewNotePersistent());

            loadIconSet(AppSettings.getDefaultIconSet());

            notificationEnabled = AppSettings.isNewNoteVisible();
        }
    }

    /**
     * Called when the activity is being created.
     *
     * @param savedInstanceState saved instance state bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A shortcut-creation launch skips the whole editor setup, so the fields stay null;
        // onDestroy checks noteDatabase for that reason.
        if (!Intent.ACTION_CREATE_SHORTCUT.equals(getIntent().getAction())) {
            setContentView(R.layout.activity_editor);

            actionBar = getSupportActionBar();

            DialogStyler.applyPatternBackground(actionBar);

            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            notificationHelper = NotificationHelper.getInstance(this);

            noteDatabase = new NoteStore(this);

            // Opened here and closed in onDestroy.
            noteDatabase.open();

            initBroadcastReceiver();

            initViews();
            setListeners();

            // Needs actionBar and the views set above, because it writes titles, fields and the
            // icon grid.
            handleIntent(getIntent());

            LayoutHelper.adjustLayout(this);
        }
    }

    /**
     * Populate the activity's options menu.
     *
     * @param menu Menu for populating
     *
     * @return The result of the superclass implementation
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getSupportMenuInflater().inflate(R.menu.activity_editor, menu);

        // An unsaved note has nothing to delete, so the item is hidden until noteId exists.
        if (noteId == null) {
            menu.findItem(R.id.menu_delete_note).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called when the activity is about to be destroyed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (noteDatabase != null) {
            noteDatabase.close();
        }
    }

    /**
     * Take appropriate action when the user presses an editor activity item in the action bar.
     *
     * @param item The activity item
     *
     * @return Whether or not this handler consumes the click event
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean consumed;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                consumed = true;

                break;

            case R.id.menu_delete_note:
                confirmDelete();

                consumed = true;

                break;

            case R.id.menu_save_note:
                saveNote();

                consumed = true;

                break;

            default:
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    /**
     * Called when the activity is about to be paused.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        // Pairs with the registration in onResume, so the receiver only listens while the editor
        // is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Called when restoring the saved instance state of the activity.
     *
     * @param savedInstanceState saved instance state bundle
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        titleEdit.setText(savedInstanceState.getString("title"));
        descriptionEdit.setText(savedInstanceState.getString("description"));

        stickyCheck.setChecked(savedInstanceState.getBoolean("sticky"));

        titleText.setText(savedInstanceState.getString("title"));
        descriptionText.setText(savedInstanceState.getString("description"));

        // loadIconSet uses this.iconSet and iconPosition to decide the selection, and the line
        // below then sets the selection explicitly from the saved position.
        loadIconSet(savedInstanceState.getString("icon_set"));

        // The "icon_name" key holds the grid position integer, not a name. It overrides whatever
        // loadIconSet selected.
        iconAdapter.setSelectedPosition(savedInstanceState.getInt("icon_name"));
    }

    /**
     * Called when the activity is about to be resumed.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // Local broadcasts with this action reach NoteDismissReceiver only while the activity is
        // resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                broadcastReceiver,
                new IntentFilter("net.example.apps.notificationagenda.DISMISS_NOTIFICATIONS"));

        // The capitalisation flags are cleared before the setting's flag is ORed in, so a case
        // chosen earlier does not stay on.
        titleEdit.setInputType(
                (titleEdit.getInputType() & ~TEXT_CASE_FLAGS) | AppSettings.getTitleTextCase());

        descriptionEdit.setInputType(
                (descriptionEdit.getInputType() & ~TEXT_CASE_FLAGS) | AppSettings.getDescriptionTextCase());

        // Settings are reapplied on each resume, so changes made in settings take effect when the
        // user returns to the editor.
        descriptionText.setScrollingState(AppSettings.shouldScrollLongDescriptions());

        // Passing noteId == null lets AppSettings choose a different keyboard mode for new and
        // existing notes.
        getWindow().setSoftInputMode(AppSettings.getSoftInputMode(noteId == null));

        // AppSettings returns a dimension resource id, which is converted to pixels for the column
        // width.
        iconGrid.setColumnWidth(
                getResources().getDimensionPixelSize(AppSettings.getIconGridSize()));
    }

    /**
     * Called when saving the instance state of the activity.
     *
     * @param outState saved instance state bundle
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putString("title", titleEdit.getText().toString());
        outState.putString("description", descriptionEdit.getText().toString());

        outState.putBoolean("sticky", stickyCheck.isChecked());

        // The spinner's selected name is saved so onRestoreInstanceState can rebuild the same icon
        // set through loadIconSet.
        Object iconSetObj = iconSetSpinner.getItemAtPosition(iconSetSpinner.getSelectedItemPosition());

        outState.putString("icon_set", iconSetObj.toString());

        outState.putInt("icon_name", iconAdapter.getSelectedPosition());
    }
}
