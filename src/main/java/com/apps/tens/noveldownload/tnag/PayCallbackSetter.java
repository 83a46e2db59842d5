/*
 * Single-method interface that passes a charging bean to its implementer.
 */
package com.apps.tens.noveldownload.tnag;

import com.apps.tens.noveldownload.bean.ChargingBean;

public interface PayCallbackSetter {

    void setCallback(ChargingBean payBean);
}
