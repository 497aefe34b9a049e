/*
 * Serializable holder of a course id and two integer flags, all public fields.
 */
package cn.belvivo.smart_home.module.takingorder.banner.data;

import java.io.Serializable;

public class RookieCourseData implements Serializable {

    public long courseId;
    public int showPop;
    public int linkType;

}
