package jp.gr.java_conf.coskx.copernicanskyviewer;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The information menu's credits: the about box's name and version, and the sources of the data. */
public class CreditActivity extends AppCompatActivity
{
    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Shares activity_text with the instructions; CreditText takes the app's name and version
        // as its two format arguments.
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.text)).setText(
                getString(R.string.CreditText, getString(R.string.app_name), getString(R.string.app_version)));
    }
}
