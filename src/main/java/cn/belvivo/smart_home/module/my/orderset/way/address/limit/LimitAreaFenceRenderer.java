/*
 * Draws restricted-area fences onto an AMap and gathers every drawn point into a
 * LatLngBounds.Builder, so a caller can fit the camera to them. A fence of definition type 3
 * becomes a circle centred on its first point with the fence radius. Types 1 and 2 become polygons
 * through all their points. Other types, null fences and fences without points are skipped. An
 * exception stops drawing the remaining fences, but the builder is still returned with the points
 * included so far.
 */
package cn.belvivo.smart_home.module.my.orderset.way.address.limit;

import android.content.Context;
import android.graphics.Color;

import belvivo.sdk.basis.tool.utils.SizeUtil;

import cn.belvivo.smart_common.DTO.WayOrderLimitAreaDTO;
import cn.belvivo.smart_common.utils.ListUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class LimitAreaFenceRenderer {

    /**
     * Returns null when the map is null or the list is empty. Otherwise it returns a builder,
     * which holds no points if every fence was skipped.
     */
    public static LatLngBounds.Builder drawFences(Context context, AMap aMap, List<WayOrderLimitAreaDTO.FencesDTOBean> fencesBeans) {
        if (null == aMap) {
            return null;
        }
        if (ListUtil.isEmpty(fencesBeans)) {
            return null;
        }

        LatLngBounds.Builder coordBuilder = LatLngBounds.builder();

        try {
            for (WayOrderLimitAreaDTO.FencesDTOBean fenceBean : fencesBeans) {
                if (null == fenceBean) {
                    continue;
                }

                if (fenceBean.getDefinitionType() == 3) {
                    if (ListUtil.isEmpty(fenceBean.getLngLats())) {
                        continue;
                    }

                    // The first point is read as lat then lng. Only the centre, not the circle's
                    // edge, enters the bounds, so a fitted camera may cut off part of a large
                    // circle.
                    LatLng center = new LatLng(fenceBean.getLngLats().get(0).getLat(), fenceBean.getLngLats().get(0).getLng());
                    coordBuilder.include(center);

                    CircleOptions circleOptions = new CircleOptions();
                    circleOptions.center(center);
                    circleOptions.radius(fenceBean.getRadius());
                    // The width is 1dp converted to pixels. The fill uses the stroke's colour with
                    // a much lower alpha byte, so the map shows through.
                    circleOptions.strokeWidth(SizeUtil.dpToPx(1, context));
                    circleOptions.strokeColor(Color.parseColor("#FFFF3500"));
                    circleOptions.fillColor(Color.parseColor("#1AFF3500"));
                    aMap.addCircle(circleOptions);

                } else if (fenceBean.getDefinitionType() == 1 || fenceBean.getDefinitionType() == 2) {
                    if (ListUtil.isEmpty(fenceBean.getLngLats())) {
                        continue;
                    }
                    List<LatLng> coordinates = new ArrayList<>();
                    PolygonOptions polygon = new PolygonOptions();
                    // Each vertex goes both into the polygon and into the bounds.
                    for (int i = 0; i < fenceBean.getLngLats().size(); i++) {
                        LatLng coord = new LatLng(fenceBean.getLngLats().get(i).getLat(), fenceBean.getLngLats().get(i).getLng());
                        coordinates.add(coord);

                        coordBuilder.include(coord);
                    }
                    polygon.addAll(coordinates);
                    polygon.strokeWidth(SizeUtil.dpToPx(1, context))
                            .strokeColor(Color.parseColor("#FFFF3500"))
                            .fillColor(Color.parseColor("#1AFF3500"));
                    aMap.addPolygon(polygon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return coordBuilder;
    }
}
