/*
 * Shows secret codes in a RecyclerView and reacts to item clicks. Starring re-sorts the list and
 * saves it under "scodes", the card button dials the code, possibly after an interstitial ad, and
 * other clicks open InfoActivity with the code's details. Dialing sends a secret-code broadcast
 * when direct is set, and otherwise copies the code to the clipboard and opens the dialer. Clicks
 * read adapter, set through setAdapter, while the RecyclerView shows viewAdapter, so both must
 * hold the same list for positions to match.
 */
package com.dalraren.secretcodes.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dalraren.secretcodes.App;
import com.dalraren.secretcodes.CodeListAdapter;
import com.dalraren.secretcodes.InfoActivity;
import com.dalraren.secretcodes.InterstitialAdManager;
import com.dalraren.secretcodes.ListItem;
import com.dalraren.secretcodes.MainActivity;
import com.dalraren.secretcodes.R;
import com.dalraren.secretcodes.SecretCode;

import java.util.List;

/**
 * List fragment of secret codes.
 * Its list is shown through a {@link CodeListAdapter} that is set from outside.
 */
public class CodeListFragment extends BaseCodeFragment implements CodeListAdapter.ItemClickListener {

    RecyclerView recyclerView = null;
    CodeListAdapter viewAdapter = null;
    /**
     * Set once a RecyclerView has been given viewAdapter, either in onCreateView or in
     * setViewAdapter.
     */
    boolean adapterAttached = false;

    void dialCode(int position) {
        // position indexes adapter's items, so it must point at a SecretCode, not a header.
        SecretCode code = (SecretCode) adapter.getItems().get(position);

        // If the code has direct code enabled!, send a broadcast straight from the device!
        if (code.isDirectCode()) {
            try {
                MainActivity.context.sendBroadcast(new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://" + code.getCode())));
                return;
            } catch (SecurityException ex) {
                // A SecurityException turns direct off for this code, redraws the list and flags
                // the codes for saving on pause, then falls back to the clipboard-and-dialer path.
                code.setDirectCode(false);
                adapter.notifyDataSetChanged();
                MainActivity.instance.saveOnPause = true;
                ClipboardManager clipboard = (ClipboardManager) MainActivity.context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", "*#*#" + code.getCode() + "#*#*");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(MainActivity.context, "Paste the code", Toast.LENGTH_SHORT).show();
                try {
                    MainActivity.context.startActivity(new Intent(Intent.ACTION_DIAL));
                } catch (Exception ex2) {
                    Toast.makeText(MainActivity.context, "Your device doesn't have a Dialer", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }


        // Copy the code to the clipboard so it can be pasted into the dialer
        ClipboardManager clipboard = (ClipboardManager) MainActivity.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Wraps the code in dialer syntax, so code 1234 is copied as *#*#1234#*#*.
        ClipData clip = ClipData.newPlainText("label", "*#*#" + code.getCode() + "#*#*");
        clipboard.setPrimaryClip(clip);

        Toast.makeText(MainActivity.context, "Paste the code", Toast.LENGTH_SHORT).show();
        try {
            // ACTION_DIAL opens the dialer without placing a call; if it cannot be started, for
            // example because no app handles it, a toast is shown instead.
            MainActivity.context.startActivity(new Intent(Intent.ACTION_DIAL));
        } catch (Exception e) {
            Toast.makeText(MainActivity.context, "Your device doesn't have a Dialer", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dummy_fragment, container, false);
        FrameLayout topLayer = rootView.findViewById(R.id.dummyfrag_bg);
        topLayer.setBackgroundColor(getResources().getColor(R.color.color5));

        recyclerView = rootView.findViewById(R.id.dummyfrag_scrollableview);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setOnFocusChangeListener(new BaseCodeFragment.FocusListener());
        // viewAdapter may still be null here; setViewAdapter attaches it later in that case.
        recyclerView.setAdapter(viewAdapter);
        adapterAttached = true;
        return rootView;
    }

    @Override
    public void onItemClick(View view, int position) {
        int id = view.getId();

        // Both the checkbox and its surrounding layout count as star clicks; the checked state is
        // read from the star_button found within view.
        if (id == R.id.star_button || id == R.id.star_button_rl) {
            CheckBox cb = view.findViewById(R.id.star_button);
            ((SecretCode) adapter.getItems().get(position)).starred = cb.isChecked();
            // Re-sorting may add or remove headers and so change positions; the save and the
            // notify come after it so both see the new order.
            sortStarredSecretCodes(adapter.getItems());
            MainActivity.instance.saveCodes(adapter.getItems(), "scodes", true);
            adapter.notifyDataSetChanged();

        } else if (id == R.id.card_button) {

            InterstitialAdManager adManager = App.getInstance().getAdManager();
            if (adManager.isLoaded()) {
                // With a loaded ad, dialing waits for AdClosedListener's onAdClosed; otherwise it
                // happens at once.
                adManager.setListener(new AdClosedListener(this, position));
                adManager.showIfLoaded();
            } else {
                dialCode(position);
            }

        } else {
            // Any other click opens InfoActivity with the code's fields as extras; icon must be
            // non-null because its string form is sent.
            Intent intent = new Intent(MainActivity.instance, InfoActivity.class);
            SecretCode tmpCode = (SecretCode) adapter.getItems().get(position);
            intent.putExtra("label", tmpCode.getLabel());
            intent.putExtra("code", tmpCode.getCode());
            intent.putExtra("appdir", tmpCode.getAppDir());
            intent.putExtra("package", tmpCode.getPackageName());
            intent.putExtra("icon", tmpCode.getIcon().toString());
            intent.putExtra("isDirectCode", tmpCode.isDirectCode());
            startActivity(intent);


        }
    }

    /**
     * Takes the loaded codes: "scodes" holds no headers, so they are sorted in place with their
     * headers here.
     */
    public void setItems(List<ListItem> items) {
        // Only sorts; the list is not stored here, so it reaches the screen through the adapters.
        sortStarredSecretCodes(items);
    }

    public void setViewAdapter(CodeListAdapter adapter) {
        viewAdapter = adapter;
        // Before onCreateView there is no RecyclerView yet, so the adapter is kept and attached
        // there instead.
        if (recyclerView != null) {
            recyclerView.setAdapter(viewAdapter);
            adapterAttached = true;
        }
    }


}
