package app.editor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the given URL, such as the store page of the update. */
public class OpenUrlClickListener implements View.OnClickListener {
    public final Context context;
    public final String url;

    public OpenUrlClickListener(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
