/*
 * Draws order-mission fences onto an AMap map and gathers their points into one bounds builder, so
 * a caller can later fit the camera around every drawn fence. Each fence record becomes either a
 * circle or a polygon with the same thin stroke and faint fill. Every point used to draw a shape
 * is also fed to the shared builder.
 */
package cn.belvivo.smart_home.module.heatmap;

import android.content.Context;
import android.graphics.Color;

import belvivo.sdk.basis.tool.utils.SizeUtil;

import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_home.dto.OrderMissionFenceDTO;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class FenceDrawer {

    /**
     * Returns null when there is no map or no fences. Otherwise it returns the builder even when
     * every record was skipped, so the builder may hold no point at all.
     */
    public static LatLngBounds.Builder drawFences(Context context, AMap aMap, List<OrderMissionFenceDTO> fences) {
        if (aMap == null) {
            return null;
        }
        if (ListUtil.isEmpty(fences)) {
            return null;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        try {
            for (OrderMissionFenceDTO dto : fences) {
                if (dto == null) {
                    continue;
                }
                if (dto.getFenceType() == 3) {// 圆形围栏
                    if (ListUtil.isEmpty(dto.getFenceList())) {
                        continue;
                    }
                    // Only the first node is used as the centre, and only that centre goes into
                    // the bounds, so a wide circle can extend past the fitted area.
                    OrderMissionFenceDTO.FenceNode node = dto.getFenceList().get(0);
                    LatLng center = new LatLng(node.getLat(), node.getLng());
                    builder.include(center);
                    CircleOptions circleOptions = new CircleOptions();
                    circleOptions.center(center);
                    circleOptions.radius(dto.getRadius());
                    circleOptions.strokeWidth(SizeUtil.dpToPx(1f, context));
                    circleOptions.strokeColor(Color.parseColor("#FFFF3500"));
                    circleOptions.fillColor(Color.parseColor("#1AFF3500"));
                    aMap.addCircle(circleOptions);
                } else if (dto.getFenceType() == 1 || dto.getFenceType() == 2) {// 多边形围栏
                    if (ListUtil.isEmpty(dto.getFenceList())) {
                        continue;
                    }
                    List<LatLng> fenceNodes = new ArrayList<>();
                    PolygonOptions oo = new PolygonOptions();
                    for (int i = 0; i < dto.getFenceList().size(); i++) {
                        OrderMissionFenceDTO.FenceNode node = dto.getFenceList().get(i);
                        LatLng latLng = new LatLng(node.getLat(), node.getLng());
                        fenceNodes.add(latLng);
                        builder.include(latLng);
                    }
                    oo.addAll(fenceNodes);
                    // In the #AARRGGBB form the stroke is opaque, while the fill uses the same
                    // colour at alpha 0x1A, about 10 percent, so the map stays visible beneath it.
                    oo.strokeWidth(SizeUtil.dpToPx(1f, context)).strokeColor(Color.parseColor("#FFFF3500")).fillColor(Color.parseColor("#1AFF3500"));
                    aMap.addPolygon(oo);
                }
            }
        } catch (Exception e) {
            // A failure mid-loop stops drawing but keeps the shapes already added and the points
            // already included, and the partial builder is still returned.
            e.printStackTrace();
        }
        return builder;
    }
}
