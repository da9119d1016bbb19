/*
 * Binds up to nine GameInfo entries to grid cells, each showing the game's picture with rounded
 * corners, its name and its subtitle. GameAdapter lays these cells out in three columns and maps
 * the reported index back to the group's list to open the game.
 */
package com.bravonor.gamesdk.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.beans.GameInfo;
import com.bravonor.gamesdk.interfaces.OnItemClickListener;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter {

    public Context context;
    public OnItemClickListener itemClickListener;
    /**
     * May be null; getItemCount then returns zero, so nothing is bound.
     */
    public List<GameInfo> games;

    public GridAdapter(Context context, List<GameInfo> games) {
        this.context = context;
        this.games = games;
    }

    @Override
    public int getItemCount() {
        if(games==null){
            return 0;
        }
        // Caps the count at nine: 12 games show 9 cells and 5 games show 5, so entries past index
        // 8 are never bound.
        if (games.size() >= 9) {
            return 9;
        } else {
            return games.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GridItemViewHolder) {
            GridItemViewHolder holder1 = (GridItemViewHolder) holder;
            holder1.nameView.setText(games.get(position).getName());
            holder1.subtitleView.setText(games.get(position).getSubtitle());
            // 8 dp in pixels, a smaller radius than the 14 dp used by the other adapters; for
            // example 8 × density 2.0 gives 16 px.
            int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
            // Loads getPic rather than getIcon into the view named icon, with the long placeholder
            // and error drawables.
            Glide.with(context).load(games.get(position).getPic()).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)).placeholder(R.drawable.loading_long).error(R.drawable.load_fail_long)).into(holder1.icon);

            holder1.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time. A listener must be set before
                    // the first click, because it is called here without a null check.
                    itemClickListener.onItemClick(position);
                }
            });
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_game_detail, null);
        return new GridItemViewHolder(view);
    }

    public class GridItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public RelativeLayout container;
        public TextView nameView;
        public TextView subtitleView;

        public GridItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.grid_game_detail_icon);
            nameView = itemView.findViewById(R.id.grid_game_detail_name);
            // The subtitle is shown in the view with the id grid_game_detail_num.
            subtitleView = itemView.findViewById(R.id.grid_game_detail_num);
            container = itemView.findViewById(R.id.rl_grid_game);
        }
    }


    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


}
