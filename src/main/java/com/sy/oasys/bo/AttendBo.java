/*
 * A plain holder for one day's attendance record of one staff code: the reference start and end
 * times, the actual sign-in, sign-out and noon times, the reasons given, and where the attendance
 * was taken, with its coordinates and distance. It has no logic, and each setter stores its
 * argument as given.
 */
package com.sy.oasys.bo;

/**
 * 当天的考勤信息
 */
public class AttendBo {
    private String code;    // 工号
    private String time;    // 考勤日期
    /**
     * attendFlag and attendState are primitives, so a record that was never given them reads 0;
     * what each value means is not defined here.
     */
    private int attendFlag;    // 考勤标志
    private int attendState;    // 考勤状态
    private String timeStart;    // 签到时间
    private String timeEnd;    // 签退时间
    private String timeStartReference;    // 上班参考时间
    private String timeEndReference;    // 下班参考时间
    private String timeStartNoon;    // 午间签退时间
    private String timeEndNoon;    // 午间签到时间
    private String reasonStart;    // 签到原因
    private String reasonEnd;    // 签退原因
    private String note;    // 备注
    private String aLocation;    // 考勤地点
    /**
     * The coordinates and the distance are boxed Double, so unlike the int fields they stay null
     * until set, and unboxing an unset one throws NullPointerException.
     */
    private Double aLongitude;    // 考勤地点经度
    private Double aLatitude;    // 考勤地点纬度
    private Double aDistance;    // 考勤距离

    public void setCode(String code) {
        this.code = code;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAttendFlag(int attendFlag) {
        this.attendFlag = attendFlag;
    }

    public void setAttendState(int attendState) {
        this.attendState = attendState;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getTimeStartReference() {
        return timeStartReference;
    }

    public void setTimeStartReference(String timeStartReference) {
        this.timeStartReference = timeStartReference;
    }

    public String getTimeEndReference() {
        return timeEndReference;
    }

    public void setTimeEndReference(String timeEndReference) {
        this.timeEndReference = timeEndReference;
    }

    public void setTimeStartNoon(String timeStartNoon) {
        this.timeStartNoon = timeStartNoon;
    }

    public void setTimeEndNoon(String timeEndNoon) {
        this.timeEndNoon = timeEndNoon;
    }

    public void setReasonStart(String reasonStart) {
        this.reasonStart = reasonStart;
    }

    public void setReasonEnd(String reasonEnd) {
        this.reasonEnd = reasonEnd;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Accessors of the a-prefixed fields keep the lowercase a (setaLocation, getaLongitude), so
     * JavaBeans introspection names the properties aLocation, aLongitude and so on; getALongitude
     * would give ALongitude instead.
     */
    public void setaLocation(String aLocation) {
        this.aLocation = aLocation;
    }

    public Double getaLongitude() {
        return aLongitude;
    }

    public void setaLongitude(Double aLongitude) {
        this.aLongitude = aLongitude;
    }

    public Double getaLatitude() {
        return aLatitude;
    }

    public void setaLatitude(Double aLatitude) {
        this.aLatitude = aLatitude;
    }

    public Double getaDistance() {
        return aDistance;
    }

    public void setaDistance(Double aDistance) {
        this.aDistance = aDistance;
    }
}
