/*
 * Hosts an address-picking screen that switches between a map fragment and a search fragment in
 * one container, keeping a single edit field in sync with the chosen place. The starting entity
 * comes from the "kdlatlng" extra or saved state; picks from the map or search arrive through
 * refreshData and changeFirstData and are stored in mNewAddressEntity. The isChangingET flag marks
 * programmatic text edits so the text watcher does not treat them as typing. The submit button
 * launches Baidu or AMap navigation to the picked place, or to the starting place when none was
 * picked. The report button uploads the new coordinates for the starting address, with the outcome
 * delivered to onHandlerResult or onError.
 */
package com.alsalio.driver.location;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.alsalio.base.biz.map.MapModule;
import com.alsalio.base.entity.KDLocationEntity;
import com.alsalio.base.view.activity.BaseActivityNoTitle;
import com.alsalio.base.view.ui.dialog.ChooseNavMapDialog;
import com.alsalio.base.view.ui.dialog.SimpleAlertDialog;
import com.alsalio.base.view.widget.ClearableEditText;
import com.alsalio.driver.R;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectAddressActivity extends BaseActivityNoTitle implements OnClickListener{
	
	private ClearableEditText etAddressName;
	private Button submitBtn;
	private RelativeLayout layout_address;
	private View animBack;
	
    /**
     * Latest text typed into etAddressName, captured by the text watcher before it is passed to
     * the search fragment.
     */
    private String keyword;
	
	SelectAddressMapFragment mSelectAddressMapFragment;
	SearchAddressFragmentAnim mSearchAddressFragment;
	Fragment currentFragment;
    /**
     * isChangingET is raised around programmatic setText/append calls; isOnPause is kept by
     * onResume/onPause and read by switchContent.
     */
    boolean isChangingET, isOnPause, isAddressEditTextFocusd;
    
    /**
     * Starting location; initData, closeSearchFrag and the report dialog dereference it, so the
     * launching intent must supply a non-null "kdlatlng" extra.
     */
    public KDLocationEntity mOldAddressEntity;
    /**
     * Stays null until the user picks a place; null means nothing changed, which the report button
     * and both navigation methods check.
     */
    public KDLocationEntity mNewAddressEntity;
    
    /**
     * Created on first use and then reused, so its click listener is bound only once.
     */
    private ChooseNavMapDialog mChooseNavMapDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        // Only mOldAddressEntity is saved, so after re-creation mNewAddressEntity starts null
        // again.
        if(savedInstanceState != null){
	    	mOldAddressEntity = (KDLocationEntity) savedInstanceState.getSerializable("kdlatlng");
        }else{
        	Intent i = getIntent();
        	mOldAddressEntity = (KDLocationEntity) i.getSerializableExtra("kdlatlng");
        }
        setupView();
        addListener();
        initData();
    }

    public void onRestoreInstanceState(Bundle savedInstanceState){
    	super.onRestoreInstanceState(savedInstanceState);
    	
    	if(savedInstanceState != null){
	    	mOldAddressEntity = (KDLocationEntity) savedInstanceState.getSerializable("kdlatlng");
    	}
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putSerializable("kdlatlng", mOldAddressEntity);
    }
    
    private void initData() {
    	
    	mSelectAddressMapFragment = new SelectAddressMapFragment();
    	mSearchAddressFragment = new SearchAddressFragmentAnim();
    	// With a known address, the field is pre-filled under the isChangingET guard so the append
    	// does not open the search fragment, and the search fragment receives the same text under
    	// key "add".
    	if(mOldAddressEntity.address != null){
        	Bundle b = new Bundle();
        	b.putString("add", mOldAddressEntity.address);
        	isChangingET = true;
        	etAddressName.append(mOldAddressEntity.address);
        	isChangingET = false;
        	mSearchAddressFragment.putExtra(b);
        }
    	else{
        	Bundle b = new Bundle();
        	b.putString("add", "");
        }
       
        // The first switchContent call takes the replace-and-commit branch, because
        // currentFragment is still null.
        this.switchContent(mSelectAddressMapFragment, R.id.frame_layout);
        
        // An entity without a district opens search after 500 ms; otherwise the map view is shown
        // at the stored location. postDelayed runs the Runnable on the UI thread.
        if(mOldAddressEntity.district == null)
	        animBack.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					switchContent(mSearchAddressFragment, R.id.frame_layout); 			
				}
			}, 500);
        else{
        	animBack.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					closeSearchFrag();
				}}, 500);
        }
    }
	
    private void setupView() {
    	animBack = findViewById(R.id.select_address_back_icon2);
        setTitle("选择地址");        
        layout_address = (RelativeLayout) findViewById(R.id.select_address_address);
		submitBtn = (Button) findViewById(R.id.select_address_submit);
        
        
        etAddressName = (ClearableEditText) findViewById(R.id.activity_select_address_title_tv);    
    }

    private void addListener() {
    	submitBtn.setOnClickListener(this);
    	animBack.setOnClickListener(this);
		
		// Tapping the field switches to search; openSearceFrag returns early when search is
		// already showing.
		etAddressName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openSearceFrag();
			}
		});
		
		etAddressName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Programmatic edits and calls made before initData creates the fragment are
                // ignored here.
                if(isChangingET || mSearchAddressFragment == null)
                    return;
                keyword = s.toString();
                
                // Example: deleting the only character gives start 0, before 1, count 0, so 0 < 1
                // and the text is empty, and the empty-input refresh runs. Typing "a" gives start
                // 0, count 1, which takes the keyword search branch.
                if((start+count < before) && keyword.length() <1)
                	mSearchAddressFragment.refreshDataForEmptyInput();
                else if(start+count > 0 || before > 0)
                	mSearchAddressFragment.refreshData(keyword);
        		// Reached for every user edit, so typing while the map is shown also switches to
        		// search.
        		openSearceFrag();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Availability is checked once, when listeners are attached; an app installed later is not
		// seen until the activity is re-created.
		isBaiduAvaliable = isAvilible(this, "com.baidu.BaiduMap");
		isGaodeAvaliable = isAvilible(this, "com.autonavi.minimap");
		
		// A View holds one click listener, so this replaces the one set above, and submit clicks
		// never reach the activity's onClick.
		submitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With both apps installed the user chooses through the dialog; with one, it
				// starts directly; with neither, a dialog offering the AMap store page is built.
				if (isBaiduAvaliable && isGaodeAvaliable){
					if (mChooseNavMapDialog == null){
						mChooseNavMapDialog = new ChooseNavMapDialog(SelectAddressActivity.this, new OnClickListener() {
							@Override
							public void onClick(View v) {
								mChooseNavMapDialog.close();
								switch (v.getId()){
									case R.id.btn_baidu:
										startBaiduNavigation();
										break;
									case R.id.btn_gaode:
										startGaoDeNavigation();
										break;
									}
								}
						});
					}
					mChooseNavMapDialog.open();
				}else if (isBaiduAvaliable){
					startBaiduNavigation();
				}else if (isGaodeAvaliable){
					startGaoDeNavigation();
				}else{
					final SimpleAlertDialog dialog = new SimpleAlertDialog(SelectAddressActivity.this, true);
					dialog.setTitle("请先下载地图软件");
					dialog.setMessage("手机中没有安装地图软件，无法使用导航功能");
					dialog.setContentVisibility(View.VISIBLE);
					dialog.setConfirmButton("去下载", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							goToMarket(SelectAddressActivity.this, "com.autonavi.minimap");
						}
					});
				}
			}
		});

        findViewById(R.id.report_location).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null mNewAddressEntity means no new point was picked, so nothing is sent.
                if (mNewAddressEntity == null) {
                    showTips("当前定位没有变化，无需上报");
                    return;
                }
                final SimpleAlertDialog dialog = new SimpleAlertDialog(SelectAddressActivity.this, true);
                dialog.setTitle("定位上报");
                dialog.setMessage("是否将\"" + mOldAddressEntity.address + "\"的定位，修改到\"" + mNewAddressEntity.address + "\"在地图上的位置？");
                dialog.setConfirmButton("确定上报", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	showLoadingDialog("请稍候");
                    	// The stored memberUid and address identify the record, and only the new
                    	// lat/lng are sent. Request code 876 reaches onHandlerResult or onError.
                    	MapModule.uploadAddressBook(mOldAddressEntity.memberUid, mOldAddressEntity.address, mNewAddressEntity.lat,
                    			mNewAddressEntity.lng, SelectAddressActivity.this, 876);
                    }
                });
            }
        });
    }
    
    /**
     * Called with a chosen place; the field shows its poiName, not its address.
     */
    public void refreshData(KDLocationEntity latlng) {
    	
    	mNewAddressEntity = latlng;
        isChangingET = true;
        etAddressName.setText("");
        etAddressName.append(latlng.poiName);
        isChangingET = false;
    }
    
    /**
     * Builds mNewAddressEntity from a map point and its reverse-geocode result, using the first
     * POI when one exists. With no POIs, address stays empty while poiName, cityName and cityCode
     * keep earlier values (or null on a new entity). Always returns true.
     */
    public boolean changeFirstData(LatLng latLonPoint, RegeocodeResult regeocodeResult){
    	if(mNewAddressEntity == null)
    		mNewAddressEntity = new KDLocationEntity();
    	mNewAddressEntity.lat = latLonPoint.latitude;
    	mNewAddressEntity.lng = latLonPoint.longitude;
    	mNewAddressEntity.address = "";
    	if(regeocodeResult.getRegeocodeAddress() != null && 
    			regeocodeResult.getRegeocodeAddress().getPois() != null && 
    			regeocodeResult.getRegeocodeAddress().getPois().size() > 0){
    		PoiItem p = regeocodeResult.getRegeocodeAddress().getPois().get(0);
        	RegeocodeAddress addr = regeocodeResult.getRegeocodeAddress();
        	mNewAddressEntity.cityCode = addr.getCityCode();
        	mNewAddressEntity.poiName = p.getTitle();
        	mNewAddressEntity.address = p.getSnippet();
        	mNewAddressEntity.cityName = p.getCityName();
    	}
    	 
        isChangingET = true;
        etAddressName.setText("");
        etAddressName.append(mNewAddressEntity.address);
        isChangingET = false;
    	return true;
    }
    
	@Override
	public void onClick(View v) {
		// Submit clicks go to the listener set in addListener, so only the back controls are
		// handled here.
		switch (v.getId()) {
		case R.id.head_left_button:
			this.finish();
			break;
		case R.id.select_address_back_icon2:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	private void openSearceFrag(){
		// Prevents a repeat analytics event and a redundant fragment switch when search is already
		// current.
		if(currentFragment != null && currentFragment instanceof SearchAddressFragmentAnim)
			return;
		HashMap<String, String> eventData = new HashMap<String, String>();
		eventData.put("Event", "ChangeAddress");
		MobclickAgent.onEvent(this, "SelectAddressPage", eventData);
		// Covers the case where the field is tapped before initData has created the fragment.
		if(mSearchAddressFragment == null){
			mSearchAddressFragment = new SearchAddressFragmentAnim();
			mSearchAddressFragment.setParentActivity(this);
		}
		
		this.switchContent(mSearchAddressFragment, R.id.frame_layout);
		// The bottom bar and report button are hidden during search and shown again by
		// closeSearchFrag.
		findViewById(R.id.activity_custon_bottom_layout).setVisibility(View.GONE);
		findViewById(R.id.report_location).setVisibility(View.GONE);
	}
	
	private void closeSearchFrag(){
		// Prefers the user's pick over the starting location for both the map position and the
		// field text.
		if(mNewAddressEntity != null){
			mSelectAddressMapFragment.setMapViewVisibility(View.VISIBLE);
			mSelectAddressMapFragment.moveToCertainLocation(mNewAddressEntity);
			isChangingET = true;		
			etAddressName.setText("");
	        etAddressName.append(mNewAddressEntity.poiName);
	        isChangingET = false;
		}else{
			mSelectAddressMapFragment.setMapViewVisibility(View.VISIBLE);
			mSelectAddressMapFragment.moveToCertainLocation(mOldAddressEntity);
			isChangingET = true;		
			etAddressName.setText("");
	        etAddressName.append(mOldAddressEntity.poiName);
	        isChangingET = false;
		}
		
		// Clearing focus and hiding the keyboard before switching keeps the keyboard from staying
		// over the map.
		etAddressName.clearFocus();  
		hideSoftKeyboard();

	    this.switchContent(this.mSelectAddressMapFragment, R.id.frame_layout);
	    findViewById(R.id.activity_custon_bottom_layout).setVisibility(View.VISIBLE);
	    findViewById(R.id.report_location).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onBackPressed() {
		// From search, back returns to the map only when a location exists to show (a new pick or
		// a starting entity with a district); otherwise, or from the map, the activity finishes.
		if(currentFragment instanceof SearchAddressFragmentAnim){
			if(mOldAddressEntity == null){
				finish();
				return;
			}
			else if(mNewAddressEntity != null || mOldAddressEntity.district != null){
				closeSearchFrag();
				return;
			}else
				finish();
		}
		else{
			finish();
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		isOnPause = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isOnPause = true;
	}

	/**
	 * 切换fragment --- 避免重启fragment
	 */
	private void switchContent(Fragment targetFragment, int fragmentContainer) {   
	    // Later switches hide the current fragment and show, add or re-attach the target, so
	    // fragments keep their state instead of being rebuilt. Switching to the fragment already
	    // current does nothing.
	    if (currentFragment != null && currentFragment != targetFragment) {
	    	// While paused or finishing the switch is skipped entirely and currentFragment keeps
	    	// its old value.
	    	if (this.isOnPause || this.isFinishing())
				return;   
	        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();  
	        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);  
	        transaction.hide(currentFragment);   
	        // currentFragment is updated before the commit so guards such as openSearceFrag see
	        // the target at once.
	        currentFragment = targetFragment;  
	        if (!targetFragment.isDetached()) {  
	            if (!targetFragment.isAdded()) {  
	                // commitAllowingStateLoss lets a late postDelayed switch commit even after
	                // state has been saved.
	                transaction.add(fragmentContainer, targetFragment).commitAllowingStateLoss();  
	            } else  {  
	                transaction.show(targetFragment).commitAllowingStateLoss();  
	            }  
	        } else {  
	            transaction.attach(targetFragment).commitAllowingStateLoss();  
	        }  
	    } else if (currentFragment == null) {  
	        currentFragment = targetFragment;  
	        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();  
	        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);  
	        transaction.replace(fragmentContainer, targetFragment).commit();    
	    }
	}

    @Override
    protected void onStart() {
        super.onStart();

        HashMap<String, String> eventData = new HashMap<String, String>();
        eventData.put("Event", "SelectAddressPage");
        MobclickAgent.onEvent(this, "SelectAddressPage", eventData);
    }
	
	private boolean isBaiduAvaliable;
	private boolean isGaodeAvaliable;
	/**
	 * Scale factor used by gcj02_To_Bd09 for the sine and cosine corrections.
	 */
	public static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

	private void startBaiduNavigation() {
		Intent i = new Intent();
		// Navigates to the picked place if there is one, else to the starting location.
		KDLocationEntity location = mNewAddressEntity != null ? mNewAddressEntity : mOldAddressEntity;
		// The Baidu URI is given the converted coordinates, with latitude first as returned.
		double [] latlon = gcj02_To_Bd09(location.lat, location.lng);
		Uri uri = Uri.parse("baidumap://map/navi?location=" + latlon[0] + "," + latlon[1]);
		i.setData(uri);
		startActivity(i);
	}

	private void startGaoDeNavigation() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		KDLocationEntity location = mNewAddressEntity != null ? mNewAddressEntity : mOldAddressEntity;
		// AMap is given the stored coordinates unconverted, with poiName added to the query string
		// as is.
		intent.setData(Uri.parse("amapuri://route/plan/?dlat=" + location.lat + "&dlon=" + location.lng + "&dname=" + location.poiName + "&dev=0&t=0"));
		intent.setPackage("com.autonavi.minimap");
		// An installed AMap that cannot handle the intent ends up here, and a download prompt is
		// built instead.
		try {
            startActivity(intent);
        } catch (Exception e) {
            final SimpleAlertDialog dialog = new SimpleAlertDialog(this, true);
            dialog.setTitle("需要重新下载高德地图");
            dialog.setMessage("您手机的高德地图不支持此功能，请下载完整版后再使用");
            dialog.setContentVisibility(View.VISIBLE);
            dialog.setConfirmButton("去下载", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    goToMarket(SelectAddressActivity.this, "com.autonavi.minimap");
                }
            });
		}
	}


	/**
	 * Collects the package names of all installed apps and checks whether the given one is among
	 * them; a null list from the package manager yields false.
	 */
	private boolean isAvilible(Context context, String packageName){
		final PackageManager packageManager = context.getPackageManager();//获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
		List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
		//从pinfo中将包名字逐一取出，压入pName list中
		if(pinfo != null){
			for(int i = 0; i < pinfo.size(); i++){
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
	}

	/**
	 * If no store app handles the market URI, the ActivityNotFoundException is caught and logged,
	 * and nothing else happens.
	 */
	public static void goToMarket(Context context, String packageName) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 高德经纬度转百度经纬度
	 */
	public static double[] gcj02_To_Bd09(double lat,double lon){
		// Works in the polar form of (lon, lat): the radius and angle get small periodic
		// corrections, then fixed offsets are added. Example: (0, 0) gives z 0 and theta 0.000003,
		// so the result is [0.006, 0.0065], returned as {lat, lon}.
		double x = lon, y = lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
		double tempLon = z * Math.cos(theta) + 0.0065;
		double tempLat = z * Math.sin(theta) + 0.006;
		double [] gps = {tempLat,tempLon};
		return gps;
	}

    /**
     * Rounds half up to scale decimal places, e.g. round(2.345, 2) gives 2.35. Building the
     * BigDecimal from Double.toString uses the shortest decimal form rather than the exact binary
     * value. A negative scale throws IllegalArgumentException.
     */
    public static double round(double value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The   scale   must   be   a   positive   integer   or   zero");
        }
        BigDecimal b = new BigDecimal(Double.toString(value));
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public void onHandlerResult(int eventType, Object object) {
        super.onHandlerResult(eventType, object);
        dismissLoadingDialog();
        showTips("上报成功");
    }

    @Override
    public void onError(int eventType, String error, AsynEventException exception) {
        super.onError(eventType, error, exception);
        dismissLoadingDialog();
        showTips(error);
    }
}
