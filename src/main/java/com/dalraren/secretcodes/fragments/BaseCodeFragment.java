/*
 * Shared base for the code list fragments: it keeps the list adapter, re-sorts lists so starred
 * codes come first under 'Starred codes' and 'Other codes' headers, and runs a refresh task only
 * while the list has focus and the fragment is resumed. FocusListener and onPause/onResume start
 * and stop that task through the same handler. Until handler and refreshTask are both set,
 * startRefresh and stopRefresh do nothing.
 */
package com.dalraren.secretcodes.fragments;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalraren.secretcodes.CodeHeader;
import com.dalraren.secretcodes.CodeItem;
import com.dalraren.secretcodes.CodeListAdapter;
import com.dalraren.secretcodes.ListItem;
import com.dalraren.secretcodes.SecretCode;

import java.util.Collections;
import java.util.List;

public class BaseCodeFragment extends Fragment {

    protected CodeListAdapter adapter = null;
    protected Handler handler = null;
    protected Runnable refreshTask = null;
    protected boolean focused = false;

    @Override
    public void onPause() {
        super.onPause();
        // Refresh stops here regardless of focus; onResume restarts it only while the list is focused.
        stopRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (focused) {
            startRefresh();
        }
    }

    public void setAdapter(CodeListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Handles CodeItem lists (kind 3): headers exist only while at least one item is starred, and
     * then the list is sorted. Example: [A starred rank 5, B rank 2] gains both headers and sorts
     * to [Starred codes, A, Other codes, B].
     */
    public void sortStarredCodes(List<ListItem> codes) {
        boolean gotHeader = false;

        for (int i = 0; i < codes.size(); i++) {
            if (codes.get(i).getKind() == 3) {
                if (((CodeItem) codes.get(i)).starred) {
                    gotHeader = true;
                    break;
                }
            }
        }

        if (gotHeader) {
            boolean hasHeaders = false;
            for (int i = 0; i < codes.size(); i++) {
                if (codes.get(i).getKind() == 1) {
                    hasHeaders = true;
                    break;
                }
            }

            // Checking for existing headers keeps repeated calls from adding a second pair.
            if (!hasHeaders) {
                codes.add(new CodeHeader(0, "Starred codes", " "));
                codes.add(new CodeHeader(1, "Other codes", " "));
            }
        } else {
            for (int i = 0; i < codes.size(); i++) {
                if (codes.get(i).getKind() == 1) {
                    codes.remove(i);
                    // Steps back so the item that shifted into slot i is checked too; otherwise
                    // two adjacent headers would leave one behind.
                    i--;
                }
            }
        }

        Collections.sort(codes, new StarredCodeComparator(this));


    }

    /**
     * Same steps as sortStarredCodes, applied to SecretCode items (kind 2) and sorted with
     * SecretCodeComparator.
     */
    public void sortStarredSecretCodes(List<ListItem> codes) {
        boolean gotHeader = false;
        for (int i = 0; i < codes.size(); i++) {
            if (codes.get(i).getKind() == 2) {
                if (((SecretCode) codes.get(i)).starred) {
                    gotHeader = true;
                    break;
                }
            }
        }

        if (gotHeader) {
            boolean hasHeaders = false;
            for (int i = 0; i < codes.size(); i++) {
                if (codes.get(i).getKind() == 1) {
                    hasHeaders = true;
                    break;
                }
            }

            if (!hasHeaders) {
                codes.add(new CodeHeader(0, "Starred codes", " "));
                codes.add(new CodeHeader(1, "Other codes", " "));
            }
        } else {
            for (int i = 0; i < codes.size(); i++) {
                if (codes.get(i).getKind() == 1) {
                    codes.remove(i);
                    i--;
                }
            }
        }

        Collections.sort(codes, new SecretCodeComparator(this));

    }

    public CodeListAdapter getAdapter() {
        return adapter;
    }

    public void startRefresh() {
        if (handler != null && refreshTask != null) {
            // Removing first leaves a single queued run when startRefresh is called more than
            // once, for example by a focus change and by onResume.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 0);
        }
    }

    public void stopRefresh() {
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    /**
     * Inner class so it can update the fragment's focused flag, which onResume reads to decide
     * whether to restart the refresh.
     */
    public class FocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                focused = true;
                startRefresh();
            } else {
                focused = false;
                stopRefresh();
            }
        }

    }
}
