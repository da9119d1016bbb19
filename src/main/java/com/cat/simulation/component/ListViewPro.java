/*
 * A list view that reports the full height of all its rows, so it can sit inside a scrolling
 * container. The three constructors only pass through to ListView.
 */
package com.cat.simulation.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewPro extends ListView {

	public ListViewPro(Context context) {
		super(context);
	}
	
	public ListViewPro(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ListViewPro(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	    // MAX_VALUE >> 2 is the largest value that fits the 30 size bits of a MeasureSpec. With
	    // AT_MOST, the list measures every row and reports their total height.
	    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,   
	            MeasureSpec.AT_MOST);  
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
	}  

}
