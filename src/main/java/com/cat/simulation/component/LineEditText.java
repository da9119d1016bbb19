/*
 * A text field that draws a white line, one pixel wide, along its bottom edge after its normal
 * drawing.
 */
package com.cat.simulation.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText {	
	
	private Paint mPaint;
    
    public LineEditText(Context context, AttributeSet attrs) {

        super(context, attrs);
        
        mPaint = new Paint();
        
        mPaint.setStyle(Paint.Style.STROKE);
        
        mPaint.setColor(Color.WHITE);        
    }

	
	@Override
	public void onDraw(Canvas canvas) {
		
		 super.onDraw(canvas);
		 
		 // Drawn after super.onDraw so it lies on top of the text and background. It runs from x 0
		 // to width - 1 along the last pixel row, height - 1.
		 canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1, this.getHeight() - 1, mPaint);       
	}	
}
