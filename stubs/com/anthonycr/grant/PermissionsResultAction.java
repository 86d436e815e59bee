// Stand-in for com.anthonycr.grant (not served on Maven Central): told the outcome of a
// permission request.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
