/*
 * Binds a list of Patient records to list rows, reusing each row's views through a ViewHolder
 * stored as the row's tag. getView fills in the bed, name, age, doctors, diagnosis, dates cut to
 * the day part, a condition icon, a sex portrait and a department-change marker. The "病人中心" menu
 * map is loaded once in the constructor. When that map enables the patient-icon flag, showImage
 * starts a thread that calls cacheImage and posts the bitmap back through a Handler. cacheImage
 * keeps decoded photos behind soft references keyed by icon name, so the garbage collector can
 * clear them and they are then read again from file or requested online.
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
 * 选择患者列表Adapter 用于显示患者数据行
 *
 */
public class PatientListAdapter extends BaseAdapter {
	/**
	 * Held by reference, so refresh changes the caller's list. getCount allows null, but getItem,
	 * getView and refresh need a non-null list.
	 */
	private List<Patient> patients;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Soft references let the garbage collector clear cached photos under memory pressure.
	 * cacheImage then treats a cleared entry like a missing one.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache;
	/**
	 * Menu flags from getMenuHashMap. This stays null if that call throws, and getView's try block
	 * then skips photo loading.
	 */
	private HashMap<String, Boolean> map;

	public PatientListAdapter(Context context, List<Patient> patients) {
		this.context = context;
		this.patients = patients;
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
		inflater = LayoutInflater.from(context);
		PatientCenterService patientCenterService = new PatientCenterService();
		try {
			// Any exception is swallowed here, so building the adapter never fails because of the
			// menu lookup.
			map = patientCenterService.getMenuHashMap(context, "病人中心");
		} catch (Exception e) {
		}
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows instead of throwing.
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
		ViewHolder viewHolder = null;
		// Views are looked up only when a new row is inflated, and the holder is kept as the tag
		// so recycled rows skip findViewById.
		if (convertView == null){
			convertView = inflater.inflate(R.layout.activity_patient_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.BED_LABEL = (TextView)convertView.findViewById(R.id.bedNo);
			viewHolder.NAME = (TextView)convertView.findViewById(R.id.dname);
			viewHolder.AGE = (TextView)convertView.findViewById(R.id.age);
			viewHolder.DIAGNOSIS_DESC=(TextView)convertView.findViewById(R.id.diagnosis_desc);
			viewHolder.ADMISSION_DATE_TIME=(TextView)convertView.findViewById(R.id.admission_date_time);
			viewHolder.OPERATING_DATE=(TextView)convertView.findViewById(R.id.operating_date);
			viewHolder.REQUEST_DOCTOR_NAME=(TextView)convertView.findViewById(R.id.request_doctor_name);
			viewHolder.SEX = (ImageView)convertView.findViewById(R.id.gridCard_sexIco);
			viewHolder.PATIENT_LEVEL = (ImageView)convertView.findViewById(R.id.level);
			viewHolder.CHANGE_DEPT = (ImageView)convertView.findViewById(R.id.change_dept);
			viewHolder.SUPER_DOCTOR = (TextView)convertView.findViewById(R.id.super_doctor_name);
			viewHolder.PARENT_DOCTOR = (TextView)convertView.findViewById(R.id.patient_doctor);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Rows are recycled, so every optional view below gets its visibility set on both
		// branches; otherwise a row would keep the state of the patient it showed before.
		Patient patient = patients.get(position);
		viewHolder.BED_LABEL.setText(patient.getBED_LABEL()+"床");
		viewHolder.NAME.setText(patient.getNAME());
		viewHolder.AGE.setText(patient.getAGE());
		if (patient.getSUPER_DOCTOR()!=null){
			viewHolder.SUPER_DOCTOR.setVisibility(View.VISIBLE);
			viewHolder.SUPER_DOCTOR.setText(patient.getSUPER_DOCTOR());
		}else{
			viewHolder.SUPER_DOCTOR.setVisibility(View.GONE);
		}
		if (patient.getPARENT_DOCTOR()!=null){
			viewHolder.PARENT_DOCTOR.setVisibility(View.VISIBLE);
			viewHolder.PARENT_DOCTOR.setText(patient.getPARENT_DOCTOR());
		}else{
			viewHolder.PARENT_DOCTOR.setVisibility(View.GONE);
		}
		viewHolder.DIAGNOSIS_DESC.setText(patient.getDIAGNOSIS_DESC());
        // Both dates are cut from "yyyy-MM-dd HH:mm:ss.SSS" to the "yyyy-MM-dd" part. On a parse
        // error the admission date is not set, and the operating date is left blank.
        try {		
			String ADMISSION_DATE_TIME = DateTimeTools.convertStrToSpecifiedDateTime(patient.getADMISSION_DATE_TIME(),
	                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
	                new SimpleDateFormat("yyyy-MM-dd"));
			viewHolder.ADMISSION_DATE_TIME.setText(ADMISSION_DATE_TIME);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        // Cleared first so that a parse failure leaves this field blank instead of keeping a
        // recycled row's old date.
        viewHolder.OPERATING_DATE.setText("");
        try {	        
			String OPERATING_DATE = DateTimeTools.convertStrToSpecifiedDateTime(patient.getOPERATING_DATE(),
	                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
	                new SimpleDateFormat("yyyy-MM-dd"));
			viewHolder.OPERATING_DATE.setText(OPERATING_DATE);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        // A non-empty discharge time that parses overwrites the operating date shown in the same
        // view, so a discharged patient shows the discharge day there.
        try {
			String discharge_DATE_TIME=patient.getDISCHARGE_DATE_TIME();//出院时间
           if (!CommonUtils.isStringEmpty(discharge_DATE_TIME)){
        	   String OUTHOSPITAL_DATE = DateTimeTools.convertStrToSpecifiedDateTime(discharge_DATE_TIME,
   	                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
   	                new SimpleDateFormat("yyyy-MM-dd"));
   			   viewHolder.OPERATING_DATE.setText(OUTHOSPITAL_DATE);
		    }
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String level = patient.getPATIENT_CONDITION();
		// Hidden by default. Only "危" or "重" show an icon, and any other value, including null,
		// leaves it hidden.
		viewHolder.PATIENT_LEVEL.setVisibility(View.GONE);
		if(level!=null&&"危".equals(level)){
			viewHolder.PATIENT_LEVEL.setVisibility(View.VISIBLE);
			viewHolder.PATIENT_LEVEL.setImageResource(R.drawable.ico_wei);
		}else if(level!=null&&"重".equals(level)){
			viewHolder.PATIENT_LEVEL.setVisibility(View.VISIBLE);
			viewHolder.PATIENT_LEVEL.setImageResource(R.drawable.ico_zhong);
		}
		viewHolder.REQUEST_DOCTOR_NAME.setText(patient.getREQUEST_DOCTOR());
		// The old photo is cleared, and the tag records which patient this view now shows. The
		// Handler in showImage compares against this tag before drawing.
		viewHolder.SEX.setImageBitmap(null);
		viewHolder.SEX.setTag(patient);
		if("男".equals(patient.getSEX())){
			viewHolder.SEX.setPadding(0, 0, 0, 0);
			viewHolder.SEX.setBackgroundResource(R.drawable.head_portrait_man);
		}else{
			viewHolder.SEX.setPadding(0, 0, 0, 0);
			viewHolder.SEX.setBackgroundResource(R.drawable.head_portrait_gir);
		}

		// The marker shows only when the ward code is non-null and differs from the department
		// code. A null ward code hides it.
		if(patient.getWARD_CODE()!=null&&!patient.getWARD_CODE().equals(patient.getDEPT_CODE())){
			viewHolder.CHANGE_DEPT.setVisibility(View.VISIBLE);
		}else{
			viewHolder.CHANGE_DEPT.setVisibility(View.GONE);
		}

	        try {
	    			// The null check comes before unboxing the Boolean, so a missing key means no
	    			// photo is loaded.
	    			if(map.get(PatientCenterService.PATIENT_ICO_PLUGIN)!=null&&map.get(PatientCenterService.PATIENT_ICO_PLUGIN))
	    			{
	    	            showImage(viewHolder.SEX,getItem(position));
	    			}
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
		return convertView;
	}

    /**
     * The Handler is created on the calling thread, the one running getView, so handleMessage runs
     * there while the loading runs on a new thread.
     */
    private void showImage(final ImageView imageView, final Patient patient) {
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                    // Identity check against the tag set in getView. If the view was recycled for
                    // another patient before the load finished, the bitmap is dropped.
                    if (imageView.getTag() != patient) {
                        return;
                    }
                    // 11dp of padding on every side shrinks the loaded photo inside the portrait
                    // background, which was set with zero padding.
                    int px= ScreenTools.dip2px(context,11);
                    imageView.setPadding(px,px,px,px);
                    imageView.setImageBitmap((Bitmap) msg.obj);
            }
        };
        Runnable loadImageTask = new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap img = cacheImage(context,patient);
                    // On any exception nothing is posted, so the view keeps the default portrait
                    // background.
                    handler.sendMessage(handler.obtainMessage(0,img));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        new Thread(loadImageTask).start();
    }


    /**
     * Returns the cached bitmap if its soft reference still holds one. Otherwise it decodes the
     * file at getPatientIcoPath. If that file does not exist, it asks the online data logic for
     * the photo and decodes the same path on success. Decoded bitmaps are stored under
     * getPatientIcoName.
     */
    public Bitmap cacheImage(Context context, Patient patient) throws Exception{
        Bitmap bitmap;
        if(imageCache.containsKey(patient.getPatientIcoName())){
            SoftReference<Bitmap> softReference = imageCache.get(patient.getPatientIcoName());
            Bitmap bitmapcache = softReference.get();
            if(bitmapcache !=null){
                bitmap = bitmapcache;
                return bitmap;
            }
        }

        File file = new File(patient.getPatientIcoPath());
        if(file.exists()){
            bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
            SoftReference<Bitmap> bitmapcache = new SoftReference<Bitmap>(bitmap);
            imageCache.put(patient.getPatientIcoName(),bitmapcache);
        }else {
            // A message id of "1" counts as success, and any other id throws "request image fail",
            // which the caller catches.
            if("1".equals(DataLogicFactory.getOnLineInstance(context).getPatientPhoto(patient).getMsgId())) {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
                SoftReference<Bitmap> bitmapcache = new SoftReference<Bitmap>(bitmap);
                imageCache.put(patient.getPatientIcoName(),bitmapcache);
            }else{
                throw new Exception("request image fail");
            }
        }
       return bitmap;
    }

	static class ViewHolder {
        TextView BED_LABEL;
        TextView NAME;
        TextView AGE;
        TextView DIAGNOSIS_DESC;
        TextView ADMISSION_DATE_TIME;
        TextView OPERATING_DATE;
        TextView REQUEST_DOCTOR_NAME;
        ImageView SEX;
        ImageView PATIENT_LEVEL;
        ImageView CHANGE_DEPT;
        TextView SUPER_DOCTOR;
        TextView PARENT_DOCTOR;
    }

	/**
	 * Replaces the contents in place and redraws. Passing the adapter's own list object would
	 * empty it in clear() before addAll.
	 */
	public void refresh(List<Patient> obj){
		patients.clear();
		patients.addAll(obj);
		this.notifyDataSetChanged();
	}
}
