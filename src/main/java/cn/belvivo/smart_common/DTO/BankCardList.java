/*
 * Holds one page of bank cards and a flag telling whether more pages follow.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;
import java.util.List;

/** 银行列表（分页） */

public class BankCardList implements Serializable {
    /**
     * Kept under the name haseNext, with accessors isHaseNext and setHaseNext to match.
     */
    private boolean haseNext;
    private List<BankCard> list;

    public boolean isHaseNext() {
        return haseNext;
    }

    public void setHaseNext(boolean haseNext) {
        this.haseNext = haseNext;
    }

    public List<BankCard> getList() {
        return list;
    }

    public void setList(List<BankCard> list) {
        this.list = list;
    }
}
