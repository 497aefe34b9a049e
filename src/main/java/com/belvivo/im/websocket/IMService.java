package com.belvivo.im.websocket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Holds the chat socket for the process. ServiceContainer binds it and takes the
 * WebSocketManager through LocalBinder.
 */
public class IMService extends Service {

    private final WebSocketManager mWebSocketManager = new WebSocketManager();
    private final LocalBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public WebSocketManager getService() {
            return mWebSocketManager;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mWebSocketManager.disConnect(true);
        super.onDestroy();
    }
}
