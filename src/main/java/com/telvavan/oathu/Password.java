package com.telvavan.oathu;

import java.util.ArrayList;

/**
 * Password grant: it sends grant_type password and requires username, password, client_id and
 * client_secret, which prepareRequestParameters checks; a fresh list is built on every call, so
 * callers may change it.
 */
public class Password extends AbstractGrant {

    @Override
    public ArrayList<String> getRequiredRequestParameters() {
        final ArrayList<String> requiredrequestinputs = new ArrayList<String>();
        requiredrequestinputs.add("username");
        requiredrequestinputs.add("password");
        requiredrequestinputs.add("client_id");
        requiredrequestinputs.add("client_secret");
        return requiredrequestinputs;
    }

    @Override
    public String getName() {
        return "password";
    }
}
