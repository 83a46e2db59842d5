/*
 * Receives a RankPage as settings and reports a default index.
 */
package com.apps.tens.personalcenter.agaaannag;

import com.apps.tens.personalcenter.ntafff.RankPage;

public interface SettingsView {
    int getDefaultIndex();

    void setSettings(RankPage settings);
}
