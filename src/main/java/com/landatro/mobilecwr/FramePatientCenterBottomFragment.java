/*
 * Shows the patient-centre plugin menu, drops the blood approval entry when the host says to, and
 * opens the default or last-used module once its view is created. Selecting a different row slides
 * a highlight image to that row and notifies the host when the animation ends. It talks to the
 * host only through OnBottomSelectedListener, which onAttach requires the activity to implement.
 */
package com.landatro.mobilecwr;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.landatro.core.plugin.Plugin;
import com.landatro.mobilecwr.adapter.MenuAdapter;
import com.landatro.mobilecwr.service.PatientCenterService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class FramePatientCenterBottomFragment extends Fragment implements
		View.OnClickListener {
	// 接口用于与activity通信
	private OnBottomSelectedListener mCallback;

	private MenuAdapter menuAdapter;
	private ImageView imgMenuAnim;
	private ListView menuListView;
	private PatientCenterService service;
	private List<Plugin> plugins;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the listener fails here with a ClassCastException
			// naming the activity.
			mCallback = (OnBottomSelectedListener) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ "必须实现OnBottomSeletedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.activity_frame_patient_center_bottom_layout, container, false);

		this.imgMenuAnim = (ImageView) v.findViewById(R.id.imgMenuAnim);
		this.menuListView = (ListView) v.findViewById(R.id.menuLv);
		this.menuListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						menuListView.setItemChecked(position, true);
						Plugin plugin = (Plugin) adapterView.getAdapter()
								.getItem(position);
						// The "病人中心" entry switches patient instead of opening a module.
						if ("病人中心".equals(plugin.getName())) {
							mCallback.onSwitchPatient();
						} else
							moveMenuAnim(plugin, view, position);
					}
				});
		SharedParametersService.getCachePatient(getActivity());
		service = new PatientCenterService();
		try {
			plugins = service.getMenuItems(getActivity(), "病人中心");

			// Filtering runs before the adapter is built, so removed entries never show.
			isShowApproveMoudel();
			menuAdapter = new MenuAdapter(getActivity(), plugins);
			this.menuListView.setAdapter(menuAdapter);
		} catch (IOException e) {
			e.printStackTrace();
		}
		loadDefaultPlugin();
		return v;
	}

	/**
	 * 判断是否显示血液审批模块
	 */
	private void isShowApproveMoudel() {
		// The iterator's remove lets entries be dropped during the loop. Every entry named
		// BOLOON_APPROVE goes, with one onPageEnd("Approve") call per removal.
		if (!mCallback.isShowApprove()) {
			Iterator<Plugin> iterator = plugins.iterator();
			while (iterator.hasNext()) {
				Plugin plugin = iterator.next();
				if (plugin.getName().equals(
						PatientCenterService.BOLOON_APPROVE)) {
					iterator.remove();
					MobclickAgent.onPageEnd("Approve");
				}
			}
		}
	}

	public void moveMenuAnim(Plugin plugin, View v, int position) {
		// The highlight moves from currIndex*itemHeight to position*itemHeight at 40 ms per row.
		// For example, going from row 1 to row 4 with 80 px rows moves from 80 to 320 over 120 ms.
		// Tapping the current row notifies the host at once, without saving the location.
		int currIndex = menuAdapter.getCurrIndex();
		int itemHeight = v.getHeight();
		if (position != currIndex) {
			Animation animation = new TranslateAnimation(0, 0, currIndex
					* itemHeight, position * itemHeight);
			animation.setAnimationListener(new MoveMenuAnimListener(plugin));
			animation.setDuration(Math.abs(currIndex - position) * 40);
			imgMenuAnim.setLayoutParams(new RelativeLayout.LayoutParams(imgMenuAnim.getWidth(), itemHeight));
			imgMenuAnim.setAnimation(animation);
			animation.start();
			imgMenuAnim.startAnimation(animation);
		} else {
			this.mCallback.onArticleSeleted(plugin);
		}
	}

	/**
	 * @描述：加载默认模块或用户上次所使用的模块
	 * 
	 */
	private void loadDefaultPlugin() {
		Plugin plugin = null;
		// With no saved selection, the first non-null plugin whose isDefault is "1" opens;
		// otherwise the saved plugin does. If neither exists, nothing is selected.
		if (!SharedParametersService.isSelectedPlugin(getActivity())) {
			for (Plugin pluginTemp : plugins) {
				if (pluginTemp != null) {
					if ("1".equals(pluginTemp.getIsDefault())) {
						plugin = pluginTemp;
						break;
					}
				}
			}
		} else
			plugin = SharedParametersService.getPatientCenterLocation(getActivity());
		if (plugin != null)
			this.mCallback.onArticleSeleted(plugin);
	}

	class MoveMenuAnimListener implements Animation.AnimationListener {
		private Plugin plugin;

		public MoveMenuAnimListener(Plugin plugin) {
			this.plugin = plugin;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			imgMenuAnim.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Hides the highlight, opens the module, saves it as the location that
			// loadDefaultPlugin restores, and redraws the list.
			imgMenuAnim.setVisibility(View.INVISIBLE);
			mCallback.onArticleSeleted(plugin);
			SharedParametersService.savePatientCenterLocation(getActivity(), plugin);
			menuAdapter.notifyDataSetChanged();
		};
	}

	// 接口方法，用于与activity通信
	public interface OnBottomSelectedListener {

		void onArticleSeleted(Plugin plugin);

		void onSwitchPatient();

		Boolean isShowApprove();
	}

	@Override
	public void onClick(View v) {
		// Any click routed here switches patient.
		this.mCallback.onSwitchPatient();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
