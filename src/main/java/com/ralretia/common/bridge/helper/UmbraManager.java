package com.ralretia.common.bridge.helper;

import com.ralretia.common.bridge.listener.IUmbraListener;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keys of the listeners that may still be called back. A key stays valid from register until
 * unRegister.
 */
public class UmbraManager
{
    private static final Set<String> KEYS = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private static final AtomicLong COUNTER = new AtomicLong();

    private UmbraManager()
    {
    }

    /**
     * Returns a new key, for example "com.alsalio.driver.KDApplication#1".
     */
    public static String register(IUmbraListener listener)
    {
        String key = listener.getClass().getName() + "#" + COUNTER.incrementAndGet();
        KEYS.add(key);
        return key;
    }

    public static void unRegister(String key)
    {
        if (key != null)
        {
            KEYS.remove(key);
        }
    }

    /**
     * False only for a listener whose key has been unregistered; a listener without a key was
     * never managed and stays reachable.
     */
    public static boolean isActive(IUmbraListener listener)
    {
        String key = listener.getUmbraKey();
        return key == null || KEYS.contains(key);
    }
}
