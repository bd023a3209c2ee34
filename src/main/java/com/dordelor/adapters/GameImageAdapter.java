/*
 * Supplies grid cells for a list of games. Each cell is inflated from the layout passed in, and
 * its image view is kept in a ViewHolder stored as the view's tag. The game's thumb is then loaded
 * into that image view with Ion. Item ids are plain positions, and the list reference is held
 * rather than copied.
 */
package com.dordelor.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;
import com.dordelor.R;
import com.dordelor.models.Game;

import java.util.List;

/**
 * Grid adapter for games. Each cell is inflated from the given layout and shows the game's thumb,
 * loaded with Ion.
 */
public class GameImageAdapter extends BaseAdapter {
	private Context mContext;
	private List<Game> mGames;
	private int mLayout;

	public GameImageAdapter(Context c, List<Game> games, int layout) {
		mContext = c;
		mGames = games;
		mLayout = layout;
	}

	public int getCount() {
		return mGames.size();
	}

	public Object getItem(int position) {
		return mGames.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder{
	    ImageView image;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
	    	// The cast requires mContext to be an Activity. Passing false for attachToRoot gives
	    	// the cell the grid's layout params without adding it to parent.
	    	convertView = ((Activity)mContext).getLayoutInflater().inflate(mLayout, parent, false);
	        holder = new ViewHolder();
	        holder.image = convertView.findViewById(R.id.image);
	        convertView.setTag(holder);
	    }
	    else
	    	holder = (ViewHolder) convertView.getTag();

		// Runs for new and recycled cells alike, so a reused cell always gets the thumb of its new
		// position.
		Ion.with(holder.image).load(mGames.get(position).thumb);

		return convertView;
	}
}
