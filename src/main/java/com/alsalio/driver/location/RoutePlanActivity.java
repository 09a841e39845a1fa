/*
 * Shows the addresses of a list of orders as numbered markers on an AMap map, draws driving routes
 * through them, and hands a chosen address to an external navigation app. onCreate reads the
 * orders and an optional via point from saved state or the intent, then init splits the orders
 * into overlapping batches of 16. For each batch, setupMarkers collects the pois, draws red and
 * blue icons into two parallel lists, and starts an asynchronous drive search that
 * onDriveRouteSearched draws when it returns. MyPoiOverlay then places every collected poi with
 * its blue icon, so the icon lists must be filled before addToMap runs. A marker click stores its
 * poi in mCurrentPoi, turns it red and shows the bottom panel; the navigator button then opens
 * Baidu or AMap navigation to that poi.
 */
package com.alsalio.driver.location;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.base.http.service.order.bean.LocationInfo;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.base.view.ui.dialog.ChooseNavMapDialog;
import com.alsalio.base.view.ui.dialog.SimpleAlertDialog;
import com.alsalio.driver.R;
import com.alsalio.driver.location.overlay.DrivingRouteOverlay;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own map for marker clicks and to its RouteSearch for results; both listeners are
 * registered in init.
 */
public class RoutePlanActivity extends BaseActivity implements AMap.OnMarkerClickListener,RouteSearch.OnRouteSearchListener{

    private MapView mapView;
    private AMap mAMap;
    /**
     * Orders in display order; it is read once in onCreate and saved again in onSaveInstanceState,
     * and init only works on a copy of it.
     */
    private ArrayList<OrderInfo> orderList;
    private TextView map_title;
    private TextView map_address;
    private View navigator;
    private View bottom_view;
    private MyPoiOverlay poiOverlay;
    /**
     * Poi of the last clicked marker; the navigator button does nothing while it is null, and both
     * navigation methods read its location.
     */
    private OrderInfo.AddressEntity mCurrentPoi;
    private RouteSearch routeSearch;

    /**
     * Batch length used by init; consecutive batches share one order, so each batch after the
     * first adds at most 15 new orders.
     */
    private final int size = 16;//每批处理的订单数

    /**
     * Expected as "lng-lat": the part before the dash is parsed as longitude and the part after it
     * as latitude, e.g. "121.47-31.23" gives lng 121.47 and lat 31.23.
     */
    private String viaPoint;//途经点坐标
    /**
     * One-based order label after which the via point is inserted; with the default 0, no order
     * label matches and no via point is added.
     */
    private int viaPointSituation;//途经点情况

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_plan);
        setTitle("路径规划");
        // Saved state takes priority over the intent, so a recreated activity keeps the values it
        // had before, not whatever the intent carries.
        if (savedInstanceState != null) {
            orderList = (ArrayList<OrderInfo>) savedInstanceState.getSerializable("list");
            viaPoint = savedInstanceState.getString("viaPoint");
            viaPointSituation = savedInstanceState.getInt("viaPointSituation", 0);
        }else{
            orderList = (ArrayList<OrderInfo>)getIntent().getSerializableExtra("list");
            viaPoint = getIntent().getStringExtra("viaPoint");
            viaPointSituation = getIntent().getIntExtra("viaPointSituation", 0);
        }
        mapView = (MapView) findViewById(R.id.map);
        // MapView must receive the activity's lifecycle calls; this one and those in onResume,
        // onPause, onDestroy and onSaveInstanceState keep it in step.
        mapView.onCreate(savedInstanceState);
        map_title = (TextView) findViewById(R.id.map_title);
        map_address = (TextView) findViewById(R.id.map_address);
        navigator = findViewById(R.id.navigator);
        bottom_view = findViewById(R.id.bottom_view);
        // Installed apps are checked only once here, so an app installed while the activity is
        // open is not seen until it is recreated.
        isBaiduAvaliable = isAvilible(this, "com.baidu.BaiduMap");
        isGaodeAvaliable = isAvilible(this, "com.autonavi.minimap");
        navigator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCurrentPoi == null){
                    return;
                }
                // With both apps installed, the user picks one; the dialog is built on first use
                // and the same instance is reopened afterwards.
                if(isBaiduAvaliable && isGaodeAvaliable){
                    if(mChooseNavMapDialog == null){
                        mChooseNavMapDialog = new ChooseNavMapDialog(RoutePlanActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mChooseNavMapDialog.close();
                                switch (v.getId()){
                                    case R.id.btn_gaode:
                                        startGaoDeNavigation();
                                        break;
                                    case R.id.btn_baidu:
                                        startBaiduNavigation();
                                        break;
                                }
                            }
                        });
                    }
                    mChooseNavMapDialog.open();
                }else{
                    if(isBaiduAvaliable){
                        startBaiduNavigation();
                    }else if(isGaodeAvaliable) {
                        startGaoDeNavigation();
                    }else{
                        // Reached only when neither package was found; its confirm button opens
                        // the store page for the AMap app.
                        SimpleAlertDialog alertDialog = new SimpleAlertDialog(RoutePlanActivity.this, true);
                        alertDialog.setTitle("请先下载地图软件");
                        alertDialog.setMessage("手机中没有安装地图软件，无法使用导航功能");
                        alertDialog.setContentVisibility(View.VISIBLE);
                        alertDialog.setConfirmButton("去下载",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToMarket(RoutePlanActivity.this,"com.autonavi.minimap");
                            }
                        });
                    }
                }
            }
        });
        // Runs after the views are bound and orderList is set, because init reads orderList and
        // setupMarkers uses the window metrics and resources.
        init();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate has already called init, so the markers on screen still come
        // from the values read in onCreate.
        if(savedInstanceState != null){
            orderList = (ArrayList<OrderInfo>) savedInstanceState.getSerializable("list");
            viaPoint = savedInstanceState.getString("viaPoint");
            viaPointSituation = savedInstanceState.getInt("viaPointSituation", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        outState.putSerializable("list", orderList);
        outState.putString("viaPoint",viaPoint);
        outState.putInt("viaPointSituation", viaPointSituation);
    }

    private void init() {
        // Map, click listener and RouteSearch are set up once; later calls only rebuild the
        // markers.
        if (mAMap == null) {
            mAMap = mapView.getMap();
            mAMap.setOnMarkerClickListener(this);
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
        }

        // Batches are cut from this copy so that orderList itself keeps every order for saving.
        List<OrderInfo> tempList = new ArrayList<>(orderList);
        List<OrderInfo.AddressEntity> pois = new ArrayList<>();
        // For 0 orders, len is 0, setupMarkers gets an empty list, nothing is removed and the loop
        // ends after one pass.
        int len = Math.min(size,tempList.size());
        int offset = 0;
        while(true){
            // Example with 20 orders: the first pass takes orders 0 to 15, the second takes orders
            // 15 to 19, so order 15 ends one batch and starts the next.
            pois.addAll(setupMarkers(tempList.subList(0, len), offset));
            // Removing size - 1 rather than size leaves the last order of this batch at the front
            // of the list, which creates the one-order overlap.
            removeListParam(tempList, size - 1);
            if(tempList.size() <= 0) break;
            // len only shrinks once fewer than 16 orders are left; until then each batch takes a
            // full 16.
            if(tempList.size() < size){
                len = tempList.size();
            }
            // offset counts batches; setupMarkers uses it to shift labels by 15 per batch and to
            // tell the first batch from the rest.
            offset ++;
        }
        // pois holds the pois of all batches in the order their icons were drawn, so a poi's index
        // in this list also selects its icon.
        poiOverlay = new MyPoiOverlay(mAMap, pois);
        poiOverlay.addToMap();
        poiOverlay.zoomToSpan();
    }

    /**
     * Removes up to offset elements from the front and stops removing once the list is empty, so
     * asking for more than the size just clears it.
     */
    private static <T> void removeListParam(List<T> list, int offset) {
        int len = offset;
        for (int i = 0; i < len; i++) {
            if (list.size() > 0) {
                list.remove(0);
            }
        }
    }

    private DisplayMetrics mDisplayMetrics;
    /**
     * Parallel icon lists filled by addBitMap: the blue icon is the normal marker look and the red
     * one marks the selected marker.
     */
    private ArrayList<Bitmap> bitmapsRed,bitmapsBlue;
    private ChooseNavMapDialog mChooseNavMapDialog;
    private boolean isBaiduAvaliable,isGaodeAvaliable;
    /**
     * Returns this batch's pois in marker order and, when a start and an end were found, starts
     * one drive search for the batch with its middle points as waypoints.
     */
    private ArrayList<OrderInfo.AddressEntity> setupMarkers(List<OrderInfo> list, int offset) {
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Icon size follows screen width: for 1080 pixels, integer division gives 1080*54/880 = 66
        // wide and 1080*72/880 = 88 high.
        int bitmapWidth = mDisplayMetrics.widthPixels * 54 / 880;
        int bitmapHeight = mDisplayMetrics.widthPixels * 72 / 880;

        ArrayList<OrderInfo.AddressEntity> poiItems = new ArrayList<>();
        // The icon lists are reset only for the first batch; later batches append so indices keep
        // matching the combined poi list.
        if(offset <=0 ){
            bitmapsRed = new ArrayList<>();
            bitmapsBlue = new ArrayList<>();
        }
        LatLonPoint startLatLng = null;
        LatLonPoint endLatLng = null;
        ArrayList<LatLonPoint> throughPoints = new ArrayList<>();
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(getResources().getDimension(R.dimen.text_size_xs));
        paint.setAntiAlias(true);// 抗锯齿
        // Only the start marker is labelled "起"; every other order marker gets a number, and the
        // via point marker gets "经".
        for (int i = 0; i<list.size(); i ++) {
            OrderInfo orderInfo = list.get(i);
            // Each batch after the first starts 15 orders further on, so labels continue: in the
            // second batch, i = 1 gives 1 + 1 + 15 = 17.
            int diff = offset>0?offset*15:0;
            OrderInfo.AddressEntity poiItem;
            // The very first order adds its first address as the start marker, then falls through
            // so its second address, if present, also gets the numbered marker "1".
            if (i == 0 && offset == 0) {
                poiItem = orderInfo.getAddressList().get(0);
                if (poiItem != null) {
                    poiItems.add(poiItem);
                    startLatLng = new LatLonPoint(poiItem.location.lat, poiItem.location.lng);
                }
                addBitMap("起", bitmapWidth, bitmapHeight, paint);
            } else if(i==0){
                // The shared order is already pinned as the previous batch's end, so here it only
                // serves as this batch's start.
                poiItem = orderInfo.getAddressList().get(orderInfo.getAddressList().size() > 1 ? 1 : 0);
                if (poiItem != null) {
                    startLatLng = new LatLonPoint(poiItem.location.lat, poiItem.location.lng);
                }
                continue;
            }
            // For orders with two or more addresses, the second address is the one shown and
            // routed through.
            if(orderInfo.getAddressList().size()>1) {
                poiItem = orderInfo.getAddressList().get(1);
                if(poiItem != null) {
                    poiItems.add(poiItem);
                    String textstr = String.valueOf(i+1+diff);
                    LatLonPoint tempLatLng = new LatLonPoint(poiItem.location.lat, poiItem.location.lng);
                    // Every order but the batch's last becomes a waypoint; the last one becomes
                    // the route's end.
                    if(i != list.size() - 1) {
                        // At most 16 waypoints go into one query; later middle points still get
                        // markers but are left out of the route.
                        if(throughPoints.size() < 16){
                            throughPoints.add(tempLatLng);
                        }
                    }else{
                        endLatLng = tempLatLng;
                    }
                    addBitMap(textstr, bitmapWidth, bitmapHeight, paint);

                }
            }else{
                // An order with a single address can end the batch only through its first address.
                // Its icon is added here together with its poi.
                if(i == list.size() - 1 && i > 0){
                    poiItem = orderInfo.getAddressList().get(0);
                    poiItems.add(poiItem);
                    endLatLng = new LatLonPoint(poiItem.location.lat, poiItem.location.lng);
                    addBitMap(String.valueOf(i+1+diff), bitmapWidth, bitmapHeight, paint);
                }
            }


            // The via point is placed right after the order whose label equals viaPointSituation;
            // in later batches, i = 0 was skipped by the continue above, so the shared order
            // cannot add it twice.
            if(viaPoint != null && viaPoint.length() > 0 && viaPointSituation == (i+1+diff)){//在指定位置添加途经点
                poiItem = new OrderInfo.AddressEntity();
                // Only the first two parts of the split are read, longitude then latitude.
                String[] tempLatLng =  viaPoint.split("-");
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.lng =  Double.valueOf(tempLatLng[0]);
                locationInfo.lat = Double.valueOf(tempLatLng[1]);
                poiItem.location = locationInfo;
                poiItem.name = "途经点";
                poiItem.address = "";
                poiItems.add(poiItem);
                LatLonPoint tempLatLon = new LatLonPoint(poiItem.location.lat, poiItem.location.lng);
                // The via point counts toward the same 16-waypoint cap as the orders.
                if(throughPoints.size() < 16){
                    throughPoints.add(tempLatLon);
                }
                String textstr = "经";
                addBitMap(textstr, bitmapWidth, bitmapHeight, paint);
            }

        }
        // No search is started unless both ends are set and there are at least two pois, or the
        // batch continues from the previous batch's end.
        if((poiItems.size() > 1 || offset > 0) && startLatLng != null && endLatLng != null){//小于1个点没有路径规划
            // Each qualifying batch runs its own search, so results return one per batch and in no
            // fixed order.
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatLng, endLatLng);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, throughPoints, null, "");
            routeSearch.calculateDriveRouteAsyn(query);
        }
        return poiItems;
    }

    /**
     * Draws the same label onto a red and a blue marker drawable and appends one bitmap to each
     * list, so both lists always grow by one together.
     */
    private void addBitMap(String textstr, int bitmapWidth, int bitmapHeight, Paint paint) {
        Bitmap bitmapRed = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvasRed = new Canvas(bitmapRed);
        Drawable drawableRed = getResources().getDrawable(R.drawable.marker_red);
        drawableRed.setBounds(0, 0, bitmapWidth, bitmapHeight);
        drawableRed.draw(canvasRed);
        Rect bounds = new Rect();
        paint.getTextBounds(textstr, 0, textstr.length(), bounds);
        // Text is centred horizontally and set in the upper part of the pin: for a height of 88
        // and text 20 high, the baseline is (88 - 20) / 4 + 20 = 37.
        canvasRed.drawText(textstr,(bitmapWidth - bounds.width())/2.0F, (bitmapHeight - bounds.height())/4.0F + bounds.height(), paint);
        bitmapsRed.add(bitmapRed);
        Bitmap bitmapBule = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvasBlue = new Canvas(bitmapBule);
        Drawable drawableBlue = getResources().getDrawable(R.drawable.marker_blue);
        drawableBlue.setBounds(0,0,bitmapWidth,bitmapHeight);
        drawableBlue.draw(canvasBlue);
        Rect boundsBlue = new Rect();
        paint.getTextBounds(textstr, 0, textstr.length(), boundsBlue);
        canvasBlue.drawText(textstr,(bitmapWidth - boundsBlue.width())/2.0F, (bitmapHeight - boundsBlue.height())/4.0F + boundsBlue.height(), paint);
        bitmapsBlue.add(bitmapBule);
    }

    private Marker mlastMarker,detailMarker;
    @Override
    public boolean onMarkerClick(Marker clickedMarker) {
        if(clickedMarker.getObject() != null){
            try {
                mCurrentPoi = (OrderInfo.AddressEntity) clickedMarker.getObject();
                // The reset is needed only when another marker was selected before; clicking the
                // same marker again resets it to blue and then makes it red again.
                if(mlastMarker == null){
                    mlastMarker = clickedMarker;
                }else{
                    resetlastmarker();
                    mlastMarker = clickedMarker;
                }
                detailMarker = clickedMarker;
                // The icon is picked by the marker's index in the overlay; a marker not found
                // there gives -1, and the exception this raises is caught and logged below.
                detailMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmapsRed.get(poiOverlay.getPoiIndex(mlastMarker))));// 更新当前点击的marker图标,当点击过后会回到原来的状态
                map_title.setText(mCurrentPoi.name);
                map_address.setText(mCurrentPoi.address);
                bottom_view.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.e("RoutePlan", "onMarkerClick:"+e.getMessage());
                e.printStackTrace();
            }
        }
        // Returning true marks every click as handled, including clicks on markers without an
        // object.
        return true;
    }

    /**
     * 将之前被点击的marker置为原来的状态
     */
    private  void resetlastmarker() {
        // Uses the same overlay index as the red icon, so the marker gets back the blue icon it
        // was created with.
        int index = poiOverlay.getPoiIndex(mlastMarker);
        mlastMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmapsBlue.get(index)));
        mlastMarker = null;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // 1000 is the AMap search success code; any other code leaves the map unchanged.
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                DrivePath drivePath = result.getPaths().get(0);
                if(drivePath == null) {
                    return;
                }
                // A new overlay is made per result, so routes from all batches stay on the map
                // together, and each zoomToSpan moves the camera to the route just received.
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        this, mAMap, drivePath,
                        result.getStartPos(),
                        result.getTargetPos(), null);
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            }
        }
    }

    private void startBaiduNavigation(){
        Intent intent = new Intent();
        // Baidu expects its own coordinate system, so the stored coordinates are converted first;
        // the result is lat then lng, matching the URI's location order.
        double[] baidu = gcj02_To_Bd09(mCurrentPoi.location.lat, mCurrentPoi.location.lng);
        intent.setData(Uri.parse("baidumap://map/navi?location=" + baidu[0] + "," + baidu[1]));
        startActivity(intent);
    }

    private void startGaoDeNavigation(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // "%" is escaped first; escaping it later would turn the "%26", "%23" and "%2B" added for
        // the other characters into "%2526" and so on.
        intent.setData(Uri.parse("amapuri://route/plan/?dlat="
                + mCurrentPoi.location.lat + "&dlon=" + mCurrentPoi.location.lng
                + "&dname=" + mCurrentPoi.name.replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B") + "&dev=" + 0 + "&t=" + 0));
        // Limiting the intent to the AMap package means only that app can handle it; if it cannot,
        // startActivity throws and the catch below runs.
        intent.setPackage("com.autonavi.minimap");
        try{
            startActivity(intent);
        }catch (Exception e){
            SimpleAlertDialog alertDialog = new SimpleAlertDialog(this, true);
            alertDialog.setTitle("需要重新下载高德地图");
            alertDialog.setMessage("您手机的高德地图不支持此功能，请下载完整版后再使用");
            alertDialog.setContentVisibility(View.VISIBLE);
            alertDialog.setConfirmButton("去下载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToMarket(RoutePlanActivity.this,"com.autonavi.minimap");
                }
            });
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * 判断手机是否安装某个apk
     *
     * @param context
     * @param packagename
     * @return true:用户已经安装apk; false:用户没有安装apk;
     */
    private boolean isAvilible(Context context, String packagename) {
        // Collects the names of all installed packages and checks whether the given one is among
        // them; a null package list yields false.
        PackageManager pm = context.getPackageManager();
        List <PackageInfo> pinfo = pm.getInstalledPackages(0);
        List <String> pName = new ArrayList <String>();
        if (pinfo != null)
        {
            for (int i =0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packagename);
    }

    public static void goToMarket(Context context, String packagename) {
        // Opens the store page for the package; if no app can handle market URIs, the exception is
        // only printed and nothing is shown.
        Uri uri = Uri.parse("market://details?id=" + packagename);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 高德地图转化为百度地图
    public static double[] gcj02_To_Bd09(double gg_lat, double gg_lon) {
        // Works in polar form on (lng, lat): the radius and the angle each get a small sine or
        // cosine correction, then fixed offsets of 0.0065 to longitude and 0.006 to latitude are
        // added.
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        // Latitude comes first in the result, the reverse of the argument-order convention of x
        // before y used inside.
        return new double[] { bd_lat, bd_lon };
    }

    /**
     * 将数值按指定的小数位数四舍五入。
     *
     * @param v
     *            需要四舍五入的数值
     * @param scale
     *            表示需要精确到小数点以后几位。
     * @return 四舍五入后的结果
     */
    public static double round(double v, int scale) {
        // A negative scale is rejected before any rounding is done.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Building from Double.toString keeps the decimal text: round(1.005, 2) gives 1.01, while
        // the exact binary value of 1.005 is slightly below it and would round down to 1.0.
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one changes only the scale, rounding halves away from zero.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    protected void onResume() {
        // Forwarded so the map view resumes with the activity; onPause and onDestroy forward the
        // matching calls.
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Places a list of pois as markers and keeps the markers in the same order as the pois, so a
     * marker's index leads back to both its poi and its icons.
     */
    private class MyPoiOverlay {
        private AMap mamap;
        private List<Marker> mPoiMarks = new ArrayList<Marker>();
        private List<OrderInfo.AddressEntity> mPois;

        /**
         * Keeps the given list itself, so the pois must not change between construction and
         * addToMap.
         */
        public MyPoiOverlay(AMap amap, List<OrderInfo.AddressEntity> pois) {
            mamap = amap;
            mPois = pois;
        }

        /**
         * 添加Marker到地图中。
         */
        public void addToMap() {
            // Each poi gets the blue icon with the same index, which requires the icon lists to
            // hold at least as many entries as there are pois.
            if (mPois != null) {
                for (int i = 0, size = mPois.size(); i < size; i++) {
                    Marker marker = mamap.addMarker(getMarkerOptions(i));
                    // The poi is attached to the marker so onMarkerClick can read it back with
                    // getObject.
                    marker.setObject(mPois.get(i));
                    mPoiMarks.add(marker);
                }
            }
        }

        /**
         * 去掉PoiOverlay上所有的Marker。
         */
        public void removeFromMap() {
            // Removes every marker that addToMap added.
            for (Marker mark : mPoiMarks) {
                mark.remove();
            }
        }

        /**
         * 移动镜头到当前的视角。
         */
        public void zoomToSpan() {
            // With no pois, the camera is not moved.
            if (mPois != null && mPois.size() > 0) {
                if (mamap == null) {
                    return;
                }
                LatLngBounds bounds = getLatLngBounds();
                // 100 is the padding in pixels kept between the bounds and the map's edges.
                mamap.moveCamera(CameraUpdateFactory
                        .newLatLngBounds(bounds, 100));
            }
        }

        private LatLngBounds getLatLngBounds() {
            LatLngBounds.Builder b = LatLngBounds.builder();
            if (mPois != null) {
                for (int i = 0, size = mPois.size(); i < size; i++) {
                    // Every poi is included, the via point too, so the view covers all markers.
                    b.include(new LatLng(mPois.get(i).location.lat, mPois.get(i).location.lng));
                }
            }
            return b.build();
        }

        /**
         * Title and snippet come from the poi's name and address; the icon comes from bitmapsBlue
         * at the same index.
         */
        private MarkerOptions getMarkerOptions(int index) {
            return new MarkerOptions()
                    .position(
                            new LatLng(mPois.get(index).location.lat,
                                    mPois.get(index).location.lng))
                    .title(getTitle(index)).snippet(getSnippet(index))
                    .icon(getBitmapDescriptor(index));
        }

        protected String getTitle(int index) {
            return mPois.get(index).name;
        }

        protected String getSnippet(int index) {
            return mPois.get(index).address;
        }

        /**
         * 从marker中得到poi在list的位置。
         *
         * @param marker
         *            一个标记的对象。
         * @return 返回该marker对应的poi在list的位置。
         */
        public int getPoiIndex(Marker marker) {
            // Linear search by equals; returns -1 for a marker this overlay did not add.
            for (int i = 0; i < mPoiMarks.size(); i++) {
                if (mPoiMarks.get(i).equals(marker)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 返回第index的poi的信息。
         *
         * @param index
         *            第几个poi。
         * @return poi的信息。
         */
        public OrderInfo.AddressEntity getPoiItem(int index) {
            // Out-of-range indices, including -1 from getPoiIndex, return null instead of
            // throwing.
            if (index < 0 || index >= mPois.size()) {
                return null;
            }
            return mPois.get(index);
        }

        protected BitmapDescriptor getBitmapDescriptor(int index) {
            // The index must be valid in bitmapsBlue; it is filled by addBitMap in the order the
            // pois were collected.
            Bitmap bitmap = bitmapsBlue.get(index);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
            return icon;
        }
    }
}
