/*
 * Fetches a region list from a server in the background, caches it in shared preferences and looks
 * cities up in that cache. init must run first: it stores the context, opens the "REGION"
 * preferences and calls requestRegions. Both requestRegions and findCity throw if the preferences
 * are missing. requestRegions builds signed parameters with RegionRequestSigner, forms a GET URL
 * and hands it to a single-thread executor running RegionFetchTask, which stores the response's
 * data under "SP_REGION_LIST". findCity parses that stored JSON, so calls made before a fetch
 * succeeds get only the fallback object.
 */
package cn.belvivo.map.region;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import belvivo.sdk.log.LogFacade;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionService {

    /**
     * These fields are static and shared by every caller. prefs is set once by init and is never
     * reset.
     */
    private static RegionService instance;
    private static Context context;
    private static SharedPreferences prefs;

    /**
     * One worker thread, a queue of one and DiscardPolicy mean that at most one fetch runs and one
     * waits. Any further requests made meanwhile are silently dropped.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(1), new ThreadPoolExecutor.DiscardPolicy());

    /**
     * Creates the single instance lazily on the first call.
     */
    public static RegionService getInstance(){
        if(instance == null){
            instance = new RegionService();
        }
        return instance;
    }

    private RegionService() {}

    public static void init(Context applicationContext, String host, String clientType, String appVersion, long timeOffset, String appCode, String key){
        context = applicationContext;
        // Repeated init calls replace the context but keep the first preferences object.
        if(prefs == null){
            prefs = context.getSharedPreferences("REGION", Context.MODE_PRIVATE);
        }
        getInstance().requestRegions(host, clientType, appVersion, timeOffset, appCode, key);
    }

    public void requestRegions(String host, String clientType, String appVersion, long timeOffset, String appCode, String key){
        if(prefs == null) throw new RuntimeException("SharedPreferences 为空，无法保存特殊区域code，请先调用初始化方法");

        // Token and uid are null, so they become empty and are left out of both the signature and
        // the query string.
        RegionRequestSigner.SignParams params = new RegionRequestSigner.SignParams(key, timeOffset, null, null, appVersion, clientType, appCode);
        HashMap paramsMap = RegionRequestSigner.buildParams(params);

        String url = host;
        // An empty host falls back to a fixed dev address. The host is joined directly to the
        // path, so it needs its trailing slash.
        if(TextUtils.isEmpty(host)){
            url = "http://dev-api.example/";
        }
        url += "barrier-fence/queryOpenRegionCitys/1.0";
        url += "?";
        String queryString = RegionRequestSigner.buildQueryString(paramsMap);
        url += queryString;
        LogFacade.info("region", url);
        // The call returns at once. The result appears in preferences only if the task succeeds.
        executor.execute(new RegionFetchTask(url));
    }

    /**
     * Returns the cached city whose cityCode equals callBackCode. Otherwise it returns a new
     * object holding the given cityCode and cityName, with nulls turned into "". This fallback
     * applies when there is no cache, no callBackCode, no match, or the JSON is malformed.
     */
    public JSONObject findCity(String cityName, String cityCode, String callBackCode){
        if(prefs == null) throw new RuntimeException("SharedPreferences 为空，无法保存特殊区域code，请先调用初始化方法");

        JSONObject oriObj = new JSONObject();

        try {
            oriObj.put("cityCode", TextUtils.isEmpty(cityCode) ? "" : cityCode);
            oriObj.put("cityName", TextUtils.isEmpty(cityName) ? "" : cityName);
            String listJson = prefs.getString("SP_REGION_LIST", "");
            if(TextUtils.isEmpty(listJson) || TextUtils.isEmpty(callBackCode)) {
                return oriObj;
            }else {
                JSONObject jsonObj = new JSONObject(listJson);

                // The cache is expected to be an object with a city array under key "0". If that
                // key is missing, a JSONException is thrown and the fallback is returned.
                JSONArray array = jsonObj.getJSONArray("0");
                for(int i=0; i<array.length(); i++){
                    JSONObject obj = array.getJSONObject(i);
                    // getString throws if an entry has no cityCode. That throw ends the whole
                    // search and returns the fallback object.
                    if(callBackCode.equals(obj.getString("cityCode"))){
                        return obj;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return oriObj;
    }

    class RegionFetchTask implements Runnable{

        String url;

        RegionFetchTask(String url){
            this.url = url;
        }

        @Override
        public void run() {
            InputStream is = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            HttpURLConnection urlConnection = null;
            try {
                URL retrieveUrl = new URL(url);
                urlConnection = (HttpURLConnection) retrieveUrl.openConnection();
                urlConnection.setRequestProperty("Accept-Charset", "utf-8");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Allows 5 s to connect and 10 s to read.
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(10000);
                urlConnection.connect();

                StringBuffer sb = new StringBuffer();
                // Only an HTTP 200 response is read. Lines are joined without newlines, which is
                // harmless for JSON.
                if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                    is = urlConnection.getInputStream();
                    isr = new InputStreamReader(is);
                    br = new BufferedReader(isr);
                    String temp = "";
                    while((temp = br.readLine()) != null){
                        sb.append(temp);
                    }
                    LogFacade.info("region", sb.toString());
                    JSONObject result = new JSONObject(sb.toString());

                    // The cache is written only when the body has both "code" and "data" and the
                    // code is 0. The data value is stored as text for findCity to parse.
                    if(result.has("code") && result.has("data") && result.getInt("code") == 0){
                        prefs.edit().putString("SP_REGION_LIST", result.get("data").toString()).apply();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                try {
                    if (br != null) br.close();
                    if (isr != null) isr.close();
                    if (is != null) is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (urlConnection != null) urlConnection.disconnect();
            }
        }
    }

}
