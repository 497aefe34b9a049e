package cn.belvivo.driver_common.eventbusDTO;

/**
 * Posted when the server says the session has expired; the message is the server's.
 */
public class EventBusTokenExpire {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
