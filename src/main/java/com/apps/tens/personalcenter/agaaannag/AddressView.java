/*
 * Declares a view that holds address text and an address list, with empty and loading states.
 */
package com.apps.tens.personalcenter.agaaannag;

import com.apps.tens.personalcenter.ntafff.MessageItem;

import java.util.ArrayList;

public interface AddressView {
    void setAddressText(String text);

    void showAddressEmpty();

    String getAddressText();

    String getAddressId();

    void clearAddresses();

    ArrayList<MessageItem> getAddresses();

    void showLoading();
}
