/*
 * One public flag, read and written directly since no accessors exist.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

public class ShowShiftDTO implements Serializable {
    public boolean showShift;//是否显示交接班按钮
}
