/*
 * Single-method callback that hands one String to its implementer.
 */
package com.telvavan.vms;

public interface AdapterremoveCallback {
    public void onRemoveCallback(String number);
}
