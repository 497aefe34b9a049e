package cn.belvivo.map.api.DTO;

/**
 * An address found for a point (reverse geocode result), with the same fields as PoiInfo.
 */
public class AddressInfo extends PoiInfo {
}
