// Stand-in for the AMap search SDK (results need vendor servers; answered here by plain computation): a route plan of a kind the app does not request (never produced here).
package com.amap.api.services.route;

public class WalkRouteResult extends RouteResult {
}
