package com.dalraren.secretcodes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LicenserActivity extends AppCompatActivity {

    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;


    /**
     * Builds two entries, and both take their text from the same apache2_license_text string
     * resource. The url field is filled in, but the adapter never displays it.
     */
    private List<License> getLicenses(){
        List<License> licenses = new ArrayList<>();
        licenses.add(new License("Android Support Libraries",
                "https://developer.android.com/topic/libraries/support-library/index.html",
                "Copyright (C) 2011 The Android Open Source Project",
                getResources().getString(R.string.apache2_license_text)));

        licenses.add(new License("GDPRDialog",
                "https://github.com/sample-dev/GDPRDialog",
                "Copyright Sample Dev",
                getResources().getString(R.string.apache2_license_text)));

        return licenses;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.licenser_activity);

        recyclerView = findViewById(R.id.recyclerView);

        // A LinearLayoutManager lays out the items in a single vertical column; without a layout
        // manager, RecyclerView shows nothing.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LicenseAdapter(getLicenses());
        recyclerView.setAdapter(adapter);
    }

    /**
     * The adapter keeps the list it was given and indexes it by adapter position, so the item
     * count is always the size of that list.
     */
    public class LicenseAdapter extends RecyclerView.Adapter<LicenseAdapter.LicenseViewHolder> {

        /**
         * This empty list is replaced by the constructor argument; it is never used on its own.
         */
        List<License> licenses = new ArrayList<>();

        public LicenseAdapter(List<License> licenses) {
            this.licenses = licenses;
        }

        @Override
        public int getItemCount() {
            return licenses.size();
        }

        @Override
        public void onBindViewHolder(LicenseViewHolder holder, final int position) {
            holder.libraryName.setText(licenses.get(position).name);
            holder.copyrightOwner.setText(licenses.get(position).copyright);
            holder.licenseText.setText(licenses.get(position).licenseText);
        }

        @Override
        public LicenseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself; passing
            // parent still lets the item's layout params be resolved.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.licenser_activity_item, parent, false); // create a new view
            return new LicenseViewHolder(itemView);
        }


        /**
         * Looks up the three text views once per inflated item, so rebinding a recycled view does
         * not search the view tree again.
         */
        public class LicenseViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            TextView libraryName, copyrightOwner, licenseText;
            public LicenseViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                libraryName = this.itemView.findViewById(R.id.text_library_name);
                copyrightOwner = this.itemView.findViewById(R.id.text_copyright_owner);
                licenseText = this.itemView.findViewById(R.id.text_license_text);
            }
        }
    }

    /**
     * An inner, non-static class, so each License keeps a reference to its enclosing activity; it
     * is only created inside getLicenses().
     */
    public class License {
        String name;
        String url;
        String copyright;
        String licenseText;

        public License(String name, String url, String copyright, String licenseText) {
            this.name = name;
            this.url = url;
            this.copyright = copyright;
            this.licenseText = licenseText;
        }
    }
}
