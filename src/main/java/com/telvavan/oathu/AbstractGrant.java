/*
 * Subclasses name the grant and list the parameters it needs. prepareRequestParameters checks a
 * caller's map against that list and then sets the grant name as grant_type.
 */
package com.telvavan.oathu;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An OAuth grant: the parameters its token request needs and the grant_type it sends.
 */
public abstract class AbstractGrant {

    public abstract ArrayList<String> getRequiredRequestParameters();

    public abstract String getName();

    /**
     * Checks that every required parameter is present and adds grant_type.
     */
    public HashMap<String, String> prepareRequestParameters(HashMap<String, String> parameters) throws Exception {
        for (String name : getRequiredRequestParameters()) {
            // A key that is present but mapped to null counts as missing; an empty string passes.
            if (!parameters.containsKey(name) || parameters.get(name) == null) {
                throw new Exception("Missing request parameter: " + name);
            }
        }
        // The caller's map is changed in place and returned, and any grant_type already in it is
        // overwritten.
        parameters.put("grant_type", getName());
        return parameters;
    }
}
