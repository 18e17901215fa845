package jp.gr.java_conf.coskx.copernicanskyviewer;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The information menu's user's guide: what each control of the main screen does. */
public class UsersguideActivity extends AppCompatActivity
{
    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // setContentView must run first: findViewById(R.id.text) finds nothing until activity_text
        // is inflated.
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.text)).setText(R.string.UsersguideText);
    }
}
