/*
 * Mutable holder of a code, a message and any data object, with plain accessors and no checks. All
 * three fields start null.
 */
package belvivo.sdk.basis.tool.common;

/**
 * code/message/data reply given to web pages.
 */
public class DataWraper {
    private String code;
    private String message;
    private Object data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
