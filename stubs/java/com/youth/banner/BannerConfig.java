// Stand-in for banner 1.x's BannerConfig (com.youth.banner): the indicator style the app picks.
package com.youth.banner;

public class BannerConfig {
    /** A row of dots, the current page's dot highlighted. */
    public static final int CIRCLE_INDICATOR = 1;
}
