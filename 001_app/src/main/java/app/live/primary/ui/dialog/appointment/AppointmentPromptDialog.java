/*
 * Asks whether to watch a booked program now. initData checks the channel, writes the prompt with
 * the program name coloured, focuses OK and wires both buttons. OK broadcasts the serialized
 * channel to this app's own package under ACTION_Appointment_PLAY and closes; cancel only closes.
 * Focus changes recolour whichever button gains or loses focus.
 */
package app.live.primary.ui.dialog.appointment;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.live.ProgramOuterClass;

import app.base.BaseBindingDialogFragment;
import app.maincontent.databinding.AppointmentAdvBinding;

import com.kklive.sun.R;

/**
 * Primary-skin prompt that a booked program is starting: OK plays it (ACTION_Appointment_PLAY),
 * cancel closes.
 */
public class AppointmentPromptDialog extends BaseBindingDialogFragment<AppointmentAdvBinding> implements View.OnFocusChangeListener {
    public static final String TAG = AppointmentPromptDialog.class.getName();
    public final ProgramOuterClass.ProgramChannel channel;

    public AppointmentPromptDialog() {
        // The no-argument form leaves channel null, which is what a fragment rebuilt by the system
        // gets; initData then closes the dialog at once.
        this(null);
    }

    public AppointmentPromptDialog(ProgramOuterClass.ProgramChannel channel) {
        this.channel = channel;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // Without a program or a channel id there is nothing to play, so the dialog closes before
        // any view is filled.
        if (channel == null || channel.getProgram() == null || TextUtils.isEmpty(channel.getChannelID())) {
            dismissAllowingStateLoss();
            return;
        }
        String name = channel.getProgram().getName();
        SpannableString text = new SpannableString(String.format("您预约的%s即将开始，是否前往观看？", name));
        // The name starts after the four characters before %s.
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_adv_txt)), 4, 4 + name.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.appointmentTitle.setText(text);
        binding.appointmentSure.setOnFocusChangeListener(this);
        binding.appointmentCancle.setOnFocusChangeListener(this);
        binding.appointmentSure.requestFocus();
        binding.appointmentSure.setOnClickListener(v -> {
            Intent intent = new Intent("ACTION_Appointment_PLAY");
            // setPackage limits the broadcast to receivers in this app's own package.
            intent.setPackage(v.getContext().getPackageName());
            // The channel travels as its protobuf bytes, so the receiver has to parse them back
            // into a ProgramChannel.
            intent.putExtra("program", channel.toByteArray());
            v.getContext().sendBroadcast(intent);
            dismissAllowingStateLoss();
        });
        binding.appointmentCancle.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(v.getResources().getColor(hasFocus ? R.color.color_adv_txt : R.color.white_80));
        }
    }

    @Override
    public AppointmentAdvBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return AppointmentAdvBinding.inflate(inflater, container, false);
    }
}
