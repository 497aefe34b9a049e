/*
 * Wraps a MidPoint list that starts empty, so getList returns null only after setList(null).
 */
package cn.belvivo.smart_common.DTO;

import java.util.ArrayList;

public class OrderTrack{
    ArrayList<MidPoint> list = new ArrayList<>();

    public ArrayList<MidPoint> getList() {
        return list;
    }

    public void setList(ArrayList<MidPoint> list) {
        this.list = list;
    }
}
