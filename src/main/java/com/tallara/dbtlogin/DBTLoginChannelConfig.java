/*
 * Maps each login channel key to the fully qualified name of the class that implements it.
 * getClassByKey does a case-sensitive linear scan, so "wx" yields the DBTLoginChannelWX name.
 */
package com.tallara.dbtlogin;

public enum DBTLoginChannelConfig {
    QQ("qq", "com.tallara.dbtlogin.DBTLoginChannelQQ"),
    WX("wx","com.tallara.dbtlogin.DBTLoginChannelWX"),
    TWITTER("twitter","com.tallara.dbtlogin.DBTLoginChannelTwitter"),
    FACEBOOK("facebook","com.tallara.dbtlogin.DBTLoginChannelFacebook");

    String name;
    String className;

    DBTLoginChannelConfig(String name, String className) {
        this.name = name;
        this.className = className;
    }

    public static String getClassByKey(String name) {
        for (DBTLoginChannelConfig c : DBTLoginChannelConfig.values()) {
            if (c.name.equals(name))
                return c.className;
        }
        // Unknown or null keys end here with an empty string, never null.
        return "";
    }
}
