/*
 * Binds GameInfo entries to horizontal cards that show only a name and an icon with rounded
 * corners. GameAdapter uses it for the recent group and turns each reported index into a game to
 * open.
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

public class RecentAdapter extends RecyclerView.Adapter {

    public Context context;
    public OnItemClickListener itemClickListener;
    /**
     * Read without a null check by getItemCount, so it must be non-null.
     */
    public List<GameInfo> games;

    public RecentAdapter(Context context, List<GameInfo> games) {
        this.context = context;
        this.games = games;
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecentItemViewHolder) {
            RecentItemViewHolder holder1 = (RecentItemViewHolder) holder;
            holder1.nameView.setText(games.get(position).getName());
            // Converts 14 dp for the current display, so for example 14 × density 2.0 gives 28 px.
            int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
            // Uses the same drawables as DailyAdapter. The error and placeholder calls appear in
            // the reverse order, but each option is set separately, so the order has no effect.
            Glide.with(context).load(games.get(position).getIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)).error(R.drawable.load_fail_small).placeholder(R.drawable.loading_small)).into(holder1.icon);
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_recent_game_detail, null);
        return new RecentItemViewHolder(view);
    }

    public class RecentItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public LinearLayout container;
        public TextView nameView;

        public RecentItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.recent_game_detail_icon);
            nameView = itemView.findViewById(R.id.recent_game_detail_name);
            container = itemView.findViewById(R.id.ll_recent_game_detail);
        }
    }


    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
