/*
 * Builds relative-date buckets for grouping notes by age. getNoteGroup walks the three static
 * arrays in step. For each title it creates a NoteGroup whose start and end dates lie the given
 * numbers of days before now. It leaves notes null for the caller to fill.
 */
package com.landatro.mobilecwr.bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoteGroup {

    /**
     * Equals the last entry of groupTitle, the oldest bucket.
     */
    public static final String WEEK_TITLE = "更早";
    private static String[] groupTitle = {"本周","上周","两周前","三周前","更早"};
    /**
     * Must match groupTitle in length, index by index. The loop bound is groupTitle.length, so a
     * shorter array throws ArrayIndexOutOfBoundsException.
     */
    private static int[]    groupStartDay  = {7,14,21,28,35};
    private static int[]    groupEndDay  = {0,7,14,21,28};

    private String title;
    private String START_DATE_TIME;
    private String END_DATE_TIME;
    private List<Note> notes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSTART_DATE_TIME() {
        return START_DATE_TIME;
    }

    public void setSTART_DATE_TIME(String sTART_DATE_TIME) {
        START_DATE_TIME = sTART_DATE_TIME;
    }

    public String getEND_DATE_TIME() {
        return END_DATE_TIME;
    }

    public void setEND_DATE_TIME(String eND_DATE_TIME) {
        END_DATE_TIME = eND_DATE_TIME;
    }

    public List<Note> getNotes() {
        return notes;
    }

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    public static List<NoteGroup> getNoteGroup(){
        List<NoteGroup> noteGroups = new ArrayList<NoteGroup>();
        for (int j=0;j<groupTitle.length;j++){
            String group = groupTitle[j];
            NoteGroup noteGroup = new NoteGroup();
            noteGroup.setTitle(group);
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(System.currentTimeMillis());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            //多早开始
            long startMill = startCalendar.getTime().getTime()-(groupStartDay[j]*24l*60l*60l*1000l);
            //多晚结束
            long endMill = startCalendar.getTime().getTime()-(groupEndDay[j]*24l*60l*60l*1000l);

            // Only the date is kept. For j=1, start is now minus 14 days and end is now minus 7,
            // so each end date equals the previous group's start date.
            noteGroup.setSTART_DATE_TIME(sdf.format(startMill));
            noteGroup.setEND_DATE_TIME(sdf.format(endMill));

            noteGroups.add(noteGroup);
        }
        return noteGroups;
    }

}
