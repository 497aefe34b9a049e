/*
 * Serializable bean that groups order summaries into three OrderSimpleInfoDTO lists (doneList,
 * orderList, unDoneList), together with four separate int offsets, a hasNext flag and several
 * month and time strings. It has no logic of its own. Each field is filled through its setter,
 * typically by a deserializer using the implicit no-argument constructor, and read back through
 * the matching getter.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;
import java.util.List;

public class OrderList implements Serializable {

    /**
     * cspOffset, hermesOffset, nextOffset and taxiOffset are independent ints that stay 0 until
     * set; nothing here keeps them consistent with each other or with the lists.
     */
    private int cspOffset;
    private String curMonth;
    /**
     * All three lists stay null until their setters run, so callers must null-check before
     * iterating.
     */
    private List<OrderSimpleInfoDTO> doneList;
    private boolean hasNext;
    private int hermesOffset;
    private String lastUseTime;
    private int nextOffset;
    private List<OrderSimpleInfoDTO> orderList;
    private String preMonth;
    private int taxiOffset;
    private List<OrderSimpleInfoDTO> unDoneList;
    private String zhuanCheLastUseTime;

    public int getCspOffset() {
        return cspOffset;
    }

    public String getCurMonth() {
        return curMonth;
    }

    public List<OrderSimpleInfoDTO> getDoneList() {
        return doneList;
    }

    public int getHermesOffset() {
        return hermesOffset;
    }

    public String getLastUseTime() {
        return lastUseTime;
    }

    public int getNextOffset() {
        return nextOffset;
    }

    public List<OrderSimpleInfoDTO> getOrderList() {
        return orderList;
    }

    public String getPreMonth() {
        return preMonth;
    }

    public int getTaxiOffset() {
        return taxiOffset;
    }

    public List<OrderSimpleInfoDTO> getUnDoneList() {
        return unDoneList;
    }

    public String getZhuanCheLastUseTime() {
        return zhuanCheLastUseTime;
    }

    /**
     * Named isHasNext so JavaBeans-style tools see a boolean property called hasNext, which is
     * false until set.
     */
    public boolean isHasNext() {
        return hasNext;
    }

    public void setCspOffset(int cspOffset) {
        this.cspOffset = cspOffset;
    }

    public void setCurMonth(String curMonth) {
        this.curMonth = curMonth;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through this object.
     */
    public void setDoneList(List<OrderSimpleInfoDTO> doneList) {
        this.doneList = doneList;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHermesOffset(int hermesOffset) {
        this.hermesOffset = hermesOffset;
    }

    public void setLastUseTime(String lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    public void setNextOffset(int nextOffset) {
        this.nextOffset = nextOffset;
    }

    public void setOrderList(List<OrderSimpleInfoDTO> orderList) {
        this.orderList = orderList;
    }

    public void setPreMonth(String preMonth) {
        this.preMonth = preMonth;
    }

    public void setTaxiOffset(int taxiOffset) {
        this.taxiOffset = taxiOffset;
    }

    public void setUnDoneList(List<OrderSimpleInfoDTO> unDoneList) {
        this.unDoneList = unDoneList;
    }

    public void setZhuanCheLastUseTime(String zhuanCheLastUseTime) {
        this.zhuanCheLastUseTime = zhuanCheLastUseTime;
    }
}
