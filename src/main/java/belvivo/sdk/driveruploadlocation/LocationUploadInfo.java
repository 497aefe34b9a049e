/*
 * Mutable holder for one location fix (position, speed, bearing, altitude, accuracy, address and a
 * status code) that UploadLocationManager reads field by field when it formats a signalling
 * message.
 */
package belvivo.sdk.driveruploadlocation;

public class LocationUploadInfo {
    private float speed;
    private double altitude;
    /**
     * Carried by the relay and order-line messages but left out of the home message.
     */
    private float bearing;
    /**
     * Appended as text into the colon- or comma-separated messages, so a null address appears as
     * the word null.
     */
    private String address;
    private double latitude;
    private double longitude;
    /**
     * Copied verbatim into the status field of the relay and order-line messages.
     */
    private int status;
    /**
     * Sent only in the relay and order-line formats; the home format omits it.
     */
    private float accuracy;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setTime(long time) {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }
}
