/*
 * Declares one callback that takes two strings, a fragment label and a message.
 */
package com.obdalix.videograber.utils;

public interface FragmentToActivity {
     void sendMessage(String fragment, String message);
}
