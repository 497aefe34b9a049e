/*
 * Retrofit declaration of the going-online request: a form-encoded POST sending a microphone
 * permission flag as an int, longitude and latitude as doubles, and a city code. It returns an
 * RxJava Observable of a BaseEntity wrapping a JSON object.
 */
package cn.belvivo.smart_online.api;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface OnlineApi {


	/**
	 * 司机上线
	 */
	@FormUrlEncoded
	@POST("cabby-manage/driverOnline/1.0")
	Observable<BaseEntity<JSONObject>> driverOnline(@Field("microphonePermissions") int microphonePermissions,
													@Field("lng")double lng,@Field("lat") double lat,@Field("cityCode") String cityCode);

	

}
