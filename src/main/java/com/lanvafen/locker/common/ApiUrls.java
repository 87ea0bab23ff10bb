/*
 * Fixed endpoint strings built from one base address. GEOCODE_URL is a String.format template
 * whose two %g slots take latitude then longitude; its language is taken from the default locale
 * once, when the class loads.
 */
package com.lanvafen.locker.common;

import java.io.File;
import java.util.Locale;

public class ApiUrls {

    private static final String BASE_URL = "http://api.example" + File.separator + "api";

    public static final String LOCATION_URL = BASE_URL + File.separator + "location";

    public static final String GEOCODE_URL = "http://maps.google.com/maps/api/geocode/json?latlng=%g,%g&language=" + Locale.getDefault().getLanguage();

    public static final String UPGRADE_URL = BASE_URL + File.separator
            + "ilaucherclient/upgrade?package=com.mobo.vlocker&channel=gp&version_code=5";
}
