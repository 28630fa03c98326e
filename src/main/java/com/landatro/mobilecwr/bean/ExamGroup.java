package com.landatro.mobilecwr.bean;

/**
 * 检查分组，字段同 Exam
 */
public class ExamGroup extends Exam {
}
