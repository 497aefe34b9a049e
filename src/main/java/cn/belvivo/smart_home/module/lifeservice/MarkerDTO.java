/*
 * Type, title and address of a POI marker, stored as JSON in the marker's title.
 */
package cn.belvivo.smart_home.module.lifeservice;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MarkerDTO implements Serializable {

    public String type;
    public String title;
    public String address;

}
