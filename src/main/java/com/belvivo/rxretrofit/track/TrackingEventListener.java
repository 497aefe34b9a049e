/*
 * OkHttp EventListener that turns each call lifecycle callback into a RequestTracker update, keyed
 * by the Call. callStart must come first because it creates the tracked entry. Matching begin/end
 * callbacks use the same stage name, and the nesting order matters because TrackInfo only closes
 * the stage on top of its stack. Failures are reported as stage 30 for the whole call and 31 for
 * one connect attempt.
 */
package com.belvivo.rxretrofit.track;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;

public class TrackingEventListener extends EventListener {


    @Override
    public void callStart(Call call) {
        // Creates the entry before opening the outermost stage, otherwise beginStage would find no
        // entry and skip.
        RequestTracker.onCallStart(call);
        RequestTracker.beginStage(call, "app.total");
    }

    @Override
    public void callEnd(Call call) {
        // The total stage is closed before the entry is removed and handed to the listener, so
        // totalTime is set when the listener reads it.
        RequestTracker.endStage(call, "app.total");
        RequestTracker.onCallEnd(call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        RequestTracker.onError(call, ioe, 30);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        RequestTracker.beginStage(call, "dns");
    }

    @Override
    public void dnsEnd(Call call, String domainName, @Nullable List<InetAddress> inetAddressList) {
        RequestTracker.endStage(call, "dns");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // Proxy and address are recorded when the connect attempt begins, so they are stored even
        // if the connection later fails.
        RequestTracker.recordProxy(call, proxy);
        RequestTracker.recordAddress(call, inetSocketAddress);
        RequestTracker.beginStage(call, "tcp.connect");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy,
                  @Nullable Protocol protocol) {
        RequestTracker.endStage(call, "tcp.connect");
        RequestTracker.recordProtocol(call, protocol);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy,
                  @Nullable Protocol protocol, @Nullable IOException ioe) {
        // Stage 31 keeps the entry in the map.
        RequestTracker.onError(call, ioe, 31);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        // Runs for every non-null acquired connection, setting the address from the route and
        // reused to 1.
        if (connection != null) {
            RequestTracker.recordAddress(call, connection.route().socketAddress());
            RequestTracker.recordReused(call);
        }

    }

    /**
     * Intentionally records nothing when the connection is released.
     */
    @Override
    public void connectionReleased(Call call, Connection connection) {

    }

    @Override
    public void secureConnectStart(Call call) {
        RequestTracker.beginStage(call, "http.tls");
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        RequestTracker.endStage(call, "http.tls");
    }

    @Override
    public void responseHeadersStart(Call call) {
        // Opens the enclosing response stage first so that the header stage and later the body
        // stage sit above it on the stack.
        RequestTracker.beginStage(call, "http.resp");
        RequestTracker.beginStage(call, "http.resp.header");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        RequestTracker.endStage(call, "http.resp.header");
        RequestTracker.recordResponse(call, response);
    }

    @Override
    public void responseBodyStart(Call call) {
        RequestTracker.beginStage(call, "http.resp.body");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        // The body stage must close before the enclosing response stage, since TrackInfo only pops
        // a matching top.
        RequestTracker.endStage(call, "http.resp.body");
        RequestTracker.endStage(call, "http.resp");
        RequestTracker.recordResponseBytes(call, byteCount);
    }

    @Override
    public void requestHeadersStart(Call call) {
        RequestTracker.beginStage(call, "http.req.header");
    }

    @Override
    public void requestHeadersEnd(Call call, Request headers) {
        RequestTracker.endStage(call, "http.req.header");
        try {
            // Request size is approximated as URL bytes plus header bytes. For example, a 40-byte
            // URL with 120 header bytes adds 160, and any body bytes are added later in
            // requestBodyEnd.
            RequestTracker.recordRequestBytes(call,
                call.request().url().toString()
                    .getBytes().length + call.request().headers().byteCount());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void requestBodyStart(Call call) {
        RequestTracker.beginStage(call, "http.req.body");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        RequestTracker.endStage(call, "http.req.body");
        // Adds the body length to the URL and header bytes already recorded.
        RequestTracker.recordRequestBytes(call, byteCount);
    }
}
