/*
 * Declares a streaming GET for a full URL, so a large file is read as it arrives instead of being
 * held whole in memory.
 */
package cn.belvivo.update.download;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface DownloadApi {
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
