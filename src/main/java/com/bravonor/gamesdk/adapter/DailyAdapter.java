/*
 * Binds a list of GameInfo entries to horizontal cards, each showing the game's name, its game
 * date and an icon with rounded corners. GameAdapter creates one of these for each daily group,
 * passes in that group's list and sets a listener that maps the reported index back into the same
 * list to open the game.
 */
package com.bravonor.gamesdk.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class DailyAdapter extends RecyclerView.Adapter {

    public Context context;
    public OnItemClickListener itemClickListener;
    /**
     * The list is kept as passed in and read without a null check, so it must be non-null before
     * the RecyclerView asks for the item count.
     */
    public List<GameInfo> games;

    public DailyAdapter(Context context, List<GameInfo> games) {
        this.context = context;
        this.games = games;
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DailyItemViewHolder) {
            DailyItemViewHolder holder1 = (DailyItemViewHolder) holder;
            holder1.nameView.setText(games.get(position).getName());
            // The game date is shown in the view named numView.
            holder1.numView.setText(games.get(position).getGameDate());

            // Converts 14 dp to pixels for the current screen, so the corners keep the same
            // physical size on any density; for example 14 × density 3.0 gives 42 px.
            int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
            // Glide shows loading_small while the icon loads and load_fail_small if loading fails,
            // and applies the rounded-corner transform to the loaded bitmap.
            Glide.with(context).load(games.get(position).getIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)).placeholder(R.drawable.loading_small).error(R.drawable.load_fail_small)).into(holder1.icon);

            holder1.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound. A listener must be
                    // set through setOnItemClickListener before the first click, because it is
                    // called here without a null check.
                    itemClickListener.onItemClick(position);
                }
            });
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_daily_game_detail, null);
        return new DailyItemViewHolder(view);
    }

    public class DailyItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public LinearLayout container;
        public TextView nameView;
        public TextView numView;

        public DailyItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.daily_game_detail_icon);
            nameView = itemView.findViewById(R.id.daily_game_detail_name);
            numView = itemView.findViewById(R.id.daily_game_detail_num);
            container = itemView.findViewById(R.id.ll_daily_game_detail);
        }
    }


    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
