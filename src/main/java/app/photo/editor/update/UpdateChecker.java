package app.photo.editor.update;

import android.content.Context;

/** Holds what the forced-update check needs: the context whose version is checked and who is told. */
public class UpdateChecker {
    /** Implemented by the screen that shows the update dialog. */
    public interface UpdateListener {
    }

    public final Context context;
    public final UpdateListener listener;

    public UpdateChecker(Context context, UpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }
}
