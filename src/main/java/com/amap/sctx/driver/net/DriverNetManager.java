/*
 * Carries the driver side's network traffic: vehicle position uploads, route, traffic and track
 * uploads, order info uploads, route and passenger-info queries, and a synchronous history-track
 * fetch. Most public methods check preconditions on the caller's thread and then hand the blocking
 * task to ThreadPool. Each task's outcome is passed to sendResult under an action code: 3000
 * passenger info, 3001 route query, 3002 failures and driver position, 3003 route points, 3004
 * traffic. State is shared with the NaviSession given at construction, above all the OrderState
 * whose routeUploaded, lastRouteUploadTime and carpoolStatusChanged fields uploadTrack reads and
 * writes.
 */
package com.amap.sctx.driver.net;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;

import com.amap.api.col._3nslsc.hc;
import com.amap.api.col._3nslsc.pd;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.DriverInfo;
import com.amap.sctx.ErrorCodes;
import com.amap.sctx.RouteExtra;
import com.amap.sctx.core.NetException;
import com.amap.sctx.core.route.RouteBuilder;
import com.amap.sctx.core.route.RoutePoint;
import com.amap.sctx.core.route.RouteSegment;
import com.amap.sctx.core.state.RouteState;
import com.amap.sctx.driver.NaviSession;
import com.amap.sctx.driver.order.OrderState;
import com.amap.sctx.driver.position.PositionState;
import com.amap.sctx.log.LogInfo;
import com.amap.sctx.log.LogRecord;
import com.amap.sctx.log.LogTarget;
import com.amap.sctx.log.NetLogger;
import com.amap.sctx.model.TrackPoint;
import com.amap.sctx.network.BaseNetManager;
import com.amap.sctx.network.history.HistoryResponse;
import com.amap.sctx.network.order.OrderInfo;
import com.amap.sctx.network.order.OrderUploadRequest;
import com.amap.sctx.network.order.OrderUploadTask;
import com.amap.sctx.network.push.PushMessage;
import com.amap.sctx.network.push.event.EventMessage;
import com.amap.sctx.network.route.query.QueryRouteRequest;
import com.amap.sctx.network.route.query.QueryRouteResponse;
import com.amap.sctx.network.route.query.QueryRouteTask;
import com.amap.sctx.network.track.upload.TrackData;
import com.amap.sctx.network.track.upload.TrackRequest;
import com.amap.sctx.network.track.upload.TrackResponse;
import com.amap.sctx.network.track.upload.TrackUploadTask;
import com.amap.sctx.network.user.info.UserInfoRequest;
import com.amap.sctx.network.user.info.UserInfoResponse;
import com.amap.sctx.network.user.info.UserInfoTask;
import com.amap.sctx.network.vehicle.UploadBatch;
import com.amap.sctx.network.vehicle.UploadPoint;
import com.amap.sctx.network.vehicle.UploadRequest;
import com.amap.sctx.network.vehicle.UploadResponse;
import com.amap.sctx.network.vehicle.VehicleUploadTask;
import com.amap.sctx.util.SctxUtils;
import com.amap.sctx.util.ThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 处理司机端的网络请求
 */
public final class DriverNetManager extends BaseNetManager {

    /**
     * 导航管理对象
     */
    private NaviSession naviSession = null;

    /**
     * 订单状态对象
     */
    private final OrderState orderState;

    /**
     * 初始化
     *
     * @param naviSession 导航管理对象
     */
    public DriverNetManager(NaviSession naviSession, Context context) {
        // The base class receives the context first; orderId, driverSession, context and
        // logEnabled used below are inherited from it.
        super(context);
        // Every NetLogger call here passes logEnabled, so this turns on logging for the whole
        // manager.
        logEnabled = true;
        this.naviSession = naviSession;
        // Captured once; naviSession must be non-null or construction fails here. createLogInfo
        // and the catch block of uploadTrack use this object, not a later one from the session.
        orderState = naviSession.getOrderState();
    }

    /**
     * @param location 位置信息
     * @description 上传自己位置信息到服务端
     */
    private void uploadCarPosition(Location location) {
        DriverInfo driverInfo = driverSession.getDriverInfo();
        // Silently does nothing unless the location, service id, driver info and vehicle id are
        // all present.
        if (location != null && !TextUtils.isEmpty(driverSession.getServiceId()) && driverInfo != null && !TextUtils.isEmpty(driverInfo.getVehicleId())) {
            UploadBatch uploadBatch = new UploadBatch();
            uploadBatch.key = hc.l(this.context);
            // A fresh UUID identifies each upload request.
            uploadBatch.requestId = UUID.randomUUID().toString();
            uploadBatch.timestamp = System.currentTimeMillis();
            uploadBatch.type = "vehicles";
            List<UploadPoint> points = new ArrayList<>();
            UploadPoint point = new UploadPoint();
            // Uses the fixed code "010" when the driver info has no city code.
            point.cityCode = TextUtils.isEmpty(driverInfo.getCityCode()) ? "010" : driverInfo.getCityCode();
            point.vehicleId = driverInfo.getVehicleId();
            // 经纬度截断到小数点后 6 位
            double lat = (int) (location.getLatitude() * 1E06) / 1E06;
            double lng = (int) (location.getLongitude() * 1E06) / 1E06;
            point.position = new LatLng(lat, lng);
            point.serviceId = driverSession.getServiceId();
            point.accuracy = location.getAccuracy();
            point.speed = location.getSpeed();
            point.bearing = location.getBearing();
            point.coordinateType = 1;
            point.locateTime = location.getTime();
            point.extraInfo = driverInfo.getExtraInfo();
            points.add(point);
            uploadBatch.points = points;
            UploadRequest request = new UploadRequest(uploadBatch);
            // A network failure is dropped here: no retry, no sendResult and no log.
            try {
                requestSync(request);
            } catch (NetException e) {
                //忽略异常
            }
        }
    }

    /**
     * 同步方式上传路线轨迹
     *
     * @param trackRequest 轨迹上传请求
     */
    private boolean uploadRouteTrackSync(TrackRequest trackRequest) {
        // Blocks the calling thread. Returns true only when the server code is 0. uploadTrack uses
        // this result to decide whether the route counts as uploaded.
        LogRecord logRecord = new LogRecord(false, "DriverNetManager", "uploadRouteTrackSync");
        // The action starts at 3002. It becomes 3003 when route points are present, or 3004 when
        // only traffic is present, so route points win when both exist.
        int requestAction = 3002;
        String warnDetail = "";
        TrackResponse trackResponse = null;
        // Starts as a failure code, so a null response or any exception ends in false.
        int errorCode = 1000;
        LogTarget logTarget = null;
        try {
            if (trackRequest.getTrackData() != null) {
                logTarget = new LogTarget(trackRequest.getTrackData().orderId, trackRequest.getTrackData().orderStatus);
            } else {
                logTarget = null;
            }
            if (trackRequest.getTrackData().routePoints != null && trackRequest.getTrackData().routePoints.size() > 0) {
                warnDetail = "上传轨迹数据";
                requestAction = 3003;
            } else if (trackRequest.getTrackData().trafficStatus != null) {
                warnDetail = "上传路况数据";
                requestAction = 3004;
            }
            // Logs only when one of the two payload kinds matched.
            if (!TextUtils.isEmpty(warnDetail)) {
                NetLogger.log(logEnabled, warnDetail, LogInfo.of(logTarget, logRecord));
            }
            TrackUploadTask trackUploadTask = new TrackUploadTask(context, trackRequest);
            trackResponse = (TrackResponse) trackUploadTask.execute();
            if (trackResponse != null) {
                errorCode = trackResponse.code;
            }
        } catch (NetException ex) {
            // A NetException still yields a non-null response with code 1000 for listeners;
            // errorCode keeps its 1000 default.
            trackResponse = new TrackResponse();
            trackResponse.code = 1000;
            trackResponse.message = ex.getErrorMessage();
            NetLogger.warn(logEnabled, warnDetail + "失败！错误码：" + ex.getErrorCode(), LogInfo.of(logTarget, logRecord));
        } catch (Throwable ex) {
            // For any other throwable, trackResponse stays null and is sent as null.
            pd.r(ex, "DriverNetManager", "uploadRouteTrackSync");
        } finally {
            // Runs on every path, so each call sends exactly one result, with no delay.
            sendResult(requestAction, trackResponse, false, 0L);
        }
        if (errorCode == 0) {
            return true;
        }
        NetLogger.warn(logEnabled, warnDetail + "失败！错误码：" + errorCode, LogInfo.of(logTarget, logRecord));
        return false;
    }

    /**
     * 组装埋点日志对象
     */
    private LogInfo createLogInfo(String method, String detail) {
        // Tags the log with the order id and status held in the OrderState captured at
        // construction, or no target if that is null.
        LogTarget logTarget;
        if (orderState != null) {
            logTarget = new LogTarget(orderState.orderId, orderState.orderStatus);
        } else {
            logTarget = null;
        }
        LogRecord logRecord = new LogRecord(false, "DriverNetManager", method);
        // An empty detail is left unset rather than stored.
        if (!TextUtils.isEmpty(detail)) {
            logRecord.setDetail(detail);
        }
        return LogInfo.of(logTarget, logRecord);
    }

    /**
     * Blocking vehicle upload. Its only caller discards the response, and a NetException
     * propagates to that caller.
     */
    private UploadResponse requestSync(UploadRequest request) throws NetException {
        return (UploadResponse) new VehicleUploadTask(context, request).execute();
    }

    /**
     * Failures reported by the base class are wrapped in a TrackResponse and sent under 3002, the
     * same code used by the position and track upload paths.
     */
    @Override
    protected final void reportFailure(int errorCode, String error, String errdetail) {
        TrackResponse response = new TrackResponse();
        response.code = errorCode;
        response.message = error;
        response.detail = errdetail;
        sendResult(3002, response, false, 0L);
    }

    @Override
    protected final void onPushMessage(PushMessage push) {
        if (push == null) {
            return;
        }
        String type = push.getType();
        int requestCode = -1;
        LogInfo logInfo = createLogInfo("onReceiveAPushMessage", null);
        // Only three push types are handled: "0_0" maps to 1100, "dt_selectpath" to 1101 and "0_3"
        // to 1102. Any other type is ignored after building the log info.
        if ("0_0".equals(type)) {
            requestCode = 1100;
            NetLogger.log(logEnabled, "司机端，收到途经点push消息", logInfo);
        } else if ("dt_selectpath".equals(type)) {
            requestCode = 1101;
            NetLogger.log(logEnabled, "司机端，收到选路push消息", logInfo);
        } else if ("0_3".equals(type)) {
            requestCode = 1102;
            NetLogger.log(logEnabled, "司机端，收到push的UserInfo消息", logInfo);
        }
        if (requestCode != -1) {
            // Code 1100 is sent twice, first with the boolean argument false and then true. The
            // other codes are sent only with true; all use a 100 ms delay.
            if (requestCode == 1100) {
                sendResult(requestCode, push.getData(), false, 100L);
            }
            sendResult(requestCode, push.getData(), true, 100L);
        }
    }

    /**
     * Builds the request on the caller's thread and runs the query on the thread pool. Returns
     * quietly if there is no session or no AMapNavi.
     */
    public final void queryRouteBinByOrderId() {
        try {
            if (naviSession == null) {
                return;
            }
            final QueryRouteRequest request = new QueryRouteRequest();
            // orderId is read now, so a later change does not affect this request.
            request.setOrderId(orderId);
            AMapNavi aMapNavi = naviSession.getAMapNavi();
            if (aMapNavi == null) {
                return;
            }
            request.setRouteSdkVersion(aMapNavi.getRouteSdkVersion());
            request.setRouteVersion(aMapNavi.getRouteVersion());
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    LogInfo logInfo = createLogInfo("queryRouteBinByOrderId", null);
                    QueryRouteResponse response = null;
                    try {
                        NetLogger.log(logEnabled, "根据订单号查询路线", logInfo);
                        response = (QueryRouteResponse) new QueryRouteTask(context, request).execute();
                    } catch (NetException ex) {
                        // The response is replaced with one carrying the server's error code and
                        // message, so listeners see why the query failed.
                        response = new QueryRouteResponse();
                        response.code = ex.getErrorCode();
                        response.message = ex.getErrorMessage();
                        NetLogger.warn(logEnabled, "根据订单号查询路线失败，错误码：" + ex.getErrorCode(), logInfo);
                    } catch (Throwable ex) {
                        NetLogger.warn(logEnabled, "根据订单号查询路线失败，异常信息：" + ex.getMessage(), logInfo);
                    } finally {
                        // The finally block guarantees exactly one 3001 result per scheduled
                        // query.
                        sendResult(3001, response, false, 0L);
                    }
                }
            });
        } catch (Throwable ex) {
            pd.r(ex, "DriverNetManager", "queryRouteBinByOrderId");
        }
    }

    /**
     * Notifies the session's error callback first, then emits an event that carries the same code
     * and description under a new random id.
     */
    public final void notifyError(int errorCode) {
        String errorDetail = ErrorCodes.describe(errorCode);
        if (naviSession != null) {
            naviSession.onError(errorCode, errorDetail);
        }
        EventMessage message = EventMessage.create("", UUID.randomUUID().toString(), 0, errorCode, errorDetail, null);
        sendEvent(message);
    }

    /**
     * 请求历史轨迹点
     */
    public final List<LatLng> requestHistoryPoints() {
        // Runs synchronously and returns null unless a trimmed or full track list was produced.
        List<LatLng> points = null;
        // naviSession is dereferenced without a null check, unlike the other public methods.
        AMapNavi navi = naviSession.getAMapNavi();
        if (navi == null) {
            return points;
        }
        AMapNaviPath aMapNaviPath = navi.getNaviPath();
        if (aMapNaviPath == null) {
            return points;
        }
        long timestamp = System.currentTimeMillis();
        // Fetches history only while the order status is 3, the history-track option is on and a
        // driver session exists.
        if (naviSession.getOrderStatus() == 3 && naviSession.getOptions().isHistoryTrackEnabled() && driverSession != null) {
            try {
                if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(driverSession.getDriverId())) {
                    return points;
                }
                // Queries the track from the session's order start time up to this call's
                // timestamp.
                HistoryResponse response = SctxUtils.queryHistoryTrack(this.context, orderId, naviSession.getOrderStatus(), driverSession.getDriverId(), naviSession.getOrderStartTime(), timestamp, true);
                if (response != null) {
                    if (response.track != null && response.track.segments != null && response.track.segments.size() > 0) {
                        // Only the first segment's points are used.
                        List<TrackPoint> trackPoints = response.track.segments.get(0).getPoints();
                        if (trackPoints != null && trackPoints.size() > 0) {

                            // points is assigned before the trimming below, so an exception after
                            // this line (such as a path with one coordinate) still returns the
                            // full, untrimmed list from the catch path.
                            points = SctxUtils.toLatLngList(trackPoints);
                            // 截取到距导航路线起点最近的轨迹点
                            NaviLatLng startPoint = aMapNaviPath.getCoordList().get(0);
                            NaviLatLng secondPoint = aMapNaviPath.getCoordList().get(1);
                            final LatLng latLng = new LatLng(startPoint.getLatitude(), startPoint.getLongitude());
                            LatLng target = new LatLng(secondPoint.getLatitude(), secondPoint.getLongitude());
                            // The bearing of the path's first leg, from its first to its second
                            // coordinate, is passed with the path start to find the closest
                            // history point. The 2.00 argument is passed through unchanged.
                            double bearing = SctxUtils.calculateBearing(latLng, target);
                            Pair<Integer, LatLng> info = SpatialRelationUtil.calShortestDistancePoint(points, latLng, bearing, 2.00);
                            if (info != null) {
                                // Keeps the history up to and including the matched index: with 10
                                // points and index 4, subList(0, 5) returns 5 points. Math.min
                                // keeps an out-of-range index from throwing. If info is null, the
                                // full list is returned below.
                                return points.subList(0, Math.min(info.first + 1, points.size()));
                            }
                        } else {
                            NetLogger.warn(true, "司机端, 查询历史轨迹，轨迹中没有位置点！！", createLogInfo("requestHistoryPointsAsync", null));
                        }
                    } else {
                        NetLogger.warn(true, "司机端, 查询历史轨迹，没有轨迹数据！！", createLogInfo("requestHistoryPointsAsync", null));
                    }
                }
            } catch (Throwable ex) {
                NetLogger.error(true, "查询历史轨迹 异常！", createLogInfo("requestHistoryPointsAsync", null), ex);
            }
        }
        return points;
    }

    /**
     * 查询乘客信息
     */
    public final void queryUserInfo() {
        try {
            // Skipped once the order status is above 2, or when there is no order id.
            if (naviSession == null || naviSession.getOrderStatus() > 2) {
                return;
            }
            if (TextUtils.isEmpty(orderId)) {
                return;
            }
            final UserInfoRequest request = new UserInfoRequest(orderId);
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    UserInfoResponse response = null;
                    try {
                        UserInfoTask task = new UserInfoTask(context, request);
                        response = (UserInfoResponse) task.execute();
                    } catch (NetException ex) {
                        response = new UserInfoResponse();
                        response.code = ex.getErrorCode();
                        response.message = ex.getErrorMessage();
                        NetLogger.warn(logEnabled, "司机端，请求乘客位置失败，错误码：" + ex.getErrorCode(), createLogInfo("queryUserInfo", null));
                    } catch (Throwable ex) {
                        NetLogger.warn(logEnabled, "司机端，请求乘客位置失败， 异常信息：" + ex.getMessage(), createLogInfo("queryUserInfo", null));
                    } finally {
                        // The finally block sends exactly one 3000 result per scheduled query;
                        // response is null if a non-network throwable occurred.
                        sendResult(3000, response, false, 0L);
                    }
                }
            });
        } catch (Throwable ex) {
            NetLogger.error(logEnabled, "queryUserInfo 异常！", createLogInfo("queryUserInfo", null), ex);
        }
    }

    /**
     * 订单信息上传
     *
     * @param reason 上传原因
     */
    public final void uploadOrder(int reason) {
        // The reason selects the optional fields. 0 sends route id, route type and waypoints. 1
        // sends waypoints only. 3 sends route id and type only. 2, or any unlisted value, sends
        // neither.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.orderId = orderId;
        // orderState and naviSession must be non-null here; nothing in this method guards them.
        orderInfo.driverId = orderState.driverId;
        orderInfo.orderStatus = orderState.orderStatus;
        switch (reason) {
            case 1:
                orderInfo.waypoints = naviSession.getPositionState().getWaypoints();
                break;
            case 2:
                break;
            case 3:
                orderInfo.routeId = orderState.routeId;
                orderInfo.routeType = orderState.routeType;
                break;
            case 0:
                orderInfo.routeId = orderState.routeId;
                orderInfo.routeType = orderState.routeType;
                orderInfo.waypoints = naviSession.getPositionState().getWaypoints();
                break;
        }
        orderInfo.orderTag = orderState.orderTag;
        orderInfo.extra = SctxUtils.buildOrderExtra();
        // The upload itself runs on the thread pool, so this returns before any network work.
        uploadOrderInfo(orderInfo);
    }

    /**
     * @param location 当前自车位置
     */
    public final void uploadLocation(final Location location) {
        // Only schedules the upload. driverSession is checked on the worker thread, and errors are
        // only printed.
        try {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (driverSession == null) {
                            return;
                        }
                        uploadCarPosition(location);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 上传订单信息
     *
     * @param orderInfo 订单信息
     */
    public final void uploadOrderInfo(final OrderInfo orderInfo) {
        // The log target and record are built on the caller's thread and shared with the worker.
        final LogTarget logTarget = new LogTarget(orderInfo.orderId, orderInfo.orderStatus);
        final LogRecord logRecord = new LogRecord(false, "DriverNetManager", "uploadOrderInfo");
        try {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // toString runs on the worker thread, so changes made to orderInfo before
                        // the task runs show up in the log and the request.
                        logRecord.setDetail(orderInfo.toString());
                        NetLogger.log(logEnabled, "上传订单信息", LogInfo.of(logTarget, logRecord));
                        final OrderUploadRequest request = new OrderUploadRequest(orderInfo);
                        // The response is ignored and no sendResult is made for order uploads;
                        // failures are only logged.
                        new OrderUploadTask(context, request).execute();
                    } catch (NetException ex) {
                        NetLogger.error(logEnabled, "上传订单信息, 失败！！", LogInfo.of(logTarget, logRecord), ex);
                    } catch (Throwable ex) {
                        NetLogger.error(logEnabled, "上传订单信息, 出现异常！！", LogInfo.of(logTarget, logRecord), ex);
                    }
                }
            });
        } catch (Throwable ex) {
            NetLogger.error(logEnabled, "uploadOrderInfo Exception!!!", LogInfo.of(logTarget, logRecord), ex);
        }
    }

    /**
     * 上传轨迹信息
     *
     * @param uploadTrueTrackfirst 为 true 且不上传路况、无拼车状态时只上传司机位置
     * @param uploadRoad           是否上传路况 true:上传路况
     */
    public final void uploadTrack(boolean uploadTrueTrackfirst, boolean uploadRoad) {
        try {
            // Status, route state and order state are re-read from the session on each call. The
            // local orderState shadows the field, which only the catch block at the end uses.
            int orderStatus = naviSession.getOrderStatus();
            RouteState routeState = naviSession.getRouteState();
            OrderState orderState = naviSession.getOrderState();
            // 订单状态为 0 时不上传路线
            if (orderStatus == 0) {
                NetLogger.log(logEnabled, "订单状态为 0， 不上传路线", createLogInfo("uploadTrack", null));
                return;
            }
            boolean isEmpty = SctxUtils.isEmpty(orderId);
            boolean isRouteNull = (routeState == null);
            // Also true when the route state is null, so the short-circuit avoids calling
            // getCarPosition on null.
            boolean isLatLngNull = (isRouteNull || routeState.getCarPosition() == null);
            if (isEmpty || isRouteNull || isLatLngNull) {
                StringBuffer sbLog = new StringBuffer();
                sbLog.append("mOrderId isEmpty :" + isEmpty);
                sbLog.append(", routeIsNull :" + isRouteNull);
                sbLog.append(", carPositionIsNull :" + isLatLngNull);
                NetLogger.log(logEnabled, "有信息为空， 不上传路线", createLogInfo("uploadTrack", sbLog.toString()));
                return;
            }

            // 上传间隔判断
            if (!uploadTrueTrackfirst) {
                // Throttles full uploads to one per 1000 ms. If the last one was 300 ms ago,
                // message 104 is posted with a 700 ms delay and this call returns.
                long difference = System.currentTimeMillis() - orderState.lastRouteUploadTime;
                if (difference < 1000L) {
                    naviSession.sendMessageDelayed(104, 1000L - difference);
                    return;
                }
            }

            // 是否上传路线
            boolean uploadRouteFirst = !orderState.routeUploaded || !uploadTrueTrackfirst;
            // 订单状态为 2 且 routeLockedOnTrip 时不上传路线
            boolean isUploadTrue = (orderState.routeLockedOnTrip && orderStatus == 2) ? false : true;

            TrackData trackData = new TrackData();
            trackData.orderId = orderId;
            trackData.orderStatus = orderStatus;
            // 上传控制
            if (uploadRouteFirst && isUploadTrue) {
                trackData.routeId = String.valueOf(routeState.getRouteId());
                trackData.routePoints = routeState.getRoutePoints();
                trackData.routeTag = routeState.getRouteTag();
            }
            //是否上传路况

            if (uploadRouteFirst || uploadRoad) {
                // Traffic is encoded only when a route upload is due or uploadRoad is set, and
                // only for a non-empty list.
                if (routeState.getTrafficStatus() != null && routeState.getTrafficStatus().size() > 0) {
                    // 编码路况数据
                    trackData.trafficStatus = SctxUtils.encodeTrafficStatus(routeState.getTrafficStatus());
                }
            }

            // Order type 1 encodes the session's carpool waypoints. Other types build the route
            // from waypoints and real track points.
            if (naviSession.getOrderType() == 1) {
                List<RouteSegment> routeSegmentList = naviSession.getCarpoolWaypoints();
                if (routeSegmentList != null && routeSegmentList.size() > 0) {
                    trackData.waypoints = SctxUtils.encodeCarpoolWaypoints(routeSegmentList);
                    NetLogger.log(true, "拼接拼车单途经点信息：" + trackData.waypoints, createLogInfo("uploadTrack", null));
                }
            } else {
                // 拼接路线数据
                List<RoutePoint> waypoints = null;
                PositionState positionState = naviSession.getPositionState();
                if (positionState != null) {
                    waypoints = positionState.getWaypoints();
                }
                RouteBuilder builder = new RouteBuilder();
                boolean isNotEmpty = (waypoints != null && waypoints.size() > 0) ? true : false;
                // 途经点不为空时添加途经点
                if (isNotEmpty) {
                    builder.setWaypoints(waypoints);
                }
                //是否上传真实轨迹点，true：上传轨迹点
                boolean isUpdate = (orderState.uploadTrueTrack && (isNotEmpty || uploadRouteFirst)) ? true : false;
                if (isUpdate) {
                    builder.setRealTrackPoints(naviSession.getRealTrackPoints());
                    builder.setRealTrackIndex(naviSession.getRealTrackIndex());
                }
                // 拼接路线参数
                if (builder.hasData()) {
                    trackData.waypoints = SctxUtils.encodeRoute(builder);
                }
            }

            // 自车位置
            trackData.carPosition = routeState.getCarPosition();
            // 速度
            trackData.speed = routeState.getSpeed();
            trackData.direction = routeState.getDirection();//方向角
            trackData.heading = routeState.getHeading();// 车头朝向角
            trackData.remainDistance = routeState.getRemainDistance();
            trackData.remainTime = routeState.getRemainTime();
            // 封装拼车上报信息
            boolean needReport = false;
            boolean sendSuccess = false;
            RouteExtra routeExtra = routeState.getCarpoolInfo();
            if (routeExtra != null) {
                trackData.carpoolInfo = routeExtra;
                // carpoolStatus is 1 only when the flag says the carpool state changed; that value
                // also forces the full upload path below.
                if (orderState.carpoolStatusChanged) {
                    trackData.carpoolStatus = 1;
                }
                needReport = true;
            }
            TrackRequest trackRequest = new TrackRequest(trackData);
            if (uploadRouteFirst) {
                // 上传前先重置路线上传状态
                orderState.routeUploaded = false;
            }
            // 需要上传拼车状态时走路线上传
            if (uploadTrueTrackfirst && !uploadRoad && trackData.carpoolStatus != 1) {
                uploadDriverPosition(trackRequest);
            } else {
                sendSuccess = uploadRouteTrackSync(trackRequest);
            }
            //成功标识
            if (sendSuccess) {
                // The upload time recorded here feeds the 1000 ms throttle above.
                if (uploadRouteFirst) {
                    orderState.routeUploaded = true;
                    orderState.lastRouteUploadTime = System.currentTimeMillis();
                }
                if (needReport) {
                    // Cleared only after a successful send, so a pending carpool change is retried
                    // on the next call.
                    orderState.carpoolStatusChanged = false;
                }
            }
        } catch (Throwable exc) {
            NetLogger.error(logEnabled, "uploadTrack 异常！",
                    LogInfo.of(new LogTarget(this.orderState.orderId, this.orderState.orderStatus),
                            new LogRecord(false, "DriverNetManager", "uploadTrack")), exc);
        }
    }

    /**
     * 上传司机自身位置点
     */
    private void uploadDriverPosition(TrackRequest trackRequest) {
        // Tries the long link first when it is connected. A successful send there returns at once
        // with no sendResult.
        int requestAction = 3002;
        TrackUploadTask trackUploadTask = new TrackUploadTask(context, trackRequest);
        if (isLongLinkConnected()) {
            if (NetLogger.debugEnabled) {
                NetLogger.debug(logEnabled, "通过长链接上传司机位置", createLogInfo("uploadDriverPosition", null));
            }
            trackUploadTask.useLongLink = true;
            if (sendByLongLink(trackUploadTask.toLongLinkData())) {
                return;
            } else {
                NetLogger.warn(logEnabled, "通过长链接上传司机位置失败", createLogInfo("uploadDriverPosition", null));
            }
        }
        int errorCode = 1000;
        TrackResponse trackResponse = null;
        try {
            // Cleared so the HTTP fallback does not reuse the long-link mode set above.
            trackUploadTask.useLongLink = false;
            trackResponse = (TrackResponse) trackUploadTask.execute();
            if (trackResponse != null) {
                errorCode = trackResponse.code;
            }
        } catch (NetException ex) {
            // As in uploadRouteTrackSync, a NetException is turned into a code 1000 response so
            // listeners get a non-null result.
            trackResponse = new TrackResponse();
            trackResponse.code = 1000;
            trackResponse.message = ex.getErrorMessage();
            NetLogger.warn(logEnabled, "上传司机位置，失败！错误码：" + ex.getErrorCode(), createLogInfo("uploadDriverPosition", null));
        } catch (Throwable ex) {
            pd.r(ex, "DriverNetManager", "uploadRouteTrackSync");
        } finally {
            // Only the HTTP path sends a result, always under 3002, whether or not the upload
            // succeeded.
            sendResult(requestAction, trackResponse, false, 0L);
        }
        // Any non-zero code, including the 1000 default after an exception, is logged as a
        // failure.
        if (errorCode != 0) {
            NetLogger.warn(true, "上传司机位置，失败！错误码：" + errorCode, createLogInfo("uploadDriverPosition", null));
        }
    }
}
