/*
 * Makes every cell of the EmoBase table copy its text to the clipboard when tapped, log an
 * analytics event numbered by the cell's place, and show a toast with the copied text.
 */
package com.cat.simulation;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class EmojActivity extends BaseClass
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emoj);
		InitEmoj();
	}

	/**
	 * Casts every child of the table to TableRow and every row child to TextView; any other child
	 * type throws ClassCastException on creation.
	 */
	private void InitEmoj()
	{
		final ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		TableLayout frame = (TableLayout) findViewById(R.id.EmoBase);
		int count = frame.getChildCount();
		for (int i = 0; i < count; i++)
		{
			TableRow row = (TableRow) frame.getChildAt(i);
			int rowCount = row.getChildCount();
			for (int col = 0; col < rowCount; col++)
			{
				// Cells are numbered from 1, counting three per row: row 2, column 0 gives 1 + 2*3
				// = 7.
				final int iEmotCol = (col + 1);
				final int iEmotRow = i;
				final TextView emoTextView = (TextView) row.getChildAt(col);
				emoTextView.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						clip.setText(emoTextView.getText().toString());
						// Pads the number to two digits, giving "EM_07" for 7 and "EM_12" for 12.
						if(iEmotCol+iEmotRow*3 >= 10)
							MobclickAgent.onEvent(EmojActivity.this, "EM_"+(iEmotCol+iEmotRow*3));
						else
							MobclickAgent.onEvent(EmojActivity.this, "EM_0"+(iEmotCol+iEmotRow*3));
						Toast.makeText(EmojActivity.this, emoTextView.getText().toString() + " " + getResources().getString(R.string.emo_txt), Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}
	
	@Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
        MobclickAgent.onResume(this);
    }
}
