// Stand-in for the Facebook SDK's dialog error: the real SDK is an outside sign-in service that
// can't be reached here.
package com.facebook.android;

public class DialogError extends Throwable {
}
