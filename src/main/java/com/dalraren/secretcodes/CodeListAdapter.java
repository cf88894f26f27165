/*
 * Binds a shared list of headers, secret codes and built-in codes to the rows of a RecyclerView.
 * Each item's kind is its view type, which picks the row layout and decides which views get click
 * listeners. Every click on a row, star or button goes to one ItemClickListener with its adapter
 * position. The list is held by reference, so whoever sorts or edits it through getItems must then
 * notify the adapter.
 */
package com.dalraren.secretcodes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows code items with one row layout per kind (see {@link ListItem}) and hands the clicks on a
 * star, a run button or a code row to its listener.
 */
public class CodeListAdapter extends RecyclerView.Adapter<CodeListAdapter.CodeViewHolder> {

    /**
     * Gets the clicked view as well as the position, so one handler can tell a star from a run
     * button or a row by the view's id.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private final List<ListItem> items;
    private final ItemClickListener listener;

    public CodeListAdapter(List<ListItem> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public List<ListItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because the kind is the view type, RecyclerView reuses a holder only for items of the
        // same kind.
        return items.get(position).getKind();
    }

    @Override
    public CodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kind 1 gets the header row, kind 2 the secret code row, and any other value the code
        // item row.
        int layout = viewType == 1 ? R.layout.code_header_row
                : viewType == 2 ? R.layout.secret_code_row : R.layout.code_item_row;
        return new CodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(CodeViewHolder holder, int position) {
        ListItem item = items.get(position);
        if (item instanceof CodeHeader) {
            holder.code.setText(((CodeHeader) item).getTitle());
        } else if (item instanceof SecretCode) {
            SecretCode code = (SecretCode) item;
            // Code 4636 is shown as *#*#4636#*#*, because the item stores only the part between
            // the markers.
            holder.code.setText("*#*#" + code.getCode() + "#*#*");
            holder.text.setText(code.getLabel());
            // Set on every bind because holders are reused and could still show the previous
            // item's star.
            holder.star.setChecked(code.starred);
            holder.icon.setImageURI(code.getIcon());
            // When the URI yields no drawable, the view would stay empty, so the generic icon is
            // used instead.
            if (holder.icon.getDrawable() == null) holder.icon.setImageResource(R.drawable.unknown);
        } else {
            CodeItem code = (CodeItem) item;
            holder.code.setText(code.getCode());
            holder.text.setText(code.getDescription());
            holder.star.setChecked(code.starred);
        }
    }

    class CodeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView code;
        final TextView text;
        final CheckBox star;
        final ImageView icon;

        CodeViewHolder(View itemView, int kind) {
            super(itemView);
            code = itemView.findViewById(R.id.code_text);
            text = itemView.findViewById(R.id.code_description);
            star = itemView.findViewById(R.id.star_button);
            icon = itemView.findViewById(R.id.code_icon);
            // Header rows never get click listeners.
            if (kind == 1) return;
            itemView.setOnClickListener(this);
            star.setOnClickListener(this);
            if (kind == 2) {
                // Secret code rows also take clicks on the area around the star and on the card's
                // button.
                itemView.findViewById(R.id.star_button_rl).setOnClickListener(this);
                itemView.findViewById(R.id.card_button).setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // The area around the star toggles it too.
            if (view.getId() == R.id.star_button_rl) star.toggle();
            listener.onItemClick(view, getAdapterPosition());
        }
    }
}
