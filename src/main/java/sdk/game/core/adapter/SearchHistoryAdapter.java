/*
 * Shows each search-history word as a centred single-line text cell, in list order. Cells are
 * plain TextViews built in code, with no layout file, and are reused when recycled. A null list
 * gives no cells.
 */
package sdk.game.core.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The cells of the search history, one word each.
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> history;

    public SearchHistoryAdapter(Context context, List<String> history) {
        this.context = context;
        this.history = history;
    }

    @Override
    public int getCount() {
        return history == null ? 0 : history.size();
    }

    @Override
    public String getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight back, which works because this adapter only creates
        // TextViews.
        TextView cell = convertView != null ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, so cells look smaller on denser screens.
        cell.setPadding(10, 16, 10, 16);
        // A word that is too long for the cell stays on one line instead of wrapping.
        cell.setSingleLine(true);
        cell.setText(history.get(position));
        return cell;
    }
}
