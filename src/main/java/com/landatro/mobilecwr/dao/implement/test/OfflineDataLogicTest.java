/*
 * Instrumentation tests that drive the app's data-access layer by hand. Most tests build User,
 * Patient or other beans with fixed IDs, get a data logic from DataLogicFactory (default, offline,
 * cache, sync or online) or construct one directly, then log the returned JHMessage content with
 * Log.e. The testCallWcf tests skip that layer and make SOAP calls through WCFServiceUtils. No
 * test asserts anything, so a test fails only when an exception escapes it. The tests share no
 * fields; each builds its own objects from getContext().
 */
package com.landatro.mobilecwr.dao.implement.test;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.test.AndroidTestCase;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.landatro.core.bean.BasicList;
import com.landatro.core.plugin.ChildPlugin;
import com.landatro.core.plugin.Plugin;
import com.landatro.core.utils.MD5;
import com.landatro.mobilecwr.bean.Basic;
import com.landatro.mobilecwr.bean.Exam;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.LabReport;
import com.landatro.mobilecwr.bean.LabReportItem;
import com.landatro.mobilecwr.bean.MrFile;
import com.landatro.mobilecwr.bean.Order;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.PatientDetail;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OnCacheDataLogic;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;
import com.landatro.mobilecwr.db.DBOpenHelper;
import com.landatro.mobilecwr.utils.CommonUtils;
import com.landatro.mobilecwr.utils.WCFServiceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs under AndroidTestCase, so getContext() gives every test the application context that the
 * factory and helpers need.
 */
public class OfflineDataLogicTest extends AndroidTestCase {

	/**
	 * Uses whichever IDataLogic DataLogicFactory.getInstance picks for this context and logs the
	 * message content of the user query.
	 */
	public void testGetUser(){
		IDataLogic datalogic = DataLogicFactory.getInstance(getContext());
		Log.e("test", datalogic.getUsers().getMsgContent());
	}
	public void testGetUserDepts(){
		// Asks the factory for the offline logic explicitly, unlike the getInstance tests. Only
		// USER_ID is set on the user, and the second argument is an empty string.
		IDataLogic datalogic = DataLogicFactory.getOffLineDataLogic(getContext());
		User user = new User();
		user.setUSER_ID("1903");
		Log.e("test", datalogic.getUserDepts(user,"").getMsgContent());
	}
	public void testCompare(){
		String version = "2.5.48";
		// compareToIgnoreCase compares character by character, not by version number. For "2.5.48"
		// against "2.5.47" the first difference is '8' against '7', so the result is positive and
		// the message is logged. For "2.5.100" against "2.5.47" the first difference is '1'
		// against '4', which gives a negative result.
		if(version.compareToIgnoreCase("2.5.47")>0){
			Log.e("test", "大了");
		}
	}
	
	public void testSyncExam(){
		// Constructs OnSyncDataLogic directly rather than through the factory, and passes an empty
		// User with no ID set.
		OnSyncDataLogic logic = new OnSyncDataLogic(getContext());
		User user = new User();
		Patient patient = new Patient();
		patient.setPATIENT_ID("432339");
		patient.setVISIT_ID("1");
		patient.setHOSPITAL_NO("400686320");
		patient.setADMISSION_DATE_TIME("2014-02-20 10:48:57");
		// INP_NO is set to an empty string rather than left unset.
		patient.setINP_NO("");
		
		// Passes false as the third argument and discards the sync result, so nothing is logged or
		// checked.
		logic.onSyncPatientExam(user, patient, false);
	}
	public void testDeletePatientData(){
		// deleteAllDataForPatient removes the cached data for the patient identified by these
		// three IDs, so running this test changes the device's local store.
		OnCacheDataLogic logic = DataLogicFactory.getCacheDataLogic(getContext());
		Patient patient = new Patient();
		patient.setPATIENT_ID("001050191200");
		patient.setVISIT_ID("1");
		patient.setHOSPITAL_NO("600012");
		logic.deleteAllDataForPatient(patient);
	}
	public void testSyncLabReport(){

		// msg starts as the failure message and is replaced by the parsed asset at the first step
		// inside the try. It gets the success id and text only if every step before them
		// completes. An exception anywhere in the block is caught by the empty handler, so the
		// test does not fail on it.
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("病人检验同步失败");
		try {
			User user = new User();
			Patient patient = new Patient();
			OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(getContext());
			patient.setPATIENT_ID("483220");
			patient.setVISIT_ID("1");
			patient.setINP_NO("");
			patient.setHOSPITAL_NO("42924788-2");
			// Reads lis.txt from the app's assets and parses it with fastjson into a JHMessage.
			// Its RetContent string is then parsed again as a JSON array of LabReport.
			msg = JSON.parseObject(CommonUtils.getStringFromAssets(this.getContext(), "lis.txt"),JHMessage.class);
			List<LabReport> obj = JSON.parseArray(msg.getRetContent(),LabReport.class);;
			// The parsed list goes into obj because onCachePatientLabReport receives the reports
			// through the message rather than as a separate argument.
			msg.setObj(obj);
			// The returned message replaces msg, so the success id and text are set on whatever
			// the cache logic returns.
			msg = cacheDataLogic.onCachePatientLabReport(user, patient, msg);

			msg.setMsgId("1");
			msg.setMsgContent("病人检验同步成功");
		} catch (Exception e) {

		}
	}
	/**
	 * The three patient-card tests differ only in the third argument (1001, 1002, 1003). All pass
	 * page argument 0 and the same trailing string.
	 */
	public void testGetUserPatients(){
		IDataLogic datalogic = DataLogicFactory.getInstance(getContext());
		User user = new User();
		user.setUSER_ID("Z10563");
		UserDept dept = new UserDept();
		dept.setUSER_DEPT_CODE("300101");
		Log.e("test", datalogic.getPatientCards(user, dept, 1001, 0, "床号").getMsgContent());
	}
	public void testGetOperReport(){
		// Only INP_NO is set on the patient, and the user passed is null.
		OnLineDataLogic logic = DataLogicFactory.getOnLineInstance(getContext());
		Patient patient = new Patient();
		patient.setINP_NO("4744515");
		logic.syncPatientOperate(null, patient, "");
	}
	public void testPlugins(){
		// The fully qualified name refers to the same Plugin class that is imported above.
		com.landatro.core.plugin.Plugin plugin = new com.landatro.core.plugin.Plugin();
		List<ChildPlugin> childPlugins = new ArrayList<ChildPlugin>();
		ChildPlugin childPlugin = new ChildPlugin();
		childPlugin.setName("既往病历");
		childPlugins.add(childPlugin);
		ChildPlugin childPlugin1 = new ChildPlugin();
		childPlugin1.setName("病历");
		childPlugins.add(childPlugin1);
		plugin.setChildPlugins(childPlugins);
		// The plugin and its two children are serialized with the XStream returned by
		// Plugin.getXStream(BasicList.BEAN_TO_XML); the XML is only logged.
		String s = BasicList.toXmlFromBean(plugin, Plugin.getXStream(BasicList.BEAN_TO_XML));
		Log.e("test", s);
	}
	public void testSyncPlugin(){
		// syncPlugins takes no arguments, and its result is not read.
		OnSyncDataLogic datalogic = DataLogicFactory.getSyncDataLogic(getContext());
		datalogic.syncPlugins();
	}
	public void testSyncPatientEcg(){
		// Sets all five patient identifiers plus USER_ID before syncing the ECG data. The call's
		// result is discarded.
		OnSyncDataLogic datalogic = DataLogicFactory.getSyncDataLogic(getContext());
		User user = new User();
		user.setUSER_ID("99999");
		Patient patient = new Patient();
		patient.setPATIENT_ID("0000309708");
		patient.setVISIT_ID("2");
		patient.setHOSPITAL_NO("415806735");
		patient.setINP_NO("0000309708");
		patient.setINPATIENT_ID("ZY020000309708");
		datalogic.onSyncPatientEcg(user, patient);
	}
	public void testGetUserGroupPatients(){
		IDataLogic datalogic = DataLogicFactory.getInstance(getContext());
		User user = new User();
		user.setUSER_ID("Z10563");
		UserDept dept = new UserDept();
		dept.setUSER_DEPT_CODE("300101");
		Log.e("test", datalogic.getPatientCards(user, dept, 1002, 0, "床号").getMsgContent());
	}
	public void testMd5(){
		// Logs the MD5 digest string of "a" so it can be compared by eye.
		Log.e("test", MD5.getMD5("a"));
	}
	public void testGetUserWardPatients(){
		IDataLogic datalogic = DataLogicFactory.getInstance(getContext());
		User user = new User();
		user.setUSER_ID("Z10563");
		UserDept dept = new UserDept();
		dept.setUSER_DEPT_CODE("300101");
		Log.e("test", datalogic.getPatientCards(user, dept, 1003, 0, "床号").getMsgContent());
	}
	
	/**
	 * Any exception from downloadMrContent is printed and swallowed, so the test passes whether or
	 * not the download works.
	 */
	public void testDownLoadBigMrFie(){
		MrFile mrFile = new MrFile();
		mrFile.setFILE_UNIQUE_ID("D*-FileRoot-mr-1600-00093705-00010002");
		OnLineDataLogic logic = DataLogicFactory.getOnLineInstance(getContext());
		try {
			logic.downloadMrContent(mrFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This test and the summary tests that follow share patient T000994141, visit 1 and user
	 * Z10563. They differ only in which summary query they log.
	 */
	public void testGetSumMrFiles(){
		IDataLogic datalogic = DataLogicFactory.getInstance(getContext());
		User user = new User();
		user.setUSER_ID("Z10563");
		Patient patient = new Patient();
		patient.setPATIENT_ID("T000994141");
		patient.setVISIT_ID("1");
		Log.e("test", datalogic.getSumMrList(user, patient).getMsgContent());
	}
	public void testGetMrFileContent(){
		IDataLogic datalogic = DataLogicFactory.getInstance(getContext());
		User user = new User();
		user.setUSER_ID("Z10563");
		MrFile mrfile = new MrFile();
		mrfile.setFILE_UNIQUE_ID("D+-FileRoot-MR-1600-00093705-00010002");
		// The content lookup is keyed only by FILE_UNIQUE_ID on the MrFile.
		Log.e("test", datalogic.getSumMrContext(user, mrfile).getMsgContent());
	}
	public void testGetSumExamList(){
		IDataLogic datalogic = DataLogicFactory.getInstance(getContext());
		User user = new User();
		user.setUSER_ID("Z10563");
		Patient patient = new Patient();
		patient.setPATIENT_ID("T000994141");
		patient.setVISIT_ID("1");
		Log.e("test", datalogic.getSumExamList(user, patient).getMsgContent());
	}
	public void testGetExam(){
		IDataLogic datalogic = DataLogicFactory.getInstance(getContext());
		User user = new User();
		user.setUSER_ID("Z10563");
		Patient patient = new Patient();
		patient.setPATIENT_ID("T000994141");
		patient.setVISIT_ID("1");
		Exam exam = new Exam();
		exam.setEXAM_APPLY_NO("10563");
		exam.setEXAM_NO("2679153");
		// The exam is identified by both EXAM_APPLY_NO and EXAM_NO on the Exam bean.
		Log.e("test", datalogic.getSumExam(user, patient,exam).getMsgContent());
	}
	public void testGetSumLaboratoryList(){
		IDataLogic datalogic = DataLogicFactory.getInstance(getContext());
		User user = new User();
		user.setUSER_ID("Z10563");
		Patient patient = new Patient();
		patient.setPATIENT_ID("T000994141");
		patient.setVISIT_ID("1");
		Log.e("test", datalogic.getSumLabReportList(user, patient).getMsgContent());
	}
	public void testGetSumLabReportItemList(){
		IDataLogic datalogic = DataLogicFactory.getInstance(getContext());
		User user = new User();
		user.setUSER_ID("Z10563");
		Patient patient = new Patient();
		patient.setPATIENT_ID("T000994141");
		patient.setVISIT_ID("1");
		LabReport labReport = new LabReport();
		labReport.setLAB_APPLY_NO("1212047629");
		// The item list is looked up through the report's LAB_APPLY_NO, which is the only field
		// set on it.
		Log.e("test", datalogic.getSumLabReportItemList(user, patient,labReport).getMsgContent());
	}
	public void testCase(){
		// With i = 96 only the second case runs, so "96" is logged once. With i = 95 both log
		// calls run, so "95" is logged twice. Any other value logs nothing, because there is no
		// default branch.
		int i = 96;
		// case 95 falls through into case 96
		switch(i){
			case 95:
				Log.e("test", i+"");
			case 96:
				Log.e("test", i+"");
				break;
		}
	}
	
	
	public void testGetSumVitalsignList(){
		IDataLogic datalogic = DataLogicFactory.getInstance(getContext());
		User user = new User();
		user.setUSER_ID("Z10563");
		Patient patient = new Patient();
		patient.setPATIENT_ID("T000994141");
		patient.setVISIT_ID("1");
		Log.e("test", datalogic.getSumVitalsignList(user, patient).getMsgContent());
	}
	public void testGetPrevCataLogDict(){
		IDataLogic datalogic = DataLogicFactory.getInstance(getContext());
		User user = new User();
		user.setUSER_ID("Z10563");
		Patient patient = new Patient();
		patient.setPATIENT_ID("T000994141");
		// Uses VISIT_ID "6" instead of the "1" used by the summary tests above.
		patient.setVISIT_ID("6");
		Log.e("test", datalogic.getPrevCataLogDict(user, patient).getMsgContent());
	}
	public void testGetOrder(){
		// Goes straight to the online logic, and syncPatientOrder returns the JHMessage whose
		// content is logged.
		OnLineDataLogic datalogic = DataLogicFactory.getOnLineInstance(getContext());
		User user = new User();
		user.setUSER_ID("Z10058");
		Patient patient = new Patient();
		patient.setPATIENT_ID("443198");
		patient.setVISIT_ID("1");
		patient.setHOSPITAL_NO("40068980X4");
		Log.e("test", datalogic.syncPatientOrder(user, patient,"").getMsgContent());
	}
	public void testGetVitalsignChartWeeks(){
		IDataLogic datalogic = DataLogicFactory.getInstance(getContext());
		User user = new User();
		user.setUSER_ID("Z10563");
		Patient patient = new Patient();
		patient.setPATIENT_ID("T000994141");
		patient.setVISIT_ID("1");
		// The admission time is given as "2012-12-3 8:35", without zero padding or seconds.
		// testSyncExam uses the form "2014-02-20 10:48:57".
		patient.setADMISSION_DATE_TIME("2012-12-3 8:35");
		Log.e("test", datalogic.getVitalsignChartWeeks(user, patient).getMsgContent());
	}
	public void testGetPatientDetail(){
		IDataLogic datalogic = DataLogicFactory.getInstance(getContext());
		User user = new User();
		user.setUSER_ID("Z10563");
		Patient patient = new Patient();
		patient.setPATIENT_ID("T000947267");
		patient.setVISIT_ID("7");
		patient.setADMISSION_DATE_TIME("2012-12-3 8:35");
		// The second argument is null, and only PATIENT_ID, VISIT_ID and ADMISSION_DATE_TIME are
		// set on the patient.
		Log.e("test", datalogic.getPatientDetail(user, null,patient,"").getMsgContent());
	}
	public void testGetLabReportItemTrendList(){
		IDataLogic datalogic = DataLogicFactory.getInstance(getContext());
		User user = new User();
		user.setUSER_ID("Z10563");
		Patient patient = new Patient();
		patient.setPATIENT_ID("T000947267");
		patient.setVISIT_ID("7");
		patient.setADMISSION_DATE_TIME("2012-12-3 8:35");
		LabReportItem item = new LabReportItem();
		item.setPARITEMNO("1");
		item.setSPECIMEN_NO("A1");
		item.setLAB_ITEM_NAME("*氯");
		// The trend item is identified by PARITEMNO, SPECIMEN_NO and LAB_ITEM_NAME. The fourth
		// argument is null.
		Log.e("test", datalogic.getLabReportItemTrendList(user, patient,item,null).getMsgContent());
	}
	public void testGetExeOrderList(){
		IDataLogic datalogic = DataLogicFactory.getInstance(getContext());
		User user = new User();
		user.setUSER_ID("Z10563");
		Patient patient = new Patient();
		patient.setPATIENT_ID("T000947267");
		patient.setVISIT_ID("7");
		patient.setADMISSION_DATE_TIME("2012-12-3 8:35");
		Order order = new Order();
		order.setORDER_NO("1");
		// The executed-order lookup is keyed by the order's ORDER_NO together with the patient.
		Log.e("test", datalogic.getExeOrder(user, patient,order).getMsgContent());
	}
	public void testGetLabReportGroup(){
		IDataLogic datalogic = DataLogicFactory.getInstance(getContext());
		User user = new User();
		user.setUSER_ID("Z10563");
		Patient patient = new Patient();
		patient.setPATIENT_ID("2226544");
		patient.setVISIT_ID("6");
		patient.setADMISSION_DATE_TIME("2012-12-3 8:35");
		// Passes false as the flag argument of the lab report group query.
		Log.e("test", datalogic.getLabReportGroup(user, patient,false).getMsgContent());
	}
	public void testCallWcf1(){
		 // The SOAP action is built as the namespace, the service interface name and the method
		 // name, so it must match MethodName. The name and value arrays are built in step, with
		 // each parameter name at the same index as its value.
		 String NameSpace = "http://tempuri.org/";
		 String URL = "http://192.168.60.9:10000/JHMobileWCFService";
		 String SOAP_ACTION1 = "http://tempuri.org/IMobileService/login";
		 String MethodName = "login";
		 String result1 = WCFServiceUtils.callWebService(NameSpace, URL, MethodName,
		   SOAP_ACTION1, new String[] { "userLoginName", "userPwd",
		     "cVersion" }, new String[] { "000000", "PASSWORD_PLACEHOLDER", "" });
		 Log.e("WCF", result1);
	}
	public void testCallWcf2233(){
		 String NameSpace = "http://tempuri.org/";
		 String URL = "http://10.0.1.11:10000/JHMobileWCFService";
		 String SOAP_ACTION1 = "http://tempuri.org/IMobileService/getSumVitalsignList";
		 String MethodName = "getSumVitalsignList";
		 // Four parameter names are paired with four values. The last two values, HOSPITAL_NO and
		 // RET_TYPE, are empty strings.
		 String result1 = WCFServiceUtils.callWebService(NameSpace, URL, MethodName,
		   SOAP_ACTION1, new String[] { "PATIENT_ID", "VISIT_ID",
		     "HOSPITAL_NO","RET_TYPE" }, new String[] { "T000947267", "7","","" });
		 Log.e("WCF", result1);
	}
	public void testCallWcf2(){
		// The timestamp pattern includes milliseconds. The start and end times logged around the
		// call give its duration by eye.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		 String NameSpace = "http://tempuri.org/";
		 String URL = "http://192.168.60.187:10000/JHMobileWCFService";
		 String SOAP_ACTION1 = "http://tempuri.org/IMobileService/GetPatientListXML";
		 String MethodName = "GetPatientListXML";
		 Log.e("WCF","开始时间:"+sdf.format(System.currentTimeMillis()));
		 // Both arrays are null because this method is called with no parameters, and the result
		 // string is discarded.
		 WCFServiceUtils.callWebService(NameSpace, URL, MethodName,
		   SOAP_ACTION1, null,null);
		 Log.e("WCF","结束时间:"+sdf.format(System.currentTimeMillis()));
	}
	/**
	 * Same timing pattern as testCallWcf2 but calls the JSON variant of the patient list, so the
	 * two durations can be compared in the log.
	 */
	public void testCallWcf3(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		 String NameSpace = "http://tempuri.org/";
		 String URL = "http://192.168.60.187:10000/JHMobileWCFService";
		 String SOAP_ACTION1 = "http://tempuri.org/IMobileService/GetPatientListJSON";
		 String MethodName = "GetPatientListJSON";
		 Log.e("WCF","开始时间:"+sdf.format(System.currentTimeMillis()));
		 WCFServiceUtils.callWebService(NameSpace, URL, MethodName,
		   SOAP_ACTION1, null,null);
		 Log.e("WCF","结束时间:"+sdf.format(System.currentTimeMillis()));
	}
	public void testCallWcf4(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		 String NameSpace = "http://tempuri.org/";
		 String URL = "http://192.168.60.9:10000/JHMobileWCFService";
		 String SOAP_ACTION1 = "http://tempuri.org/IMobileService/onLogin";
		 String MethodName = "onLogin";
		 Log.e("WCF","开始时间:"+sdf.format(System.currentTimeMillis()));
		 // onLogin takes four parameters: login name, password, client version and MAC address.
		 // The last two are sent empty.
		 String result = WCFServiceUtils.callWebService(NameSpace, URL, MethodName,
		   SOAP_ACTION1, new String[] { "user_login_name", "user_pwd",
		     "cVersion","mac_add" }, new String[] { "Z10046", "PASSWORD_PLACEHOLDER", "","" });
		 Log.e("WCF", result);
		 Log.e("WCF","结束时间:"+sdf.format(System.currentTimeMillis()));
	}
	public void testCallWcf544(){
		// Calls onLogin through the online logic with a null argument. Any exception is printed
		// rather than failing the test.
		OnLineDataLogic logic = new OnLineDataLogic(getContext());
		try {
			logic.onLogin(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void testCallWcf99(){
		OnLineDataLogic logic = new OnLineDataLogic(getContext());
		// The online department query runs with a null user and an empty second argument, and its
		// result is discarded.
		logic.getUserDepts(null, "");
	}
	
	public void testCallWcf5(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		 String NameSpace = "http://tempuri.org/";
		 String URL = "http://10.0.1.11:10000/JHMobileWCFService";
		 String SOAP_ACTION1 = "http://tempuri.org/IMobileService/getMrContext";
		 String MethodName = "getMrContext";
		 Log.e("WCF","开始时间:"+sdf.format(System.currentTimeMillis()));
		 String result1 = WCFServiceUtils.callWebService(NameSpace, URL, MethodName,
				 SOAP_ACTION1, new String[] { "FILE_UNIQUE_ID","RET_TYPE" }, new String[] { "40068980X4-T000977053-2-1-0-1","" });
		 Log.e("WCF", result1);
		 Log.e("WCF","结束时间:"+sdf.format(System.currentTimeMillis()));
	}
	
	public void testgetPatientDetail(){
		IDataLogic datalogic = DataLogicFactory.getInstance(getContext());
		User user = new User();
		user.setUSER_ID("Z10563");
		Patient patient = new Patient();
		patient.setPATIENT_ID("348108");
		patient.setVISIT_ID("6");
		patient.setADMISSION_DATE_TIME("2012-12-3 8:35");
		JHMessage msg = datalogic.getPatientDetail(user, null,patient,"");
		
		// The cast assumes getPatientDetail put a PatientDetail into obj. Any other type there
		// throws ClassCastException and fails the test.
		PatientDetail detail = (PatientDetail)msg.getObj();
		// The detail is serialized to XML with the XStream that PatientDetail supplies for
		// bean-to-XML mode, and the XML is only logged.
		String xml = Basic.toXmlFromBean(detail, PatientDetail.getXStream(Basic.BEAN_TO_XML));
		Log.e("test",xml);
	}
	public void testOutPatientList(){
		DBOpenHelper helper = new DBOpenHelper(getContext());
		// getReadDatabase is the helper's own method, and it supplies the database that the raw
		// query runs against.
		SQLiteDatabase db = helper.getReadDatabase();
		String sql = "select count(*) from out_hospital_patients";
		Cursor cursor = db.rawQuery(sql, null);
		// For this aggregate query getCount returns the number of result rows, which is one. The
		// count value itself sits in column 0 of that row, and it is not read here.
		cursor.getCount();
	}
}
