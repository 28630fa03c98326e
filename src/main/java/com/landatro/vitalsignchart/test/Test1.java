/*
 * Android test case that exercises the chart's parsing and serialization helpers. It parses two
 * raw XML resources, serializes a data bean and a chart layout to XML and logs the results, logs a
 * millimetre-to-pixel conversion, and checks a file on external storage. None of the tests makes
 * an assertion, so each passes unless a call throws.
 */
package com.landatro.vitalsignchart.test;

import android.os.Environment;
import android.test.AndroidTestCase;
import android.util.Log;

import com.landatro.vitalsignchart.R;
import com.landatro.vitalsignchart.bean.Vitalsign;
import com.landatro.vitalsignchart.bean.Vitalsigndata;
import com.landatro.vitalsignchart.bean.Vitalsize;
import com.landatro.vitalsignchart.bean.utils.Basic;
import com.landatro.vitalsignchart.bean.utils.ScreenTools;
import com.landatro.vitalsignchart.bean.utils.VitalsignInputStreamUtils;
import com.landatro.vitalsignchart.bean.utils.VitalsignService;

import java.io.File;
import java.io.InputStream;

public class Test1 extends AndroidTestCase {
	public void test1(){
		InputStream vitalsignInputStream = getContext().getResources().openRawResource(R.raw.vitalsign_cyyy);
		InputStream vitalsigndataInputStream = getContext().getResources().openRawResource(R.raw.vitalsigndata_cyyy);
		
		// Both parsed results are discarded; the test fails only if parsing throws.
		VitalsignService.getVitalsignFromInputStream(vitalsignInputStream);
		// BEAN_FROM_XML selects the reading configuration; test2 passes BEAN_TO_XML for the
		// reverse direction.
		Basic.toBeansFromInputStream(vitalsigndataInputStream, Vitalsigndata.getXStream(Basic.BEAN_FROM_XML));
	}
	
	public void test2(){
		Vitalsigndata VitalsignData = new Vitalsigndata();
		VitalsignData.setVitalsigns("体征");
		VitalsignData.setVitalsignsvalues("37");
		VitalsignData.setCellindex(3.0f);
		
		String xml = Basic.toXmlFromBean(VitalsignData, Vitalsigndata.getXStream(Basic.BEAN_TO_XML));
		
		Log.e("test", xml);
	}
	
	public void test3(){
		Vitalsign VitalsignData = new Vitalsign();
		Vitalsize vitalsize = new Vitalsize();
		vitalsize.setHeight(171.0f);
		vitalsize.setPrint_color(false);
		vitalsize.setWidth(171.0f);
		VitalsignData.setVitalsize(vitalsize);
		
		// Only the size is set, so the logged XML shows how an otherwise default Vitalsign
		// serializes.
		String xml = VitalsignService.toXmlFromVitalsign(VitalsignData);
		
		Log.e("test", xml);
	}
	
	public void test4(){
		// Logs the pixel width of 1 mm on this device.
		Log.e("test", ScreenTools.mm2pxByX(getContext(), 1.0f)+"");
	}
	
	public void test5(){
		VitalsignInputStreamUtils utils = new VitalsignInputStreamUtils();
		
		try {
			// Any exception from checkInputStream is printed and swallowed, so this test passes
			// either way.
			utils.checkInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "vitalsign_xijing.xml");
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
