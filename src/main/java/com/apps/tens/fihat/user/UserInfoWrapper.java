package com.apps.tens.fihat.user;

import com.apps.tens.personalcenter.model.PersonalCenterData;

/**
 * Holds one user info reference in a public, reassignable field; null is accepted.
 */
public class UserInfoWrapper
{
    public PersonalCenterData.UserInfo userInfo;


    public UserInfoWrapper(PersonalCenterData.UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }
}
