/*
 * Reads and writes whole text files in the app's private file storage, through the Context passed
 * in or set by changeContext. The stream, channel and File objects live in instance fields that
 * every call reuses, so one instance's reads and writes share them. Reads report every failure as
 * an empty string, and writes create a missing file and then retry.
 */
package com.alsalio.base.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * @describe disk manager for data pool global
 */

class DiskManager {
    private Context mContext;
    private File file;
    private BufferedReader in = null;
    FileChannel fc = null;

    private FileInputStream fis = null;
    private StringBuffer stringBuffer = null;
    private FileOutputStream fos = null;

    public DiskManager(Context context) {
        mContext = context;

    }

    public void changeContext(Context context) {
        this.mContext = context;
    }

    public String readFile(String filePath) {
        String content = "";

        try {
            stringBuffer = new StringBuffer();
            fis = mContext.openFileInput(filePath);

            fc = fis.getChannel();
            ByteBuffer bb;
            // Allocates one spare byte beyond the file size; flip then sets the limit to the bytes
            // actually read, so the string leaves out the unused slot. Bytes are decoded with the
            // platform default charset.
            bb = ByteBuffer.allocate((int) fc.size() + 1);
            fc.read(bb);
            bb.flip();

            // only the bytes actually read
            content = new String(bb.array(), 0, bb.limit());


        } catch (FileNotFoundException e) {
            // A missing file reads as an empty string, the same as an empty file.
            return "";
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            return "";
        } finally {
            try {
                if (in != null)
                    in.close();
                if (fis != null)
                    fis.close();
                if (fc != null)
                    fc.close();
            } catch (FileNotFoundException e) {
                return "";
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "";
            } catch (IOException e) {
                return "";
            }
        }

        return content;

    }

    public void writeFile(String filePath, String content) {
        try {

            try {
                // MODE_PRIVATE replaces any existing content rather than appending to it.
                fos = mContext.openFileOutput(filePath, Context.MODE_PRIVATE);
                fos.write(content.getBytes());
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }

        } catch (FileNotFoundException e) {
            // create the missing file and write again
            file = new File(mContext.getFilesDir(), filePath);
            try {
                file.createNewFile();
            } catch (IOException e2) {
                Log.v("IOException", "the file is alread exsit or it's a dictionary");
                return;
            }
            // After the file is created, the write is retried through a recursive call.
            writeFile(filePath, content);
        } catch (IOException e) {
            Log.v("IOException", "content can't be write to file correctly");
        }
    }

    public void deleteFile(String filePath) {
        mContext.deleteFile(filePath);
    }

    public boolean ifFileExist(String filePath) {
        file = new File(mContext.getFilesDir(), filePath);
        // Checks only the app's files directory, the same place openFileInput reads from.
        return file.exists();
    }

}
