package com.landatro.mobilecwr.dao.implement;

import android.content.Context;

import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;

/**
 * Runs the sync steps for one patient, in a fixed order, on the OnSyncDataLogic it is given.
 */
public class MultiThreadDownload implements Runnable {

	/**
	 * 上下文环境.
	 */
	private Context context = null;

	/**
	 * 登录用户对象.
	 */
	private User user = null;

	/**
	 * 当前科室对象.
	 */
	private UserDept dept = null;

	/**
	 * 当前患者对象.
	 */
	private Patient patient = null;

	/**
	 * 是否完成线程同步标识.
	 */
	public boolean finished;

	/**
	 * 当前下载数.
	 */
	public int currentDownloadSize = 0;

	/**
	 * 线程需要下载总数.
	 */
	public int threadDownloadSize = 0;

	OnSyncDataLogic downloadLogic = null;

	/**
	 * 构造函数.
	 * 
	 * @param context
	 *            上下文环境
	 * @param user
	 *            登录用户对象
	 * @param dept
	 *            当前科室对象
	 * @param patient
	 *            当前患者对象
	 * @param threadDownloadSize
	 *            线程需要下载总数
	 * @param downloadLogic
	 *            数据服务对象
	 */
	public MultiThreadDownload(Context context, User user, UserDept dept,
			Patient patient, int threadDownloadSize,
			OnSyncDataLogic downloadLogic) {
		this.context = context;
		this.user = user;
		this.dept = dept;
		this.patient = patient;
		this.threadDownloadSize = threadDownloadSize;
		this.downloadLogic = downloadLogic;
	}

	/**
	 * finished is set in finally, so it marks the end of the attempt, not its success. The count
	 * is raised only when every step has run, so a caller sees a failed patient by the count.
	 */
	@Override
	public void run() {
		// The steps run in sequence. An exception in any step skips the remaining steps for this
		// patient, and the exception is dropped.
		try {
			// 获得患者信息
			this.downloadLogic.onSyncPatientDetail(this.user, this.dept,
					this.patient);
			// 同步患者病历
			this.downloadLogic.onSyncPatientEmr(this.user, this.patient);
			// 同步患者历次病历
			this.downloadLogic.onSyncPatientPrevEmr(this.user, this.dept,
					this.patient);
			// 同步患者医嘱
			this.downloadLogic.onSyncPatientOrder(this.user, this.patient);
			// 同步患者执行医嘱
			this.downloadLogic.onSyncPatientOrderExecute(this.user,
					this.patient);
			// 同步患者检验报告
			this.downloadLogic.onSyncPatientLabReport(this.user, this.patient,
					false);
			// 同步患者检查报告
			this.downloadLogic.onSyncPatientExam(this.user, this.patient, false);
			// 同步患者体征信息
			this.downloadLogic.onSyncPatientVitalsign(this.user, this.patient,
					this.dept);
			// 更新当前下载数
			updateDownloadSize();
		} catch (Exception e) {

		} finally {
			// 修改同步下载完成标识
			this.finished = true;
		}
	}

	/**
	 * 更新当前下载数.
	 */
	private void updateDownloadSize() {
		// Goes up by exactly one per run whose steps all ran, whatever threadDownloadSize holds.
		currentDownloadSize++;
	}
}
