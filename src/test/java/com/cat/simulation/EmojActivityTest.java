/*
 * Builds EmojActivity under Robolectric, taps one emoticon cell and checks the two effects of a
 * tap: the cell's own text becomes the clipboard's first item, and MobclickAgent's RECORDED holds
 * both the tap's event and the screen's resume entry.
 */
package com.cat.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojActivityTest {

    @Test
    public void tapCopiesTheEmoticonAndCountsIt() {
        EmojActivity emoj = Robolectric.buildActivity(EmojActivity.class).setup().get();
        // Index 3 is the fourth row of EmoBase and the cell is its first child; this is the cell
        // the test pairs with event EM_10.
        TableRow row = (TableRow) ((TableLayout) emoj.findViewById(R.id.EmoBase)).getChildAt(3);
        TextView cell = (TextView) row.getChildAt(0);
        cell.performClick();
        ClipboardManager clip = (ClipboardManager) emoj.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(cell.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(MobclickAgent.RECORDED.contains("event:EM_10"));
        assertTrue(MobclickAgent.RECORDED.contains("resume:EmojActivity"));
    }
}
