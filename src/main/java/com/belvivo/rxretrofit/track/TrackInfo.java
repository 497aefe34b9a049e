/*
 * Holds one call's metrics and times named stages with a stack. beginStage pushes a name and start
 * time. endStage pops only when its name matches the top, then writes the elapsed milliseconds to
 * the field that name selects. Stages must therefore end in reverse order of beginning, and a
 * mismatched or unknown name records nothing. Byte counters and the other public fields are filled
 * in directly by RequestTracker, and toString renders everything with snake_case keys.
 */
package com.belvivo.rxretrofit.track;

import java.util.Stack;

public class TrackInfo {

    public float dnsTime;
    public float connectTime;
    public float reqHeaderTime;
    public float reqBodyTime;
    public float reqTime;
    public float respHeaderTime;
    public float respBodyTime;
    public float respTime;
    public String url;
    public float totalTime;
    public int httpCode;
    public int errCode;
    public String errMsg;
    public float tlsTime;
    public String httpVersion;
    public String host;
    public String ip;
    public String proxy;
    public int reused;
    public String method;
    public String query;
    @Override
    public String toString() {
        return "Track{" +
            "dns_time=" + dnsTime +
            ", conn_time=" + connectTime +
            ", req_header_time=" + reqHeaderTime +
            ", req_body_time=" + reqBodyTime +
            ", req_time=" + reqTime +
            ", resp_header_time=" + respHeaderTime +
            ", resp_body_time=" + respBodyTime +
            ", resp_time=" + respTime +
            ", url='" + url + '\'' +
            ", time=" + totalTime +
            ", http_code=" + httpCode +
            ", err_code=" + errCode +
            ", err_msg='" + errMsg + '\'' +
            ", tls_time=" + tlsTime +
            ", http_ver='" + httpVersion + '\'' +
            ", host='" + host + '\'' +
            ", ip='" + ip + '\'' +
            ", proxy='" + proxy + '\'' +
            ", reused=" + reused +
            ", method=" + method +
            ", query=" + query +
            ", request_byte=" + requestBytes +
            ", response_byte=" + responseBytes +
            '}';
    }

    /**
     * One open stage: its name and the System.nanoTime value when it began.
     */
    private static class Stage {
        String name;
        long startTime;
    }
    /**
     * Open stages, newest on top, allowing nested stages such as a header stage inside its
     * enclosing response stage.
     */
    private Stack<Stage> stages =
        new Stack<>();

    /**
     * Must follow a beginStage, since Stack.peek throws EmptyStackException on an empty stack. If
     * the top has a different name, nothing is popped and the field keeps its old value, 0 if
     * never set.
     */
    public void endStage(String name) {
        if (stages.peek().name.equals(name)) {
            Stage stage = stages.pop();
            long time = System.nanoTime();
            // Converts nanoseconds to milliseconds, for example 2,500,000 ns elapsed gives 2.5.
            float costTime = (time - stage.startTime) / 1000000F;
            switch (name) {
                case "dns":
                    dnsTime = costTime;
                    break;
                case "tcp.connect":
                    connectTime = costTime;
                    break;
                case "http.req.header":
                    reqHeaderTime = costTime;
                    break;
                case "http.req.body":
                    reqBodyTime = costTime;
                    break;
                case "http.req":
                    reqTime = costTime;
                    break;
                case "http.tls":
                    tlsTime = costTime;
                    break;
                case "http.resp.header":
                    respHeaderTime = costTime;
                    break;
                case "http.resp.body":
                    respBodyTime = costTime;
                    break;
                case "http.resp":
                    respTime = costTime;
                    break;
                case "app.total":
                    totalTime = costTime;
                    break;
                // A name with no matching field still pops its stage, but the time is discarded.
                default:
                    break;
            }
        }
    }

    public void beginStage(String name) {
        Stage stage = new Stage();
        stage.name = name;
        stage.startTime = System.nanoTime();
        stages.push(stage);
    }

    /**
     * Adds to the existing total, so URL plus header bytes and body bytes reported separately are
     * summed.
     */
    public void addRequestBytes(long requestBytes) {
        this.requestBytes += requestBytes;
    }

    /**
     * Overwrites rather than adds, so the last reported response length wins.
     */
    public void setResponseBytes(long length) {
        this.responseBytes = length;
    }

    public long requestBytes;
    public long responseBytes;
}
