/*
 * Mutable EventBus event carrying the id of a learned course; courseId stays 0 until setCourseId
 * is called.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 新手课程已学习（posted by the H5 bridge nativeDCCourseHasLean）
 */
public class EventBusRookieCourseHasLearn {

    private long courseId;

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }
}
