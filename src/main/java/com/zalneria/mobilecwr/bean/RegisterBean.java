package com.zalneria.mobilecwr.bean;

/**
 * 注册/设置密码接口 data 的内容。字段类型与 LoginBean 一致（写入同样的 SPUtils 键）。
 */
public class RegisterBean {

	private String uid;
	private String mobile;
	private String head_icon;// 头像
	private int certificate_status;// 实名认证状态，0-未认证，1-已认证
	private int open_status;// 电子病历授权状态，0-未授权，1-已授权
	private String bind_emr_status;// 0-无电子病历，1-未绑定，2-已绑定

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHead_icon() {
		return head_icon;
	}

	public void setHead_icon(String head_icon) {
		this.head_icon = head_icon;
	}

	public int getCertificate_status() {
		return certificate_status;
	}

	public void setCertificate_status(int certificate_status) {
		this.certificate_status = certificate_status;
	}

	public int getOpen_status() {
		return open_status;
	}

	public void setOpen_status(int open_status) {
		this.open_status = open_status;
	}

	public String getBind_emr_status() {
		return bind_emr_status;
	}

	public void setBind_emr_status(String bind_emr_status) {
		this.bind_emr_status = bind_emr_status;
	}
}
