/*
 * Holds one medical order as String fields, plus the list of OrderMember rows that make up the
 * order, and turns that list into newline-separated display text. Plain getters and setters carry
 * the fields. getHtml and the *_HTML methods read only Members, never this object's own fields of
 * the same names, so the list must be set before they are called. With two or more members they
 * build up to one line per member; with one member most of them return that member's raw value.
 */
package com.landatro.mobilecwr.bean;

import com.landatro.core.utils.DateTimeTools;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class Order implements Serializable {

	/**
	 * Fixed id so serialized Orders stay readable after recompiling while the fields stay
	 * compatible; serializing an Order also needs the actual Members list and its OrderMember
	 * elements to be serializable.
	 */
	private static final long serialVersionUID = -7975889512183426858L;
	
	private String PATIENT_ID;
	private String VISIT_ID;
	private String OLD_ORDER_NO;
	private String ORDER_NO;	//医嘱号
	private String DOCTOR;
	private String NURSE;
	private String ORDER_STATUS;
	private String ENTER_DATE_TIME;
	private String START_DATE_TIME;
	private String HOSPITAL_NO;
	private String STOP_DATE_TIME;
	private String STOP_DOCTOR;
	/**
	 * 0：临时、1：长期
	 */
	private String REPEAT_INDICATOR;
	private String ORDERING_DEPT;
	private String ORDER_INSURANCE_TYPE;
	/**
	 * Sub-rows of this order and the only source the display methods below read; a null list makes
	 * all of them throw NullPointerException.
	 */
	private List<OrderMember> Members;
	/**
	 * 子医嘱编号
	 */
	private String ORDER_SUB_NO;
	
	private String ORDER_CLASS;

	private String ORDER_TEXT;
	private String ORDER_CODE;
	
	
	
	/**
	 * QUANTITY, QUANTITY_UNIT and ORDER_MEMO start as empty strings, so a new Order returns "" for
	 * them where the other fields return null.
	 */
	private String QUANTITY = "";
	
	//医嘱单位
	private String QUANTITY_UNIT = "";
	
	//注意事项
	private String ORDER_MEMO = "";

	/**
	 * These order-level values are plain bean properties; the display methods take dosage,
	 * administration and frequency from each OrderMember instead.
	 */
	private String DOSAGE;
	private String DOSAGE_UNITS;
	private String ORDER_SPEC;
	private String ADMINISTRATION;
	private String DURATION;
	private String DURATION_UNITS;
	private String FREQUENCY;
	private String FREQ_DETAIL;

	
	/**
	 * Int forms of the REPEAT_INDICATOR codes, also returned by getShortOrder and getRepeatOrder.
	 */
	public static final int SHORT_ORDER = 0;// 临时医嘱
	public static final int REPEAT_ORDER = 1;// 长期医嘱

	public String getPATIENT_ID() {
	    return PATIENT_ID;
	}

	public void setPATIENT_ID(String pATIENT_ID) {
	    PATIENT_ID = pATIENT_ID;
	}

	public String getVISIT_ID() {
	    return VISIT_ID;
	}

	public void setVISIT_ID(String vISIT_ID) {
	    VISIT_ID = vISIT_ID;
	}


	public String getOLD_ORDER_NO() {
	    return OLD_ORDER_NO;
	}

	public void setOLD_ORDER_NO(String oLD_ORDER_NO) {
	    OLD_ORDER_NO = oLD_ORDER_NO;
	}
	public String getORDER_NO() {
		return ORDER_NO;
	}

	public void setORDER_NO(String oRDER_NO) {
		ORDER_NO = oRDER_NO;
	}

	public String getDOCTOR() {
		return DOCTOR;
	}

	public void setDOCTOR(String dOCTOR) {
		DOCTOR = dOCTOR;
	}

	public String getNURSE() {
		return NURSE;
	}

	public void setNURSE(String nURSE) {
		NURSE = nURSE;
	}

	public String getORDER_STATUS() {
		return ORDER_STATUS;
	}

	public void setORDER_STATUS(String oRDER_STATUS) {
		ORDER_STATUS = oRDER_STATUS;
	}

	public String getENTER_DATE_TIME() {
		return ENTER_DATE_TIME;
	}

	public void setENTER_DATE_TIME(String eNTER_DATE_TIME) {
		ENTER_DATE_TIME = eNTER_DATE_TIME;
	}

	public String getSTART_DATE_TIME() {
		return START_DATE_TIME;
	}

	public void setSTART_DATE_TIME(String sTART_DATE_TIME) {
		START_DATE_TIME = sTART_DATE_TIME;
	}

	public String getHOSPITAL_NO() {
		return HOSPITAL_NO;
	}

	public void setHOSPITAL_NO(String hOSPITAL_NO) {
		HOSPITAL_NO = hOSPITAL_NO;
	}

	public String getSTOP_DATE_TIME() {
		return STOP_DATE_TIME;
	}

	public void setSTOP_DATE_TIME(String sTOP_DATE_TIME) {
		STOP_DATE_TIME = sTOP_DATE_TIME;
	}

	public String getSTOP_DOCTOR() {
		return STOP_DOCTOR;
	}

	public void setSTOP_DOCTOR(String sTOP_DOCTOR) {
		STOP_DOCTOR = sTOP_DOCTOR;
	}

	public String getREPEAT_INDICATOR() {
		return REPEAT_INDICATOR;
	}

	public void setREPEAT_INDICATOR(String rEPEAT_INDICATOR) {
		REPEAT_INDICATOR = rEPEAT_INDICATOR;
	}

	public String getORDERING_DEPT() {
		return ORDERING_DEPT;
	}

	public void setORDERING_DEPT(String oRDERING_DEPT) {
		ORDERING_DEPT = oRDERING_DEPT;
	}

	public String getORDER_INSURANCE_TYPE() {
		return ORDER_INSURANCE_TYPE;
	}

	public void setORDER_INSURANCE_TYPE(String oRDER_INSURANCE_TYPE) {
		ORDER_INSURANCE_TYPE = oRDER_INSURANCE_TYPE;
	}

	public List<OrderMember> getMembers() {
		return Members;
	}

	public void setMembers(List<OrderMember> members) {
		Members = members;
	}

	public String getORDER_SUB_NO() {
		return ORDER_SUB_NO;
	}

	public void setORDER_SUB_NO(String oRDER_SUB_NO) {
		ORDER_SUB_NO = oRDER_SUB_NO;
	}


	public String getORDER_CLASS() {
		return ORDER_CLASS;
	}

	public void setORDER_CLASS(String oRDER_CLASS) {
		ORDER_CLASS = oRDER_CLASS;
	}

	public String getORDER_TEXT() {
		return ORDER_TEXT;
	}

	public void setORDER_TEXT(String oRDER_TEXT) {
		ORDER_TEXT = oRDER_TEXT;
	}

	public String getORDER_CODE() {
		return ORDER_CODE;
	}

	public void setORDER_CODE(String oRDER_CODE) {
		ORDER_CODE = oRDER_CODE;
	}

	public String getDOSAGE() {
		return DOSAGE;
	}

	public void setDOSAGE(String dOSAGE) {
		DOSAGE = dOSAGE;
	}

	public String getDOSAGE_UNITS() {
		return DOSAGE_UNITS;
	}

	public void setDOSAGE_UNITS(String dOSAGE_UNITS) {
		DOSAGE_UNITS = dOSAGE_UNITS;
	}

	public String getORDER_SPEC() {
		return ORDER_SPEC;
	}

	public void setORDER_SPEC(String oRDER_SPEC) {
		ORDER_SPEC = oRDER_SPEC;
	}

	public String getADMINISTRATION() {
		return ADMINISTRATION;
	}

	public void setADMINISTRATION(String aDMINISTRATION) {
		ADMINISTRATION = aDMINISTRATION;
	}

	public String getDURATION() {
		return DURATION;
	}

	public void setDURATION(String dURATION) {
		DURATION = dURATION;
	}

	public String getDURATION_UNITS() {
		return DURATION_UNITS;
	}

	public void setDURATION_UNITS(String dURATION_UNITS) {
		DURATION_UNITS = dURATION_UNITS;
	}

	public String getFREQUENCY() {
		return FREQUENCY;
	}

	public void setFREQUENCY(String fREQUENCY) {
		FREQUENCY = fREQUENCY;
	}

	public String getFREQ_DETAIL() {
		return FREQ_DETAIL;
	}

	public void setFREQ_DETAIL(String fREQ_DETAIL) {
		FREQ_DETAIL = fREQ_DETAIL;
	}

	public static int getRepeatOrder() {
		return REPEAT_ORDER;
	}

	public static int getShortOrder() {
		return SHORT_ORDER;
	}





	public String getQUANTITY() {
		return QUANTITY;
	}

	public void setQUANTITY(String qUANTITY) {
		QUANTITY = qUANTITY;
	}

	public String getQUANTITY_UNIT() {
		return QUANTITY_UNIT;
	}
	
	public String getORDER_MEMO() {
		return ORDER_MEMO;
	}

	public void setORDER_MEMO(String oRDER_MEMO) {
		ORDER_MEMO = oRDER_MEMO;
	}

	public void setQUANTITY_UNIT(String qUANTITY_UNIT) {
		QUANTITY_UNIT = qUANTITY_UNIT;
	}

	/**
	 * Set by callers; nothing in this class derives it from ORDER_STATUS.
	 */
	private String ORDER_STATUS_COLOR;
	
	/**
	 * Fixed Chinese text constants naming order categories (all, voided, current, stopped,
	 * long-term, today, temporary, and the valid, stopped or voided kinds); matching on them only
	 * works with these exact strings.
	 */
	public static final String ALL_ORDER_TYPE = "全部状态";
	public static final String FEI_ORDER_TYPE = "作废医嘱";
	public static final String EXE_ORDER_TYPE = "当前医嘱";
	public static final String STOP_ORDER_TYPE = "停止医嘱";
	public static final String LONG_ORDER_TYPE="长期医嘱";
	public static final String DAY_ORDER_TYPE="今日医嘱";
	public static final String SHORT_ORDER_TYPE="临时医嘱";
	
	public static final String ALL_LONG_ORDER_TYPE = "全部长嘱";
	public static final String VALID_LONG_ORDER_TYPE = "有效长嘱";
	
	public static final String ALL_SHORT_ORDER_TYPE = "全部临嘱";
	public static final String VALID_SHORT_ORDER_TYPE = "有效临嘱";
	
	
	public static final String INVALID_SHORT_ORDER_TYPE = "作废临嘱";
	public static final String STOP_LONG_ORDER_TYPE = "停止长嘱";

	/**
	 * Numeric status codes 0 to 4, while ORDER_STATUS is stored as a String, so comparing them
	 * needs a conversion.
	 */
	public static final int ORDER_STATUS_0 = 0;
	public static final int ORDER_STATUS_1 = 1;
	public static final int ORDER_STATUS_2 = 2;
	public static final int ORDER_STATUS_3 = 3;
	public static final int ORDER_STATUS_4 = 4;

	

	public String getORDER_STATUS_COLOR() {
		return ORDER_STATUS_COLOR;
	}

	public void setORDER_STATUS_COLOR(String oRDER_STATUS_COLOR) {
		ORDER_STATUS_COLOR = oRDER_STATUS_COLOR;
	}

	/**
	 * Joins the ORDER_TEXT of at most the first two members, one per line, skipping null or empty
	 * texts. Example: texts A, B, C give "A\nB", and texts A, B give the same. With one member,
	 * text A gives "A\n", because that branch keeps the newline. An empty list falls to the outer
	 * else, where get(0) throws IndexOutOfBoundsException.
	 */
	public String getHtml(){
		String rv=null;
		if(this.getMembers().size()>0){
			StringBuffer html = new StringBuffer() ;
			// subList gives a view of the first two members, which is only read here.
			if(this.getMembers().size()>2){
				// only the first two members are shown
				List<OrderMember> temp = this.getMembers().subList(0, 2);
				for(OrderMember o:temp){
					if(o.getORDER_TEXT()!=null&&!"".equals(o.getORDER_TEXT())){
						html.append(o.getORDER_TEXT()).append("\n");
					}
				}
				// Removes the last newline, if any text was appended.
				if(html.length()>0) html.deleteCharAt(html.toString().lastIndexOf("\n"));
			}else if(this.getMembers().size()==1){
				// Single member: the trailing newline is not removed here, unlike in the other two
				// branches.
				for(OrderMember o:this.getMembers()){
					if(o.getORDER_TEXT()!=null&&!"".equals(o.getORDER_TEXT())){
						html.append(o.getORDER_TEXT()).append("\n");
					}
				}
			}else{
				// Only exactly two members reach this branch.
				for(OrderMember o:this.getMembers()){
					if(o.getORDER_TEXT()!=null&&!"".equals(o.getORDER_TEXT())){
						html.append(o.getORDER_TEXT()).append("\n");
					}
				}
				// Every appended text ends in \n, so the last \n is the final character and
				// removing it leaves no trailing newline.
				if(html.length()>0) html.deleteCharAt(html.toString().lastIndexOf("\n"));
			}
			rv = html.toString();
		}else{
			rv = this.getMembers().get(0).getORDER_TEXT();
		}
		return rv;
	}
	
	
	
	/**
	 * With two or more members, writes one line for each member whose QUANTITY is not blank after
	 * trim. The unit is appended only when it is non-blank, and every line ends in \n, including
	 * the last. Members with a blank quantity add no line, so line count can be smaller than
	 * member count. Example: (2, ml), (blank, x), (1, null) give "2ml\n1\n".
	 */
	public String getQUANTITY_HTML(){
		String rv=null;
		if(this.getMembers().size()>1){
			StringBuffer html = new StringBuffer() ;
			for(OrderMember o:this.getMembers()){
				if(o.getQUANTITY()!=null&&!"".equals(o.getQUANTITY().trim())){
					if(!(o.getQUANTITY_UNIT()!=null&&!"".equals(o.getQUANTITY_UNIT().trim()))){
						html.append(o.getQUANTITY()).append("\n");
					} else {
						html.append(o.getQUANTITY())
						.append(o.getQUANTITY_UNIT())
						.append("\n");;
					}
					
				}
			}
			rv = html.toString();
		}else{
			// Zero or one member: string concatenation writes a null quantity or unit as the text
			// null, applies no trim, and an empty list throws IndexOutOfBoundsException.
			rv = this.getMembers().get(0).getQUANTITY()+this.getMembers().get(0).getQUANTITY_UNIT();
		}
		return rv;
	}
	
	/**
	 * Same rules as getQUANTITY_HTML, applied to DOSAGE and DOSAGE_UNITS: non-blank dosages only,
	 * unit added when non-blank, trailing \n kept, and the single-member path joins both without
	 * checks.
	 */
	public String getDOSAGE_HTML(){
		String rv=null;
		if(this.getMembers().size()>1){
			StringBuffer html = new StringBuffer() ;
			for(OrderMember o:this.getMembers()){
				if(o.getDOSAGE()!=null&&!"".equals(o.getDOSAGE().trim())){
					if(!(o.getDOSAGE_UNITS()!=null&&!"".equals(o.getDOSAGE_UNITS().trim()))){
						html.append(o.getDOSAGE()).append("\n");
					} else {
						html.append(o.getDOSAGE())
						.append(o.getDOSAGE_UNITS())
						.append("\n");;
					}
					
				}
			}
			rv = html.toString();
		}else{
			rv = this.getMembers().get(0).getDOSAGE()+this.getMembers().get(0).getDOSAGE_UNITS();
		}
		return rv;
	}
	
	
	/**
	 * Appends every member's ORDER_MEMO with no blank check, so each member gives exactly one line
	 * and StringBuffer writes a null memo as the text null. The single-member path returns the
	 * memo unchanged, null included.
	 */
	public String getORDER_MEMO_HTML(){
		String rv=null;
		if(this.getMembers().size()>1){
			StringBuffer html = new StringBuffer() ;
			for(OrderMember o:this.getMembers()){
				html.append(o.getORDER_MEMO()).append("\n");
			}
			rv = html.toString();
		}else{
			rv = this.getMembers().get(0).getORDER_MEMO();
		}
		return rv;
	}
	

	//开嘱的dosage 和 units
	public String get_HTML(){
		String rv=null;
		if(this.getMembers().size()>1){
			StringBuffer html = new StringBuffer() ;
			for(OrderMember o:this.getMembers()){
				if(o.getDOSAGE()!=null&&!"".equals(o.getDOSAGE().trim())){
					if(!(o.getDOSAGE_UNITS()!=null&&!"".equals(o.getDOSAGE_UNITS().trim()))){
						html.append(o.getDOSAGE()).append("\n");
					} else {
						html.append(o.getDOSAGE())
						.append(o.getDOSAGE_UNITS())
						.append("\n");;
					}
					
				}
			}
			rv = html.toString();
		}else{
			rv = this.getMembers().get(0).getDOSAGE();
		}
		return rv;
	}
	
	
	
	/**
	 * Converts each member's STOP_DATE_TIME from the pattern yyyy-MM-dd HH:mm:ss.SSS to MM-dd
	 * HH:mm through DateTimeTools. A blank or unparseable value still writes an empty line, so
	 * with several members line n belongs to member n.
	 */
	public String getStopDateTime_HTML(){
		String rv=null;
		if(this.getMembers().size()>1){
			StringBuffer html = new StringBuffer() ;
			for(OrderMember o:this.getMembers()){
				if(o.getSTOP_DATE_TIME()!=null&&!"".equals(o.getSTOP_DATE_TIME().trim())){
					String dateTime;
					try {
						dateTime = DateTimeTools.convertStrToSpecifiedDateTime(o.getSTOP_DATE_TIME(),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"), new SimpleDateFormat("MM-dd HH:mm"));
					
					html.append(dateTime)
						.append("\n");
					} catch (ParseException e) {
						// A parse failure prints its stack trace and becomes an empty line, so
						// later members keep their positions.
						e.printStackTrace();
						html.append("")
						.append("\n");
					}
				} else {
					html.append("")
					.append("\n");
				}
					
				
			}
			rv = html.toString();
		}else{
			try {
				// Set to "" before the conversion so that a ParseException returns an empty string
				// rather than null.
				rv = "";
				rv = DateTimeTools.convertStrToSpecifiedDateTime(this.getMembers().get(0).getSTOP_DATE_TIME(),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"), new SimpleDateFormat("MM-dd HH:mm"));
			
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return rv;
	}
	
	/**
	 * One line per member, with an empty line where ADMINISTRATION is null or blank, so lines stay
	 * aligned with members; the single-member path returns the raw value, which may be null.
	 */
	public String getADMINISTRATION_HTML(){
		String rv=null;
		if(this.getMembers().size()>1){
			StringBuffer html = new StringBuffer() ;
			for(OrderMember o:this.getMembers()){
				if(o.getADMINISTRATION()!=null&&!"".equals(o.getADMINISTRATION().trim())){
					html.append(o.getADMINISTRATION()).append("\n");
				} else {
					html.append("").append("\n");
				}
					
			}
			rv = html.toString();
		}else{
			rv = this.getMembers().get(0).getADMINISTRATION();
		}
		return rv;
	}
	
	
	
	/**
	 * Same layout as getADMINISTRATION_HTML, for FREQUENCY.
	 */
	public String getFREQUENCY_HTML(){
		String rv=null;
		if(this.getMembers().size()>1){
			StringBuffer html = new StringBuffer() ;
			for(OrderMember o:this.getMembers()){
				if(o.getFREQUENCY()!=null&&!"".equals(o.getFREQUENCY().trim())){
					html.append(o.getFREQUENCY()).append("\n");
				} else {
					html.append("").append("\n");
				}
					
			}
			rv = html.toString();
		}else{
			rv = this.getMembers().get(0).getFREQUENCY();
		}
		return rv;
	}

}
