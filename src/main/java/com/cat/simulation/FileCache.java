package com.cat.simulation;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileCache {
	
	private File cacheDir;
	
	public FileCache(Context context)
	{
		// The cache folder is split by the current year and month, so files cached in an earlier
		// month are not found again.
		SimpleDateFormat monthPath = new SimpleDateFormat("/yyyy/MM");
		String sPath = "";
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())|| !Environment.isExternalStorageRemovable())
		{
			if(context.getExternalCacheDir() != null)
				sPath = context.getExternalCacheDir().getPath();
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
        // Files are named by the url's hashCode, so two urls with the same hash share one file.
        String filename=String.valueOf(url.hashCode());
        File f = new File(cacheDir, filename);
        return f;
    }
    
    public void clear(){
        // Deletes only the files in the current month's folder.
        File[] files=cacheDir.listFiles();
        if(files==null)
            return;
        for(File f:files)
            f.delete();
    }

}
