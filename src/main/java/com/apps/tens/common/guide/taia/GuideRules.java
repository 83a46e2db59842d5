/*
 * Empty class in the guide-rule package; it declares no members.
 */
package com.apps.tens.common.guide.taia;

public class GuideRules {
}
