/*
 * Turns a list of string maps, one map per post, into list rows: it fills the text fields, picks
 * the title colour and the like, comment, pin and avatar icons, and loads up to three thumbnails
 * through an ImageLoader. The constructor keeps the activity and the list, and builds the inflater
 * and the loader once. The list view then calls getView for each visible row, and a ViewHolder
 * stored as the row's tag lets recycled rows skip view lookups. The keys "like", "comment", "type"
 * and "shot_count" go through Integer.parseInt, so every map must hold them as decimal text or
 * getView throws.
 */
package com.cat.simulation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.simulation.ImageLoader;
import com.cat.simulation.R;
import com.cat.simulation.component.ClickView;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapterMoment extends BaseAdapter {
	private Activity activity;
	/**
	 * Kept as the caller's list, not copied, so getCount and getView always read its current
	 * contents.
	 */
	private  ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	/**
	 * Public, so code outside the adapter can reach the same loader that every row uses.
	 */
	public ImageLoader imageLoader;

	public LazyAdapterMoment(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	/**
	 * String.matches needs the whole string to match the pattern, and a null argument throws a
	 * NullPointerException.
	 */
	public static boolean IsUrl(String Url) {
		String refUrl = "";
		return Url.matches(refUrl);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the boxed position, not the row's map, so callers must index data themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View vi = convertView;
		// A null convertView means no recycled row is available, so the layout is inflated and
		// each child view is looked up once and cached in a new holder.
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.list_moment, null);
			holder.Id = (TextView) vi.findViewById(R.id.momt_id);
			holder.Topic = (TextView) vi.findViewById(R.id.momt_text_main);
			holder.Type = (TextView) vi.findViewById(R.id.momt_type);
			holder.Memo = (TextView) vi.findViewById(R.id.momt_text_from);
			holder.Url = (TextView) vi.findViewById(R.id.momt_url);
			holder.Time = (TextView) vi.findViewById(R.id.momt_text_date);
			holder.zanText = (TextView) vi.findViewById(R.id.textMomtZan);
			holder.commentText = (TextView) vi
					.findViewById(R.id.textMomtComment);
			holder.userName = (TextView) vi.findViewById(R.id.textMomtUser);
			holder.userAvatar = (ImageView) vi
					.findViewById(R.id.imgUserAvater);
			holder.zanImage = (ImageView) vi.findViewById(R.id.imgMomtZan);
			holder.commentImage = (ImageView) vi
					.findViewById(R.id.imgMomtComment);
			holder.image_top = (ImageView) vi.findViewById(R.id.momt_image_top);

			holder.thumb_image1 = (ImageView) vi.findViewById(R.id.imgCatMomt1);
			holder.thumb_image2 = (ImageView) vi.findViewById(R.id.imgCatMomt2);
			holder.thumb_image3 = (ImageView) vi.findViewById(R.id.imgCatMomt3);
			holder.clickView = (ClickView)vi.findViewById(R.id.ClickView);
			
			// Storing the holder as the tag is what lets the else branch skip every findViewById
			// call for recycled rows.
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// The empty map is replaced at once by the row's own map, so any change to moment would
		// change the shared list entry.
		HashMap<String, String> moment = new HashMap<String, String>();
		moment = data.get(position);

		holder.Id.setText(moment.get(""));
		holder.Topic.setText(moment.get("title"));
		holder.Type.setText(moment.get("type"));
		holder.Memo.setText(moment.get("memo"));
		holder.Url.setText(moment.get("url"));
		holder.Time.setText(moment.get("time"));
		holder.zanText.setText(moment.get("like"));
		holder.commentText.setText(moment.get("comment"));
		holder.userName.setText(moment.get("user"));

		// Colour tiers are checked in order: jewel needs like > 60 and comment > 40, golden needs
		// like > 20 and comment > 5, and anything else is momt_detail. For example, like 70 with
		// comment 10 fails the first test but passes the second, so it is golden.
		if (Integer.parseInt(moment.get("like")) > 60
				&& Integer.parseInt(moment.get("comment")) > 40) {
			holder.Topic.setTextColor(activity.getResources().getColor(
					R.color.jewel));

		} else if (Integer.parseInt(moment.get("like")) > 20
				&& Integer.parseInt(moment.get("comment")) > 5) {
			holder.Topic.setTextColor(activity.getResources().getColor(
					R.color.golden));

		} else {
			holder.Topic.setTextColor(activity.getResources().getColor(
					R.color.momt_detail));
		}

		// Type 2 rows take the like icon from the "isliked" field. Other types reset Topic to
		// momt_detail, which overrides the tier colour, and show zan_1 only when like is above
		// zero.
		if (Integer.parseInt(moment.get("type")) == 2) {

			if (moment.get("isliked").equalsIgnoreCase("")) {
				holder.zanImage.setImageResource(R.drawable.zan_1);

			} else {
				holder.zanImage.setImageResource(R.drawable.zan_0);
			}

		} else {
			holder.Topic.setTextColor(activity.getResources().getColor(
					R.color.momt_detail));
			if (Integer.parseInt(moment.get("like")) > 0) {
				holder.zanImage.setImageResource(R.drawable.zan_1);

			} else {
				holder.zanImage.setImageResource(R.drawable.zan_0);
			}

		}

		// The pin image shows only when "top" equals "1", ignoring case, and a missing "top" key
		// throws here.
		if (moment.get("top").equalsIgnoreCase("1")) {
			holder.image_top.setVisibility(View.VISIBLE);
		} else {
			holder.image_top.setVisibility(View.GONE);
		}

		// Every branch sets an image, so a recycled row never keeps the previous row's comment
		// icon.
		if (Integer.parseInt(moment.get("comment").toString()) > 0) {
			holder.commentImage.setImageResource(R.drawable.comment_1);

		} else {
			holder.commentImage.setImageResource(R.drawable.comment_0);
		}
	

		// Only type 2 rows load a remote avatar, and only when IsUrl accepts the value and it is
		// non-empty. IsUrl runs first, so a null avatar throws there. Each branch sets an image,
		// which keeps stale avatars off recycled rows.
		if (Integer.parseInt(moment.get("type")) == 2) {
			if (IsUrl(moment.get("avater")) && moment.get("avater").length() > 0) {
				imageLoader.DisplayImage(moment.get("avater"), holder.userAvatar);
				
			} else {
				holder.userAvatar.setImageResource(R.drawable.user_default);
			}

		} else {
			holder.userAvatar.setImageResource(R.drawable.app);
		}

		// A new listener is built on every bind with this row's values, so after recycling, a
		// click refers to the row now shown. The fourth value fills the listener's UserSex field.
		holder.clickView.setOnClickListener(new userEventListener(moment
				.get("uid"), moment.get("user"), moment.get("avater"), moment
				.get("")));

		// shot_count decides how many thumbnails show. 0 hides all three with GONE so they take no
		// space. 1 and 2 show that many and make the rest INVISIBLE, which keeps their space. 3 to
		// 9 all show three and load only shot1 to shot3. A count outside 0 to 9 matches no case,
		// so the view keeps the visibility and images of the row it showed before.
		switch (Integer.parseInt(moment.get("shot_count"))) {
		case 0:
			holder.thumb_image1.setVisibility(View.GONE);
			holder.thumb_image2.setVisibility(View.GONE);
			holder.thumb_image3.setVisibility(View.GONE);
			break;
		case 1:
			holder.thumb_image1.setVisibility(View.VISIBLE);
			holder.thumb_image2.setVisibility(View.INVISIBLE);
			holder.thumb_image3.setVisibility(View.INVISIBLE);

			imageLoader.DisplayImage(moment.get("shot1"),
					holder.thumb_image1);

			break;
		case 2:
			holder.thumb_image1.setVisibility(View.VISIBLE);
			holder.thumb_image2.setVisibility(View.VISIBLE);
			holder.thumb_image3.setVisibility(View.INVISIBLE);

			imageLoader.DisplayImage(moment.get("shot1"),
					holder.thumb_image1);

			imageLoader.DisplayImage(moment.get("shot2"),
					holder.thumb_image2);

			break;

		case 3:
			holder.thumb_image1.setVisibility(View.VISIBLE);
			holder.thumb_image2.setVisibility(View.VISIBLE);
			holder.thumb_image3.setVisibility(View.VISIBLE);

			imageLoader.DisplayImage(moment.get("shot1"),
					holder.thumb_image1);
			imageLoader.DisplayImage(moment.get("shot2"),
					holder.thumb_image2);
			imageLoader.DisplayImage(moment.get("shot3"),
					holder.thumb_image3);
			break;

		case 4:
			holder.thumb_image1.setVisibility(View.VISIBLE);
			holder.thumb_image2.setVisibility(View.VISIBLE);
			holder.thumb_image3.setVisibility(View.VISIBLE);

			imageLoader.DisplayImage(moment.get("shot1"),
					holder.thumb_image1);
			imageLoader.DisplayImage(moment.get("shot2"),
					holder.thumb_image2);
			imageLoader.DisplayImage(moment.get("shot3"),
					holder.thumb_image3);
			break;

		case 5:
			holder.thumb_image1.setVisibility(View.VISIBLE);
			holder.thumb_image2.setVisibility(View.VISIBLE);
			holder.thumb_image3.setVisibility(View.VISIBLE);

			imageLoader.DisplayImage(moment.get("shot1"),
					holder.thumb_image1);
			imageLoader.DisplayImage(moment.get("shot2"),
					holder.thumb_image2);
			imageLoader.DisplayImage(moment.get("shot3"),
					holder.thumb_image3);
			break;

		case 6:
			holder.thumb_image1.setVisibility(View.VISIBLE);
			holder.thumb_image2.setVisibility(View.VISIBLE);
			holder.thumb_image3.setVisibility(View.VISIBLE);

			imageLoader.DisplayImage(moment.get("shot1"),
					holder.thumb_image1);
			imageLoader.DisplayImage(moment.get("shot2"),
					holder.thumb_image2);
			imageLoader.DisplayImage(moment.get("shot3"),
					holder.thumb_image3);
			break;

		case 7:
			holder.thumb_image1.setVisibility(View.VISIBLE);
			holder.thumb_image2.setVisibility(View.VISIBLE);
			holder.thumb_image3.setVisibility(View.VISIBLE);

			imageLoader.DisplayImage(moment.get("shot1"),
					holder.thumb_image1);
			imageLoader.DisplayImage(moment.get("shot2"),
					holder.thumb_image2);
			imageLoader.DisplayImage(moment.get("shot3"),
					holder.thumb_image3);
			break;

		case 8:
			holder.thumb_image1.setVisibility(View.VISIBLE);
			holder.thumb_image2.setVisibility(View.VISIBLE);
			holder.thumb_image3.setVisibility(View.VISIBLE);

			imageLoader.DisplayImage(moment.get("shot1"),
					holder.thumb_image1);
			imageLoader.DisplayImage(moment.get("shot2"),
					holder.thumb_image2);
			imageLoader.DisplayImage(moment.get("shot3"),
					holder.thumb_image3);
			break;

		case 9:
			holder.thumb_image1.setVisibility(View.VISIBLE);
			holder.thumb_image2.setVisibility(View.VISIBLE);
			holder.thumb_image3.setVisibility(View.VISIBLE);

			imageLoader.DisplayImage(moment.get("shot1"),
					holder.thumb_image1);
			imageLoader.DisplayImage(moment.get("shot2"),
					holder.thumb_image2);
			imageLoader.DisplayImage(moment.get("shot3"),
					holder.thumb_image3);
			break;
		}

		return vi;
	}

	/**
	 * Caches the child views of one inflated row, so the lookups run once for each row view rather
	 * than once for each bind.
	 */
	static class ViewHolder {
		public TextView Id;
		public TextView Topic;
		public TextView Type;
		public TextView Memo;
		public TextView Url;

		public TextView Time;
		public TextView zanText;
		public TextView commentText;
		public TextView userName;
		public ImageView userAvatar;
		public ImageView zanImage;
		public ImageView commentImage;
		public ImageView thumb_image1;
		public ImageView thumb_image2;
		public ImageView thumb_image3;
		public ImageView thumb_image4;
		public ImageView thumb_image5;
		public ImageView thumb_image6;
		public ImageView thumb_image7;
		public ImageView thumb_image8;
		public ImageView thumb_image9;

		public ImageView image_top;
		public ClickView clickView;
	}

	/**
	 * Holds the user values of the row it was created for, and getView creates a new one on each
	 * bind.
	 */
	private class userEventListener implements View.OnClickListener {
		
		private String UserID;
		private String UserName;
		private String UserIcon;
		private String UserSex;

		public userEventListener(String userId, String userName,
				String userIcon, String userSex) {
			UserID = userId;
			UserName = userName;
			UserIcon = userIcon;
			UserSex = userSex;

		}

		@Override
		public void onClick(View v) {
		}

	}
}
