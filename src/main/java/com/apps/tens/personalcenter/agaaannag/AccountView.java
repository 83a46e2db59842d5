/*
 * Declares view callbacks that report account fields and accept loading, error and hide requests.
 */
package com.apps.tens.personalcenter.agaaannag;

import com.apps.tens.personalcenter.ntafff.ImageUrl;

public interface AccountView {
    String getAccountName();

    /**
     * Balance is a long; its currency is read separately through getAccountCurrency.
     */
    long getAccountBalance();

    String getAccountId();

    boolean isVip();

    void setAvatar(ImageUrl avatar);

    String getAccountPhone();

    void showLoading();

    String getAccountCurrency();

    String getAccountEmail();

    void refresh();

    void showError();

    void hideAccount();
}
