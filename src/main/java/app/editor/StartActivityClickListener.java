package app.editor;

import android.view.View;

import com.pelmetia.lovephotoeditor.StartActivity;

/** The update dialog's close: dismisses it and leaves the start screen. */
public class StartActivityClickListener implements View.OnClickListener {
    public final StartActivity activity;

    public StartActivityClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateDialog.dismiss();
        StartActivity.performSuperBackPressed(activity);
    }
}
