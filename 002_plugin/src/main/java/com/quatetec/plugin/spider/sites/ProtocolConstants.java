package com.quatetec.plugin.spider.sites;

/**
 * The scheme of addresses that the plugin's crawler resolves.
 */
public class ProtocolConstants {
    public static final String SCHEME = "vaci";
}
