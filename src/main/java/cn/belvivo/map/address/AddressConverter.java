/*
 * Turns AMap location fixes, reverse-geocode results and POI search results into the module's
 * PoiInfo and PoiNode objects. fromLocation and fromRegeocode each build one PoiInfo.
 * fromPoiResult maps every PoiItem through fromPoi, which turns its sub-POIs into child nodes
 * through fromSubPois and fromSubPoi. Each builder ends with fillCityInfo, which derives province
 * and city from the district, street and tel fields, so those fields must be filled first.
 * getAddressName picks a display name for a point from a reverse-geocode result.
 */
package cn.belvivo.map.address;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.belvivo.map.region.RegionService;
import cn.belvivo.map.api.DTO.PoiInfo;
import cn.belvivo.map.api.DTO.PoiNode;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.AoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.SubPoiItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 地址信息转换
 */
public class AddressConverter {

  /**
   * 辅助方法
   * 判断距离Marker优先显示点
   */
  public static String getAddressName(double latitude, double longitude,
      RegeocodeResult regeocodeResult) {
    // regeocodeResult itself must be non-null; only the address taken from it is null-checked
    // below.
    RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();

    if (regeocodeAddress != null && regeocodeAddress.getAois().size() > 0 &&
        !TextUtils.isEmpty(regeocodeAddress.getAois().get(0).getAoiName())) {
      //先计算获取到的aois中心点距离Marker点的距离
      LatLonPoint latLonPoint = regeocodeAddress.getAois().get(0).getAoiCenterPoint();
      // calculateLineDistance returns metres. An AOI whose centre is 80 m from the point gives its
      // name here, while one 150 m away falls through to the POI search.
      float aoiDistance = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude),
          new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
      if (aoiDistance < 100) {
        return regeocodeAddress.getAois().get(0).getAoiName();
      }
    }

    List<PoiItem> poiItems = regeocodeAddress != null ? regeocodeAddress.getPois() : null;
    // minDistance -1 doubles as "nothing picked yet". Distances 30, 12, 50 give the title of the 12
    // m POI.
    int minDistance = -1;
    String minPoiName = null;
    // When any POIs are present, the nearest one's title is returned and the later fallbacks are
    // never reached. The strict comparison keeps the first of two equal distances.
    if (regeocodeAddress != null && poiItems.size() > 0) {
      for (PoiItem poi : poiItems) {
        if (minDistance == -1) {
          minDistance = poi.getDistance();
          minPoiName = poi.getTitle();
        } else if (minDistance > poi.getDistance()) {
          minDistance = poi.getDistance();
          minPoiName = poi.getTitle();
        }
      }
      return minPoiName;
    }

    if (regeocodeAddress != null && regeocodeAddress.getStreetNumber() != null) {
      if (!TextUtils.isEmpty(regeocodeAddress.getStreetNumber().getStreet())) {
        // A non-empty street is required. The number is appended as returned, with no separator.
        return regeocodeAddress.getStreetNumber().getStreet()
            + regeocodeAddress.getStreetNumber().getNumber();
      }
    }

    if (regeocodeAddress != null && !TextUtils.isEmpty(regeocodeAddress.getFormatAddress())) {
      return regeocodeAddress.getFormatAddress();
    }

    // Fixed label returned when none of the steps above yields a name.
    return "当前位置";

  }

  private static void fillCityInfo(PoiInfo poiInfo) {
    try {
      // Province and city first take the district and street values as defaults, so they stay
      // filled if the lookup below throws or returns empty values.
      poiInfo.setProvince(poiInfo.getDistrict());
      poiInfo.setCity(poiInfo.getStreet());
      // The lookup is keyed by the street, district and tel fields. fromLocation, fromRegeocode,
      // fromPoi and fromSubPoi all set these before calling.
      JSONObject cityObj = RegionService.getInstance()
          .findCity(poiInfo.getStreet(), poiInfo.getDistrict(), poiInfo.getTel());
      String cityCode = cityObj.getString("cityCode");
      String cityName = cityObj.getString("cityName");
      if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(cityName)) {
        poiInfo.setProvince(cityCode);
        poiInfo.setCity(cityName);
      }
    } catch (Exception e) {
    }
  }

  public static PoiInfo fromLocation(AMapLocation location) {
    // Returns null for a missing location or any non-zero error code, so the location callback
    // receives null on failure.
    if (location == null || location.getErrorCode() != 0) {
      return null;
    }
    PoiInfo poiInfo = new PoiInfo();
    // Location fields go into PoiInfo slots by this fixed mapping: accuracy into distance, ad code
    // into tel, address into cityCode, city code into district and city into street. fillCityInfo
    // reads the tel, district and street slots.
    poiInfo.setDistance(location.getAccuracy());
    poiInfo.setTel(location.getAdCode());
    poiInfo.setCityCode(location.getAddress());
    poiInfo.setPostCode(location.getDistrict());
    poiInfo.setDistrict(location.getCityCode());
    poiInfo.setStreet(location.getCity());
    poiInfo.setPhotoUrl(location.getCountry());
    poiInfo.setLatitude(location.getLatitude());
    poiInfo.setLongitude(location.getLongitude());
    poiInfo.setTypeCode(location.getPoiName());
    poiInfo.setSnippet(location.getProvince());
    poiInfo.setRating(location.getBearing());
    poiInfo.setPrice(location.getSpeed());
    fillCityInfo(poiInfo);
    return poiInfo;
  }

  public static PoiInfo fromRegeocode(@NonNull RegeocodeResult regeocodeResult) {
    if (regeocodeResult == null) {
      return null;
    }

    RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
    if (regeocodeAddress == null) {
      return null;
    }

    PoiInfo poiInfo = new PoiInfo();
    // The coordinates come from the query point rather than the address, so they match the point
    // getAddressName measures its distances from.
    poiInfo.setLatitude(regeocodeResult.getRegeocodeQuery().getPoint().getLatitude());
    poiInfo.setLongitude(regeocodeResult.getRegeocodeQuery().getPoint().getLongitude());
    poiInfo.setDistrict(regeocodeAddress.getCityCode());
    poiInfo.setStreet(regeocodeAddress.getCity());
    poiInfo.setTel(regeocodeAddress.getAdCode());
    poiInfo.setPostCode(regeocodeAddress.getDistrict());
    String name = AddressConverter.getAddressName(poiInfo.getLatitude(), poiInfo.getLongitude(),
        regeocodeResult);
    // The chosen display name fills both title and cityCode.
    poiInfo.setTitle(name);
    poiInfo.setCityCode(name);
    fillCityInfo(poiInfo);
    return poiInfo;
  }

  private static PoiNode fromSubPoi(PoiInfo parent, SubPoiItem subPoiItem) {
    if (subPoiItem == null) {
      return null;
    }

    PoiNode poiNode = new PoiNode();
    poiNode.setPoiId(subPoiItem.getPoiId());
    poiNode.setLatitude(subPoiItem.getLatLonPoint().getLatitude());
    poiNode.setLongitude(subPoiItem.getLatLonPoint().getLongitude());
    poiNode.setTitle(subPoiItem.getTitle());
    poiNode.setCityCode(subPoiItem.getSnippet());
    poiNode.setLabel(subPoiItem.getSubName());
    // The region fields are copied from the parent node, so the child's fillCityInfo runs on the
    // parent's region values.
    poiNode.setDistrict(parent.getDistrict());
    poiNode.setStreet(parent.getStreet());
    poiNode.setTel(parent.getTel());
    poiNode.setPostCode(parent.getPostCode());
    fillCityInfo(poiNode);
    return poiNode;
  }

  public static PoiNode fromPoi(PoiItem poiItem, String city) {
    if (poiItem == null) {
      return null;
    }

    PoiNode poiNode = new PoiNode();
    poiNode.setPoiId(poiItem.getPoiId());
    boolean hasEnter = false;
    LatLonPoint enterLatLonPoint = poiItem.getEnter();
    // The entrance is used only when both of its coordinates are positive. A null entrance, or one
    // at (0,0), falls back to the POI's own point.
    if (enterLatLonPoint != null && enterLatLonPoint.getLatitude() > 0
        && enterLatLonPoint.getLongitude() > 0) {
      hasEnter = true;
    }
    poiNode.setLatitude(hasEnter ? enterLatLonPoint.getLatitude()
        : poiItem.getLatLonPoint().getLatitude());
    poiNode.setLongitude((hasEnter ? enterLatLonPoint : poiItem.getLatLonPoint()).getLongitude());
    poiNode.setTitle(poiItem.getTitle());
    // cityCode holds the city name, the area name and then the snippet concatenated. When the
    // snippet is empty, the title is used in its place.
    poiNode.setCityCode(
        poiItem.getCityName() + poiItem.getAdName() + (TextUtils.isEmpty(poiItem.getSnippet())
            ? poiItem.getTitle() : poiItem.getSnippet()));
    // The POI's own city code wins; the caller's city is used only when that code is empty.
    poiNode
        .setDistrict(!TextUtils.isEmpty(poiItem.getCityCode()) ? poiItem.getCityCode() : city);
    poiNode.setStreet(poiItem.getCityName());
    poiNode.setTel(poiItem.getAdCode());
    poiNode.setPostCode(poiItem.getAdName());
    poiNode.setTag(poiItem.getTypeCode());
    poiNode.setRemark(poiItem.getSnippet());
    // Sub-POIs become children that copy the region fields this node has just received.
    poiNode.setChildren(fromSubPois(poiNode, poiItem.getSubPois()));
    fillCityInfo(poiNode);
    return poiNode;
  }

  public static ArrayList<PoiNode> fromPoiResult(PoiResult poiResult, String city) {
    // Returns null, not an empty list, when there is nothing to convert. Null results from fromPoi
    // are skipped.
    if (poiResult == null || poiResult.getPois() == null || poiResult.getPois().size() == 0) {
      return null;
    }

    ArrayList<PoiNode> poiNodes = new ArrayList<>();
    for (PoiItem poiItem : poiResult.getPois()) {
      PoiNode poiNode = fromPoi(poiItem, city);
      if (poiNode != null) {
        poiNodes.add(poiNode);
      }
    }
    return poiNodes;
  }

  private static List<PoiNode> fromSubPois(PoiNode parent, List<SubPoiItem> subPoiItems) {
    // Returns null when there are no sub-POIs. Each item is added exactly as fromSubPoi returns
    // it, so a null item becomes a null entry.
    if (subPoiItems == null || subPoiItems.size() == 0) {
      return null;
    }

    List<PoiNode> poiNodes = new ArrayList<>();
    for (SubPoiItem subPoi : subPoiItems) {
      poiNodes.add(fromSubPoi(parent, subPoi));
    }

    return poiNodes;
  }
}
