/*
 * Holds a share text, a hint and a RankPage.ShareData; with no JSONField names, its fields map by
 * their own names.
 */
package com.apps.tens.personalcenter.ntafff;

public class ShareContent {
    public String text = "";
    public String hint = "";
    public RankPage.ShareData shareInfo = new RankPage.ShareData();
}
