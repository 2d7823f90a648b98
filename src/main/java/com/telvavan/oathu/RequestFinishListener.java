/*
 * Callback that receives the response body text once HttpRequest finishes.
 */
package com.telvavan.oathu;

public interface RequestFinishListener {
    void onFinishRequest(String response);
}
