/*
 * Declares a single-method callback that receives an Android Message.
 */
package app.fenterio;

import android.os.Message;

public interface MessageCallback {
    void onMessage(Message msg);
}
