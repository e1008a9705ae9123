/*
 * Runs as a started service that settles three flags (kks, xty, lvpn) and an app key, then calls
 * PromoteMessenger.send when at least one flag is true. A start intent with a positive "ts" extra
 * supplies the values and overwrites the copy kept in the "promote" preferences. Any other start,
 * including a null intent after a restart, replays the saved values instead. onBind returns null,
 * so the service cannot be bound.
 */
package com.quatetec.starryskylive.promote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.norrovex.base.util.PromoteMessenger;

import c.m.e.prefs.PrefsStore;

public class PromoteService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or a "ts" that is missing, zero or negative, sends control to the
        // saved-values branch below.
        long ts = intent != null ? intent.getLongExtra("ts", 0L) : 0L;

        PrefsStore prefs = new PrefsStore(getApplicationContext(), "promote");
        String appKey = "";
        boolean kks, xty, lvpn;
        if (intent != null && ts > 0) {
            if (intent.hasExtra("appKey")) {
                appKey = intent.getStringExtra("appKey");
            }
            kks = intent.getBooleanExtra("kks", false);
            // Defaults differ by source: a fresh intent without xty or lvpn counts them as true,
            // while the stored fallback below reads false when nothing was ever saved.
            xty = intent.getBooleanExtra("xty", true);
            lvpn = intent.getBooleanExtra("lvpn", true);
            //保存数据
            prefs.putBoolean("kks", kks);
            prefs.putBoolean("xty", xty);
            prefs.putBoolean("lvpn", lvpn);
            prefs.putString("appKey", appKey);
        } else {
            kks = prefs.getBoolean("kks", false);
            xty = prefs.getBoolean("xty", false);
            lvpn = prefs.getBoolean("lvpn", false);
            appKey = prefs.getString("appKey", "");
        }
        // With all three flags false, nothing is sent, but the values from a fresh intent have
        // still been saved.
        if (kks || xty || lvpn) {
            sendPromoteMessage(appKey, kks, xty, lvpn);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public final void sendPromoteMessage(String appKey, boolean kks, boolean xty, boolean lvpn) {
        PromoteMessenger.send(this);
    }
}
