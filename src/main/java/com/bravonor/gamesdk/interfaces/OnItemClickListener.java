package com.bravonor.gamesdk.interfaces;

/**
 * A tap on the game at a position of a row.
 */
public interface OnItemClickListener {
    /**
     * The position is the index into that row's own game list, not the outer row's position.
     */
    void onItemClick(int position);
}
