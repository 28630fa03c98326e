/*
 * Screen that takes an Exam from the "exam" extra, shows its sub-class as the title and loads its
 * URL_TEXT through ExamCcaActivity.showPage.
 */
package com.landatro.mobilecwr.patient.exam;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.Exam;

/**
 * 外网调阅影像: 在WebView中打开检查的URL_TEXT
 */
public class InternetImageActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_web);
		// The extra must be present and hold an Exam, or the next line throws on a null exam.
		Exam exam = (Exam) getIntent().getSerializableExtra("exam");
		((TextView) findViewById(R.id.tvMrTitle)).setText(exam.getEXAM_SUB_CLASS());
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Reuses the shared WebView setup, so JavaScript is on and links stay inside this view.
		ExamCcaActivity.showPage((WebView) findViewById(R.id.wv_exam), exam.getURL_TEXT());
	}
}
