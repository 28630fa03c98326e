/*
 * Lets the user write a new text note for the cached patient, or reopen and edit an existing one.
 * Without a "note" extra, the save button and the back key run saveTxt, which stores a new type
 * "2" note through the DataLogicFactory data layer. With the extra, LoadTask reloads that note
 * from OfflineDataLogic off the main thread. displayData then fills the editor and rebinds the
 * save button to an update through modifyNote. In both paths RESULT_OK is set only when the store
 * returns message id "1".
 */
package com.landatro.mobilecwr.patient.note;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Note;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.CommonUtils;

/**
 * 添加文本笔记 activity
 */
public class PatientNoteTextNoteActivity extends BasicActivity {
	private EditText edtContent;
	private TextView tvTitle;
	private ImageView saveBtn;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_patient_note_addtext_layout);
		edtContent = (EditText) findViewById(R.id.content);
		tvTitle = (TextView) findViewById(R.id.tvMrTitle);
		saveBtn = (ImageView) findViewById(R.id.btnSave);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);// 始终显示软键盘

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {

				finish();

			}
		});

		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				saveTxt();

			}
		});
		// This field fixes the mode for the whole activity: onKeyDown checks it too, so back saves
		// only when no note was passed in.
		note = (Note) getIntent().getSerializableExtra("note");
		if (note != null) {
			new LoadTask().execute();
		}
	}

	/**
	 * Updates go straight to OfflineDataLogic, while new notes go through DataLogicFactory.
	 */
	protected void modifyNote (Note note) {
		OfflineDataLogic dl = new OfflineDataLogic(this);

		User user = SharedParametersService.getLoginUser(this);
		Patient patient = SharedParametersService.getCachePatient(this);
		JHMessage jhMessage = dl.updateNote(user, patient, note);
		if (jhMessage.getMsgId().equals("1"))//保存成功后才刷新
		{
			setResult(-1);
		}
	}

	/**
	 * 保存文本笔记
	 */
	private void saveTxt () {
		Note note = new Note();
		note.setNOTE_TYPE("2");
		if (CommonUtils.isStringEmpty(note.getCREATE_TIME())) {
			note.setCREATE_TIME(note.initCreateTime());

			// Content is trimmed first, so empty or whitespace-only input stores nothing; the
			// screen still closes below.
			if (!CommonUtils.isStringEmpty(edtContent.getText().toString().trim())) {
				note.setNOTE_CONTENT(edtContent.getText().toString().trim());
				saveIntoDB(note);
			}
		}
		finish();
	}

	/**
	 * 保存数据到数据库 中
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
			setResult(-1);
		}
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		boolean isProcessed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (note == null) {
				saveTxt();
			} else {
				// For an opened note, back discards edits; only the rebound save button calls
				// modifyNote.
				finish();
			}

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

	/**
	 * Called on the UI thread from onPostExecute. The old content is captured once here, so each
	 * save compares against the loaded text. An unchanged trimmed text only closes the screen. A
	 * change sets UPLOAD_FLAG to "0" before the update.
	 */
	public void displayData (final Note note) {
		if (note != null) {
			tvTitle.setText("查看文本笔记");
			edtContent.setText(note.getNOTE_CONTENT());
			edtContent.setEnabled(true);
			edtContent.setFocusable(true);
			// Places the cursor after the loaded text.
			edtContent.setSelection(note.getNOTE_CONTENT().length());
			final String oldContent = note.getNOTE_CONTENT();
			findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick (View v) {
					String newContent = edtContent.getText().toString().trim();
					if (!oldContent.equals(newContent)) {
						note.setNOTE_CONTENT(newContent);
						note.setUPLOAD_FLAG("0");
						modifyNote(note);
					}
					finish();
				}
			});

		}
	}

	private Note note;

	/**
	 * doInBackground runs the store lookup on a worker thread and returns a JHMessage.
	 * onPostExecute runs on the UI thread and casts the result back. It then either shows the
	 * loaded note or, when the message carries no object, sets the add title.
	 */
	private class LoadTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute () {
			super.onPreExecute();

		}

		@Override
		protected JHMessage doInBackground (Object... params) {
			OfflineDataLogic ofExDao = new OfflineDataLogic(PatientNoteTextNoteActivity.this);
			User user = SharedParametersService.getLoginUser(PatientNoteTextNoteActivity.this);
			Patient patient = SharedParametersService.getCachePatient(PatientNoteTextNoteActivity.this);
			JHMessage jhMessage = ofExDao.getSignleNote(user, patient, note);
			return (jhMessage);
		}

		@Override
		protected void onPostExecute (Object result) {
			super.onPostExecute(result);
			JHMessage jhMessage = (JHMessage) result;
			if (jhMessage.getObj() != null) {
				Note note = (Note) jhMessage.getObj();
				displayData(note);
			} else {
				tvTitle.setText("添加文本笔记");
			}

		}

	}

}
