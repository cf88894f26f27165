/*
 * Shows one built-in code list, chosen by the "type" argument, with starred codes grouped first.
 * It builds its own CodeListAdapter over the list returned by MainActivity and sorts that list in
 * place. Whenever a star is toggled, it saves the list under a key that depends on the type.
 */
package com.dalraren.secretcodes.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dalraren.secretcodes.CodeItem;
import com.dalraren.secretcodes.CodeListAdapter;
import com.dalraren.secretcodes.ListItem;
import com.dalraren.secretcodes.MainActivity;
import com.dalraren.secretcodes.R;

import java.util.List;

public class CodesFragment extends BaseCodeFragment implements CodeListAdapter.ItemClickListener {

    public RecyclerView recyclerView;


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

        List<ListItem> codes = null;

        // type 1, 2 and 3 each pick one of three lists from MainActivity; any other value leaves
        // codes null, and sortStarredCodes then throws on codes.size().
        int type = getArguments().getInt("type");
        if (type == 1) {
            codes = MainActivity.instance.getCommonCodes();
        } else if (type == 2) {
            codes = MainActivity.instance.getSamsungCodes();
        } else if (type == 3) {
            codes = MainActivity.instance.getHtcCodes();
        }

        sortStarredCodes(codes);

        adapter = new CodeListAdapter(codes, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnFocusChangeListener(new BaseCodeFragment.FocusListener());
        return rootView;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the checkbox itself counts here; its checked state becomes the item's starred flag
        // before the list is re-sorted.
        if (view.getId() == R.id.star_button) {
            CheckBox cb = view.findViewById(R.id.star_button);
            ((CodeItem) adapter.getItems().get(position)).starred = cb.isChecked();
            sortStarredCodes(adapter.getItems());

            // Each type saves under its own key, matching the list it loaded, so type 1 saves
            // under "commoncodes"; any other type saves nothing.
            int type = getArguments().getInt("type");
            if (type == 1) {
                MainActivity.instance.saveCodes(adapter.getItems(), "commoncodes", true);
            } else if (type == 2) {
                MainActivity.instance.saveCodes(adapter.getItems(), "samsungcodes", true);
            } else if (type == 3) {
                MainActivity.instance.saveCodes(adapter.getItems(), "htccodes", true);
            }

            // Notifying after the sort and the save redraws the whole list, since headers may have
            // been added or removed.
            adapter.notifyDataSetChanged();
        }
    }
}
