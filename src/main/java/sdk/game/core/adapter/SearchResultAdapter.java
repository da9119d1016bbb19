/*
 * Fills game rows with a name, subtitle and icon, and opens a game's detail screen when its row is
 * tapped. The module and template ids are fixed per adapter and passed with every tap, along with
 * the game, so the detail screen knows where the game was listed. Rows are reused when recycled;
 * the texts, the icon load and the tap listener are all set again on each bind. Quick repeated
 * taps are dropped through ClickGuard.
 */
package sdk.game.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.activity.DetailActivity;
import com.bravonor.gamesdk.beans.GameInfo;

import java.util.List;

import sdk.game.core.util.ClickGuard;

/**
 * The rows of a list of games (search results, suggestions, a module's full list); a tap on a row plays the
 * game, with the module and template ids it was listed under.
 */
public class SearchResultAdapter extends BaseAdapter {
    private final Context context;
    private final List<GameInfo> games;
    private final int moduleId;
    private final int templateId;

    public SearchResultAdapter(Context context, List<GameInfo> games, int moduleId, int templateId) {
        this.context = context;
        this.games = games;
        this.moduleId = moduleId;
        this.templateId = templateId;
    }

    @Override
    public int getCount() {
        return games.size();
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
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_search_game, parent, false);
        // Final so the tap listener below captures the game for this position.
        final GameInfo game = games.get(position);
        ((TextView) row.findViewById(R.id.search_game_name)).setText(game.getName());
        ((TextView) row.findViewById(R.id.search_game_desc)).setText(game.getSubtitle());
        // Loads the small icon, with a placeholder while loading and an error image on failure.
        Glide.with(context).load(game.getIcon()).apply(new RequestOptions().placeholder(R.drawable.loading_small)
                .error(R.drawable.load_fail_small)).into((ImageView) row.findViewById(R.id.search_game_icon));
        // The listener is replaced on every bind, so a recycled row opens the game now at its
        // position, not the one it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses ClickGuard's shared key 0 with a 1000 ms interval: a tap within a second of
                // the last accepted tap, anywhere that uses the default check, is ignored.
                if (!ClickGuard.isFastClick()) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    // Putting the game in an intent extra requires GameInfo to be Serializable or
                    // Parcelable.
                    intent.putExtra("gameInfo", game);
                    intent.putExtra("templateId", templateId);
                    intent.putExtra("moduleId", moduleId);
                    context.startActivity(intent);
                }
            }
        });
        return row;
    }
}
