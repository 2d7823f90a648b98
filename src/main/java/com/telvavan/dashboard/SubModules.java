/*
 * Holds one module operation's display name and its code as public fields, set once by the
 * constructor and read through the getters.
 */
package com.telvavan.dashboard;

/**
 * One operation of a dashboard module: its name and its code. The code is kept in id, which the
 * screens compare against operation codes such as "wp_workpermit_cancel".
 */
public class SubModules {

    public String name;
    public String id;

    public SubModules(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
