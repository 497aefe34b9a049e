/*
 * Carries three boolean flags, a page type and an Order as public fields, with no accessors.
 */
package cn.belvivo.smart_common.DTO;

import cn.belvivo.driver_common.DTO.Order;

import java.io.Serializable;

public class DriverCanShiftDTO implements Serializable{

    public boolean canShift;
    public boolean haveBook;
    public boolean inService;
    public Order order;
    public int pageType;
}
