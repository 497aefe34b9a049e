/*
 * Builds location signalling text from a LocationUploadInfo and passes it, with a short code, to
 * an injected MessageSender. Callers first set the sender and driver info on the shared instance;
 * upload then refuses to send while driver id or city code is empty. When enabled is true it uses
 * the per-order format, whose code comes from lineCodes keyed by lineType; otherwise optionType 1
 * picks the relay format and 2 the home format.
 */
package belvivo.sdk.driveruploadlocation;

import android.text.TextUtils;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.log.LogFacade;

import java.util.HashMap;

public class UploadLocationManager {

    /**
     * Created eagerly at class load, so getInstance returns this one object.
     */
    private static UploadLocationManager instance = new UploadLocationManager();

    private short orderLine = 1003;
    private short homeLine = 1017;
    private MessageSender sender;
    private long orderNo = 0L;
    private boolean enabled = false;
    private String driverId = "";
    private String cityCode = "";
    /**
     * Zero means no business line chosen; sendOrderLine refuses to send while it is zero.
     */
    private int lineType = 0;
    // Signalling code for each business line type.
    private HashMap<Integer, Short> lineCodes = new HashMap();

    private UploadLocationManager() {

    }

    public static UploadLocationManager getInstance() {
        if (instance == null) {
            synchronized (UploadLocationManager.class) {
                if (instance == null) {
                    instance = new UploadLocationManager();
                }
            }

        }
        return instance;
    }

    private void sendRelay(LocationUploadInfo info) {
        short line = orderLine;
        // Format is driverId:lon,lat,bearing,speed,alt:address:deviceId:status:cityCode:accuracy,
        // e.g. driver d1 at lon 116.4, lat 39.9, bearing 90.0, speed 10.0, alt 50.0 starts
        // d1:116.4,39.9,90.0,10.0,50.0.
        StringBuffer sb = new StringBuffer();
        sb.append(driverId);
        sb.append(":");
        sb.append(info.getLongitude());
        sb.append(",");
        sb.append(info.getLatitude());
        sb.append(",");
        sb.append(info.getBearing());
        sb.append(",");
        sb.append(info.getSpeed());
        sb.append(",");
        sb.append(info.getAltitude());
        sb.append(":");
        sb.append(info.getAddress());
        sb.append(":");
        sb.append(DeviceUtil.getDeviceId());
        sb.append(":");
        sb.append(info.getStatus());
        sb.append(":");
        sb.append(cityCode);
        sb.append(":");
        sb.append(info.getAccuracy());
        String message = sb.toString();
        // Without a sender the message is built and then dropped without any log.
        if (sender != null) {
            sender.send(line, message);
        }
    }

    private void sendOrderLine(LocationUploadInfo info) {
        if (lineType == 0 || orderNo == 0L) {
            LogFacade.error("UploadLocationManager", "未设置订单号或者业务线，无法发送中间点信令");
            return;
        }
        // Unboxing the map value throws NullPointerException if no code was registered for this
        // lineType.
        short line = lineCodes.get(lineType);
        StringBuffer sb = new StringBuffer();
        sb.append(orderNo);
        sb.append(",");
        sb.append(info.getLongitude());
        sb.append(",");
        sb.append(info.getLatitude());
        sb.append(",");
        sb.append(info.getSpeed());
        sb.append(",");
        sb.append(info.getAccuracy());
        sb.append(",");
        sb.append(0);
        sb.append(",");
        sb.append(DeviceUtil.getDeviceId());
        sb.append(",");
        sb.append(driverId);
        sb.append(",");
        sb.append(info.getStatus());
        sb.append(",");
        sb.append("A");
        sb.append(",");
        sb.append(info.getBearing());
        sb.append(",");
        sb.append(info.getAltitude());
        sb.append(",");
        sb.append(info.getAddress());
        sb.append(",");
        sb.append(cityCode);
        if (sender != null) {
            sender.send(line, sb.toString());
        }
    }

    private void sendHome(LocationUploadInfo info) {
        short line = homeLine;
        // Shorter than the relay format, driverId:lon,lat,speed,alt:address:deviceId:cityCode,
        // with no bearing, status or accuracy.
        StringBuffer sb = new StringBuffer();
        sb.append(driverId);
        sb.append(":");
        sb.append(info.getLongitude());
        sb.append(",");
        sb.append(info.getLatitude());
        sb.append(",");
        sb.append(info.getSpeed());
        sb.append(",");
        sb.append(info.getAltitude());
        sb.append(":");
        sb.append(info.getAddress());
        sb.append(":");
        sb.append(DeviceUtil.getDeviceId());
        sb.append(":");
        sb.append(cityCode);
        String message = sb.toString();
        if (sender != null) {
            sender.send(line, message);
        }
    }

    /**
     * Returns the live map, so callers register line codes by putting entries into it.
     */
    public HashMap<Integer, Short> getLineCodes() {
        return lineCodes;
    }

    public void setDriverInfo(String driverId, String cityCode) {
        this.cityCode = cityCode;
        this.driverId = driverId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void upload(LocationUploadInfo info, int optionType) {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(driverId) || TextUtils.isEmpty(cityCode)) {
            LogFacade.error("UploadLocationManager", "司机id或者注册城市code为空，无法发送位置点信令");
            return;
        }
        if (enabled) {
            sendOrderLine(info);
        } else {
            // Any optionType other than 1 or 2 sends nothing.
            if (optionType == 1) {
                sendRelay(info);
            } else if (optionType == 2) {
                sendHome(info);
            }
        }
    }

    public void setSender(MessageSender sender) {
        this.sender = sender;
    }

    public interface MessageSender {
        void send(short code, String info);
    }

}
