/*
 * Hosts a handwriting canvas for a new note. On save, or on the back key, it writes the canvas to
 * a JPEG file and records that file path as a type "1" note for the cached patient. onCreate wires
 * the HandwriteTextView to a HandwriteTextHandler and enables its drawing cache, which saveNote
 * later reads. saveIntoDB stores the note and reports RESULT_OK to the caller only when the data
 * layer answers with message id "1".
 */
package com.landatro.mobilecwr.patient.note;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.landatro.core.handwrite.text.HandwriteTextHandler;
import com.landatro.core.handwrite.text.HandwriteTextView;
import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Note;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.CommonUtils;
import com.landatro.mobilecwr.utils.ImageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 添加手写笔记 activity
 */
public class PatientNoteHandWriteActivity extends BasicActivity {
	private HandwriteTextView draw_text;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_patient_note_addhandtext_layout);
		draw_text = (HandwriteTextView) this.findViewById(R.id.content);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tvMrTitle)).setText("添加手写笔记");
		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				try {
					// Blocks the UI thread for 550 ms before saving. If the sleep is interrupted,
					// the save is skipped and the activity stays open.
					Thread.sleep(550);
					PatientNoteHandWriteActivity.this.saveNote();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		Handler handler = new HandwriteTextHandler(this, draw_text);
		draw_text.setMdiv(8);
		draw_text.setHandler(handler);
		draw_text.setPaintColor(0xff2b2b29);
		draw_text.setTextureBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.handwrite_top_bg),
				BitmapFactory.decodeResource(getResources(), R.drawable.handwrite_top_bg));

		// Keeps a cached bitmap of the view, so getDrawingCache in saveNote returns the drawn
		// strokes to write to file.
		draw_text.setDrawingCacheEnabled(true);
	}

	/**
	 * 保存笔记
	 */
	private void saveNote () {
		Note note = new Note();
		note.setNOTE_TYPE("1");
		// The create time set here serves both as the record's time and as the image file name.
		if (CommonUtils.isStringEmpty(note.getCREATE_TIME())) {
			note.setCREATE_TIME(note.initCreateTime());
			String time = note.getCREATE_TIME();
			String fileName = null;
			try {
				// Turns the create time into a file-name form with no spaces or colons: the
				// pattern yyyy-MM-dd HH:mm:ss becomes yyyy-MM-dd_HH-mm-ss.
				fileName = DateTimeTools.convertStrToSpecifiedDateTime(time, new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss"), new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String filepath = AppConstant.getHandWritePath() + fileName + ".jpg";
			// An untouched canvas writes no file and no row, but the activity still finishes
			// below.
			if (!draw_text.getmFTextList().isEmpty()) {
				ImageUtils.saveBitmap2SD(filepath, draw_text.getDrawingCache());
				note.setNOTE_CONTENT(filepath);
				saveIntoDB(note);
			}
		}
		finish();
	}

	/**
	 * 保存数据到数据表中
	 * 
	 * @param note
	 */
	private void saveIntoDB (Note note) {
		IDataLogic dl = DataLogicFactory.getInstance(this);
		User user = SharedParametersService.getLoginUser(this);
		Patient patient = SharedParametersService.getCachePatient(this);
		JHMessage jhMessage = dl.saveNote(user, patient, note);
		if (jhMessage.getMsgId().equals("1"))//保存成功后才刷新
		{
			// -1 is Activity.RESULT_OK, which signals the opening screen that a note was stored.
			setResult(-1);
		}
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		boolean isProcessed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back saves like the save button, without the 550 ms pause; saveNote finishes the
			// activity itself.
			saveNote();
			isProcessed = false;
			break;
		}

		default:
			isProcessed = super.onKeyDown(keyCode, event);
		}
		return isProcessed;
	}

	@Override
	protected void onPause () {
		super.onPause();

	}

	@Override
	protected void onResume () {

		super.onResume();

	}
}
