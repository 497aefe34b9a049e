/*
 * Declares the Retrofit endpoints for the risk upload flow. Each one posts a single form field
 * named data holding a JSON string and returns an Observable of a BaseEntity with a string
 * payload.
 */
package cn.belvivo.security_location;

import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface RiskService {


    //群控信息上传
    @FormUrlEncoded
    @POST("risk-cap/uploadAndroid/1.0")
    Observable<BaseEntity<String>> uploadDeviceInfo(@Field(value = "data") String data);


    //判断是否需要上传
    @FormUrlEncoded
    @POST("risk-cap/needUpdate/1.0")
    Observable<BaseEntity<String>> needUpdate(@Field(value="data") String data);


    /**
     * Returns the server's flagged apps, which the manager parses as a JSON object with a riskApps
     * array.
     */
    @FormUrlEncoded
    @POST("risk-cap/queryRiskApps/1.0")
    Observable<BaseEntity<String>> queryRiskApps(@Field(value="data") String data);
}
