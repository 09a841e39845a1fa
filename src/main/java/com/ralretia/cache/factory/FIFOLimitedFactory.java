/*
 * Keeps keys in put order so the oldest one is offered for eviction; removal drops a key from the
 * queue, while reads leave the order unchanged.
 */
package com.ralretia.cache.factory;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FIFOLimitedFactory<Key, Val> implements ILimitedFactory<Key, Val>
{
    private final List<Key> mQueue = Collections.synchronizedList(new LinkedList<Key>());
    @Override
    public void onGet(Key key, Val value) {}

    @Override
    public void onPut(Key key, Val value)
    {
        // A key put twice is queued twice, and a later removal drops only its first occurrence.
        mQueue.add(key);
    }

    @Override
    public void onRemove(Key key, Val value)
    {
        mQueue.remove(key);
    }

    @Override
    public Key onCheckRemoveKey()
    {
        return mQueue.get(0);
    }

}
