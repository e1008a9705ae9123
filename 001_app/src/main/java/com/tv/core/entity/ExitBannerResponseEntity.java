package com.tv.core.entity;

/**
 * Server answer for the exit "retain" panel; ExitBanner is the banner shown in that panel.
 */
public class ExitBannerResponseEntity {

    /**
     * One exit banner: the title the retain panel shows.
     */
    public static class ExitBanner {
        public String title;
    }
}
