package belvivo.sdk.router.ux;

import android.net.Uri;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.utils.StringUtils;
import belvivo.sdk.router.utils.UriUtils;
import belvivo.sdk.router.ux.interceptor.NavigationListener;
import belvivo.sdk.router.ux.interceptor.UriInterceptorComparator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

public final class UxUriResolver {

    /**
     * Runs the listeners in the order UriInterceptorComparator defines; a TreeSet drops elements
     * that compare as equal, so listeners ranked the same keep only one copy. Each listener sees
     * the output of the one before it, and a null return keeps the current Uri. An exception stops
     * the chain but keeps what was already transferred.
     */
    private static Uri applyInterceptors(Uri uri) {
        ArrayList<NavigationListener> interceptors = Router.getCallbacks();
        if(interceptors != null && interceptors.size() != 0) {
            TreeSet sortedInterceptors = new TreeSet(new UriInterceptorComparator());
            sortedInterceptors.addAll(interceptors);

            try {
                Iterator iterator = sortedInterceptors.iterator();
                while(iterator.hasNext()) {
                    NavigationListener interceptor = (NavigationListener)iterator.next();
                    Uri transferredUri = interceptor.transferUri(uri);
                    if(transferredUri != null) {
                        uri = transferredUri;
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return uri;
    }

    private static Map<String, String> parseUxAppInfo(String uxAppInfo) {
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        Gson gson = new Gson();
        return gson.fromJson(uxAppInfo, type);

    }

    private static Uri buildUri(Map<String, String> uxAppInfoMap) {
        Uri uri = null;
        if(uxAppInfoMap != null && uxAppInfoMap.size() > 0) {
            String target = uxAppInfoMap.remove("target");
            String protocol = uxAppInfoMap.remove("protocol");
            if(StringUtils.isEmpty(protocol)) {
                protocol = Router.scheme;
            }

            String prefix = protocol.toLowerCase().concat(":///");
            String uriStr = prefix.concat(target);
            // With no other keys left, the Uri is just prefix plus target, with no trailing
            // question mark.
            if(!StringUtils.isEmpty(target) && !uxAppInfoMap.isEmpty()) {
                String queries = UriUtils.buildQuery(uxAppInfoMap);
                uriStr = uriStr.concat("?").concat(queries);
                uri = Uri.parse(uriStr);
            } else {
                uri = Uri.parse(uriStr);
            }
        }

        return uri;
    }

    public static Uri resolveUri(Uri uri) {
        return resolveUriWithOrigin(uri, true);
    }

    public static Uri resolveUriWithOrigin(Uri uri, boolean appendOriginUrl) {
        Uri transferredUri = applyInterceptors(uri);
        if(transferredUri != null) {
            uri = transferredUri;
        }

        try {
            if(uri != null && !StringUtils.isEmpty(uri.toString())) {
                if(!StringUtils.isEmpty(uri.getScheme()) && uri.getScheme().toLowerCase().startsWith("http")) {
                    String uxAppInfo = uri.getQueryParameter("uxapp_info");
                    if(StringUtils.isEmpty(uxAppInfo)) {
                        HashMap<String, String> webParams = new HashMap<String, String>();
                        webParams.put("target", "uxwebview/webview");
                        webParams.put("url", uri.toString());
                        uri = buildUri(webParams);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri resolvedUri;
        try {
            // Dereferences uri, so a null one throws here and the catch below returns it
            // unchanged.
            uri.getHost();
            String scheme = Router.scheme.toLowerCase();
            String remainUriString;
            if(!StringUtils.isEmpty(uri.getScheme()) && uri.getScheme().toLowerCase().startsWith("http")) {
                String uxAppInfo = uri.getQueryParameter("uxapp_info");
                if(!StringUtils.isEmpty(uxAppInfo)) {
                    Map<String, String> appInfoMap = parseUxAppInfo(uxAppInfo);
                    if(appendOriginUrl) {
                        // buildUri encodes the query values, so the source link is stored as is.
                        appInfoMap.put("originUrl", uri.toString());
                    }
                    resolvedUri = buildUri(appInfoMap);
                } else {
                    resolvedUri = uri;
                }
            } else {
                remainUriString = scheme + "://";
                if(uri.toString().toLowerCase().startsWith(remainUriString)) {
                    String rest = uri.toString().substring(remainUriString.length());
                    resolvedUri = Uri.parse(remainUriString + (rest.startsWith("/")?"":"/") + rest);
                } else if(!StringUtils.isEmpty(uri.getScheme()) && Router.getWhitelist().contains(uri.getScheme().toLowerCase())) {
                    remainUriString = uri.toString().substring(uri.getScheme().toLowerCase().length() + 3);
                    resolvedUri = Uri.parse(uri.getScheme().toLowerCase() + "://" + (remainUriString.startsWith("/")?"":"/") + remainUriString);
                } else {
                    resolvedUri = uri;
                }
            }

            // buildUri returns null for an empty JSON map, so the input Uri is used instead.
            if(resolvedUri == null) {
                resolvedUri = uri;
            }

            return resolvedUri;
        } catch (Exception e2) {
            e2.printStackTrace();
            resolvedUri = uri;
            return resolvedUri;
        }
    }
}
