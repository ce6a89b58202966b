/*
 * Backs a searchable drop-down of items. items holds the full list, and filteredItems, which
 * starts as that same list, is what getItem, getCount and getView read, so positions always refer
 * to the current filtered view. The filter keeps items whose toString contains the query, ignoring
 * case. Publishing swaps filteredItems to the matches, or back to the full list when there are
 * none.
 */
package app.stock.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.model.Item;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class SearchableItemAdapter extends BaseAdapter implements Filterable {
    public ArrayList<Item> items, filteredItems;
    public Context context;
    public Object getItem(int i) {
        return filteredItems.get(i);
    }
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view==null) {
            LayoutInflater inflater =
                    (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(
                    android.R.layout.simple_dropdown_item_1line,
                    viewGroup,
                    false
            );
        }
        TextView tv = view.findViewById(android.R.id.text1);
        tv.setText(filteredItems.get(i).toString());
        return view;
    }
    public long getItemId(int i) {
        return i;
    }
    public SearchableItemAdapter(Context context, ArrayList<Item> items) {
        this.context = context;
        this.items = items;
        this.filteredItems=items;
    }
    public int getCount() {
        return filteredItems.size();
    }
    public Filter getFilter() {
        return new Filter() {
            public FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                // A null query leaves the results with count 0, so publishResults restores the
                // full list.
                if (charSequence != null) {
                    ArrayList filteredList = new ArrayList();
                    for (Item item : items) {
                        // Both sides are lowercased with the default locale, so for example query
                        // "bo" matches "Box" and "Elbow".
                        if (item.toString().toLowerCase().
                                contains(charSequence.toString().toLowerCase())) {
                            filteredList.add(item);
                        }
                    }
                    results.values = filteredList;
                    results.count = filteredList.size();
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Zero matches also fall back to the full list, so a query with no hits shows
                // every item. That path calls notifyDataSetInvalidated instead of
                // notifyDataSetChanged.
                if (filterResults != null && filterResults.count > 0) {
                    filteredItems = (ArrayList) filterResults.values;
                    notifyDataSetChanged();
                } else {
                    filteredItems = items;
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
