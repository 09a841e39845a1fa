/*
 * Translates a numeric code by scanning the JSON arrays in the assets citycode, citycode1 and
 * citycode2, in that order. It returns the code field of the first object whose amapcode matches.
 * The most recent hit is stored in a two-slot array, so asking again for the same input skips
 * reading the assets. The method returns null when no file has a match, or when every file fails
 * to open or parse.
 */
package com.alsalio.base.utils;

import android.content.Context;
import android.util.Log;

import com.alsalio.base.view.AbsApplication;
import com.ralretia.common.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NCityUtil {
    /**
     * Slot 0 holds the last input and slot 1 its result. A zero in slot 1 means nothing is stored
     * yet.
     */
    private static final int[] CODE_MAPPING = {0, 0};

    private static final String FIELD_AMAPCODE = "amapcode";

    private static final String FIELD_CODE = "code";

    private static final String FIELD_CITY = "city";

    private static final String FIELD_PROVINCE = "province";

    private NCityUtil() {
    }

    /**
     * 根据高德城市编码获取百度城市编码
     *
     * @param amapCode
     */
    public static String getBaiduCityCode(String amapCode) {
        Context context = AbsApplication.app.getApplicationContext();
        // A non-numeric amapCode throws NumberFormatException, which is not caught here.
        int v = Integer.parseInt(amapCode);
        // Example: once a lookup has stored 110000 → 131, a second call with "110000" returns
        // "131" straight away.
        if (CODE_MAPPING[0] == v && CODE_MAPPING[1] != 0) {
            return Integer.toString(CODE_MAPPING[1]);
        }
        String[] filenames = {
                "citycode", "citycode1", "citycode2"
        };
        int size = filenames.length;
        for (int i = 0; i < size; i++) {
            InputStream is = null;
            try {
                is = context.getAssets().open(filenames[i]);
                byte[] data = IOUtil.toByteArray(is);
                String json = new String(data, "utf-8");

                JSONArray ja = new JSONArray(json);
                int num = ja.length();
                for (int k = 0; k < num; k++) {
                    JSONObject jo = ja.getJSONObject(k);
                    // Logs every object scanned, not only the match.
                    Log.e("", jo.toString());
                    String newA = jo.getString(FIELD_AMAPCODE);
                    int newAM = Integer.parseInt(newA);
                    if (v == newAM) {
                        // Only the first matching object in the first matching file is used and
                        // stored.
                        CODE_MAPPING[0] = v;
                        CODE_MAPPING[1] = Integer.parseInt(jo.getString(FIELD_CODE));
                        return Integer.toString(CODE_MAPPING[1]);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                IOUtil.closeStream(is);
            }
        }
        return null;
    }

}
