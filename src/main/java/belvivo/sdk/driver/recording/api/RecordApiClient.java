/*
 * Acts as the static HTTP layer: it builds one shared RecordService lazily from the configured
 * baseUrl and posts the url and params that a RecordRequest or RecordStatusRequest supplies. Each
 * call goes through applySchedulers, so the request runs on the io scheduler and results arrive on
 * the Android main thread.
 */
package belvivo.sdk.driver.recording.api;

import belvivo.sdk.driver.recording.DTO.UXDROrderInfo;
import belvivo.sdk.driver.recording.DTO.UXDRRecordStatus;
import belvivo.sdk.driver.recording.RecordingManager;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecordApiClient {

    private static volatile RecordService service;

    /**
     * Built once at first use; a later init with a different baseUrl does not rebuild it. Calling
     * this before init fails, because getConfig is still null.
     */
    private static RecordService getService() {
        if (service == null) {
            synchronized (RecordApiClient.class) {
                if (service == null) {
                    String baseUrl = RecordingManager.getInstance().getConfig().getBaseUrl();
                    service = HttpClient.getInstance().createService(baseUrl, RecordService.class);
                }
            }
        }
        return service;
    }

    public static <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 查询是否需要录音
     *
     * @param listPageOrderInfo  业务方的订单列表
     * @param recordAffects      没有录音权限时为1，否则为0
     * @param errorStack         异常信息
     * @param recordRequest      录音状态查询请求
     * @return 请求结果
     */
    public static Observable<BaseEntity<String>> queryRecordSwitch(ArrayList<UXDROrderInfo> listPageOrderInfo, int recordAffects, String errorStack, RecordRequest recordRequest) {
        // Both the params and the url come from the request object, so a custom RecordRequest
        // decides the endpoint and body.
        HashMap<String, String> params = recordRequest.buildParams(listPageOrderInfo, recordAffects, errorStack);
        String url = recordRequest.getUrl();
        return applySchedulers(getService().post(url, params));
    }

    public static Observable<BaseEntity<String>> syncRecordStatus(ArrayList<UXDRRecordStatus> list, RecordStatusRequest recordStatusRequest) {
        // The url here may be relative, as with SyncRecordStatusRequest, and then resolves against
        // the service's base.
        return applySchedulers(getService().post(recordStatusRequest.getUrl(), recordStatusRequest.buildParams(list)));
    }

}
