/* Stand-in for the maker's common SDK: the login configuration, filled by the host from JSON. */
package com.pdragon.common.login;

import java.util.Map;

public class LoginConfigBean {
    private String appLoginType;
    private PlatformConfigBean qq;
    private PlatformConfigBean wx;
    private Map<String, PlatformConfigBean> platform;

    public String getAppLoginType() {
        return appLoginType;
    }

    public PlatformConfigBean getQq() {
        return qq;
    }

    public PlatformConfigBean getWx() {
        return wx;
    }

    public Map<String, PlatformConfigBean> getPlatform() {
        return platform;
    }

    /** The channel's entry in platform, else the qq or wx field. */
    public PlatformConfigBean getPlatform(String name) {
        if (platform != null && platform.containsKey(name)) {
            return platform.get(name);
        }
        return "qq".equals(name) ? qq : "wx".equals(name) ? wx : null;
    }

    public static class PlatformConfigBean {
        private String id;
        private String key;

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }
    }
}
