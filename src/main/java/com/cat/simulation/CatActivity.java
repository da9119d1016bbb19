/*
 * Shows a grid of cat sounds for the category whose id arrives in the intent extras, built from
 * the JSON text passed alongside it, and plays the tapped sound through the single player held in
 * mediaPlayer. Each new tap builds a fresh player with createMp3Res, which plays a cached local
 * copy when one exists and otherwise streams the URL while a background thread fills the cache.
 * onPrepared starts playback, and onCompletion may replay the sound after a delay until the count
 * stored in the "CatCount" preferences is reached. SoundStart and SoundStop swap the play and
 * pause drawables on grid items, and arrayItem lets them reset the item tapped before. A long
 * press offers to set the cached file as ringtone, notification or alarm, or to share the sound's
 * name and URL.
 */
package com.cat.simulation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cat.simulation.component.GridViewBlank;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatActivity extends BaseClass implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener
{
	/**
	 * Grid rows, one per sound in the chosen category, with keys "aid" (drawable resource id as
	 * text), "name", "playcount", "url" and "img_share_id"; grid positions index this list
	 * directly.
	 */
	private List<Map<String, String>> listCat = new ArrayList<Map<String, String>>();
	private GridViewBlank gridViewCat = null;
	private SimpleAdapter simpleAdapter = null;
	public MediaPlayer mediaPlayer;
	/**
	 * iCatCount is the number of plays wanted per tap, read from preferences; soundCount counts
	 * the plays done so far and is reset to 1 on every new tap.
	 */
	private long iCatCount = 1, soundCount = 1;
	/**
	 * Mirrors the "re" preference; when true the player loops and onCompletion schedules no
	 * repeat.
	 */
	private Boolean isReSound;
	private String playUrl = "";
	private TextView cateName;
	/**
	 * Starts at -1 so the first tap never matches; a tap on the same position while it plays stops
	 * the sound instead of restarting it.
	 */
	private long lastClickPosition = -1;
	/**
	 * Seconds to wait between repeats, read from the "timer" preference and multiplied by 1000 for
	 * postDelayed.
	 */
	private int iTimer = 0;
	private View itemView;
	/**
	 * Item views tapped since the last SoundStop; SoundStart treats the second-to-last entry as
	 * the previously playing item.
	 */
	private ArrayList<View> arrayItem = new ArrayList<View>();
	private SoundCache soundCache;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cat);
		InitVar();
		InitData();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Destroyed without finish(), as on rotation, the player is released here; finish()
		// releases it otherwise.
		if(mediaPlayer != null && !isFinishing())
			mediaPlayer.release();
		Runtime.getRuntime().gc();
		System.runFinalization();
	}
	
	@Override
	public void finish()
	{
		super.finish();
		if(mediaPlayer != null)
			mediaPlayer.release();
		overridePendingTransition(R.anim.umeng_comm_image_browser_in, R.anim.umeng_comm_image_browser_out);
	}
	
	/**
	 * Returns a player that is being prepared asynchronously, or null when setDataSource or
	 * prepareAsync throws. The source is the cached file's path when the cache holds one,
	 * otherwise the remote URL itself.
	 */
	public MediaPlayer createMp3Res(String url) {
		soundCache = new SoundCache(this);
		String finalUrl = url;
		File localFile = soundCache.getFile(url);//下面是检查文件的大小，如果不超过200字节，那么就在后台下载文件
	    if(localFile.isFile()&&localFile.length()>200)
	    {
	    	finalUrl = localFile.getAbsolutePath();
	    }else
	    {
	    	Runnable downThread = new Runnable(){
		    	public void run()
		    	{
		    		try {
		    			soundCache.SetCache(url);
		            } catch (IOException e) {
		                Log.e(getClass().getName(), "Unable to initialize the MediaPlayer for fileUrl = " + url, e);
		                return;
		            }
		    	}};
		    // The download runs alongside streaming, so only a later tap on the same sound plays
		    // from disk.
		    new Thread(downThread).start();
	    }
	    MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		SharedPreferences countFlag = getSharedPreferences("CatCount", 0);
		isReSound = countFlag.getBoolean("re", false);
		try
		{
			mediaPlayer.setDataSource(finalUrl);
			// prepareAsync returns at once and sound starts in onPrepared, so the caller's toast
			// and SoundStart run before anything is heard.
			mediaPlayer.prepareAsync();
			if(!isReSound)
				mediaPlayer.setLooping(false);
			else
				mediaPlayer.setLooping(true);
		} catch (IllegalArgumentException e)
		{
			Log.e("tag", e.getMessage(), e);
			return null;
		} catch (IllegalStateException e)
		{
			Log.e("tag", e.getMessage(), e);
			return null;
		} catch (IOException e)
		{
			Log.e("tag", e.getMessage(), e);
			return null;
		}
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnCompletionListener(this);
		return mediaPlayer;
	}
	
	private void InitVar()
	{
		mTintManager.setStatusBarDarkMode(true, this);
		cateName = (TextView) findViewById(R.id.CateName);
		gridViewCat = (GridViewBlank) findViewById(R.id.GridViewCat);
		// Cleared before InitData fills it, so the grid shows only rows parsed in this creation.
		listCat.clear();
	}
	
	/**
	 * Reads "cid" and "data" from the extras, sets the title from cid and keeps each JSON "cat"
	 * entry whose own "cid" field contains the selected id.
	 */
	private void InitData()
	{
		Bundle bundle = getIntent().getExtras();
		String cid = bundle.getString("cid");
		String data = bundle.getString("data");
		int i = -1;
		switch (cid)
		{
			case "1001":
				i = 0;
				break;
			case "1002":
				i = 1;
				break;
			case "1003":
				i = 2;
				break;
			case "1004":
				i = 3;
				break;
			case "1005":
				i = 4;
				break;
			case "1006":
				i = 5;
				break;
			default:
				break;
		}
		// An unknown cid leaves i at -1, so no case matches and the title keeps its layout text.
		switch (i)
		{
			case 0: {
				cateName.setText(getResources().getString(R.string.main_cate_01));
				break;
			}
			case 1: {
				cateName.setText(getResources().getString(R.string.main_cate_02));
				break;
			}
			case 2: {
				cateName.setText(getResources().getString(R.string.main_cate_03));
				break;
			}
			case 3: {
				cateName.setText(getResources().getString(R.string.main_cate_04));
				break;
			}
			case 4: {
				cateName.setText(getResources().getString(R.string.main_cate_05));
				break;
			}
			case 5: {
				cateName.setText(getResources().getString(R.string.main_cate_06));
				break;
			}
		}
		try
		{
			JSONObject jsonObject = new JSONObject(data);
			JSONArray jsonArray = jsonObject.getJSONArray("cat");
			for (int j = 0; j < jsonArray.length(); j++)
			{
				JSONObject catObj = (JSONObject) jsonArray.opt(j);
				Map<String, String> map = new HashMap<String, String>();
				// This is a substring test, so an entry whose cid text is "1001,1003" would appear
				// under both 1001 and 1003.
				if(catObj.getString("cid").indexOf(cid)>-1)
				{
					// getIdentifier gives 0 when no drawable "cat_<aid>" exists; the id is stored
					// as text because SimpleAdapter parses an integer string as an image resource
					// id.
					map.put("aid", String.valueOf(getResources().getIdentifier("cat_" + catObj.getString("aid"), "drawable", "com.cat.simulation")));
					map.put("name", catObj.getString("name"));
					// "count" must be integer text; a parse failure lands in the catch below, so
					// no grid is rendered at all.
					map.put("playcount", String.format(getResources().getString(R.string.main_cat_play), Integer.parseInt(catObj.getString("count")), 1));
					map.put("url", catObj.getString("play"));
					map.put("img_share_id", catObj.getString("aid"));
					listCat.add(map);
				}
			}
			RenderGridViewHotSound();
		} catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(CatActivity.this, getResources().getString(R.string.app_network), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Binds listCat to the grid and wires three gestures: a tap toggles playback, a tap on empty
	 * grid space closes the activity, and a long press opens the actions dialog.
	 */
	public void RenderGridViewHotSound()
	{
		simpleAdapter = new SimpleAdapter(this, listCat, R.layout.grid_item_detail, new String[] { "aid", "name", "playcount" }, new int[] { R.id.imgGridCat, R.id.textGridCat, R.id.textGridCatPlay });
		gridViewCat.setAdapter(simpleAdapter);
		gridViewCat.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id)
			{
				itemView = view;
				// Added before the branch below, so a stopping tap also lands here and is then
				// cleared by SoundStop.
				arrayItem.add(view);
				// Only the same position with a player that is still playing stops; the same item
				// after it finished starts again.
				if (lastClickPosition == position && mediaPlayer != null && mediaPlayer.isPlaying())
				{
					try
					{
						mediaPlayer.stop();
						SoundStop();
					} catch (Exception e){}
					Toast.makeText(CatActivity.this, getResources().getString(R.string.pause_click_tip), Toast.LENGTH_LONG).show();
				}else
				{
					lastClickPosition = position;
					// Preferences are re-read on every new tap, so changed settings apply without
					// reopening the screen.
					SharedPreferences countFlag = getSharedPreferences("CatCount", 0);
					iCatCount = countFlag.getInt("count", 1);
					isReSound = countFlag.getBoolean("re", false);
					soundCount = 1;
					iTimer = countFlag.getInt("timer", 0);
					// The old player is released before the field is replaced; afterwards it holds
					// the new player or null.
					if(mediaPlayer != null)
					{
						mediaPlayer.stop();
						mediaPlayer.release();
					}
					Map<String, String> map = listCat.get(position);
					// Analytics event named after the sound's aid, for example "SOUND_12".
					MobclickAgent.onEvent(CatActivity.this, "SOUND_" + map.get("img_share_id"));
					playUrl = map.get("url");
					mediaPlayer = createMp3Res(playUrl);
					// soundCount is 1 here, so the toast reports the first play.
					Toast.makeText(CatActivity.this, String.format(getResources().getString(R.string.toast_tip_sound), soundCount, 1), Toast.LENGTH_SHORT).show();
					SoundStart();
				}
			}
		});
		gridViewCat.setOnNoItemClickListener(new GridViewBlank.OnNoItemClickListener()
		{
			@Override
			public void onNoItemClick()
			{
				finish();
			}
		});
		gridViewCat.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int pos, long id) 
			{
		        Vibrator vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE); // 定义震动
		        vibrator.vibrate(50);
		        // which indexes the R.array.ringTone items: 0 to 2 pick ringtone, notification or
		        // alarm, and any higher index shares.
		        DialogInterface.OnClickListener dialogBtnClick = new DialogInterface.OnClickListener()
		        {
		        	public void onClick(DialogInterface dialog, int which)
		        	{
		        		if (which < 3)
		        		{
		        			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		        			{
		        				Toast.makeText(CatActivity.this, getResources().getString(R.string.set_sd), Toast.LENGTH_SHORT).show();
		        			}else
		        			{
		        				Map<String, String> map = listCat.get(pos);
		        				final String sUrl = map.get("url");
		        				final String sName = map.get("name");
		        				final SoundCache checkCache = new SoundCache(CatActivity.this);
		        				File cachedFile = checkCache.getFile(sUrl);
		        				// Uses the same 200-byte threshold as createMp3Res; a missing or
		        				// tiny file starts a download and a toast, and the user must
		        				// long-press again once it is done.
		        				if(!cachedFile.isFile()||cachedFile.length()<=200)
		        				{
		        					Runnable downThread = new Runnable(){
		        				    	public void run()
		        				    	{
		        				    		try {
		        				    			checkCache.SetCache(sUrl);
		        				            } catch (IOException e) {
		        				                Log.e(getClass().getName(), "Unable to initialize the MediaPlayer for fileUrl = " + sUrl, e);
		        				                return;
		        				            }
		        				    	}};
		        				    new Thread(downThread).start();
		        				    Toast.makeText(CatActivity.this, getResources().getString(R.string.set_download), Toast.LENGTH_SHORT).show();
		        				} else
		        				{
		        					String urlCache = cachedFile.getAbsolutePath();
			        				switch (which)
									{
			        				case 0:
			        					setMyRingtone(sName, urlCache);
			        					break;
			        				case 1:
			        					setMyNotification(sName, urlCache);
			        					break;
			        				case 2:
			        					setMyAlarm(sName, urlCache);
			        					break;
									}
			        				// RingActivity opens after any of the three assignments.
			        				Intent it =  new Intent(CatActivity.this, RingActivity.class);
			        				startActivity(it);
		        				}
		        			}
		                }else
		                {
		                	sendVoiceShare(pos);
		                }
		        	}
		        };
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(CatActivity.this);
				alertBuilder
						.setTitle(getResources().getString(R.string.app_share))
						.setItems(R.array.ringTone, dialogBtnClick)
						.setNegativeButton(R.string.Cancel, null)
						.show();
				// Returning true consumes the long press, so no item click follows.
				return true;
			}
		});
	}
	
	/**
	 * Sends a plain-text share with the name as subject and "name url" as body, through a chooser
	 * with no title.
	 */
	private void sendVoiceShare(int pos)
	{
		Map<String, String> map = listCat.get(pos);
		String name = map.get("name");
		String url = map.get("url");
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, name);
		share.putExtra(Intent.EXTRA_TEXT, name + " " + url);
		startActivity(Intent.createChooser(share, null));
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		mp.start();
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		// Shows the raw error codes; returning false tells MediaPlayer to call onCompletion next,
		// so the item's bar is reset there.
		Toast.makeText(this, what + ", " + extra, Toast.LENGTH_SHORT).show();
		return false;
	}
	
	/**
	 * Needs itemView set by a tap. For taps on A then B, arrayItem is [A, B], so A gets the play
	 * look back and B gets the pause look.
	 */
	private void SoundStart()
	{
		if(arrayItem.size()>1)
		{
			View tmpItem = arrayItem.get(arrayItem.size()-2);
			LinearLayout playBarBg = (LinearLayout)tmpItem.findViewById(R.id.playBarBg);
			ImageView playBarStatus = (ImageView)tmpItem.findViewById(R.id.playBarStatus);
			playBarBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_main_cat));
			playBarStatus.setImageDrawable(getResources().getDrawable(R.drawable.play_bg));
		}
		LinearLayout playBarBg = (LinearLayout)itemView.findViewById(R.id.playBarBg);
		ImageView playBarStatus = (ImageView)itemView.findViewById(R.id.playBarStatus);
		playBarBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_main_cat_pause));
		playBarStatus.setImageDrawable(getResources().getDrawable(R.drawable.pause_bg));
	}
	
	/**
	 * Resets only itemView and empties arrayItem, so a later SoundStart has no previous item to
	 * reset.
	 */
	private void SoundStop()
	{
		LinearLayout playBarBg = (LinearLayout)itemView.findViewById(R.id.playBarBg);
		ImageView playBarStatus = (ImageView)itemView.findViewById(R.id.playBarStatus);
		playBarBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_main_cat));
		playBarStatus.setImageDrawable(getResources().getDrawable(R.drawable.play_bg));
		arrayItem.clear();
	}

	@Override
	public void onCompletion(final MediaPlayer mp)
	{
		// With count 3 and timer 2, each end schedules a replay 2 seconds later; soundCount goes
		// 1, 2, 3 and no replay follows the third play.
		if(!isReSound)
		{
			Handler handle = new Handler();
			handle.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// A repeat is for the player that completed, not one tapped since.
						if(iCatCount>soundCount && mp == mediaPlayer)
						{
							// Calling start on a completed player plays it again from the
							// beginning.
							mediaPlayer.start();
							soundCount++;
							SoundStart();
							Toast.makeText(CatActivity.this, String.format(getResources().getString(R.string.toast_tip_sound), soundCount, 1), Toast.LENGTH_SHORT).show();
						}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}, iTimer*1000);
		}
		// Runs at once, so the bar shows the play look during the delay until SoundStart restores
		// the pause look.
		SoundStop();
	}
	
	@Override
    protected void onPause()
    {
        super.onPause();
        // Analytics session tracking; onPause and onResume are paired in each activity.
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
        MobclickAgent.onResume(this);
    }
}
