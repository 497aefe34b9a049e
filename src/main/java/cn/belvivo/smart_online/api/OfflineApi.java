/*
 * Retrofit declaration of the going-offline request: a form-encoded POST, relative to the base URL
 * given to createService. It sends a single type field and returns an RxJava Observable of a
 * BaseEntity wrapping a JSON object.
 */
package cn.belvivo.smart_online.api;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface OfflineApi {


	/**
	 * 司机下线
	 */
	@FormUrlEncoded
	@POST("cabby-manage/driverOffline/1.0")
	Observable<BaseEntity<JSONObject>> driverOffline(@Field("type") String type);

}
