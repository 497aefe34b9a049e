/*
 * Receives a page's notice that a beginner course was learned and rebroadcasts it inside the app.
 * The course id string is parsed to a long and posted as an event on the default EventBus for
 * whatever subscribers are registered. No reply is ever sent to the page.
 */
package cn.belvivo.smart_common.h5.handler;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;

import cn.belvivo.smart_common.eventbusDTO.EventBusRookieCourseHasLearn;
import cn.belvivo.smart_common.utils.NumberParser;

import org.greenrobot.eventbus.EventBus;

@JsBridgeHandler
public class RookieCourseBridge extends JSBHandler<RookieCourseBridge.Params>{

    @Override
    protected void handle(Params params, CallBackFunction callbackFunction) {
        // A null request ends the call with no event posted.
        if (params == null) {
            return;
        }
        EventBusRookieCourseHasLearn event = new EventBusRookieCourseHasLearn();
        // 0L is the default passed for the parse, so an unusable id still posts an event.
        event.setCourseId(NumberParser.parseLongOrDefault(params.getCourseId(), 0L));
        EventBus.getDefault().post(event);
    }

    @Override
    public String getMethodName() {
        return "nativeDCCourseHasLean";
    }

    public static class Params extends JSBRequestParams{
        private String courseId;

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }
    }
}
