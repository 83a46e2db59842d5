/*
 * Each field starts as an empty string, so a value that is never set displays as blank text.
 */
package com.apps.tens.personalcenter.bean;

/**
 * The signed-in user's own line of the share ranking, posted by ShareRankPresenter after a page
 * has been shown.
 */
public class ShareRankInfo {
    public String rank = "";
    public String count = "";
    public String income = "";
}
