/*
 * Handles an "ACTION_Appointment" broadcast carrying a Base64 program. It decodes the program into
 * a ProgramChannel for AppointmentManager, then rebroadcasts it as "ACTION_Appointment_SHOW",
 * restricted to this app's own package.
 */
package com.quatetec.starryskylive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import api.live.ProgramOuterClass;

import app.player.tools.AppointmentManager;

public class AppointmentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "ACTION_Appointment") && intent.hasExtra("program")) {
            try {
                // If the Base64 decode or the protobuf parse fails, control goes to the catch, so
                // neither the manager call nor the rebroadcast happens.
                byte[] bytes = Base64.decode(intent.getStringExtra("program"), Base64.DEFAULT);
                ProgramOuterClass.ProgramChannel programChannel = ProgramOuterClass.ProgramChannel.parseFrom(bytes);
                AppointmentManager.getInstance().handleAppointment(programChannel);
                Intent broadIntent = new Intent("ACTION_Appointment_SHOW");
                broadIntent.setPackage(context.getPackageName());
                // The follow-up carries the decoded bytes, not the Base64 string, so its receivers
                // read it with getByteArrayExtra.
                broadIntent.putExtra("program", bytes);
                context.sendBroadcast(broadIntent);
            } catch (Exception e) {
            }
        }
    }
}
