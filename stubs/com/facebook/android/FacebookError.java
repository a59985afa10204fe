// Stand-in for the Facebook SDK's error: the real SDK is an outside sign-in service that can't be
// reached here.
package com.facebook.android;

public class FacebookError extends RuntimeException {
}
