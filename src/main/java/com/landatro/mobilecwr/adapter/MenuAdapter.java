/*
 * Shows one icon per plugin in the main menu and, while binding rows, records which position is
 * the current menu entry. The choice uses the saved plugin selection if one exists, otherwise the
 * plugin marked as default. getCurrIndex returns the last match found among the rows bound so far.
 */
package com.landatro.mobilecwr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landatro.core.plugin.Plugin;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.service.SharedParametersService;

import java.util.List;

/**
 * 主页面菜单适配器
 */
public class MenuAdapter extends BaseAdapter {

	private int currIndex;
	private Context context;

	private List<Plugin> plugins;

	private LayoutInflater inflater;
	private int itemHeight;

	public MenuAdapter(Context context, List<Plugin> plugins) {
		super();
		this.context = context;
		this.plugins = plugins;
		this.inflater = LayoutInflater.from(context);
		this.itemHeight = (int) context.getResources().getDimension(
				R.dimen.main_menu_item_height);
	}

	@Override
	public int getCount() {
		return plugins != null ? plugins.size() : 0;
	}

	@Override
	public Plugin getItem(int position) {
		return plugins.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_frame_common_menu_item_layout, null);
		}
		Plugin plugin = getItem(position);

		convertView.findViewById(R.id.content);
		ImageView menuTitle = (ImageView) convertView.findViewById(R.id.menu_id);
		if (plugin != null && plugin.getIcoName() != null) {
			// Looks the icon up by drawable name at runtime; getIdentifier returns 0 when no such
			// drawable exists, and the image is then left as it was.
			int imgID = context.getResources().getIdentifier(
					plugin.getIcoName(), "drawable", context.getPackageName());
			if (imgID != 0) {
				menuTitle.setImageResource(imgID);
			}
		}
		// currIndex changes only as a side effect of binding, so it reflects only positions that
		// have been displayed.
		if (SharedParametersService.isSelectedPlugin(context)) {
			if (SharedParametersService.isPluginSelected(context, plugin)) {
				currIndex = position;
			}
		} else {
			if ("1".equals(plugin.getIsDefault())) {
				currIndex = position;
			}
		}
		return convertView;
	}

	/**
	 * Stays 0 until a bound row matches.
	 */
	public int getCurrIndex() {
		return currIndex;
	}
}
