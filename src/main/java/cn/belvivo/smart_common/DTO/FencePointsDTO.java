/*
 * Holds one fence record as three strings: an id, a definition type and its coordinates packed
 * into lngLats. Nothing here parses lngLats into points.
 */
package cn.belvivo.smart_common.DTO;

public class FencePointsDTO {
    private String definitionType;
    private String id;
    private String lngLats;

    public String getDefinitionType() {
        return definitionType;
    }

    public String getId() {
        return id;
    }

    public String getLngLats() {
        return lngLats;
    }

    public void setDefinitionType(String definitionType) {
        this.definitionType = definitionType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLngLats(String lngLats) {
        this.lngLats = lngLats;
    }
}
