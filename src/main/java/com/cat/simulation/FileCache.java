/*
 * Stores downloaded files in a per-month folder under the app's cache directory, naming each by
 * the hash of its URL. getFile returns that path whether or not the file exists, SetCache
 * downloads through OkHttp into a ".part" file and renames it when complete, and clear empties the
 * folder.
 */
package com.cat.simulation;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class FileCache {
	
	private File cacheDir;
	
	public FileCache(Context context)
	{
		// The folder is fixed when the instance is built; an instance made in a later month uses a
		// new folder, so getFile no longer finds older downloads.
		SimpleDateFormat monthPath = new SimpleDateFormat("/yyyy/MM");
		String sPath = "";
		// Uses the external cache when storage is mounted or built in, falling back to the
		// internal cache when getExternalCacheDir returns null.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())|| !Environment.isExternalStorageRemovable())
		{
			if(context.getExternalCacheDir() != null)
				sPath = context.getExternalCacheDir().getPath();
			else
				sPath = context.getCacheDir().getPath();
		}else
		{
			if(context.getCacheDir() != null)
				sPath = context.getCacheDir().getPath();
		}
        cacheDir = new File(sPath+monthPath.format(new Date()));
        if (!cacheDir.exists())
            cacheDir.mkdirs();
	}
	
	public File getFile(String url){
        // The name is the decimal hashCode of the URL and may be negative, such as "-12345".
        String filename=String.valueOf(url.hashCode());
        File f = new File(cacheDir, filename);
        return f;
    }
    
    /** Downloads url into getFile(url); the file appears only once it is whole. */
    public void SetCache(String url) throws IOException {
        File file = getFile(url);
        File part = new File(cacheDir, file.getName() + ".part");
        // execute blocks until the response arrives, so callers run SetCache on a background
        // thread.
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            // A non-2xx status throws before any file is written.
            if (!response.isSuccessful())
                throw new IOException("HTTP " + response.code() + " for " + url);
            BufferedSink sink = Okio.buffer(Okio.sink(part));
            try {
                sink.writeAll(response.body().source());
            } finally {
                sink.close();
            }
        } finally {
            response.close();
        }
        // If the write fails partway, only the ".part" file remains and getFile still reports no
        // usable file.
        if (!part.renameTo(file))
            throw new IOException("cannot write " + file);
    }

    /**
     * Deletes only the files directly inside this month's folder; listFiles returns null when the
     * folder is missing.
     */
    public void clear(){
        File[] files=cacheDir.listFiles();
        if(files==null)
            return;
        for(File f:files)
            f.delete();
    }

}
