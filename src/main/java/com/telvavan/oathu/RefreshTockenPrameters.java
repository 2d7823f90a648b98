/*
 * Describes the refresh_token grant, which requires client_id, client_secret and refresh_token as
 * request parameters.
 */
package com.telvavan.oathu;

import java.util.ArrayList;

public class RefreshTockenPrameters extends AbstractGrant {

    @Override
    public ArrayList<String> getRequiredRequestParameters() {
        final ArrayList<String> requiredrequestinputs = new ArrayList<String>();
        requiredrequestinputs.add("client_id");
        requiredrequestinputs.add("client_secret");
        requiredrequestinputs.add("refresh_token");
        return requiredrequestinputs;
    }

    @Override
    public String getName() {
        // This is the grant type name used for the grant.
        return "refresh_token";
    }
}
