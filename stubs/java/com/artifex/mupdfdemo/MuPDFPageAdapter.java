// Stand-in for MuPDF's com.artifex.mupdfdemo.MuPDFPageAdapter (not served): one ImageView per page,
// rendered through MuPDFCore (PDFBox). The second argument (the library's file-picker hook) is unused.
package com.artifex.mupdfdemo;

import java.io.IOException;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class MuPDFPageAdapter extends BaseAdapter {
	private static final float DPI = 110f;
	private final Context context;
	private final MuPDFCore core;

	public MuPDFPageAdapter(Context context, Object filePickerSupport, MuPDFCore core) {
		this.context = context;
		this.core = core;
	}

	@Override
	public int getCount() {
		return core == null ? 0 : core.countPages();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setBackgroundColor(0xFFFFFFFF);
		try {
			// Renders the whole page on the calling thread on every call, where MuPDF's adapter
			// returns page views that render in the background.
			view.setImageBitmap(core.drawPage(position, DPI));
		} catch (IOException e) {
			e.printStackTrace();
			view.setImageBitmap(null);
		}
		return view;
	}
}
