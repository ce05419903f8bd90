/* Stand-in for the maker's common SDK: the host's login listener. */
package com.pdragon.common.login;

public interface LoginDelegate {
    void onLoginSuccess(UserInfo info);

    void onLoginFailed(int tips_code, String tips_content);
}
