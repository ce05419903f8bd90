/* Stand-in for the maker's common SDK: the logged-in user. */
package com.pdragon.common.login;

public class UserInfo {
    public String userId;
    public String nickName;
    public String userName;
    public UserType type;

    public enum UserType {
        TOURIST, QQ, WECHAT, FACEBOOK, SDK
    }
}
