/*
 * Sends channel-switching commands as intents to the app's IntentService, and offers a small
 * dialog whose buttons fire each kind of command with fixed test values. The static helpers for
 * next, previous, by number and by name all go through sendAction or sendChannelIntent. Those two
 * methods address the service by class and package and add a "from" extra. Every helper builds its
 * intent from the static appContext, so an instance must have been created with the Context
 * constructor before any helper runs. The by-name path first tries to decrypt the incoming name
 * and then normalises several channel spellings before sending.
 */
package app.ui.channeltest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.base.BaseBindingDialogFragment;
import app.maincontent.databinding.XiriTestBinding;
import app.util.AppConfig2;
import lib.starry.base.util.CipherUtils;

import com.quatetec.starryskylive.console.IntentService;

public class ChannelTestDialog extends BaseBindingDialogFragment<XiriTestBinding> {
    /**
     * Set only by the Context constructor; the no-argument constructor leaves it as it was, and
     * the static helpers dereference it without a check.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * These action strings are formatted once, when the class loads, as the product id followed by
     * a fixed suffix, so a product id that changes later is not picked up.
     */
    public static String changeChannelByIdAction = String.format("%s.action.CHANGE_CHANNEL_BY_ID", AppConfig2.getProductId());
    public static String changeChannelAction = String.format("%s.play.ChangeChannel", AppConfig2.getProductId());
    public static String prevChannelAction = String.format("%s.play.PreChannel", AppConfig2.getProductId());
    public static String nextChannelAction = String.format("%s.play.NextChannel", AppConfig2.getProductId());
    public static String playChannelIdAction = String.format("%s.play.PlayChannelId", AppConfig2.getProductId());
    public static String playChannelNameAction = String.format("%s.play.PlayChannelName", AppConfig2.getProductId());


    public static final String className = ChannelTestDialog.class.getName();

    public ChannelTestDialog() {
    }

    public ChannelTestDialog(Context context) {
        appContext = context;

    }

    public static void nextChannel() {
        Log.d("XiRiTestDialog", "onNextChannel");
        sendAction(nextChannelAction);
    }

    public static void prevChannel() {
        Log.d("XiRiTestDialog", "onPrevChannel");
        sendAction(prevChannelAction);
    }

    /**
     * The number is passed through unvalidated as the "channel_num" string extra, so the test
     * button sends "5" exactly as given.
     */
    public static void changeChannelByNumber(String number) {
        sendChannelIntent(changeChannelAction, "channel_num", number);
    }

    /**
     * windowId is only logged, and a null channelName returns without sending anything.
     */
    public static void changeChannelByName(String channelName, String windowId) {

        Log.d("XiRiTestDialog", "onChangeChannel: " + channelName + ", windowId:" + windowId);
        if (channelName == null) {
            return;

        }

        // If decryption yields null or an empty string, TextUtils.isEmpty keeps the original name,
        // so a plain-text name still goes through.
        String tmpName = CipherUtils.decrypt(channelName, "DECODE_KEY_PLACEHOLDER");
        if (!TextUtils.isEmpty(tmpName)) {

            channelName = tmpName;
        }
        Log.d("XiRiTestDialog", "onChangeChannel,decode: " + channelName);

        // A hyphen is inserted after the prefix: "CCTV5" becomes "CCTV-5". Names that are already
        // hyphenated are skipped so they do not become "CCTV--5". String.replace rewrites every
        // occurrence, not just the leading one.
        if (channelName.startsWith("CCTV") && !channelName.startsWith("CCTV-")) {
            channelName = channelName.replace("CCTV", "CCTV-");
        }
        // The alias table runs after hyphenation, so its CCTV entries match the hyphenated form;
        // for example "CCTV新闻" becomes "CCTV-新闻" and then "CCTV-13". Names not in the table are
        // sent unchanged.
        if ("中国教育4".equals(channelName)) {
            channelName = "CETV-4";
        } else if ("CCTV-纪录".equals(channelName)) {
            channelName = "CCTV-9";
        } else if ("CCTV-新闻".equals(channelName)) {
            channelName = "CCTV-13";
        } else if ("CCTV-少儿".equals(channelName)) {
            channelName = "CCTV-14";
        } else if ("CCTV-音乐".equals(channelName)) {
            channelName = "CCTV-15";
        } else if ("CCTV-16奥林匹克".equals(channelName)) {
            channelName = "CCTV-16";
        } else if ("CCTV-17农业农村".equals(channelName)) {
            channelName = "CCTV-17";
        }
        sendChannelIntent(playChannelNameAction, "channel_name", channelName);

    }


    /**
     * The intent names the service class and the app's own package, and carries one caller-chosen
     * string extra plus the fixed "from" extra. setFlags replaces any flags already on the intent.
     */
    public static void sendChannelIntent(String action, String extra, String value) {
        Log.e("XiRiTestDialog", "action = " + action);

        Intent i = new Intent(appContext, IntentService.class);
        i.setAction(action);
        i.setPackage(appContext.getPackageName());
        i.putExtra(extra, value);
        i.putExtra("from", "讯飞");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Android 8.0 及以上以前台服务方式启动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.startForegroundService(i);
        } else {
            appContext.startService(i);
        }
    }

    /**
     * Same delivery path as sendChannelIntent but with no payload extra and no flags; the previous
     * and next commands use it.
     */
    public static void sendAction(String action) {
        Intent i = new Intent(appContext, IntentService.class);
        i.setAction(action);
        i.setPackage(appContext.getPackageName());

        i.putExtra("from", "讯飞");
        // On Android 8.0 and later a service started with startForegroundService must call
        // startForeground soon after, or the platform stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.startForegroundService(i);
        } else {
            appContext.startService(i);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // Unlike the other buttons, this one starts an activity through an implicit intent. If no
        // activity handles the action, startActivity throws ActivityNotFoundException.
        binding.xiriOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The log line rebuilds the same string that changeChannelByIdAction already
                // holds.
                Log.e("XiRiTestDialog", "open action = " + String.format("%s.action.CHANGE_CHANNEL_BY_ID", AppConfig2.getProductId()));

                Intent intent = new Intent();
                intent.setAction(changeChannelByIdAction);
                intent.putExtra("channel_id", "cctv01");
                intent.putExtra("from", "third_start");
                startActivity(intent);
            }
        });


        // The remaining buttons call the static helpers with fixed values, so they exercise the
        // service path rather than the activity path.
        binding.xiriNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChannelByNumber("5");
            }
        });

        binding.xiriName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChannelByName("湖南卫视", "");
            }
        });

        binding.xiriPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevChannel();
            }
        });

        binding.xiriNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextChannel();
            }
        });

        // Gives the number button initial focus so remote-control navigation has a starting point.
        binding.xiriNum.requestFocus();
    }


    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }

    @Override
    public XiriTestBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup) {
        // The inherited binding field must be assigned here, because initData reads the buttons
        // through it.
        binding = XiriTestBinding.inflate(inflater, viewGroup, false);
        return binding;
    }
}
