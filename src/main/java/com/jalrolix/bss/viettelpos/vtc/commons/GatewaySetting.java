package com.jalrolix.bss.viettelpos.vtc.commons;

/**
 * The one setting that points every gateway and file URL the app names at another server: the
 * system property "gateway.url" (scheme://host:port). Unset, the given URLs stay as they are.
 */
public final class GatewaySetting {

    private GatewaySetting() {
    }

    public static String resolve(String url) {
        String base = System.getProperty("gateway.url");
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        return url.replaceFirst("^https?://[^/]+", base);
    }
}
