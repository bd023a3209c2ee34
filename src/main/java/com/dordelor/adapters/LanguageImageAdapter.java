/*
 * Shows one flag image per drawable resource ID in the array it is given, and puts a visible check
 * mark on the position that matches the language code saved in the app's private SharedPreferences
 * under "SelectedLanguage". getView calls getCurrentFlagID on every redraw, so the preference is
 * read again each time and a language saved elsewhere shows up on the next refresh without
 * building a new adapter. The context must be an Activity, because getView casts it to inflate
 * flag_view.
 */
package com.dordelor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dordelor.R;
import com.dordelor.activities.LanguageActivity;

public class LanguageImageAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Drawable IDs in grid order; getCount and getItem index straight into it. The check lands on
	 * the right flag only if the LanguageActivity constant for each language equals that flag's
	 * index here.
	 */
	private Integer[] mThumbIds;	
	String selectedLanguage = "en";
	int selectedLanguageID  = LanguageActivity.EN;
	
	public LanguageImageAdapter(Context c, Integer[] mThumbIds) {
		mContext = c;
		this.mThumbIds = mThumbIds;
		
		// The constructor already reads SharedPreferences, so the context must be usable at
		// construction time.
		selectedLanguageID = getCurrentFlagID();
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		return mThumbIds[position];
	}

	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Keeps both ImageView lookups in the view's tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder{
	    ImageView image;
	    ImageView check;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Inflates only when the list has no recycled view to hand back; otherwise the holder
		// stored in the tag is reused.
		if (convertView == null) {
	    	convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.flag_view, parent, false);
	        holder = new ViewHolder();
	        holder.image = convertView.findViewById(R.id.image);
	        holder.check = convertView.findViewById(R.id.check);
	        convertView.setTag(holder);
	    } 
	    else 
	    	holder = (ViewHolder) convertView.getTag();	    
		
		holder.image.setImageResource(mThumbIds[position]);
		
		// Exactly one position gets VISIBLE, and every other one is set to GONE. The GONE branch
		// matters because a recycled view may still show the check from the row it held before.
		if(position == getCurrentFlagID())
			holder.check.setVisibility(View.VISIBLE);
		else
			holder.check.setVisibility(View.GONE);
	    
		return convertView;
	}

	// Maps the saved language code to the position of its flag in the grid
	private int getCurrentFlagID() {
		SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE); 
	    
		LanguageImageAdapter.this.selectedLanguage = prefs.getString("SelectedLanguage", "en");
		
		selectedLanguageID = LanguageActivity.EN;
		
		switch (LanguageImageAdapter.this.selectedLanguage) {
			case "en":
				selectedLanguageID = LanguageActivity.EN;
				break;
			case "pt":
				selectedLanguageID = LanguageActivity.PT;
				break;
			case "de":
				selectedLanguageID = LanguageActivity.DE;
				break;
			case "pl":
				selectedLanguageID = LanguageActivity.PL;
				break;
			case "tr":
				selectedLanguageID = LanguageActivity.TR;
				break;
			case "it":
				selectedLanguageID = LanguageActivity.IT;
				break;
			case "es":
				selectedLanguageID = LanguageActivity.ES;
				break;
			case "nl":
				selectedLanguageID = LanguageActivity.NL;
				break;
			case "fr":
				selectedLanguageID = LanguageActivity.FR;
				break;
			// Any code missing from the cases maps to English; for example a saved "ja" gives
			// LanguageActivity.EN, the same as a missing preference.
			default:
				selectedLanguageID = LanguageActivity.EN;
		}
		
		return selectedLanguageID;
	}
}
