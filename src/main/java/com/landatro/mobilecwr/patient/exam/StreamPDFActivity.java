/*
 * Shows an exam's report PDF inside this screen with MuPDF, downloading it once and keeping it in
 * a local cache. onCreate derives a cache file name from the exam's REPORT_URL, stores it back
 * into the exam's IMAGE_PATH and starts LoadTask. The task returns that name when the cached file
 * exists, otherwise it fetches Base64 text through OnLineDataLogic, which onPostExecute decodes
 * and writes to the cache before showPdfDetail opens the file. The MuPDFCore field is opened at
 * most once, shared with the reader view, and released in onDestroy.
 */
package com.landatro.mobilecwr.patient.exam;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.OutlineActivityData;
import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.LoadingProgressDialog;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.Exam;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.utils.CommonUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StreamPDFActivity extends BasicActivity implements View.OnClickListener {

	private ViewGroup detailViewGroup;
	private Exam exam;
	private LoadingProgressDialog dialog;

	private String fileName;
	

	private MuPDFCore core;
	private MuPDFReaderView mDocView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electric_pic_xml);
		((TextView) findViewById(R.id.tvMrTitle)).setText("检查报告");
		findViewById(R.id.btnBack).setOnClickListener(this);
		dialog = LoadingProgressDialog.getInstance(this);
		detailViewGroup = (ViewGroup) findViewById(R.id.elec_detail);

		// The intent must carry an "exam" extra with a non-null REPORT_URL, or the substring below
		// throws.
		exam = (Exam) this.getIntent().getSerializableExtra("exam");
		String SMALL_IMAGE_PATH = exam.getREPORT_URL();
		// The cache file name is the part of REPORT_URL after the last "/", e.g. "x/y/r.pdf" gives
		// "r.pdf". With no "/" the whole string is used. Any "\" in it becomes "-".
		fileName = SMALL_IMAGE_PATH.substring(SMALL_IMAGE_PATH.lastIndexOf("/") + 1,
				SMALL_IMAGE_PATH.length()).replace("\\", "-");
		// showPdfDetail builds its path from IMAGE_PATH, so it must name the same cache file the
		// task writes.
		exam.setIMAGE_PATH(fileName);
		new LoadTask().execute(exam);
	}

	/**
	 * Runs the cache check and download off the UI thread, then saves and displays the result on
	 * it.
	 */
	private class LoadTask extends AsyncTask<Object,Object,String>{
		OnLineDataLogic online = new OnLineDataLogic(StreamPDFActivity.this);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show(detailViewGroup);
		}
		@Override
		protected String doInBackground(Object... param) {
			// The path is plain concatenation, so any separator must already end
			// getEcgCachePath().
			File f = new File(AppConstant.getEcgCachePath()+fileName);
			if(!f.exists()){
				// An empty or null result makes onPostExecute skip saving and display entirely.
				return online.GetFtpPdfString((Exam)param[0]);
			}else{
				// The name only serves as a non-empty marker; onPostExecute finds the file exists
				// and decodes nothing.
				return fileName;
			}
		}
		
		@Override
		protected void onPostExecute(String msg) {
			super.onPostExecute(msg);
			BufferedOutputStream fos = null;
			if(dialog != null){
				dialog.hide();
			}
			if(!CommonUtils.isStringEmpty(msg)){
				try{
					
					File f = new File(AppConstant.getEcgCachePath()+fileName);
					// The file already existing means a cache hit; otherwise msg is Base64 content
					// to be written.
					if(f.exists()){
						showPdfDetail(exam);
					}else{
						// msg holds the Base64-encoded PDF content
						byte[] data = Base64.decode(msg, Base64.DEFAULT);
						fos = new BufferedOutputStream(new FileOutputStream(f));
						fos.write(data, 0, data.length);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
					// Flushing and closing here makes the file complete on disk before MuPDF reads
					// it.
					try {
						if (fos != null) {
							fos.flush();
							fos.close();
						}
						showPdfDetail(exam);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				showPdfDetail(exam);
			}
		}
	}

	/**
	 * Clears the container and rebuilds a reader view; a missing file hides the dialog with
	 * message id "3", an existing one with "1" and attaches the pages.
	 */
	public void showPdfDetail(final Exam exam) {
		detailViewGroup.removeAllViews();
		// Page moves are ignored until core is open; tap and motion handlers are replaced with
		// empty bodies.
		mDocView = new MuPDFReaderView(this) {
			@Override
			protected void onMoveToChild(int i) {
				if (core == null)
					return;
				super.onMoveToChild(i);
			}

			@Override
			protected void onTapMainDocArea() {
			}

			@Override
			protected void onDocMotion() {
			}

		};

		String IMAGE_PATH ="";
		IMAGE_PATH = AppConstant.getEcgCachePath() + exam.getIMAGE_PATH().replace("\\", "-");

		File file = new File(IMAGE_PATH);
		if (!file.exists()) {
			dialog.show(detailViewGroup);
			JHMessage msg = new JHMessage();
			msg.setMsgId("3");
			dialog.hide(msg);
		} else {
			JHMessage msg = new JHMessage();
			msg.setMsgId("1");
			dialog.hide(msg);
			try {
				// Only the first successful open sets core; later calls reuse it for the new
				// adapter.
				if (core == null) {
					core = openFile(IMAGE_PATH);
				}
				mDocView.setAdapter(new MuPDFPageAdapter(this, null, core));
				detailViewGroup.addView(mDocView);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sets the core field as well as returning it; a failed open returns null and leaves the field
	 * as it was.
	 */
	private MuPDFCore openFile(String path) {
		try {
			core = new MuPDFCore(this, path);
			// New file: drop the old outline data
			OutlineActivityData.set(null);
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}
		return core;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {	
		case KeyEvent.KEYCODE_BACK:
			// Finishing here and returning false means the back key never reaches the base class.
			StreamPDFActivity.this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Frees the core's document once the screen goes away; nulling it stops further use by the
		// view.
		if (core != null) {
			core.onDestroy();
			core = null;
		}
		super.onDestroy();
	}
}
