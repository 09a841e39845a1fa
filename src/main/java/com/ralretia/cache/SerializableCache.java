package com.ralretia.cache;

import android.content.Context;

/**
 * The cache for serialized objects, stored like ByteCache in its own directory.
 */
public class SerializableCache extends ByteCache
{
    public SerializableCache(Context ctx, String dirName, int maxBytes)
    {
        super(ctx, dirName, maxBytes);
    }
}
