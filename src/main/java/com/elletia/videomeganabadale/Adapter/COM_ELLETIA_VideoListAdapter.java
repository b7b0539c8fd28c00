/*
 * Supplies rows that each show one image source from the string list, loaded into an ImageView
 * with Glide. Each row's container is resized through COM_ELLETIA_Utils.SetUIRelative to a 242×228
 * design size. Positions double as both item and id.
 */
package com.elletia.videomeganabadale.Adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.elletia.videomeganabadale.COM_ELLETIA_Utils;
import com.elletia.videomeganabadale.R;

import java.io.File;
import java.util.ArrayList;

public class COM_ELLETIA_VideoListAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return strList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the string, so callers must index strList to get the
		// source.
		return position;
	}


	private Context context;
	/**
	 * Keeps a reference to the caller's list, so later changes to that list reach the adapter once
	 * the view is notified.
	 */
	public COM_ELLETIA_VideoListAdapter(Context c, ArrayList<String> simages) {
		context = c;
		strList = simages; 
		inflater = (LayoutInflater) 
		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
		path = Environment.getExternalStorageDirectory() 
									+ File.separator 
									+ "ScreenRecordings/";
	}

	ArrayList<String> strList = new ArrayList<String>();
	LayoutInflater inflater = null;
	String path;
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View rowView, ViewGroup views) {
		View vw = rowView;
		// Reuses a recycled row when the list supplies one and inflates a new row only otherwise.
		if(rowView == null){
			vw = inflater.inflate(R.layout.com_elletia_videolist_layout, null);
		}
		
		ImageView img = (ImageView) vw.findViewById(R.id.image);
		RelativeLayout layImg = (RelativeLayout) vw.findViewById(R.id.image_layout);
		COM_ELLETIA_Utils.SetUIRelative(context, layImg, 242, 228);
        Glide.with(context).load(strList.get(pos)).into(img);
		return vw;
	}
}
