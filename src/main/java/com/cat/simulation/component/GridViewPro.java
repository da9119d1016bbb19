/*
 * A grid that measures tall enough for all its rows instead of scrolling, so it can sit inside a
 * scrolling parent.
 */
package com.cat.simulation.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewPro extends GridView{

	public GridViewPro(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	    // MeasureSpec packs its mode into the top 2 bits, so MAX_VALUE >> 2 is the largest size
	    // that fits. With AT_MOST, the grid takes as much height as its rows need.
	    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,   
	            MeasureSpec.AT_MOST);  
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
	}  

}
