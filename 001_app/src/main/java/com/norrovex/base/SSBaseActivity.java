package com.norrovex.base;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), then, once the screen's own onCreate has run,
 * calls initViews().
 */
public abstract class SSBaseActivity extends FragmentActivity {

    public abstract int getLayoutId();

    /** Finds and sets up the views; runs after onCreate, with the layout set. */
    public void initViews() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initViews();
    }

    /**
     * The given permissions that are not granted yet, or null when all are granted (always null
     * below API 23, where install-time grants apply).
     */
    public String[] getDeniedPermissions(String... permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return null;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.isEmpty() ? null : denied.toArray(new String[0]);
    }
}
