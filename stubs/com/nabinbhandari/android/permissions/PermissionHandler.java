// Stand-in for the Permissions library (not served here): told when every asked permission is granted.
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {
    public abstract void onGranted();
}
