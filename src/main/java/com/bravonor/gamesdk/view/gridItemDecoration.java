/*
 * Turns a dp gap into pixels once (5 dp at density 2.75 rounds 13.75 to 14 px) and pads every cell
 * on all four sides, so adjacent cells sit twice that apart.
 */
package com.bravonor.gamesdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space (dp) around the cells of a grid.
 */
public class gridItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public gridItemDecoration(Context context, int spaceDp) {
        space = Math.round(spaceDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
