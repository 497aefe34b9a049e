/*
 * Holds a list of fences, each fence being a list of AMap LatLng points, behind a plain getter and
 * setter.
 */
package cn.belvivo.smart_common.DTO;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class FenceListDTO {
    private List<List<LatLng>> fenceList;

    public List<List<LatLng>> getFenceList() {
        return fenceList;
    }

    public void setFenceList(List<List<LatLng>> fenceList) {
        this.fenceList = fenceList;
    }

}
