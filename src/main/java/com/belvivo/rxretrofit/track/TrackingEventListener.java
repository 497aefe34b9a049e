package com.belvivo.rxretrofit.track;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.a0;
import okhttp3.c0;
import okhttp3.e;
import okhttp3.j;
import okhttp3.q;
import okhttp3.s;

/**
 * Each callback begins or ends a named stage in RequestTracker. A begin must be matched by the end
 * with the same name in nested order, because TrackInfo closes only the stage on top of its stack.
 */
public class TrackingEventListener extends q {


    @Override
    public void c(e call) {
        // This must run first, because onCallStart creates the entry that every later record looks
        // up. Without it, all events for the call are skipped.
        RequestTracker.onCallStart(call);
        RequestTracker.beginStage(call, "app.total");
    }

    @Override
    public void a(e call) {
        RequestTracker.endStage(call, "app.total");
        // app.total is closed before onCallEnd removes the entry, so totalTime is set in the
        // reported info.
        RequestTracker.onCallEnd(call);
    }

    @Override
    public void b(e call, IOException ioe) {
        RequestTracker.onError(call, ioe, 30);
    }

    @Override
    public void j(e call, String domainName) {
        RequestTracker.beginStage(call, "dns");
    }

    @Override
    public void i(e call, String domainName, @Nullable List<InetAddress> inetAddressList) {
        RequestTracker.endStage(call, "dns");
    }

    @Override
    public void f(e call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        RequestTracker.recordProxy(call, proxy);
        RequestTracker.recordAddress(call, inetSocketAddress);
        RequestTracker.beginStage(call, "tcp.connect");
    }

    @Override
    public void d(e call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy,
                  @Nullable Protocol protocol) {
        RequestTracker.endStage(call, "tcp.connect");
        RequestTracker.recordProtocol(call, protocol);
    }

    @Override
    public void e(e call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy,
                  @Nullable Protocol protocol, @Nullable IOException ioe) {
        RequestTracker.onError(call, ioe, 31);
    }

    @Override
    public void g(e call, j connection) {
        if (connection != null) {
            RequestTracker.recordAddress(call, connection.route().d());
            RequestTracker.recordReused(call);
        }

    }

    @Override
    public void h(e call, j connection) {

    }

    @Override
    public void u(e call) {
        RequestTracker.beginStage(call, "http.tls");
    }

    @Override
    public void t(e call, @Nullable s handshake) {
        RequestTracker.endStage(call, "http.tls");
    }

    @Override
    public void s(e call) {
        // http.resp opens before http.resp.header and closes after http.resp.body, so both stages
        // nest inside it.
        RequestTracker.beginStage(call, "http.resp");
        RequestTracker.beginStage(call, "http.resp.header");
    }

    @Override
    public void r(e call, c0 response) {
        RequestTracker.endStage(call, "http.resp.header");
        RequestTracker.recordResponse(call, response);
    }

    @Override
    public void q(e call) {
        RequestTracker.beginStage(call, "http.resp.body");
    }

    @Override
    public void p(e call, long byteCount) {
        RequestTracker.endStage(call, "http.resp.body");
        RequestTracker.endStage(call, "http.resp");
        RequestTracker.recordResponseBytes(call, byteCount);
    }

    @Override
    public void o(e call) {
        RequestTracker.beginStage(call, "http.req.header");
    }

    @Override
    public void n(e call, a0 headers) {
        RequestTracker.endStage(call, "http.req.header");
        try {
            // These bytes are added to the body bytes recorded later, because addRequestBytes
            // accumulates.
            RequestTracker.recordRequestBytes(call,
                call.request().i().toString()
                    .getBytes().length + call.request().e().a());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void m(e call) {
        RequestTracker.beginStage(call, "http.req.body");
    }

    @Override
    public void l(e call, long byteCount) {
        RequestTracker.endStage(call, "http.req.body");
        RequestTracker.recordRequestBytes(call, byteCount);
    }
}
