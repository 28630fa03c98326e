/*
 * Binds a list of favourited patients to rows showing bed, name, age, admission and discharge
 * dates, favourite date and a sex icon. The constructor reads a menu flag map once. getView checks
 * that map on every bind, and when the patient-avatar flag is true, showImage starts one thread
 * per row. That thread calls cacheImage and posts the bitmap back through a Handler. cacheImage
 * shares imageCache across all rows and falls back from the cache to the local file and then to an
 * online request.
 */
package com.landatro.mobilecwr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.core.utils.ScreenTools;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.service.PatientCenterService;
import com.landatro.mobilecwr.utils.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏病人页面适配器
 */
public class CollectionPatientListAdapter extends BaseAdapter {
	private Context context;
	private List<Patient> patients;
	private LayoutInflater inflater;
	/**
	 * Soft references let decoded avatars be reclaimed under memory pressure; a cleared entry is
	 * loaded again by cacheImage.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache;
	/**
	 * Menu flags for the patient centre; if the lookup throws, this stays null and the avatar
	 * branch in getView is skipped by its surrounding catch.
	 */
	private HashMap<String, Boolean> map ;

	static class ViewHolder {
		TextView BED_LABEL;
		TextView NAME;
		TextView AGE;
		TextView IN_HOSPITAL_TIME;
		TextView OUT_HOSPITAL_TIME;
		ImageView SEX;
		TextView COLLECT_TIME;//收藏日期
	}

	public CollectionPatientListAdapter(Context context, List<Patient> patients) {
		super();
		this.context = context;
		this.patients = patients;
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
		inflater = LayoutInflater.from(context);
		PatientCenterService patientService = new PatientCenterService();
		try {
			map = patientService.getMenuHashMap(context, "病人中心");
		} catch (Exception e) {
		}
	}

	@Override
	public int getCount() {
		return patients != null ? patients.size() : 0;
	}

	@Override
	public Patient getItem(int position) {
		return patients.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Row views are recycled: a new one is inflated and its ViewHolder stored as the tag only
		// once, and later binds reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_collect_patientlist_item_layout, null);
			holder = new ViewHolder();
			holder.BED_LABEL = (TextView) convertView.findViewById(R.id.bedNo);
			holder.NAME = (TextView) convertView.findViewById(R.id.dname);
			holder.AGE = (TextView) convertView.findViewById(R.id.age);
			holder.IN_HOSPITAL_TIME = (TextView) convertView
					.findViewById(R.id.in_hospital_time);
			holder.OUT_HOSPITAL_TIME = (TextView) convertView
					.findViewById(R.id.out_hospital_time);
			holder.COLLECT_TIME = (TextView) convertView
					.findViewById(R.id.collect_time);
			holder.SEX = (ImageView) convertView
					.findViewById(R.id.gridCard_sexIco);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Patient patient = patients.get(position);
		holder.BED_LABEL.setText(patient.getBED_LABEL() + "床");
		holder.NAME.setText(patient.getNAME());
		holder.AGE.setText(patient.getAGE());
		try {
			//yyyy-MM-dd HH:mm:ss.SSS
			String IN_HOSPITAL_DATE = DateTimeTools
					.convertStrToSpecifiedDateTime(
							patient.getADMISSION_DATE_TIME(),
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
							new SimpleDateFormat("yyyy-MM-dd"));
			holder.IN_HOSPITAL_TIME.setText("入院日期："+IN_HOSPITAL_DATE);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			String out = patient.getDISCHARGE_DATE_TIME();
			// Cleared first so a recycled row does not keep the previous patient's discharge date
			// when this patient has none.
			holder.OUT_HOSPITAL_TIME.setText("");
			if (!CommonUtils.isStringEmpty(out)) {
				String OUTHOSPITAL_DATE = DateTimeTools
						.convertStrToSpecifiedDateTime(
								out,
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
								new SimpleDateFormat("yyyy-MM-dd"));
				holder.OUT_HOSPITAL_TIME.setText("出院日期："+OUTHOSPITAL_DATE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		try {//yyyy-MM-dd HH:mm:ss.SSS
			String out = patient.getFAVORITES_TIME();
			holder.COLLECT_TIME.setText("");
			if (!CommonUtils.isStringEmpty(out)) {
				// Only month and day are shown for the favourite time, parsed from the same full
				// timestamp pattern as the other dates.
				String OUTHOSPITAL_DATE = DateTimeTools
						.convertStrToSpecifiedDateTime(
								out,
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
								new SimpleDateFormat("MM-dd"));
				 holder.COLLECT_TIME.setText(OUTHOSPITAL_DATE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if ("男".equals(patient.getSEX())) {
			// Padding is reset because a loaded avatar sets 11dp padding on this reused ImageView.
			holder.SEX.setPadding(0, 0, 0, 0);
			holder.SEX.setImageResource(R.drawable.man_icon);
			holder.SEX.setBackgroundResource(R.drawable.man_frame);
		} else {
			holder.SEX.setPadding(0, 0, 0, 0);
			holder.SEX.setImageResource(R.drawable.woman_icon);
			holder.SEX.setBackgroundResource(R.drawable.women_frame);
		}

		try {
		// The null check is needed before unboxing the Boolean; avatars load only when the flag is
		// present and true.
		if(map.get(PatientCenterService.PATIENT_ICO_PLUGIN) != null && map.get(PatientCenterService.PATIENT_ICO_PLUGIN)) {
			showImage(holder.SEX, getItem(position));
		}				
		} catch (Exception e) {
		}

		return convertView;
	}

	/**
	 * 异步加载病人头像并显示
	 * @param imageView
	 * @param patient
	 */
	private void showImage(final ImageView imageView, final Patient patient) {
		// The patient is stored as the view's tag so the handler can tell whether the row was
		// rebound before the image arrived.
		imageView.setTag(patient);
		// Created on the calling thread, so handleMessage runs on that thread's looper, which is
		// the UI thread when called from getView.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Identity comparison: a result for a patient whose row has since been reused for
				// another patient is discarded.
				if (imageView.getTag() != patient) {
					return;
				}
				int padding = ScreenTools.dip2px(context, 11);
				imageView.setPadding(padding, padding, padding, padding);
				imageView.setImageBitmap((Bitmap) msg.obj);
			}
		};
		
		final Runnable loadImageTask = new Runnable() {
			@Override
			public void run() {
				try {
					// Runs off the UI thread because cacheImage may read a file or make an online
					// request; a failure is only logged and the view keeps the sex icon.
					Bitmap uri = cacheImage(context, patient);
					handler.sendMessage(handler.obtainMessage(0, uri));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
   
		Thread t = new Thread(loadImageTask);
		t.start();
		
	}

	/**
	 * 缓存病人头像
	 * @param context
	 * @param patient
	 * @return
	 * @throws Exception
	 */
	public Bitmap cacheImage(Context context, Patient patient) throws Exception {
		// A hit whose soft reference has already been cleared falls through, and the image is
		// loaded again.
		if (imageCache.containsKey(patient.getPatientIcoName())) {
			SoftReference<Bitmap> sref = imageCache.get(patient.getPatientIcoName());
			Bitmap bt = sref.get();
			if (bt != null) {
				return bt;
			}
		}

		File file = new File(patient.getPatientIcoPath());
		Bitmap bitmap = null;
		if (file.exists()) {
			bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
			SoftReference<Bitmap> bitmapcache = new SoftReference<Bitmap>(bitmap);
			imageCache.put(patient.getPatientIcoName(), bitmapcache);
		} else {

			// With no local file, an online photo request is made; a message id of "1" leads to
			// decoding from the same path, and any other id throws.
			String ret = DataLogicFactory.getOnLineInstance(context)
					.getPatientPhoto(patient).getMsgId();
			if ("1".equals(ret)) {
				bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
				SoftReference<Bitmap> bitmapcache = new SoftReference<Bitmap>(bitmap);
				imageCache.put(patient.getPatientIcoName(), bitmapcache);
			} else {
				throw new Exception("request image fail");
			}
		}
		return bitmap;
	}
	
	/**
	 * 刷新病人数据
	 * @param obj
	 */
	public void refresh(List<Patient> obj) {
		// Empties and refills the list given to the constructor, so the caller's list changes too.
		patients.clear();
		if(obj != null) {
			patients.addAll(obj);
			notifyDataSetChanged();
		}
	}
}
