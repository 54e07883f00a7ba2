/*
 * Callback that receives an integer result code and a response body string.
 */
package com.norvilio.aicontrol.callback;

public interface ResultCallback {
   void onResult(int resultCode, String responseBody);
}
