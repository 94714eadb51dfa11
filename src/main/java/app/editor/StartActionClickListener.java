package app.editor;

import android.view.View;

import com.pelmetia.lovephotoeditor.StartActivity;

/** The update dialog's exit: dismisses it and leaves the start screen. */
public class StartActionClickListener implements View.OnClickListener {
    public final StartActivity activity;

    public StartActionClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateDialog.dismiss();
        StartActivity.performDefaultBackPressed(activity);
    }
}
