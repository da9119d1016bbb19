/*
 * A web view with a horizontal progress bar, 3 pixels high, laid over its top edge and driven by
 * page-load progress. The constructor builds the bar, adds it as a child view, and installs the
 * inner chrome client. That client updates the bar, and onScrollChanged moves the bar with each
 * scroll so it stays at the top of the visible area.
 */
package com.cat.simulation.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView{     
	    
	private ProgressBar progressBar;
    
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The ClipDrawable clips horizontally from the start edge, so its visible width follows
		// the level that the progress bar sets from its progress.
		ClipDrawable d = new ClipDrawable(new ColorDrawable(Color.parseColor("")), Gravity.START, ClipDrawable.HORIZONTAL); 

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);          
		
		progressBar.setProgressDrawable(d);          
		
		// These are WebView's absolute layout params: full width, 3 pixels high, placed at x 0 and
		// y 0.
		progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 3, 0, 0));          
		
		this.addView(progressBar);          
		
		// Setting another WebChromeClient later replaces this one, and the bar then stops
		// updating.
		this.setWebChromeClient(new WebChromeClient()); 	
	}      
	        
	public class WebChromeClient extends android.webkit.WebChromeClient {          
		
		@Override          
		public void onProgressChanged(WebView view, int newProgress) {               
			// At 100 the bar hides. Any lower value shows it again if it was hidden and sets the
			// progress, so a new load after a finished one brings the bar back.
			if (newProgress == 100) {                   
				progressBar.setVisibility(GONE);               
				} 
			else {                   
				if (progressBar.getVisibility() == GONE) {                      
					progressBar.setVisibility(VISIBLE);                   
				}                   
				progressBar.setProgress(newProgress);               
				}               
			super.onProgressChanged(view, newProgress);           
			}           
		}      
	        
	@Override      
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {           
		
		// The cast holds because the constructor gave the bar WebView's own LayoutParams.
		LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();           
		
		// Child views scroll with the content, so placing the bar at the new scroll offset (l, t)
		// keeps it at the top-left of the visible area.
		lp.x = l;          
		
		lp.y = t;          
		
		progressBar.setLayoutParams(lp);           
		
		super.onScrollChanged(l, t, oldl, oldt);       
	}      
	 
}
