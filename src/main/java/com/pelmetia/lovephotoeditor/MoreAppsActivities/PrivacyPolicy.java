/*
 * Shows the privacy policy string in a TextView built in code as the whole screen, with no layout
 * resource.
 */
package com.pelmetia.lovephotoeditor.MoreAppsActivities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmetia.lovephotoeditor.R;

/** Shows the app's privacy policy. */
public class PrivacyPolicy extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Padding is in pixels, 32 on each side, which keeps the text off the screen edges.
        text.setPadding(32, 32, 32, 32);
        text.setText(R.string.privacy_policy);
        setContentView(text);
    }
}
