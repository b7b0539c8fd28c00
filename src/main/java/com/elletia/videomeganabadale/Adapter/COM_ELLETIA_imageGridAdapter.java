/*
 * Builds grid cells that each show one image from imageList through Glide. Cell sizes come from a
 * 1080×1920 design, scaled to the width and height passed to the constructor. Each getView call
 * inflates a new cell and sizes its image to 530×530 design units through getWidth and getHeight.
 */
package com.elletia.videomeganabadale.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.elletia.videomeganabadale.R;

import java.util.ArrayList;

public class COM_ELLETIA_imageGridAdapter extends BaseAdapter {
	Context context;
	int layoutResourceId;
	ArrayList<String> imageList = new ArrayList<String>();
	int width = 0;
	int height = 0;


	/**
	 * Scales a value from the 1920-tall design to height: with height 1280, 530 becomes 353.
	 */
	public int getHeight(int i){
		return (height*i)/1920;
	}

	/**
	 * Scales a value from the 1080-wide design to width: with width 720, 530 becomes 353.
	 */
	public int getWidth(int i){
		return (width*i)/1080;
	}
	/**
	 * Argument order matters: height comes before width.
	 */
	public COM_ELLETIA_imageGridAdapter(Context context, int layoutResourceId,
			ArrayList<String> simage, int Reheight, int Rewidth) {
		super();
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.imageList = simage;
		this.height = Reheight;
		this.width = Rewidth;
	}


	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so images are reached through imageList instead.
		return null;
	}	

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View rowView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
		View view = inflater.inflate(R.layout.com_elletia_grid_image, null);

		ImageView image = (ImageView) view.findViewById(R.id.image);
		image.setLayoutParams(
				new LinearLayout.LayoutParams(getWidth(530),getHeight(530)));

		Glide.with(context).load(imageList.get(pos)).into(image);

		return view;
	}

}
