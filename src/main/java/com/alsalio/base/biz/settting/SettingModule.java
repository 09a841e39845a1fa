/*
 * Driver settings: account and car actions are sent to the server, and the current city is kept in
 * SharedPreferences under user.city.code and user.city.name. Each server method fills one request
 * object and submits it through TMSAsynModelmpl to the single service URL, and the reply reaches
 * the caller's listener under requestCode. The lifecycle hooks are empty, and the city methods
 * only read and write those two keys.
 */
package com.alsalio.base.biz.settting;

import android.annotation.TargetApi;

import com.alsalio.base.biz.BaseModule;
import com.alsalio.base.http.HessianUrlManager;
import com.alsalio.base.http.entity.MaxValue;
import com.alsalio.base.http.okhttp.TMSAsynModelmpl;
import com.alsalio.base.http.request.ComputeCarState;
import com.alsalio.base.http.request.FetchCurrentAnnouncement;
import com.alsalio.base.http.request.ModifyPass;
import com.alsalio.base.http.request.SetCarOnline;
import com.alsalio.base.http.request.SetCarState;
import com.alsalio.base.http.util.CryptoUtil;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.common.util.ValidateUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 设置模块类
 */
public class SettingModule extends BaseModule {

    private MaxValue maxValue;

    @Override
    public void becomeActive() {

    }

    @Override
    public void becomeUnActive() {

    }

    @Override
    public void becomLoginOut() {

    }

    @Override
    public void becomeLogin() {

    }

    /**
     * 设置密码
     *
     * @param password       旧密码
     * @param newPassword    新密码
     * @param listener
     * @param requestCode
     */
    public void updatePassword(String password, String newPassword,
                               IUmbraListener<Object> listener, int requestCode) {
        // The old password is sent as an MD5 digest and the new one as Base64, so the server can
        // check the old one by hash and read the new one back.
        String oldpassMD5 = CryptoUtil.encodeMD5(password);
        String newpassBase64 = CryptoUtil.encodeBase64(newPassword) ;
        final ModifyPass para = new ModifyPass();
        para.password = oldpassMD5;
        para.newPassword = newpassBase64;
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance()
                .getSingleUrl()).setParameter(para).submit(requestCode);
    }



    public String getCurrentCityCode() {
        return SharedPreferenceUtil.getString("user.city.code");
    }

    /**
     * 清楚城市信息
     *
     */
    public void clearCityInfo() {
        // Writes empty strings rather than removing the keys, so the getters then return an empty
        // string.
        SharedPreferenceUtil.setValue("user.city.code", "");
        SharedPreferenceUtil.setValue("user.city.name", "");
    }

    public String getCurrentCityName() {
        return SharedPreferenceUtil.getString("user.city.name");
    }

    /**
     * 设置当前城市的城市编码
     *
     * @param cityCode
     */
    public void setCurrentCity(String cityCode, String cityName) {
        // Each value is written only when it is not empty, so an empty city name keeps the name
        // stored before while the code may still change.
        if (!ValidateUtil.validateEmpty(cityCode)) {
            SharedPreferenceUtil.setValue("user.city.code", cityCode);
        }
        if (!ValidateUtil.validateEmpty(cityName)) {
            SharedPreferenceUtil.setValue("user.city.name", cityName);
        }
    }

    @TargetApi(9)
    private byte[] readBytesFromFile(FileInputStream filein) throws IOException {
        byte[] tempbytes = new byte[0];
        byte[] readbytes = new byte[8192];
        int byteread = 0;
        // Stops at end of stream (-1) and also on a zero-length read. Each chunk grows the buffer
        // by exactly byteread; for example, 10000 bytes read as 8192 and then 1808 give a
        // 10000-byte array.
        while ((byteread = (filein.read(readbytes))) > 0) {
            int tempLen = tempbytes.length;
            tempbytes = Arrays.copyOf(tempbytes, tempLen + byteread);
            System.arraycopy(readbytes, 0, tempbytes, tempbytes.length - byteread, byteread);
        }
        return tempbytes;
    }

    /**
     * 计算车辆状态
     *
     * @param listener
     */
    public void computeCarState(IUmbraListener<Object> listener,
                                int requestCode) {
        // The request carries no fields; the server works out the state from the session.
        final ComputeCarState para = new ComputeCarState();
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance()
                .getSingleUrl()).setParameter(para).submit(requestCode);
    }

    /**
     * 设置车辆状态
     *
     * @param carState
     * @param volume
     * @param weight
     * @param listener
     */
    public void setCarState(int carState, double volume, double weight,
                            IUmbraListener<Object> listener, int requestCode) {
        final SetCarState para = new SetCarState();
        // carState, volume and weight are passed through unchecked.
        para.carState = carState;
        para.volume = volume;
        para.weight = weight;
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance()
                .getSingleUrl()).setParameter(para).submit(requestCode);
    }

    /**
     * 设置车辆上线
     *
     * @param listener
     */
    public void setCarOnline(IUmbraListener<Object> listener, int requestCode) {
        final SetCarOnline para = new SetCarOnline();
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance()
                .getSingleUrl()).setParameter(para).submit(requestCode);
    }

    /**
     * 取得最新公告
     */
    public void getAnnouncement(IUmbraListener<Object> listener, int requestCode) {
        // Carries no fields, like computeCarState.
        final FetchCurrentAnnouncement para = new FetchCurrentAnnouncement();
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(para).submit(requestCode);
    }

}
