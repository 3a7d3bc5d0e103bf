/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): only the
 * members this app calls. Every load is filled with a placeholder ad, answered on the main looper.
 */
package com.facebook.ads;

public interface Ad {
}
