/*
 * Keeps a named group of text files in memory, backed by the app's private files. The constructor
 * reads a config file named by the pool id followed by data_config. That file holds a JSON array
 * of file names, and the constructor loads each listed file into a name-to-content map. Callers
 * edit the list and the map through the getters or setters, and serialize writes the config and
 * every listed file back out.
 */
package com.alsalio.base.utils;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @describe object cache in data pool
 *
 */

public class DataPool {
    private static final String TAG = "DataPool";

    private DiskManager dm;
    private String DATA_CONFIG_FILENAME = "data_config";
    private WeakReference<Context> mContext;
    private String mDataPoolId;

    /**
     * File names in pool order; they are used as file names directly, without the pool id prefix.
     */
    private ArrayList<String> mFileNameList;
    private HashMap<String, String> mFileContent;

    /**
     * Loads the cached files of the pool with the given id.
     *
     * @param context
     * @param dataPoolId prefix of the config file name
     */
    public DataPool(Context context, String dataPoolId) {
        mContext = new WeakReference<>(context);
        dm = new DiskManager(mContext.get());
        mFileNameList = new ArrayList<>();
        mFileContent = new HashMap<>();

        // A null id becomes empty, so the config file is just data_config; an id of home gives
        // homedata_config.
        if (dataPoolId == null) {
            dataPoolId = "";
        }
        mDataPoolId = dataPoolId;

        // get the data config content.
        String jsonFileNameList = dm.readFile(mDataPoolId + DATA_CONFIG_FILENAME);
        // DiskManager returns an empty string for a missing or unreadable config, which leaves
        // both collections empty.
        if (jsonFileNameList != null && !jsonFileNameList.equals("")) {
            Log.v(TAG, "his cache exist");
            addFileNameToList(jsonFileNameList, mFileNameList);

            for (String fileName : mFileNameList) {
                String fileContent = dm.readFile(fileName);
                mFileContent.put(fileName, fileContent);
            }
        }
    }

    /**
     * serialize the data content.
     */
    public void serialize() {
        String jsonFileNameList = createFileNameJson(mFileNameList);
        dm.writeFile(mDataPoolId + DATA_CONFIG_FILENAME, jsonFileNameList);

        if (mFileNameList.size() > 0) {
            for (String fileName : mFileNameList) {
                String content = "";
                // A listed name with no map entry is written as an empty file; map keys that are
                // not in the list are never written.
                if (mFileContent.containsKey(fileName)) {
                    content = mFileContent.get(fileName);
                }
                dm.writeFile(fileName, content);
            }
        }
    }

    public ArrayList<String> getFileNameList() {
        return mFileNameList;
    }

    public void setFileNameList(ArrayList<String> fileNameList) {
        this.mFileNameList = fileNameList;
    }

    public HashMap<String, String> getFileContent() {
        return mFileContent;
    }

    public void setFileContent(HashMap<String, String> fileContent) {
        this.mFileContent = fileContent;
    }

    @SuppressWarnings("unchecked")
    private String createFileNameJson(ArrayList<String> fileNameList) {
        String json = "";
        // An empty list is stored as an empty string, not [], and the constructor then treats it
        // as no cache.
        if (fileNameList.size() != 0) {
            try {
                JSONArray array = new JSONArray(fileNameList);
                json = array.toString();
            } catch (Exception e) {
                json = "";
                Log.v(TAG, "exception, file name json was not created!");
            }
        }
        return json;
    }

    private void addFileNameToList(String jsonFileNameList, ArrayList<String> fileNameList) {

        try {
            JSONArray arry = new JSONArray(jsonFileNameList);

            int i = 0;
            for (i = 0; i < arry.length(); i++) {
                fileNameList.add(arry.getString(i));
            }

        } catch (JSONException e) {
            // A parse failure is only printed, so the list keeps any names added before the
            // failure.
            e.printStackTrace();
        }
    }

    public void clear() {

    }

}
