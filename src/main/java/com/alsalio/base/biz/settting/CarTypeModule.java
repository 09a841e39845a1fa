/*
 * Keeps a table of car types, keyed by car mode, filled from the server and cached on disk and in
 * SharedPreferences. The name getters read carTypeMap. While it is null they start one fetch,
 * guarded by isHandling, and return null or an empty string, so callers must ask again later.
 * getCarListAllRequest first tries the disk cache and then always fetches. onHandlerResult saves a
 * non-empty reply and rebuilds the map, while onError and empty replies fall back to the disk
 * cache whatever its age. becomeActive must register the module before its key can route replies
 * to this listener.
 */
package com.alsalio.base.biz.settting;

import android.content.Context;

import com.alsalio.base.biz.BaseModule;
import com.alsalio.base.http.HessianUrlManager;
import com.alsalio.base.http.entity.CarDetailInfo;
import com.alsalio.base.http.entity.CarInfo;
import com.alsalio.base.http.okhttp.TMSAsynModelmpl;
import com.alsalio.base.http.request.GetCarList;
import com.alsalio.base.utils.InternalStorage;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.ralretia.common.bridge.helper.UmbraManager;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.common.bridge.pool.AsynEventException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class CarTypeModule extends BaseModule implements IUmbraListener {
    private static final String TAG = "CarTypeModule";
    /**
     * Weak, so a pending request does not keep the caller's context alive; if it has been
     * collected, the reply is dropped.
     */
    WeakReference<Context> mContextRef1;

    /**
     * Stops the getters from starting a second fetch while one is running; cleared in both
     * callbacks.
     */
    private boolean isHandling;

    /**
     * null means not loaded; it is rebuilt from a reply or filled from the disk cache.
     */
    private HashMap<Integer, CarInfo> carTypeMap;

    private String mUmbraKey;

    @Override
    public void becomeActive() {
        mUmbraKey = UmbraManager.register(this);
    }

    @Override
    public void becomeUnActive() {
        UmbraManager.unRegister(mUmbraKey);
    }

    @Override
    public void becomLoginOut() {

    }

    @Override
    public void becomeLogin() {

    }

    /**
     * 缓存城市车型数据信息
     *
     * @param context
     * @param cityCode
     * @param carList
     */
    private void setCarTypeCache(Context context, String cityCode, List<CarInfo> carList) {
        try {
            // Only one city's list is cached at a time, and each call overwrites the previous one.
            InternalStorage.writeObject(context, "ctycach", carList);
            SharedPreferenceUtil.setValue("ctycacity", cityCode);
            // The time is stored in seconds, as a string.
            SharedPreferenceUtil.setValue("ctycati", String.valueOf(System.currentTimeMillis() / 1000l));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得城市车型缓存数据信息
     *
     * @param context
     * @param cityCode
     * @return
     */
    private List<CarInfo> getCarTypeCache(Context context, String cityCode) {
        String ctycacity = SharedPreferenceUtil.getString("ctycacity");
        if (ctycacity == null || ctycacity.equals("")) {
            return null;
        } else {
            int ctycati = SharedPreferenceUtil.getInt("ctycati");
            // With a city given, the cache must match it and be at most 86400 s old. For example,
            // a cache saved at t is still used at t+86400 but not at t+86401. With a null or empty
            // city, any cached list is used whatever its age.
            if ((cityCode != null && cityCode.length() > 0 && cityCode.equals(ctycacity) && System.currentTimeMillis() / 1000l - ctycati <= 24 * 60 * 60)
                    || cityCode == null || cityCode.length() == 0) {
                try {
                    List<CarInfo> carList = (List<CarInfo>) InternalStorage.readObject(context, "ctycach");
                    // An empty list counts as no cache.
                    if (carList != null && carList.size() > 0) {
                        return carList;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    public int getCarListAllRequest(Context context) {
        // Fills carTypeMap from a fresh disk cache if one exists, so getters can answer before the
        // reply arrives.
        getAllCarTypeCache(context, false);
        mContextRef1 = new WeakReference<>(context);
        GetCarList carListAll = new GetCarList();
        new TMSAsynModelmpl(this, HessianUrlManager.getInstance()
                .getSingleUrl()).setParameter(carListAll).submit(967);
        return 1;
    }

    /**
     * 缓存全部车型数据信息
     *
     * @param context
     * @param carList
     */
    private void setAllCarTypeCache(Context context, List<CarInfo> carList) {
        try {
            InternalStorage.writeObject(context, "allctycach", carList);
            SharedPreferenceUtil.setValue("allctycati", String.valueOf(System.currentTimeMillis() / 1000l));
            // The map is built only after both writes succeed, so an IOException leaves the old
            // map unchanged. Where two entries share a car mode, the later one wins.
            carTypeMap = new HashMap<>();
            for (CarInfo c : carList) {
                carTypeMap.put(c.getCarMode(), c);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得全部车型缓存数据信息
     *
     * @param context
     * @param isReq
     * @return
     */
    private List<CarInfo> getAllCarTypeCache(Context context, boolean isReq) {
        String allctycati = SharedPreferenceUtil.getString("allctycati");
        if (allctycati == null || allctycati.equals("")) {
            // Without a save time, the map is cleared even if it held data.
            carTypeMap = null;
            return null;
        } else {
            int ctycati = SharedPreferenceUtil.getInt("allctycati");
            // isReq skips the 24-hour age check; the callbacks use it as a fallback after a failed
            // or empty fetch.
            if ((System.currentTimeMillis() / 1000l - ctycati <= 24 * 60 * 60) || isReq) {
                try {
                    List<CarInfo> carList = (List<CarInfo>) InternalStorage.readObject(context, "allctycach");
                    if (carList != null && carList.size() > 0) {

                        // An existing map is kept as it is, so data from the list just read is
                        // used only when the map was empty.
                        if (carTypeMap == null) {
                            carTypeMap = new HashMap<>();
                            for (CarInfo c : carList) {
                                carTypeMap.put(c.getCarMode(), c);
                            }
                        }
                        return carList;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached when the cache is too old, unreadable or empty; carTypeMap is left as it
            // was.
            return null;
        }
    }

    /**
     * 获取车辆型号描述信息
     *
     * @param context
     * @param carModel
     * @return
     */
    public CarInfo getCarModeInfo(Context context, int carModel) {

        if (carTypeMap == null) {
            // A null context returns null without starting a fetch.
            if (!isHandling && context != null) {
                isHandling = true;
                getCarListAllRequest(context);
            }
            return null;
        } else {
            return carTypeMap.get(carModel);
        }
    }

    /**
     * 获取车辆型号名称
     *
     * @param context
     * @param carModel
     * @return
     */
    public String getCarModeName(Context context, int carModel) {
        // Negative modes and modes missing from the table both give an empty string.
        if (carModel < 0) return "";
        String modelName = "";
        if (carTypeMap == null) {
            if (!isHandling && context != null) {
                isHandling = true;
                getCarListAllRequest(context);
            }
        } else {
            if (carTypeMap.get(carModel) != null)
                try {
                    modelName = carTypeMap.get(carModel).getCarName();
                } catch (Exception e) {
                }
        }
        return modelName;
    }

    /**
     * 获取车辆详细型号名称
     *
     * @param context
     * @param carModel
     * @param carDetailMode
     * @return
     */
    public String getCarModeDetailName(Context context, int carModel, int carDetailMode) {

        String modelName = "";
        if (carModel < 0 || carDetailMode < 0) return modelName;
        if (carTypeMap == null) {
            if (!isHandling && context != null) {
                isHandling = true;
                getCarListAllRequest(context);
            }
        } else {
            if (carTypeMap.get(carModel) != null) {

                List<CarDetailInfo> list = carTypeMap.get(carModel).getCarDetailList();
                // The loop does not stop at the first match, so the last detail entry with that
                // mode wins.
                for (CarDetailInfo carDetailInfo : list) {
                    if (carDetailInfo.getCarDetailMode() == carDetailMode) {
                        modelName = carDetailInfo.getCarDetailName();
                    }
                }
            }
        }
        return modelName;
    }

    @Override
    public String getUmbraKey() {
        return mUmbraKey;
    }

    @Override
    public void beforeHandlerMessage(int requestCode) {

    }

    @Override
    public void onLoading(int requestCode) {

    }

    @Override
    public void onError(int reqCode, String msg, AsynEventException error) {
        // Cleared first, so a later getter call can retry the fetch even if the fallback below
        // finds nothing.
        isHandling = false;
        if (mContextRef1 != null && mContextRef1.get() != null) {
            // Uses the disk cache even when it is older than 24 hours, because the server gave
            // nothing.
            getAllCarTypeCache(mContextRef1.get(), true);
        }
    }

    @Override
    public void onHandlerResult(int requestCode, Object object) {
        isHandling = false;
        // A reply that arrives after the context is collected is discarded without being cached.
        if (mContextRef1 == null || mContextRef1.get() == null) {
            return;
        }
        List<CarInfo> carInfoList = (List<CarInfo>) object;
        if (carInfoList != null && carInfoList.size() > 0) {
            setAllCarTypeCache(mContextRef1.get(), carInfoList);
        } else {
            if (mContextRef1 != null && mContextRef1.get() != null) {
                // An empty or null reply falls back to the stale disk cache, leaving carTypeMap
                // unchanged if that cache is missing too.
                getAllCarTypeCache(mContextRef1.get(), true);
            }
        }
    }
}
