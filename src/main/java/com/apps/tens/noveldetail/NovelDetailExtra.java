/*
 * Maps the JSON "bottom_adv" object and its "list" array of ad images through fastjson; both
 * fields start non-null, so an absent key leaves an empty list.
 */
package com.apps.tens.noveldetail;

import com.alibaba.fastjson.annotation.JSONField;
import com.apps.tens.ainannt.AdImage;

import java.util.ArrayList;

public class NovelDetailExtra {

    @JSONField(name = "bottom_adv")
    public NovelDetailExtra.BottomAdv bottomAdv = new NovelDetailExtra.BottomAdv();

    public static class BottomAdv {
        @JSONField(name = "list")
        public ArrayList<AdImage> list = new ArrayList<>();
    }

}
