// Stand-in for the getui push SDK (not served for a JVM): the result of a push command; the app
// ignores it, so it carries nothing.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
