// Stand-in for the AMap search SDK (not served for a JVM): the app never asks for this kind of
// route, so no search yields one.
package com.amap.api.services.route;

public class WalkRouteResult {
}
