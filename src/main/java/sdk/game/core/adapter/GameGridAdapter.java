/*
 * Supplies one grid cell per game, in list order, showing its name, subtitle and picture. Cells
 * come from one layout and are reused when recycled; each bind sets the texts and starts a Glide
 * load of the picture into the cell's image view. A null list counts as empty, so the grid then
 * never asks for an item or a view.
 */
package sdk.game.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.beans.GameInfo;

import java.util.List;

/**
 * The cells of a game grid (the grid cell of GridAdapter), one per game in order; the grid handles taps.
 */
public class GameGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<GameInfo> games;

    public GameGridAdapter(Context context, List<GameInfo> games) {
        this.context = context;
        this.games = games;
    }

    @Override
    public int getCount() {
        // A null list gives 0 cells; getItem and getView are only asked for positions below this
        // count.
        return games == null ? 0 : games.size();
    }

    @Override
    public GameInfo getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_grid_game_detail, parent, false);
        GameInfo game = games.get(position);
        ((TextView) cell.findViewById(R.id.grid_game_detail_name)).setText(game.getName());
        ((TextView) cell.findViewById(R.id.grid_game_detail_num)).setText(game.getSubtitle());
        // Shows a placeholder while loading and an error image on failure; Glide replaces any
        // earlier request on the same image view, so a recycled cell does not get a previous
        // game's picture.
        Glide.with(context).load(game.getPic()).apply(new RequestOptions().placeholder(R.drawable.loading_long)
                .error(R.drawable.load_fail_long)).into((ImageView) cell.findViewById(R.id.grid_game_detail_icon));
        return cell;
    }
}
