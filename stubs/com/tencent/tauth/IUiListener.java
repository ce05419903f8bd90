/* Stand-in for the QQ SDK (a sign-in service): the listener that hears QQ's answers. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
