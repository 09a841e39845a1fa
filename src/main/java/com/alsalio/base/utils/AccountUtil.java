/*
 * Holds the logged-in account as static state and persists it per user. setContext must run first:
 * it reads the client type and company number, restores the stored user id and opens that user's
 * DataPool. Login stores the token and ids in shared preferences, turns the response into
 * UserEntity and DriverEntity objects, writes them as Gson JSON under the names "user" and
 * "driver" in the pool's list and map, and calls serialize on the pool. Later reads rebuild the
 * entities from that JSON and cache them. Logout clears the pool, the caches and the stored ids,
 * deletes the photo and broadcasts the change.
 */
package com.alsalio.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.alsalio.android.user.R;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.entity.DriverEntity;
import com.alsalio.base.entity.KDLocationEntity;
import com.alsalio.base.entity.UserEntity;
import com.alsalio.base.http.entity.AddressEntity;
import com.alsalio.base.http.entity.LoginDTO;
import com.alsalio.base.http.service.user.api.entities.Account;
import com.alsalio.base.http.service.user.api.entities.Address;
import com.alsalio.base.view.AbsApplication;
import com.ralretia.common.util.JSONPack;
import com.ralretia.common.util.ValidateUtil;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

public class AccountUtil {

    private static final String TAG = "AccountUtil";
    /**
     * In-memory caches of the entities. They are filled on demand from the data pool JSON, and
     * login, saveOrUpdateDriver and logout replace them.
     */
    private static UserEntity mUser;
    private static DriverEntity mDriver;
    /**
     * Parsed from the CLIENT_TYPE string resource in setContext, and 0 until then.
     */
    private static int sClientType;
    private static Activity sMainActivity;
    private static String sDeviceId;
    private static String sUserId;
    private static DataPool mDataPool;
    /**
     * Cached from the pool by initDataPool. Each entity name ("user", "driver") appears at most
     * once in the list, and the map holds its JSON text under the same name.
     */
    private static ArrayList<String> mDPFileNameList;
    private static HashMap<String, String> mDPFleContent;

    private static String mCompanyNumber;
    public static String getCompanyNumber() {
        return mCompanyNumber;
    }

    private static Context sContext;
    public static void setContext(Context context) {
        AccountUtil.sContext = context;
        // Integer.parseInt throws if the CLIENT_TYPE resource is not numeric text.
        sClientType = Integer.parseInt(AccountUtil.sContext.getString(R.string.CLIENT_TYPE));
        mCompanyNumber = AccountUtil.sContext.getString(R.string.COMPANY_NUMBER);
        // Restoring the stored user id before initDataPool lets a user who logged in earlier get
        // their pool back at startup without logging in again.
        sUserId = SharedPreferenceUtil.getString("userId");
        initDataPool();
    }

    public static int getClientType() {
        return sClientType;
    }
    
    public static void setMainActivity(Activity activity) {
        AccountUtil.sMainActivity = activity;
    }
    
    public static String getDeviceId() {
    	// The id is looked up only once the main activity is set. Until then this returns null,
    	// and after the first non-null result the cached value is returned even across logout.
    	if (sDeviceId == null && sMainActivity != null) {
        	TelephonyManager tm = (TelephonyManager) sMainActivity.getSystemService(Context.TELEPHONY_SERVICE);
            AccountUtil.sDeviceId = tm.getDeviceId();
    	}    	
		return AccountUtil.sDeviceId;
	}
    
    public static void userLogin(LoginDTO loginDto) {
        if (null != loginDto) {
            if (null != loginDto && null != loginDto.account) {
                // The deadline is an absolute time in epoch seconds: at 1,000,000 s with ttl 7200
                // it becomes 1,007,200.
                loginDto.account.deadline = System.currentTimeMillis() / 1000 + loginDto.account.ttl;
                if (!ValidateUtil.validateEmpty(loginDto.account.token))
                    SharedPreferenceUtil.setValue("ttkkeee", loginDto.account.token);
            }
            if (null != loginDto && null != loginDto.user) {
                // sUserId must be set before initDataPool, because the pool is created for this id
                // and is not created at all while the id is empty.
                sUserId = loginDto.user.userid;
                if (!ValidateUtil.validateEmpty(loginDto.user.userid))
                    SharedPreferenceUtil.setValue("userId", loginDto.user.userid);
                if (!ValidateUtil.validateEmpty(loginDto.user.id))
                    SharedPreferenceUtil.setValue("uid", loginDto.user.id);
                initDataPool();
                AccountUtil.castUserAndSave(loginDto);
            }
            // Runs even when the response has no user. It then writes only the driver entry, and
            // that write needs a pool opened for an earlier user.
            AccountUtil.castDriverAndSave(loginDto);
            mDataPool.serialize();
        }
        // The login state change and the broadcast happen even when loginDto is null.
        BizLayer.getInstance().becomeLogin();
        broadcastUserLogin();
    }

    public static void userLogout() {
        if (null != mDataPool) {
            // Dropping the pool and both caches makes isLogin return false from here on.
            mDataPool.clear();
            mDataPool = null;
            mDPFleContent = null;
            mDPFileNameList = null;
        }
        mUser = null;
        mDriver = null;
        // resolve the photo file while the user id is still stored
        File file = getPhotoPath();
        SharedPreferenceUtil.setValue("uid", "");
        SharedPreferenceUtil.setValue("userId", "");
        SharedPreferenceUtil.setValue("ttkkeee", "");
        if(file.exists()){
            file.delete();
        }
        // With the id null, initDataPool will not reopen the old user's pool until the next login.
        sUserId = null;
        BizLayer.getInstance().becomeLoginOut();
        broadcastUserLogout();
    }

    public static synchronized String getAuthToken() {
        String auth = SharedPreferenceUtil.getString("ttkkeee");
        // The preference is the first source. If it is empty, the token is taken from the current
        // user entity and written back so later calls find it directly. It returns null when
        // neither source has a token.
        if (auth == null || auth.length() == 0) {
            UserEntity user = getCurrUser();
            if (user != null && user.getToken() != null && user.getToken().length() != 0) {
                auth = user.getToken();
                SharedPreferenceUtil.setValue("ttkkeee", auth);
            } else {
                return null;
            }
        }
        return auth;
    }

    public static void broadcastAccountError(Context context, int errorCode) {
        String token = getAuthToken();
        // No broadcast is sent when no token is stored.
        if (token == null) return;

        Intent intent = new Intent("com.alsalio.android.USER_SERVICE");
        // Setting the package delivers the intent only to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("token", token);
        context.sendBroadcast(intent);
    }

    public static void broadcastUserLogin() {
        Intent intent = new Intent("com.alsalio.android.USER_LOGIN");
        // Uses the context from setContext, which must have been called before.
        sContext.sendBroadcast(intent);
    }
    
    public static void broadcastUserLogout() {
        Intent intent = new Intent("com.alsalio.android.USER_LOGOUT");
        sContext.sendBroadcast(intent);
    }

    public static File getPhotoPath() {
        // The file name is the stored user id plus ".png". After logout the id is empty, so the
        // name would be just ".png".
        return new File(FileUtil.getDirector(""), SharedPreferenceUtil.getString("userId") + ".png");
    }

    public static String getAppVersionName() {
        String version = ("");
        try {
            version =  AbsApplication.app.getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    private static void initDataPool() {
        // Opens a pool only when none is open and a non-empty user id is known. Repeated calls
        // keep the first pool.
        if (mDataPool == null && null != sUserId && sUserId.length() > 0) {
            mDataPool = new DataPool(sContext, sUserId);
            mDPFileNameList = mDataPool.getFileNameList();
            mDPFleContent = mDataPool.getFileContent();
        }
    }

    /**
     * Returns null unless isLogin is true, which needs both entities to be present, not just the
     * driver.
     */
    public static DriverEntity getCurrDriver() {
        DriverEntity driverEntity = null;
        if (AccountUtil.isLogin())
            driverEntity = AccountUtil.getDriverEntity();
        return driverEntity;
    }

    public static UserEntity getCurrUser() {
        UserEntity userEntity = null;
        if (AccountUtil.isLogin())
            userEntity = AccountUtil.getUserEntry();
        return userEntity;
    }

    /**
     * Returns false whenever no pool is open. Otherwise it loads both entities, deserializing them
     * if not cached, and is true only when both exist.
     */
    public static synchronized boolean isLogin() {
        if (mDataPool == null)
            return false;
        UserEntity user = getUserEntry();
        DriverEntity driver = getDriverEntity();
        if (user == null) Log.e("isLogin","UserEntity==null");
        else Log.e("isLogin","UserEntity存在");
        if (driver == null) Log.e("isLogin","DriverEntity==null");
        else Log.e("isLogin","DriverEntity存在");
        return (user != null && driver != null);
    }

    private static UserEntity getUserEntry() {
        // A null result is not cached, so each call retries deserialization until a "user" entry
        // exists.
        if (mUser != null)
            return mUser;
        else
            mUser = transStrToUser();
        return mUser;
    }

    private static DriverEntity getDriverEntity() {
        if (mDriver != null)
            return mDriver;
        else
            mDriver = transStrToDriver();
        return mDriver;
    }

    public static void saveOrUpdateDriver(DriverEntity driverEntity){
        mDriver = driverEntity;
        // The in-memory driver is always replaced, but it is persisted only while a pool is open.
        if(mDataPool!=null){
            transDriverToString(mDriver);
            mDataPool.serialize();
        }
    }

    /**
     * It reads loginDto.account without a check, so account must be non-null whenever user is.
     * hasPassword is set to 1 only for a non-empty password and is otherwise left at the entity's
     * default.
     */
    public static UserEntity castUserAndSave(LoginDTO loginDto) {
        UserEntity user = null;
        if (loginDto != null && loginDto.user != null) {
            user = new UserEntity();
            user.setClientType(getClientType());
            if (loginDto.user.password != null && loginDto.user.password.length() > 0)
                user.setHasPassword(1);
            user.setUid(loginDto.user.id);
            user.setDeadLine((int) loginDto.account.deadline);
            user.setTtl(loginDto.account.ttl);
            user.setSecretKey(loginDto.user.secretKey);
            user.setToken(loginDto.account.token);
            mUser = user;
            // Only stages the JSON in the cached list and map. userLogin calls serialize
            // afterwards.
            transUserToString(mUser);
        }
        return user;
    }

    public static DriverEntity castDriverAndSave(Account account) {
        DriverEntity driverEntity = null;
        // The user object built here replaces mUser with client type, password flag, uid and
        // secret key only. It sets no token, ttl or deadline, so getAuthToken then depends on the
        // stored preference.
        if (account != null && account.user != null & account.driver != null) {
            driverEntity = new DriverEntity();
            driverEntity.setUid(account.user.id);
            driverEntity.setPhoneNumber(account.user.userid);
            driverEntity.setDriverName(account.user.username);
            driverEntity.setIconUrl(account.user.iconUrl);
            driverEntity.setState(account.driver.state);
            driverEntity.setCarState(account.driver.carState);
            driverEntity.setCarNumber(account.driver.carNumber);
            driverEntity.setCarMode(account.driver.carMode);
            driverEntity.setCreated(account.driver.created);
            driverEntity.setCarDetailMode(account.driver.carDetailMode);
            driverEntity.setPassType(account.driver.passType);
            driverEntity.setCityCode(account.driver.cityCode);
            driverEntity.setDriversLicense(account.driver.driversLicense);
            driverEntity.setDrivingLicense(account.driver.drivingLicense);
            driverEntity.setIsOnline(account.driver.isOnline);
            driverEntity.setOperationLicense(account.driver.operationLicense);
            driverEntity.setWeight(account.driver.weight);
            driverEntity.setVolume(account.driver.volume);
            driverEntity.setMaxVolume(account.driver.maxVolume);
            driverEntity.setMaxWeight(account.driver.maxWeight);
            driverEntity.setDistanceType(account.driver.distanceType);
            driverEntity.setTrailerNo(account.driver.trailerNo);
            if (account.driver.hostAddress != null)
                driverEntity.setHostAddress(JSONPack.pack(castAddress(account.driver.hostAddress)));
            if (account.driver.iconUrl != null) {
                SharedPreferenceUtil.setValue("driver_head_icon_url", account.driver.iconUrl);
            } else {
                // Resetting to the empty string keeps a previous driver's icon URL from lingering.
                SharedPreferenceUtil.setValue("driver_head_icon_url", "");
            }

            mDriver = driverEntity;
            transDriverToString(mDriver);

            UserEntity user = new UserEntity();
            user.setClientType(getClientType());
            if (account.user.password != null && account.user.password.length() > 0)
                user.setHasPassword(1);
            user.setUid(account.user.id);
            user.setSecretKey(account.user.secretKey);
            mUser = user;
            transUserToString(mUser);
        }
        return driverEntity;
    }

    /**
     * Fills the same driver fields as the Account overload but leaves mUser alone. userLogin
     * builds the user separately with castUserAndSave.
     */
    public static DriverEntity castDriverAndSave(LoginDTO loginDto) {
        DriverEntity driverEntity = null;
        if (loginDto != null && loginDto.user != null & loginDto.driver != null) {
            driverEntity = new DriverEntity();
            driverEntity.setUid(loginDto.user.id);
            driverEntity.setPhoneNumber(loginDto.user.userid);
            driverEntity.setDriverName(loginDto.user.username);
            driverEntity.setIconUrl(loginDto.user.iconUrl);
            driverEntity.setState(loginDto.driver.state);
            driverEntity.setCarState(loginDto.driver.carState);
            driverEntity.setCarNumber(loginDto.driver.carNumber);
            driverEntity.setCarMode(loginDto.driver.carMode);
            driverEntity.setCreated(loginDto.driver.created);
            driverEntity.setCarDetailMode(loginDto.driver.carDetailMode);
            driverEntity.setPassType(loginDto.driver.passType);
            driverEntity.setCityCode(loginDto.driver.cityCode);
            driverEntity.setDriversLicense(loginDto.driver.driversLicense);
            driverEntity.setDrivingLicense(loginDto.driver.drivingLicense);
            driverEntity.setIsOnline(loginDto.driver.isOnline);
            driverEntity.setOperationLicense(loginDto.driver.operationLicense);
            driverEntity.setWeight(loginDto.driver.weight);
            driverEntity.setVolume(loginDto.driver.volume);
            driverEntity.setMaxVolume(loginDto.driver.maxVolume);
            driverEntity.setMaxWeight(loginDto.driver.maxWeight);
            driverEntity.setDistanceType(loginDto.driver.distanceType);
            driverEntity.setTrailerNo(loginDto.driver.trailerNo);
            if (loginDto.driver.hostAddress != null)
                driverEntity.setHostAddress(JSONPack.pack(castAddress(loginDto.driver.hostAddress)));

            if(loginDto.driver.iconUrl!=null){
                SharedPreferenceUtil.setValue("driver_head_icon_url", loginDto.driver.iconUrl);
            }else {
                SharedPreferenceUtil.setValue("driver_head_icon_url", "");
            }
            mDriver = driverEntity;
            transDriverToString(mDriver);
        }
        return driverEntity;
    }

    /**
     * A null address gives null. The location is copied only when present, so the entity's
     * location stays unset otherwise.
     */
    private static AddressEntity castAddress(Address input) {
        AddressEntity addressEntity = null;
        if (null != input) {
            addressEntity = new AddressEntity();
            addressEntity.setName(input.name);
            addressEntity.setAddress(input.address);
            if (null != input.location) {
                KDLocationEntity locationEntity = new KDLocationEntity();
                locationEntity.lat = input.location.lat;
                locationEntity.lng = input.location.lng;
                addressEntity.setLocation(locationEntity);
            }
        }
        return addressEntity;
    }

    private static void transUserToString(UserEntity user) {
        Gson gson = new Gson();
        String userStr = gson.toJson(user);
        // The contains check keeps the name from being listed twice when the user is saved again.
        if (!mDPFileNameList.contains("user"))
            mDPFileNameList.add("user");
        mDPFleContent.put("user", userStr);
    }

    private static void transDriverToString(DriverEntity driver) {
        Gson gson = new Gson();
        String driverStr = gson.toJson(driver);
        if (!mDPFileNameList.contains("driver"))
            mDPFileNameList.add("driver");
        mDPFleContent.put("driver", driverStr);
    }

    private static UserEntity transStrToUser() {
        UserEntity user = null;
        // Returns null when no pool is open or no "user" entry was ever written.
        if (mDataPool == null || !mDPFileNameList.contains("user"))
            return user;
        Gson gson = new Gson();
        JsonReader jsonReader = new JsonReader(new StringReader(mDPFleContent.get("user")));
        // Lenient mode lets Gson accept JSON that is not strictly well-formed.
        jsonReader.setLenient(true);
        user = gson.fromJson(jsonReader, UserEntity.class);
        return user;
    }

    private static DriverEntity transStrToDriver() {
        DriverEntity driver = null;
        // Returns null when no pool is open or no "driver" entry was ever written.
        if (mDataPool == null || !mDPFileNameList.contains("driver"))
            return driver;
        Gson gson = new Gson();
        JsonReader jsonReader = new JsonReader(new StringReader(mDPFleContent.get("driver")));
        jsonReader.setLenient(true);
        driver = gson.fromJson(jsonReader, DriverEntity.class);
        return driver;
    }
}
