/*
 * Fills three text views, one per sound type, with a label and the title of the current default
 * sound of that type. It shows the values that BaseClass's setters change.
 */
package com.cat.simulation;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the current default ringtone, notification and alarm sounds.
 */
public class RingActivity extends BaseClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring);
        show(R.id.textRingtone, R.string.ring_ringtone, RingtoneManager.TYPE_RINGTONE);
        show(R.id.textNotification, R.string.ring_notification, RingtoneManager.TYPE_NOTIFICATION);
        show(R.id.textAlarm, R.string.ring_alarm, RingtoneManager.TYPE_ALARM);
    }

    private void show(int viewId, int labelId, int type) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(this, type);
        // If no default is set, or no Ringtone is found for the uri, the line shows a dash in
        // place of a title.
        Ringtone ringtone = uri == null ? null : RingtoneManager.getRingtone(this, uri);
        String title = ringtone == null ? "-" : ringtone.getTitle(this);
        ((TextView) findViewById(viewId)).setText(getString(labelId) + ": " + title);
    }
}
