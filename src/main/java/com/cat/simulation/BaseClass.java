/*
 * Gives each screen a SystemBarTintManager created in onCreate. Three public setters route into
 * one private routine and differ only in the RingtoneManager type they pass. That routine first
 * needs the write-settings permission, then registers the file with MediaStore, copies its bytes
 * in on Android 10 and later, and finally points the chosen default sound at the new entry.
 */
package com.cat.simulation;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Base of the app's screens.
 */
public class BaseClass extends Activity {
    protected SystemBarTintManager mTintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTintManager = new SystemBarTintManager();
    }

    public void setMyRingtone(String name, String path) {
        setMySound(name, path, RingtoneManager.TYPE_RINGTONE);
    }

    public void setMyNotification(String name, String path) {
        setMySound(name, path, RingtoneManager.TYPE_NOTIFICATION);
    }

    public void setMyAlarm(String name, String path) {
        setMySound(name, path, RingtoneManager.TYPE_ALARM);
    }

    /** Makes the sound file at path, titled name, the default sound of that type. */
    private void setMySound(String name, String path, int type) {
        // Without write-settings permission, the system settings screen for this package is opened
        // and nothing else happens; the call has to be made again after the user grants it.
        if (!Settings.System.canWrite(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName() + ".wav");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        // Before Android 10 the entry refers to the file by its path. From Android 10 the DATA
        // column is left unset, and the bytes are copied into the new entry below instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DATA, path);
        }
        Uri uri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(path), values);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Source source = Okio.source(new File(path));
                BufferedSink sink = Okio.buffer(Okio.sink(getContentResolver().openOutputStream(uri)));
                sink.writeAll(source);
                sink.close();
                source.close();
            } catch (IOException e) {
                Log.e("BaseClass", "cannot copy " + path, e);
                // If the copy fails, this returns before the default is changed, so the previous
                // default sound stays as it was.
                return;
            }
        }
        RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);
    }
}
