/*
 * Shows a reminder that a booked program is about to start and offers to switch to it. The static
 * show picks one of three dialog classes from FeatureGate flags, and only its last branch uses
 * this class. initData checks the channel and builds a title with the program name in a highlight
 * color. It also wires the two buttons: confirm broadcasts the channel and dismisses, and cancel
 * only dismisses.
 */
package app.maincontent2;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import api.live.ProgramOuterClass;

import app.base.BaseBindingDialogFragment;
import app.dialog.DialogManager;
import app.maincontent.databinding.AppointmentBinding;
import app.player.tools.FeatureGate;
import app.live.primary.ui.dialog.appointment.AppointmentPromptDialog;
import app.appointment.dialog.AppointmentReminderDialog;

import com.kklive.sun.R;

/**
 * 频道预约弹框
 */
public class AppointmentDialog extends BaseBindingDialogFragment<AppointmentBinding> {

    public static final String TAG = AppointmentDialog.class.getName();

    /**
     * Null when built through the no-arg constructor, in which case initData closes the dialog at
     * once.
     */
    public final ProgramOuterClass.ProgramChannel channel;

    public AppointmentDialog(){
        this(null);
    }

    public AppointmentDialog(ProgramOuterClass.ProgramChannel channel){
        this.channel = channel;
    }

    private void playProgram(View view) {
        Intent intent = new Intent("ACTION_Appointment_PLAY");
        // The channel is sent as protobuf-serialized bytes under the "program" key, so a receiver
        // has to parse it back as a ProgramChannel.
        intent.putExtra("program", channel.toByteArray());
        view.getContext().sendBroadcast(intent);
        dismissAllowingStateLoss();
    }

    private void onCancel(View view){
        dismissAllowingStateLoss();
    }

    public static void show(ProgramOuterClass.ProgramChannel channel, FragmentManager manager){
        // The prompt dialog wins whenever either of the first two flags is set, even if the
        // tertiary flag is set as well.
        if(FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled()){
            DialogManager.show(new AppointmentPromptDialog(channel), manager, AppointmentPromptDialog.TAG);
        }else if(FeatureGate.isTertiaryEnabled()) {
            DialogManager.show(new AppointmentReminderDialog(channel), manager, AppointmentReminderDialog.TAG);
        }else{
            DialogManager.show(new AppointmentDialog(channel), manager, TAG);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // Each of these cases leaves nothing to show, so the dialog closes instead of rendering an
        // empty title.
        if(channel == null || channel.getProgram() == null || TextUtils.isEmpty(channel.getChannelID())) {
            dismissAllowingStateLoss();
            return;
        }
        ProgramOuterClass.Program program = channel.getProgram();
        int color = getContext().getResources().getColor(R.color.color_txt);
        // 4 is the length of the text before %s in the title template, so the span covers exactly
        // the inserted name; a 2-character name is colored from index 4 to index 6.
        int start = 4;
        int end = start+program.getName().length();
        String title = String.format("您预约的%s即将开始，是否前往观看？", program.getName());
        SpannableString spannable = new SpannableString(title);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannable.setSpan(colorSpan,start,end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.appointmentTitle.setText(spannable);
        // Focus starts on the confirm button, so the first key press acts on it.
        binding.appointmentSure.requestFocus();

        binding.appointmentSure.setOnClickListener(this::playProgram);
        binding.appointmentCancle.setOnClickListener(this::onCancel);
    }

    @Override
    public AppointmentBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return AppointmentBinding.inflate(inflater, container, false);
    }
}
