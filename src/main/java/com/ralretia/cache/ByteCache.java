package com.ralretia.cache;

import android.content.Context;

import com.ralretia.cache.factory.FIFOLimitedFactory;
import com.ralretia.cache.factory.ILimitedFactory;
import com.ralretia.common.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Byte arrays kept as files, one per key, in a directory of the cache storage. When the files
 * would pass maxBytes together, the oldest ones are deleted first.
 */
public class ByteCache
{
    private final File mDir;

    private final int mMaxBytes;

    private final ILimitedFactory<String, byte[]> mFactory = new FIFOLimitedFactory<String, byte[]>();

    /**
     * Length of each stored key's file, as written.
     */
    private final Map<String, Long> mLengths = new HashMap<String, Long>();

    private long mSize;

    public ByteCache(Context ctx, String dirName, int maxBytes)
    {
        mDir = new File(StorageUtil.getCacheDirectory(ctx), dirName);
        mDir.mkdirs();
        mMaxBytes = maxBytes;
        File[] files = mDir.listFiles();
        if (files != null)
        {
            // Files left by an earlier run count as oldest in the order they were written.
            Arrays.sort(files, new Comparator<File>()
            {
                @Override
                public int compare(File a, File b)
                {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File file : files)
            {
                mLengths.put(file.getName(), file.length());
                mSize += file.length();
                mFactory.onPut(file.getName(), null);
            }
        }
    }

    /**
     * Stores data under key, replacing what the key held. Data larger than the whole cache is not
     * stored.
     */
    public synchronized void update(String key, byte[] data)
    {
        remove(key);
        if (data == null || data.length > mMaxBytes)
        {
            return;
        }
        while (mSize > 0 && mSize + data.length > mMaxBytes)
        {
            remove(mFactory.onCheckRemoveKey());
        }
        mDir.mkdirs();
        File file = new File(mDir, key);
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(file);
            out.write(data);
            mLengths.put(key, (long) data.length);
            mSize += data.length;
            mFactory.onPut(key, data);
        } catch (IOException e)
        {
            file.delete();
            e.printStackTrace();
        } finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    private void remove(String key)
    {
        Long length = mLengths.remove(key);
        if (length != null)
        {
            mSize -= length;
            mFactory.onRemove(key, null);
        }
        new File(mDir, key).delete();
    }
}
