package belvivo.sdk.face.base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the face verification agreement from the bundled faceProtocol.html in a WebView, with a
 * back button that just finishes the screen.
 */
public class FaceProtocolActivity extends AppCompatActivity {


    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_protocol);
        findViewById(R.id.iv_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.wv_protocol);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("file:///android_asset/faceProtocol.html");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing child views and destroying the WebView frees its native resources once the
        // screen is gone. The field is nulled so no later call reaches the destroyed view.
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }
}
