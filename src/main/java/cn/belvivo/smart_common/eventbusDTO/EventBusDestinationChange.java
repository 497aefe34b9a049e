/*
 * Event carrying one message string, passed to the constructor and replaceable by the setter.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 目的地更新
 * */

public class EventBusDestinationChange {

    /**
     * Package-private, so classes in this package can read it without the getter.
     */
    String destinationChangeMessage;

    public EventBusDestinationChange(String destinationChangeMessage){
        this.destinationChangeMessage = destinationChangeMessage;
    }

    public String getDestinationChangeMessage() {
        return destinationChangeMessage;
    }

    public void setDestinationChangeMessage(String destinationChangeMessage) {
        this.destinationChangeMessage = destinationChangeMessage;
    }
}
