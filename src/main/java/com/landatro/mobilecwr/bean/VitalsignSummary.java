/*
 * Pairs one vital-sign dictionary entry with a list of its recorded readings; both references are
 * stored and returned as given, and stay null until set.
 */
package com.landatro.mobilecwr.bean;

import java.util.List;

public class VitalsignSummary {
	
	private VitalSignDict vitalsignDict;
	
	private List<VitalsignRec> vitalsignRecs;

	public VitalSignDict getVitalsignDict() {
		return vitalsignDict;
	}

	public void setVitalsignDict(VitalSignDict vitalsignDict) {
		this.vitalsignDict = vitalsignDict;
	}

	public List<VitalsignRec> getVitalsignRecs() {
		return vitalsignRecs;
	}

	public void setVitalsignRecs(List<VitalsignRec> vitalsignRecs) {
		this.vitalsignRecs = vitalsignRecs;
	}
	

}
