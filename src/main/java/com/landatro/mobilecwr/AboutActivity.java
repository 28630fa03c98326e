/*
 * Shows a static about screen. onCreate fills a fixed title and a version label built from
 * PluginTools.getVersionName, colours both labels and makes the back image close the screen.
 * onPause and onResume pass each lifecycle step to MobclickAgent.
 */
package com.landatro.mobilecwr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatro.core.utils.PluginTools;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity  extends Activity {
	private ImageView imageView_back;
	private TextView tvText;
	private TextView tvVersion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_layout);
		imageView_back = (ImageView) findViewById(R.id.sys_aboutus_btnBack);
		tvText = (TextView) findViewById(R.id.tvText);
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		
		tvText.setText("移睿医生Android版");
		// The version name gets a "V" prefix, so a version name of 2.1.0 is shown as V2.1.0.
		tvVersion.setText("V"+PluginTools.getVersionName(getApplicationContext()));
		tvText.setTextColor(getResources().getColor(R.color.common_time_view_color));
		tvVersion.setTextColor(getResources().getColor(R.color.common_time_view_color));

		imageView_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This closes only this activity, so the screen that started it comes back.
				finish();
			}
		});
	}

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
