/*
 * Runnable whose run method does nothing when executed.
 */
package com.alsalio.driver.service;

public class Watcher implements Runnable{

    @Override
    public void run() {
    }

}
