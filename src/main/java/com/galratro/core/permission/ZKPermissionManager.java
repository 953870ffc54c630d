/*
 * Requests every manifest-declared permission that is not yet granted and reports the outcome
 * through one stored callback. createPermission records the scene and callback and then does one
 * of three things: it answers at once when nothing is missing, asks from the given Activity, or,
 * given the Application, waits for the next created activity to ask. The system's answer must be
 * routed into onRequestPermissionsResult, which UnionSDK forwards. There the stored scene or the
 * denied names reach the callback. Only the latest scene and callback are kept, so a new call
 * replaces an earlier pending one.
 */
package com.galratro.core.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galratro.core.interfaces.UnionCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions the manifest declares and hands their results to the caller.
 * From an Activity the request is made at once; from the Application it is made on the first
 * activity that is created. The callback hears the scene when all are granted, else the denied ones.
 */
public class ZKPermissionManager {
    /**
     * Request code passed to requestPermissions; results that carry any other code are ignored.
     */
    public static final int REQUEST_CODE = 4096;

    private static final ZKPermissionManager INSTANCE = new ZKPermissionManager();

    private String scene;
    private UnionCallBack<String> callback;

    public static ZKPermissionManager getSingleInstance() {
        return INSTANCE;
    }

    /**
     * A context that is neither an Activity nor an Application, e.g. a Service, makes no request,
     * so the callback is not called when permissions are missing.
     */
    public void createPermission(String scene, Context context, UnionCallBack<String> callback) {
        this.scene = scene;
        this.callback = callback;
        final String[] missing = missingPermissions(context);
        if (missing.length == 0) {
            if (callback != null) {
                callback.onSuccess(scene);
            }
        } else if (context instanceof Activity) {
            ((Activity) context).requestPermissions(missing, REQUEST_CODE);
        } else if (context instanceof Application) {
            final Application application = (Application) context;
            // The listener removes itself on the first activity creation, so the request is made
            // once, on whichever activity is created first.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    activity.requestPermissions(missing, REQUEST_CODE);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request answers with empty arrays: no decision to hand on.
        if (requestCode != REQUEST_CODE || callback == null || permissions.length == 0) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching grant entry counts as denied. For example,
            // permissions [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] leave only
            // RECORD_AUDIO in the list.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onSuccess(scene);
        } else {
            // Denied names are joined with commas in request order, e.g.
            // "android.permission.CAMERA,android.permission.RECORD_AUDIO".
            callback.onFailure(String.join(",", denied));
        }
    }

    private static String[] missingPermissions(Context context) {
        List<String> missing = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null for a package that declares none, which leaves the list
            // empty and makes createPermission succeed at once.
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return missing.toArray(new String[0]);
    }
}
