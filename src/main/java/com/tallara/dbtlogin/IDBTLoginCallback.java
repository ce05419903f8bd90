package com.tallara.dbtlogin;

/**
 * Hears a channel's outcome: result is "success" (errMsg is then the user JSON), "cancel" or "fail".
 */
public interface IDBTLoginCallback {
    void doFinish(String result, String errMsg);
}
