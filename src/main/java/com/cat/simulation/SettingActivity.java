/*
 * Loads the three stored values into the form when it opens, using 1, false and 0 as defaults.
 * Tapping Save writes all three back together and closes the screen.
 */
package com.cat.simulation;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Edits the "CatCount" preferences CatActivity plays by: repeat count, loop, pause between repeats (s).
 */
public class SettingActivity extends BaseClass {
    EditText editCount;
    CheckBox checkRe;
    EditText editTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        editCount = (EditText) findViewById(R.id.editCount);
        checkRe = (CheckBox) findViewById(R.id.checkRe);
        editTimer = (EditText) findViewById(R.id.editTimer);
        final SharedPreferences sp = getSharedPreferences("CatCount", 0);
        editCount.setText(String.valueOf(sp.getInt("count", 1)));
        checkRe.setChecked(sp.getBoolean("re", false));
        editTimer.setText(String.valueOf(sp.getInt("timer", 0)));
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.edit().putInt("count", number(editCount, 1)).putBoolean("re", checkRe.isChecked())
                        .putInt("timer", number(editTimer, 0)).commit();
                finish();
            }
        });
    }

    private static int number(EditText edit, int fallback) {
        try {
            // Spaces are trimmed first, so " 3 " reads as 3. Empty or non-numeric text, such as ""
            // or "2.5", gives the fallback instead of failing.
            return Integer.parseInt(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
