/*
 * Routes the data URI of an incoming intent through the router, then closes itself once the route
 * is reached or lost.
 */
package belvivo.sdk.router.ux;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.Postcard;
import belvivo.sdk.router.facade.callback.NavCallback;

public class SchemeFilterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no URI there is nothing to route, so the screen closes at once.
        if (getIntent() == null || getIntent().getData() == null) {
            finish();
        } else {
            Uri uri = getIntent().getData();
            LogFacade.info("SchemeFilterActivity", uri.toString());
            // Finishing waits for the callback, so the activity stays open until routing either
            // arrives or is lost.
            Router.buildPostcard(uri).navigation(this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    SchemeFilterActivity.this.finish();
                }

                @Override
                public void onLost(Postcard postcard) {
                    SchemeFilterActivity.this.finish();
                }
            });
        }
    }
}
