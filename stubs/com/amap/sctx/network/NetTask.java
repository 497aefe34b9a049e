// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): one request to the route-sync server; here the server is LocalSyncServer in this process.
package com.amap.sctx.network;

import android.content.Context;

import com.amap.sctx.core.NetException;

public abstract class NetTask {
    protected final Context context;

    protected NetTask(Context context) {
        this.context = context;
    }

    public abstract Object execute() throws NetException;
}
