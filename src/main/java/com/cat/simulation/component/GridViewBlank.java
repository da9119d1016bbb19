/*
 * A grid that tells an optional listener when a touch lands outside every item, and still passes
 * every touch on to normal grid handling.
 */
package com.cat.simulation.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GridViewBlank extends GridView {

	private OnNoItemClickListener listener;

	public GridViewBlank(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void setOnNoItemClickListener(OnNoItemClickListener listener) {
		this.listener = listener;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// pointToPosition gives -1 for points between or past items. Only ACTION_DOWN fires the
		// callback, so one tap calls it once.
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		if (position == -1 && ev.getAction() == MotionEvent.ACTION_DOWN
				&& listener != null) {
			listener.onNoItemClick();

		}

		// Always forwarded, so scrolling and item clicks still work.
		return super.dispatchTouchEvent(ev);
	}

	public interface OnNoItemClickListener {
		public void onNoItemClick();

	}
}
