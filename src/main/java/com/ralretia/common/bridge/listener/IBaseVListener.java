package com.ralretia.common.bridge.listener;

/**
 * Value callback type of the cache directory jobs in FileUtil.
 */
public interface IBaseVListener<T> extends IUmbraListener<T>
{
}
