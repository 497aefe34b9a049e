package cn.belvivo.smart_common.socket.core.message.model;

/**
 * One message over the long connection. To send: cmd plus the payload in body (or content),
 * needResponse asks the server to reply. A received message keeps the reply/push text in content
 * (and body) and its kind in type.
 */
public class OrderMessage {

    private short cmd;
    private String body;
    private String content;
    private boolean needResponse;
    private int type;

    public short getCmd() {
        return cmd;
    }

    public void setCmd(short cmd) {
        this.cmd = cmd;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isNeedResponse() {
        return needResponse;
    }

    public void setNeedResponse(boolean needResponse) {
        this.needResponse = needResponse;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
