// Stand-in for the Permissions library (not served here): calls onGranted when the app holds every
// permission, otherwise asks for them through a headless fragment and calls onGranted or onDenied
// with the user's answer.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class Permissions {
    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                Request request = new Request();
                request.permissions = permissions;
                request.handler = handler;
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(request, null).commit();
                return;
            }
        }
        handler.onGranted();
    }

    public static class Request extends Fragment {
        private String[] permissions;
        private PermissionHandler handler;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (handler == null) {
                // Recreated without its caller: nothing is waiting for an answer.
                getFragmentManager().beginTransaction().remove(this).commit();
            } else {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            ArrayList<String> denied = new ArrayList<>();
            // A cancelled request answers with empty arrays: nothing was granted.
            for (int i = 0; i < permissions.length; i++) {
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commit();
            if (denied.isEmpty()) {
                handler.onGranted();
            } else {
                handler.onDenied(getActivity(), denied);
            }
        }
    }

    public static class Options {
        public Options setSettingsDialogTitle(String title) {
            return this;
        }

        public Options setRationaleDialogTitle(String title) {
            return this;
        }
    }
}
