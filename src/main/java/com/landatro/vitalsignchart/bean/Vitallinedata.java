package com.landatro.vitalsignchart.bean;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * Groups vitallineout and vitallineblock entries that XStream reads as repeated elements placed
 * directly inside the parent element, with no wrapping list element around them.
 */
public class Vitallinedata {
	@XStreamImplicit(itemFieldName="vitallineout") 
	private List<Vitallineout> vitallineouts;
	@XStreamImplicit(itemFieldName="vitallineblock") 
	private List<Vitallineblock> vitallineblocks;
	
	public List<Vitallineout> getVitallineouts() {
		return vitallineouts;
	}
	public void setVitallineouts(List<Vitallineout> vitallineouts) {
		this.vitallineouts = vitallineouts;
	}
	public List<Vitallineblock> getVitallineblocks() {
		return vitallineblocks;
	}
	public void setVitallineblocks(List<Vitallineblock> vitallineblocks) {
		this.vitallineblocks = vitallineblocks;
	}
	
}
