package com.ralretia.cache.factory;

/**
 * Eviction policy of a size-limited cache: told of every get, put and remove, and asked which
 * key to drop next.
 */
public interface ILimitedFactory<K, V>
{
    void onGet(K key, V value);

    void onPut(K key, V value);

    void onRemove(K key, V value);

    K onCheckRemoveKey();
}
