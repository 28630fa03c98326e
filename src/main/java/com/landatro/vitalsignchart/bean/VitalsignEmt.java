package com.landatro.vitalsignchart.bean;

/**
 * Drawing context handed through Vitalsign.draw and Vitalsigndata.draw. Nothing reads it and
 * VitalsignChart never creates one (it passes null), so it carries no members.
 */
public class VitalsignEmt {
}
