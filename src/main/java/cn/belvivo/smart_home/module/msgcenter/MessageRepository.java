/*
 * Thin data access for message and vehicle endpoints. The constructor builds a DriverApi bound to
 * ServerConfig.capHost through the shared HttpClient, and every method returns that API's
 * Observable for its arguments unchanged, so callers subscribe and handle threading and errors.
 * Only getMessageCenter is used by MessagePresenter here.
 */
package cn.belvivo.smart_home.module.msgcenter;

import cn.belvivo.smart_common.DTO.BatteryDTO;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_home.api.DriverApi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

public class MessageRepository {


  private DriverApi api;

  public MessageRepository() {

    // The client is created once per repository, so each new MessagePresenter gets its own.
    api = HttpClient.getInstance().create(ServerConfig.capHost, DriverApi.class);
  }

  public rx.Observable<BaseEntity<JSONArray>> getMessageCenter(long driverNo, String type) {
    return api.getMessageCenter(driverNo, type);
  }

  /**
   * textId is passed as the API's second argument, as given.
   */
  public rx.Observable<BaseEntity<JSONObject>> readMessages(long driverNo, String textId) {
    return api.readMessageType(driverNo, textId);
  }

  public rx.Observable<BaseEntity<JSONObject>> queryOrderCenter(long driverNo) {
    return api.queryOrderCenter(driverNo);
  }

  public rx.Observable<BaseEntity<JSONObject>> deleteMessage(String id, int msgType, long driverNo) {
    return api.deleteMessage(id, msgType, driverNo);
  }

  public rx.Observable<BaseEntity<JSONObject>> markMessageAsRead(long driverNo, String msgId) {
    return api.markMessageAsRead(driverNo, msgId);
  }

  public rx.Observable<BaseEntity<JSONObject>> getMessageList(long driverNo, int msgType, int page, int pageSize) {
    return api.getMessageList(driverNo, msgType, page, pageSize);
  }

  /**
   * 电量获取
   */
  public rx.Observable<BaseEntity<BatteryDTO>> queryCarInfo() {
    return api.queryCarInfo();
  }
}
