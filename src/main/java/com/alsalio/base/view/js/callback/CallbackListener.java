/*
 * Receives an event key and its payload from callback processing.
 */
package com.alsalio.base.view.js.callback;

public interface CallbackListener {

    void callback(String event, Object data);
}
