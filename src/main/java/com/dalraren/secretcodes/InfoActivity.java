/*
 * Shows the details of one secret code and lets the user run it. onCreate() reads the label, code,
 * app folder, package, icon URI and direct-run flag from the launching intent, fills the text
 * views and loads the icon. When the code is flagged as direct, the first button is wired to
 * FirstCodeActionClickListener; otherwise that button is dimmed and gets CannotRunClickListener.
 * The second button always gets SecondCodeActionClickListener. The activity offers two ways to run
 * a code: sendSecretCodeBroadcast() and copyAndDial().
 */
package com.dalraren.secretcodes;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

public class InfoActivity extends AppCompatActivity {

    Button directButton;
    Button copyButton;

    /**
     * Puts the full dial string on the clipboard, so code "4636" becomes "*#*#4636#*#*". It then
     * opens the dialer with no number filled in, and the user has to paste it.
     */
    void copyAndDial(String code) {

        //Copy code to clipboard
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip;
        clip = ClipData.newPlainText("label", "*#*#" + code + "#*#*");
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getApplicationContext(), "Paste the code", Toast.LENGTH_SHORT).show();

        //Show dialer
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "Sorry, your device doesn't have a Dialer, code cannot be executed", Toast.LENGTH_LONG).show();
        }

    }

    void sendSecretCodeBroadcast(String code) {
        try {
            Intent intent = new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://" + code));
            sendBroadcast(intent);
        }
        catch (SecurityException e) {
            directButton.setAlpha(0.5f);
            Toast.makeText(getApplicationContext(),"This code cannot be run directly",Toast.LENGTH_SHORT).show();
            // MainActivity.instance is static and stays unset until that activity has been
            // created, so the null check avoids a crash when this screen opens on its own.
            if (MainActivity.instance != null) MainActivity.instance.saveOnPause = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.code_info_layout);
        String label = getIntent().getStringExtra("label");
        String code = getIntent().getStringExtra("code");
        String appdir = getIntent().getStringExtra("appdir");
        String packageName = getIntent().getStringExtra("package");
        String icon = getIntent().getStringExtra("icon");
        // Only the boolean extra has a default (false); any missing string extra comes back as
        // null.
        boolean isDirectCode = getIntent().getBooleanExtra("isDirectCode",false);

        TextView codeField = findViewById(R.id.textView4);
        TextView labelField = findViewById(R.id.textView5);
        TextView packageField = findViewById(R.id.textView6);
        TextView appdirField = findViewById(R.id.textView7);

        codeField.setText("*#*#" + code + "#*#*");
        labelField.setText(label);
        packageField.setText(packageName);
        appdirField.setText(appdir);

        Uri uri;
        ImageView imgView = findViewById(R.id.imageView2);

        try {
            uri = Uri.parse(icon);
            if (uri == null) imgView.setImageResource(R.drawable.unknown);
            else {
                // try-with-resources closes the stream even when decoding fails; a URI that cannot
                // be opened throws FileNotFoundException, which is an IOException, so the
                // placeholder icon is shown.
                try (InputStream in = App.getInstance().getContentResolver().openInputStream(uri)) {
                    imgView.setImageDrawable(Drawable.createFromStream(in, uri.toString()));
                }
            }
        } catch (IOException e) {
            imgView.setImageResource(R.drawable.unknown);
        }

        directButton = findViewById(R.id.button1);
        copyButton = findViewById(R.id.button2);
        // Codes that cannot be run directly still get a click listener, so a tap on the dimmed
        // button does not silently do nothing.
        if (isDirectCode) {
            directButton.setOnClickListener(new FirstCodeActionClickListener(this,code));
        } else {
            directButton.setAlpha(0.5f);
            directButton.setOnClickListener(new CannotRunClickListener(this));
        }
        copyButton.setOnClickListener(new SecondCodeActionClickListener(this, code));
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }
}
