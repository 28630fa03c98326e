/*
 * Screen that shows a web page from the "url" Intent extra in a WebView, with a fixed title and a
 * back button that finishes the activity. showPage holds the WebView setup that
 * InternetImageActivity also uses.
 */
package com.landatro.mobilecwr.patient.exam;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.R;

/**
 * 心功能检测(超声心动)页面: 在WebView中打开extra "url"
 */
public class ExamCcaActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_web);
		((TextView) findViewById(R.id.tvMrTitle)).setText("心功能检测");
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// A missing "url" extra passes null to loadUrl.
		showPage((WebView) findViewById(R.id.wv_exam), getIntent().getStringExtra("url"));
	}

	/**
	 * 链接都在本WebView中打开
	 */
	static void showPage(WebView webview, String url) {
		// JavaScript is turned on because the pages loaded here may need scripts to render.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			// Loading the new URL in the same view and returning true stops the system from
			// handing the link to an outside browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.loadUrl(url);
	}
}
