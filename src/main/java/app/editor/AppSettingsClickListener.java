/*
 * A dialog button handler that opens the system details page for this app and leaves the current
 * activity open beneath it.
 */
package app.editor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens the app's details page in the system settings, where permissions are granted. */
public class AppSettingsClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public AppSettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package: scheme URI, built from the running app's own package name, selects which
        // app's details page opens.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
