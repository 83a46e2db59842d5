/*
 * Wraps one LoginResult.UserInfo reference in a public field that can be reassigned.
 */
package com.apps.tens.fihat.user;

import com.apps.tens.personalcenter.ntafff.LoginResult;

public class UserInfoWrapper
{
    public LoginResult.UserInfo userInfo;


    public UserInfoWrapper(LoginResult.UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }
}
