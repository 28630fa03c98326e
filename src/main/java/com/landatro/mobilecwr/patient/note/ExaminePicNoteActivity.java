/*
 * Shows a saved handwritten or picture note as a draggable image in view-only mode, with the save
 * button hidden and back closing the screen. onCreate reads the Note from the intent extra and
 * points BitmapUtil's static directory at the folder for its type. initView then loads the image
 * from that directory.
 */
package com.landatro.mobilecwr.patient.note;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.Note;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.utils.BitmapUtil;
import com.landatro.mobilecwr.views.DragImageView;

public class ExaminePicNoteActivity extends BasicActivity implements
		View.OnClickListener {
	private Note note;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examine_pic_note);
		note=(Note)this.getIntent().getSerializableExtra("note");
		// DIR must be set before initView's GetBitmap call; for any other note type it keeps
		// whatever value was last assigned.
		if(note.getNOTE_TYPE().equals("1")){
			//1为手写笔记
			BitmapUtil.DIR=AppConstant.getHandWritePath();
		}else if(note.getNOTE_TYPE().equals("3")){
			//3为图片笔记
			BitmapUtil.DIR=AppConstant.getNotePicPath();
		}
		
		initView();
	}

	private void initView(){
		DragImageView imageView=(DragImageView)findViewById(R.id.div_view);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnSave).setVisibility(View.GONE);
		Bitmap bm= BitmapUtil.GetBitmap(note.getNOTE_CONTENT(), 100);
		imageView.setImageBitmap(bm);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returning false after finish() reports the back key as not handled.
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	
}
