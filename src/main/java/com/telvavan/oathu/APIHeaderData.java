/*
 * Builds header maps from stored settings, reading them again on every call. Ordinary API calls
 * send the access token as a Bearer Authorization header, while the refresh call sends the refresh
 * token; both carry the saved session cookie.
 */
package com.telvavan.oathu;

import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class APIHeaderData {
    public static Map<String, String> constructHeaderData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", "Bearer " + ApplicationSettings.read(Utils.ACCESSTOKEN, ""));
        params.put("Cookie", ApplicationSettings.read(Utils.APPSESSION, ""));
        return params;
    }

    public static Map<String, String> RefreshTokenHeaderData() {
        Map<String, String> params = new HashMap<>();
        params.put("refreshToken", ApplicationSettings.read(Utils.REFRESHTOKEN, ""));
        params.put("Cookie", ApplicationSettings.read(Utils.APPSESSION, ""));
        return params;
    }
}
