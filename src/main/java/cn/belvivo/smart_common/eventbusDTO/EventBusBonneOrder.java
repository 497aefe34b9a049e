/*
 * Serializable event with one public needRefresh flag, set by the constructor and writable
 * afterwards.
 */
package cn.belvivo.smart_common.eventbusDTO;

import java.io.Serializable;

public class EventBusBonneOrder implements Serializable {
    public boolean needRefresh;

    public EventBusBonneOrder(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
