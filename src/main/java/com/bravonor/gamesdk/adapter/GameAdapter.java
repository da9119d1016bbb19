/*
 * Builds the game-center home list: each GameCenterData group becomes one row whose layout depends
 * on its style code, and one footer row follows the last group. Rows of style 0, 1 and 2 host a
 * nested RecyclerView driven by DailyAdapter, GridAdapter or RecentAdapter; style 3 fills a
 * myGridView through GameGridAdapter; style 4 shows the group's first game as a large picture.
 * Every game tap goes through openGameDetail and every "more" tap through openMoreModule, which
 * start DetailActivity or MoreActivity with the group's id. Both launches overwrite the shared
 * intent field.
 */
package com.bravonor.gamesdk.adapter;

import sdk.game.core.adapter.GameGridAdapter;
import sdk.game.core.util.AppConfig;
import sdk.game.core.util.ClickGuard;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.activity.DetailActivity;
import com.bravonor.gamesdk.activity.MoreActivity;
import com.bravonor.gamesdk.beans.GameCenterData;
import com.bravonor.gamesdk.beans.GameInfo;
import com.bravonor.gamesdk.interfaces.OnItemClickListener;
import com.bravonor.gamesdk.view.gridItemDecoration;
import com.bravonor.gamesdk.view.myGridView;
import com.bravonor.gamesdk.view.spacesItemDecoration;

import java.util.List;

public class GameAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * One entry per row; getItemCount and getItemViewType read this list directly, so the row
     * count is always its size plus one.
     */
    public List<GameCenterData> groups;
    /**
     * Shared by both launch methods and overwritten on each launch, so it holds only the most
     * recent intent.
     */
    public Intent intent;

    /**
     * Marks the footer row. As a final field with a constant initializer it is legal as a switch
     * case label in onCreateViewHolder, and its negative value keeps it apart from the style codes
     * 0 to 4.
     */
    public final int footerViewType = -1;


    public GameAdapter(Context context, List<GameCenterData> groups) {
        this.context = context;
        this.groups = groups;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // Maps view types to layouts: -1 footer, 0 daily, 1 grid, 2 recent, 3 special grid and 4
        // big picture. Any other style code gets the empty layout, so an unknown code from the
        // data shows an empty row.
        switch (viewType) {
            case footerViewType:
                View footer = LayoutInflater.from(context).inflate(R.layout.item_footer, null);
                return new FooterViewHolder(footer);
            case 0:
                View dailyGroup = LayoutInflater.from(context).inflate(R.layout.item_recycle_daily_type, null);
                return new DailyGroupViewHolder(dailyGroup);
            case 1:
                View gridGroup = LayoutInflater.from(context).inflate(R.layout.item_recycle_type, null);
                return new GridGroupViewHolder(gridGroup);
            case 2:
                View recentGroup = LayoutInflater.from(context).inflate(R.layout.item_recent_type, null);
                return new RecentGroupViewHolder(recentGroup);
            case 3:
                View specialGroup = LayoutInflater.from(context).inflate(R.layout.item_specialgrid_type, null);
                return new SpecialGridViewHolder(specialGroup);
            case 4:
                View bigGroup = LayoutInflater.from(context).inflate(R.layout.item_bigpic_type, null);
                return new BigPicViewHolder(bigGroup);
            default:
                View other = LayoutInflater.from(context).inflate(R.layout.item_empty, null);
                return new EmptyViewHolder(other);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        /**
         * 今日推荐
         */
        if (holder instanceof DailyGroupViewHolder) {
            DailyGroupViewHolder groupHolder = (DailyGroupViewHolder) holder;
            groupHolder.titleView.setText(groups.get(position).getTitle());
            // A new layout manager and a new adapter are built on every bind, so a recycled holder
            // always shows the current group's games and not those of the group it showed before.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // A recycled holder already carries its decoration, and each addItemDecoration call
            // adds one more; without this check the spacing would grow on every rebind.
            if (groupHolder.recyclerView.getItemDecorationCount() == 0) {
                groupHolder.recyclerView.addItemDecoration(new spacesItemDecoration(context, 13));
            }
            groupHolder.recyclerView.setLayoutManager(linearLayoutManager);
            final List<GameInfo> games = groups.get(position).getGameList();
            // The group's id is sent with each tap as the module id.
            final int id = groups.get(position).getId();
            DailyAdapter dailyAdapter = new DailyAdapter(context, games);
            groupHolder.recyclerView.setAdapter(dailyAdapter);
            dailyAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Inside these listeners position is the index in the group's games list; it
                    // shadows the outer row position.
                    openGameDetail(games.get(position), id);
                }
            });
        }

        /**
         * 宫格样式
         */
        if (holder instanceof GridGroupViewHolder) {
            GridGroupViewHolder groupHolder = (GridGroupViewHolder) holder;
            groupHolder.titleView.setText(groups.get(position).getTitle());
            // Three columns laid out vertically; since GridAdapter shows at most nine games, the
            // grid fills at most three rows.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
            if (groupHolder.recyclerView.getItemDecorationCount() == 0) {
                // Added once per holder, for the same reason as the spacing decoration in the
                // daily row.
                groupHolder.recyclerView.addItemDecoration(new gridItemDecoration(context, 4));
            }
            groupHolder.recyclerView.setLayoutManager(gridLayoutManager);
            final List<GameInfo> games = groups.get(position).getGameList();
            final int id = groups.get(position).getId();
            GridAdapter gridAdapter = new GridAdapter(context, games);
            groupHolder.recyclerView.setAdapter(gridAdapter);
            gridAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    openGameDetail(games.get(position), id);
                }
            });
        }

        /**
         * 最近在玩
         */
        if (holder instanceof RecentGroupViewHolder) {
            RecentGroupViewHolder groupHolder = (RecentGroupViewHolder) holder;
            groupHolder.titleView.setText(groups.get(position).getTitle());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            if (groupHolder.recyclerView.getItemDecorationCount() == 0) {
                groupHolder.recyclerView.addItemDecoration(new spacesItemDecoration(context, 13));
            }
            groupHolder.recyclerView.setLayoutManager(linearLayoutManager);
            final List<GameInfo> games = groups.get(position).getGameList();
            final int id = groups.get(position).getId();
            RecentAdapter recentAdapter = new RecentAdapter(context, games);
            groupHolder.recyclerView.setAdapter(recentAdapter);
            recentAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    openGameDetail(games.get(position), id);
                }
            });

            // For this style the "more" link is always made visible.
            groupHolder.moreView.setVisibility(View.VISIBLE);
            groupHolder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position captured at bind time is used at click time, so the title
                    // comes from whatever group sits at that index when the link is tapped.
                    openMoreModule(groups.get(position).getTitle(), id);
                }
            });
        }

        /**
         * 特殊宫格样式
         */
        if (holder instanceof SpecialGridViewHolder) {
            SpecialGridViewHolder groupHolder = (SpecialGridViewHolder) holder;
            groupHolder.titleView.setText(groups.get(position).getTitle());
            final List<GameInfo> games = groups.get(position).getGameList();
            final int id = groups.get(position).getId();
            // The core GameGridAdapter fills the myGridView, and taps arrive through the
            // AdapterView listener below.
            GameGridAdapter gridAdapter = new GameGridAdapter(context, games);
            groupHolder.gridView.setAdapter(gridAdapter);
            groupHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {
                    // Here position is the index in games; the listener's own id1 argument is
                    // ignored and the group id is sent instead.
                    openGameDetail(games.get(position), id);
                }
            });
            // The link is visible only when showmore is 1. The listener below is attached
            // either way.
            if (groups.get(position).getShowmore() == 1) {
                groupHolder.moreView.setVisibility(View.VISIBLE);
            } else {
                groupHolder.moreView.setVisibility(View.GONE);
            }
            groupHolder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMoreModule(groups.get(position).getTitle(), id);
                }
            });
        }


        /**
         * 整图样式
         */
        if (holder instanceof BigPicViewHolder) {
            BigPicViewHolder bigViewHolder = (BigPicViewHolder) holder;
            // This style reads only the first game of the group, so the group's list must hold at
            // least one game or get(0) throws.
            bigViewHolder.gameNameView.setText(groups.get(position).getGameList().get(0).getName());
            bigViewHolder.gameDescView.setText(groups.get(position).getGameList().get(0).getGameDesc());
            bigViewHolder.playNumView.setText(groups.get(position).getGameList().get(0).getSubtitle());

            // 14 dp in pixels is used only for the large picture's corners; the icon is
            // circle-cropped instead.
            int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
            // The icon uses the round placeholder and error drawables to match its circular crop.
            Glide.with(context).load(groups.get(position).getGameList().get(0).getIcon()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.loading_round).error(R.drawable.load_fail_round)).into(bigViewHolder.gameIconView);
            // The large picture loads getPic, with the big placeholder and error drawables.
            Glide.with(context).load(groups.get(position).getGameList().get(0).getPic()).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)).placeholder(R.drawable.loading_big).error(R.drawable.load_fail_big)).into(bigViewHolder.bigPicView);
            ((BigPicViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the first game and the group id are read at click time using the row
                    // position captured at bind time.
                    openGameDetail(groups.get(position).getGameList().get(0), groups.get(position).getId());
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // One extra row for the footer: three groups give a count of 4, with positions 0 to 2 for
        // the groups and 3 for the footer.
        return groups.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. With three groups, position 3 returns -1 without
        // reading the list, while position 1 returns groups.get(1).getStyleCode().
        if ((position + 1) == getItemCount()) {
            return footerViewType;
        }
        return groups.get(position).getStyleCode();
    }

    /**
     * 今日推荐的viewholder
     */
    public class DailyGroupViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RecyclerView recyclerView;

        public DailyGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_game_title);
            // The daily and grid holders both look up the id recycleview_game_grid, each inside
            // its own layout.
            recyclerView = itemView.findViewById(R.id.recycleview_game_grid);
        }
    }

    /**
     * 宫格样式的viewholder
     */
    public class GridGroupViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RecyclerView recyclerView;

        public GridGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_game_title);
            recyclerView = itemView.findViewById(R.id.recycleview_game_grid);
        }
    }

    /**
     * 最近在玩的viewholder
     */
    public class RecentGroupViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RecyclerView recyclerView;
        public TextView moreView;

        public RecentGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_game_title);
            // The recent row's list uses its own id, recycleview_game_recent.
            recyclerView = itemView.findViewById(R.id.recycleview_game_recent);
            moreView = itemView.findViewById(R.id.tv_all_game);
        }
    }

    /**
     * 特殊宫格样式的viewholder
     */
    public class SpecialGridViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public myGridView gridView;
        public TextView moreView;

        public SpecialGridViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_game_title);
            // The special grid is a myGridView with the id recycleview_game_special.
            gridView = itemView.findViewById(R.id.recycleview_game_special);
            moreView = itemView.findViewById(R.id.tv_all_game);
        }
    }

    public class BigPicViewHolder extends RecyclerView.ViewHolder {
        public ImageView bigPicView;
        public ImageView gameIconView;
        public TextView gameNameView;
        public TextView gameDescView;
        public TextView playNumView;
        public RelativeLayout container;

        public BigPicViewHolder(@NonNull View itemView) {
            super(itemView);
            bigPicView = itemView.findViewById(R.id.iv_big_pic);
            gameIconView = itemView.findViewById(R.id.iv_big_game_icon);
            gameNameView = itemView.findViewById(R.id.iv_big_game_name);
            gameDescView = itemView.findViewById(R.id.iv_big_game_desc);
            playNumView = itemView.findViewById(R.id.tv_big_name_play_num);
            container = itemView.findViewById(R.id.rl_big_game);
        }
    }

    /**
     * Holds the item_empty layout used for unknown style codes; onBindViewHolder has no branch for
     * it and leaves it as inflated.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * onBindViewHolder has no branch for the footer, so it shows item_footer unchanged.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    /**
     * Does nothing when ClickGuard.isFastClick() returns true. Otherwise it stores a new intent in
     * the shared field and starts DetailActivity with the game under "gameInfo",
     * AppConfig.templateId under "templateId" and the group id under "moduleId".
     */
    public void openGameDetail(GameInfo game, int moduleID) {
        if(!ClickGuard.isFastClick()){
            intent = new Intent(context, DetailActivity.class);
            intent.putExtra("gameInfo",game);
            intent.putExtra("templateId", AppConfig.templateId);
            intent.putExtra("moduleId",moduleID);
            context.startActivity(intent);
        }

    }

    /**
     * Uses the same guard as openGameDetail and starts MoreActivity with the group's title and id.
     * Its keys "module_title" and "module_id" are spelled differently from the ones in
     * openGameDetail.
     */
    public void openMoreModule(String title, int id){
        if(!ClickGuard.isFastClick()){
            intent = new Intent(context, MoreActivity.class);
            intent.putExtra("module_title",title);
            intent.putExtra("module_id",id);
            context.startActivity(intent);
        }


    }


}
