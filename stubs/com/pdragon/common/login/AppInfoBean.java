/* Stand-in for the maker's common SDK: the app's identity, filled by the host from JSON. */
package com.pdragon.common.login;

import com.google.gson.Gson;

public class AppInfoBean {
    private String dbtId;

    public String getDbtId() {
        return dbtId;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
