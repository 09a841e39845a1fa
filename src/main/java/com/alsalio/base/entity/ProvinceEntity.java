/*
 * Holds a province name and its cities, with both fields mapped to the JSON keys province and
 * cities and marked for packing. The city list can be replaced whole by setCityEntitys or rebuilt
 * from a JSONArray by setCityList.
 */
package com.alsalio.base.entity;

import com.alsalio.base.http.annotation.PackField;
import com.alsalio.base.utils.LogManager;
import com.ralretia.common.util.JSONField;
import com.ralretia.common.util.JSONPack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ProvinceEntity implements Serializable {

    private static String TAG = "ProvinceEntity";

    @PackField
    @JSONField(name = "province")
    private String province;

    /**
     * Starts as an empty ArrayList, so getCityEntitys returns an empty list rather than null until
     * a setter replaces it.
     */
    @PackField(type ="list")
    @JSONField(name = "cities")
    private List<CityEntity4Province> cityEntitys = new ArrayList<CityEntity4Province>();
    public List<CityEntity4Province> getCityEntitys() {
        return cityEntitys;
    }
    public void setCityEntitys(List<CityEntity4Province> cityEntitys) {
        this.cityEntitys = cityEntitys;
    }

    public String getProvince() {
        return province;
    }
    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Unpacks the array into CityEntity4Province objects through JSONPack. If unpacking throws,
     * the stack trace is printed and the message logged under TAG. The assignment never runs in
     * that case, so cityEntitys keeps its previous list.
     */
    public void setCityList(JSONArray array){
        try {
            cityEntitys = JSONPack.unpack(array, CityEntity4Province.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.getInstance().printError(TAG, e.getMessage());
        }
    }
}
