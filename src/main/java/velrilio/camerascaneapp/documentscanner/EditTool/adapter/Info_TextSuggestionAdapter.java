/*
 * Shows text suggestions that can be narrowed by a case-insensitive substring search run through
 * getFilter. stringList holds every suggestion. stringListFilter is what is counted and bound, and
 * publishResults replaces it after each search. A click gives the listener a position in
 * stringListFilter, which may differ from the same string's index in stringList once a search has
 * narrowed the list.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.adapter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import velrilio.camerascaneapp.documentscanner.EditTool.Info_EditDocument;
import velrilio.camerascaneapp.documentscanner.R;

import java.util.LinkedList;

public class Info_TextSuggestionAdapter extends RecyclerView.Adapter<Info_TextSuggestionAdapter.ViewHolder> implements Filterable {
    public Info_EditDocument context;
    public LinkedList<String> stringList = new LinkedList<String>();
    public LinkedList<String> stringListFilter = new LinkedList<String>();
    public SharedPreferences sp;
    private Info_EditPDFAdapter editPDFAdapter;
    public ItemSuggestionClick listener;

    public Info_TextSuggestionAdapter(Info_EditDocument activity, LinkedList<String> stringList, Info_EditPDFAdapter editPDFAdapter) {

        this.context = activity;
        this.stringList = stringList;
        // Both fields point to the same list object until the first filter result is published.
        stringListFilter = stringList;
        this.editPDFAdapter = editPDFAdapter;
        sp = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public void setOnItemSuggestionClickListener(ItemSuggestionClick onItemClickListener) {
        this.listener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info_layout_adapter_text_suggestion, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Binds only positions that exist in the current filtered list.
        if (stringListFilter.size() > position) {
            holder.textViewSuggestion.setText(stringListFilter.get(position).trim() + " ");
        }
    }

    @Override
    public int getItemCount() {
        return stringListFilter.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                FilterResults filterResults = new FilterResults();
                // An empty constraint restores the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    filterResults.values = stringList;
                } else {
                    LinkedList<String> filteredList = new LinkedList<String>();
                    for (String suggestion : stringList) {
                        // Both sides are lower-cased and matched anywhere in the string: "Ap"
                        // keeps "Approved" and "Paper" and drops "Draft".
                        if (suggestion.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(suggestion);
                        }
                    }
                    // Filter runs this off the main thread, so the field is replaced only in
                    // publishResults.
                    filterResults.values = filteredList;
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because both branches store a LinkedList. This runs on the main
                // thread, so the field swap and the redraw follow each other directly.
                stringListFilter = (LinkedList<String>) results.values;
                // The filtered list can differ in any row, so the whole list is rebound.
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewSuggestion;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewSuggestion = itemView.findViewById(R.id.textViewSuggestion);

            // Set once per holder rather than on each bind, so the position must be read from the
            // holder at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION is returned when the row was removed or is waiting for layout,
                    // and such a click is dropped.
                    if (position != RecyclerView.NO_POSITION) {
                        // The position indexes stringListFilter, not stringList.
                        listener.onItemSuggestionClick(v, position);
                    }
                }
            });

        }
    }

    /**
     * Called with the clicked row view and its position in the filtered list.
     */
    public interface ItemSuggestionClick {
        void onItemSuggestionClick(View view, int position);
    }
}
