/*
 * The editor that notifications and the launcher shortcut open. A notification delivered again to
 * the open editor comes through onNewIntent; a create-shortcut request gets the shortcut back.
 */
package net.jalbetro.apps.notificationagenda.ui;

import android.content.Intent;
import android.os.Bundle;

import net.jalbetro.apps.notificationagenda.R;

/**
 * The single-top note editor.
 */
public class EditorSingleActivity extends EditorMainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EditorMainActivity skips its setup for this action, so the shortcut is returned here.
        if (Intent.ACTION_CREATE_SHORTCUT.equals(getIntent().getAction())) {
            Intent result = new Intent();

            result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(this, EditorSingleActivity.class));
            result.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.title_create_note));
            result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_shortcut_create_note));

            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }
}
