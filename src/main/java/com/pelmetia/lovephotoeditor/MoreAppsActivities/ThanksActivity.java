/*
 * Shows the thanks string in one TextView built in code as the whole content view, with no layout
 * resource.
 */
package com.pelmetia.lovephotoeditor.MoreAppsActivities;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmetia.lovephotoeditor.R;

/** The thank-you screen shown on leaving the app. */
public class ThanksActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // CENTER places the text in the middle of the full-screen view, both across and down.
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.thanks);
        setContentView(text);
    }
}
