/*
 * Shows a reminder that a booked program is about to start and asks whether to switch to it.
 * initData checks the channel, highlights the program name in the prompt, and wires focus
 * colouring and the two buttons. Confirm broadcasts the serialized channel under the action
 * "ACTION_Appointment_PLAY" and closes the dialog. Cancel only closes it.
 */
package app.appointment.dialog;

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
import app.maincontent.databinding.AppointmentDialogBinding;

import com.kklive.sun.R;

/**
 * @ClassName: AppointmentReminderDialog
 * @Description: 切换节目提醒dialog
 **/
public class AppointmentReminderDialog extends BaseBindingDialogFragment<AppointmentDialogBinding> implements View.OnFocusChangeListener {
    public static final String TAG = AppointmentReminderDialog.class.getName();
    /**
     * The only input. The no-arg constructor leaves it null, so a dialog the framework recreates
     * through that constructor closes itself in initData.
     */
    public final ProgramOuterClass.ProgramChannel channel;

    public AppointmentReminderDialog() {
        this(null);
    }

    public AppointmentReminderDialog(ProgramOuterClass.ProgramChannel channel) {
        this.channel = channel;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // With no program or channel ID there is nothing to switch to, so the dialog closes
        // without raising a state-loss error.
        if (channel == null || channel.getProgram() == null || TextUtils.isEmpty(channel.getChannelID())) {
            dismissAllowingStateLoss();
            return;
        }
        ProgramOuterClass.Program program = channel.getProgram();

        int mColor = getContext().getResources().getColor(R.color.color_txt);
        String name = program.getName();
        String subject = String.format("您预约的%s即将开始，是否前往观看？", name);
        SpannableString spanText = new SpannableString(subject);
        // The span starts at 4, the length of the "您预约的" prefix, and covers exactly the name. For
        // example, a 2-character name colours indices 4 to 5. The offset must change if the format
        // string's prefix changes.
        spanText.setSpan(new ForegroundColorSpan(mColor), 4, 4 + name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.appointmentTitle.setText(spanText);

        binding.appointmentSure.setOnFocusChangeListener(this);
        binding.appointmentCancle.setOnFocusChangeListener(this);

        // Confirm takes the first focus, so the first key press lands on it.
        binding.appointmentSure.requestFocus();
        binding.appointmentSure.setOnClickListener(this::sendPlayIntent);

        binding.appointmentCancle.setOnClickListener(this::onCancelClicked);
    }

    /**
     * 发送直播界面播放频道指令
     */
    private void sendPlayIntent(View v) {
        // 发送直播界面播放频道指令
        Intent intent = new Intent("ACTION_Appointment_PLAY");
        // The receiver gets the channel as protobuf bytes under the "program" extra and must parse
        // them back as a ProgramChannel.
        intent.putExtra("program", channel.toByteArray());
        v.getContext().sendBroadcast(intent);
        dismissAllowingStateLoss();
    }

    /**
     * 取消按钮
     */
    private void onCancelClicked(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both buttons are TextViews: the focused one takes color_crumb and the unfocused one
        // black_80.
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(v.getContext().getResources().getColor(hasFocus ? R.color.color_crumb : R.color.black_80));
        }
    }

    @Override
    public AppointmentDialogBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return AppointmentDialogBinding.inflate(inflater, container, false);
    }
}
