/*
 * Probes the Android runtime for signs of an emulator, a repackaged or hooked app, and available
 * platform features, using build properties, device files, system services, installed packages,
 * loadable classes and signing certificates. isEmulator runs independent probes that each catch
 * every Throwable and report false on failure, then ORs a set of them chosen by whether the device
 * is a phone. verifyApp runs a chain of context, package, signature, hack-marker and
 * device-fingerprint checks, stores the verdict in static state and reports it to StatsReporter
 * once. calculateRiskScore adds weighted signals into one integer. Positive WebView and TLS
 * results are cached in static fields for later calls.
 */
package com.quatetec.plugin.detect;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.quatetec.plugin.PluginConstants;
import com.quatetec.plugin.lib.SecurityUtils;
import com.quatetec.plugin.security.device.DeviceInfo;
import com.quatetec.plugin.device.DeviceInfoProvider;
import com.quatetec.plugin.report.StatsReporter;
import com.quatetec.plugin.utils.AppUtil;
import com.quatetec.plugin.utils.CodecUtils;
import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.SpiderConfig;
import com.quatetec.plugin.utils.TaskRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class EmulatorDetector {
    /**
     * Stays null until verifyApp reaches a verdict, then holds FALSE for a failed check or TRUE
     * when the device step passes.
     */
    private static Boolean cachedResult = null;
    /**
     * Set together with the first report so StatsReporter.reportGreenStatus runs at most once per
     * process, even across repeated verifyApp calls.
     */
    private static boolean reported = false;

    public static void registerCheck() {
        EnvironmentChecker.register(new StateReporter());
    }

    /**
     * The build, file and bluetooth probes run on every device. Phones add the operator-name and
     * sensor-count probes. Other devices add the charging probe negated, so not charging counts as
     * an emulator sign. For example, a tablet that is discharging and trips no other probe returns
     * true.
     */
    public static boolean isEmulator() {
        boolean isEmulator1 = checkBuild();
        boolean isEmulator2 = checkFile();
        boolean isEmulator5 = checkBluetooth();
        boolean isEmulatorFinal;
        if (SecurityUtils.isPhoneDevice(SpiderConfig.getContext())) {
            boolean isEmulator3 = checkPhone();
            boolean isEmulator4 = checkSensor();
            isEmulatorFinal = (isEmulator1 || isEmulator2 || isEmulator3 || isEmulator4 || isEmulator5);
        } else {
            boolean isEmulator6 = checkCharging();
            isEmulatorFinal = (isEmulator1 || isEmulator2 || isEmulator5 || !isEmulator6);
        }
        return isEmulatorFinal;
    }

    private static boolean checkBluetooth() {
        boolean isEmulatorFinal = false;
        try {
            // getDefaultAdapter returns null on hardware without bluetooth, and that case is
            // treated as an emulator sign. Exceptions such as a SecurityException from getName
            // fall back to false.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            isEmulatorFinal = adapter == null || "Android Emulator".equals(adapter.getName());
            PluginLogger.i("emulator_check_tag", "isEmulator 6, checkBluetooth: " + isEmulatorFinal);
        } catch (Throwable ignored) {
            isEmulatorFinal = false;
        }
        return isEmulatorFinal;
    }

    @SuppressLint("HardwareIds")
    private static boolean checkBuild() {
        boolean isEmulatorFinal = false;
        try {
            // 获取硬件厂商
            boolean isEmulator1 = Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic");
            // 获取硬件指纹
            boolean isEmulator2 = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown");
            // 获取手机型号
            boolean isEmulator3 = Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") || Build.MODEL.contains("Droid4X");
            // 获取手机制造商
            boolean isEmulator4 = Build.MANUFACTURER.contains("Genymotion");
            // 获取硬件信息
            boolean isEmulator5 = Build.HARDWARE.contains("goldfish") ||Build.HARDWARE.contains("ranchu");
            // 获取产品名
            boolean isEmulator6 = Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("Andy") || Build.PRODUCT.contains("ttVM_Hdragon") || Build.PRODUCT.contains("google_sdk") || Build.PRODUCT.contains("Droid4X") || Build.PRODUCT.contains("") || Build.PRODUCT.contains("sdk_x86") || Build.PRODUCT.contains("");
            // 主板名
            boolean isEmulator7 = Build.BOARD.toLowerCase().contains("");
            // 引导去加载程序版本号
            boolean isEmulator8 = Build.BOOTLOADER.toLowerCase().contains("");
            // 硬件序列号 获取手机硬件序列号
            boolean isEmulator9 = Build.SERIAL.contains("") || Build.SERIAL.contains("FAKE");
            // 硬件名
            boolean isEmulator10 = Build.HARDWARE.toLowerCase().contains("");

            isEmulatorFinal = isEmulator1 || isEmulator2 || isEmulator3 || isEmulator4 || isEmulator5 || isEmulator6 || isEmulator7 || isEmulator8 || isEmulator9 || isEmulator10;
            PluginLogger.i("emulator_check_tag", "isEmulator 1, checkBuild: " + isEmulatorFinal);
        } catch (Throwable ignored) {
            isEmulatorFinal = false;
        }
        return isEmulatorFinal;
    }

    /**
     * Returns true when the battery is charging or full, so true here means powered. isEmulator
     * negates this result, and an unreadable status of -1 therefore counts against the device.
     */
    private static boolean checkCharging() {
        boolean isEmulatorFinal = false;
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent
            // without registering anything, so nothing needs unregistering. A null intent leaves
            // the status at -1.
            Intent batteryStatus = SpiderConfig.getContext().registerReceiver(null, ifilter);
            int status = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : -1;
            isEmulatorFinal = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;
            PluginLogger.i("emulator_check_tag", "isEmulator 7, isCharging: " + isEmulatorFinal);
        } catch (Throwable ignored) {
            isEmulatorFinal = false;
        }
        return isEmulatorFinal;
    }

    private static boolean checkFile() {
        boolean isEmulatorFinal = false;
        try {
            // qemu是安卓手机的虚拟化测试工具
            isEmulatorFinal = new File("/dev/socket/qemud").exists() || new File("/dev/qemu_pipe").exists() || new File("/system/lib/libc_malloc_debug_qemu.so").exists() || new File("").exists() || new File("/system/bin/qemu-props").exists();
            PluginLogger.i("emulator_check_tag", "isEmulator 2, checkFile: " + isEmulatorFinal);
        } catch (Throwable ignored) {
            isEmulatorFinal = false;
        }
        return isEmulatorFinal;
    }

    private static boolean checkPhone() {
        boolean isEmulatorFinal = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) SpiderConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager or a null operator name throws inside the try, which yields
            // false rather than an emulator verdict.
            isEmulatorFinal = telephonyManager.getNetworkOperatorName().equalsIgnoreCase("android");
            PluginLogger.i("emulator_check_tag", "isEmulator 3, checkPhone: " + isEmulatorFinal);
        } catch (Throwable ignored) {
            isEmulatorFinal = false;
        }
        return isEmulatorFinal;
    }

    private static boolean checkSensor() {
        boolean isEmulatorFinal = false;
        try {
            SensorManager sensorManager = (SensorManager) SpiderConfig.getContext().getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
            // Counts sensors of every type. Five sensors gives true, while seven or more gives
            // false.
            isEmulatorFinal = sensorList.size() < 7;
            PluginLogger.i("emulator_check_tag", "isEmulator 4, checkSensor: " + isEmulatorFinal);
        } catch (Throwable ignored) {
            isEmulatorFinal = false;
        }
        return isEmulatorFinal;
    }

    /**
     * Set by setApplication. calculateRiskScore uses it before trying any other way to find the
     * Application.
     */
    private static Application application;
    /**
     * Only ever set to true, so after one positive result hasModernTls skips the socket probe for
     * the rest of the process.
     */
    private static boolean modernTlsDetected = false;
    /**
     * Caches only a positive result. While it is false, hasWebViewCore queries the package manager
     * again on every call.
     */
    protected static boolean webViewDetected = false;

    /**
     * Each of the first three failures (no context, package not whitelisted, untrusted signature)
     * ends the chain with its own CheckResult. Otherwise the asset, class and app-name hack probes
     * run, followed by the device-fingerprint step. The return value is true when checkResult is
     * GREEN, or when PluginConstants.ZERO is positive.
     */
    public static boolean verifyApp() {
        CheckResult checkResult = CheckResult.GREEN;
        Context context = SpiderConfig.getContext();
        if (context == null) {
            cachedResult = Boolean.FALSE;
            checkResult = CheckResult.RED_UNKNOWN_CONTEXT;
        } else if (!AppUtil.isWhitelistedApp(context)) {
            PluginLogger.i("check point,no main product");
            cachedResult = Boolean.FALSE;
            checkResult = CheckResult.RED_ERROR_PKG_NAME;
        } else if (!EnvironmentChecker.isTrustedApp(context)) {
            PluginLogger.i("check point,invalid signature.");
            cachedResult = Boolean.FALSE;
            checkResult = CheckResult.RED_ERROR_PKG_SIGN;
        } else {
            Context context1 = SpiderConfig.getContext();
            String[] apkNames = new String[]{
                    CodecUtils.decode(""),
                    CodecUtils.decode("")
            };
            boolean isHacked1 = false;
            AssetManager am = context1.getAssets();
            try {
                // Lists only the top-level entries of the asset root and requires exact name
                // matches. The labelled loops are replaced by a flag with two breaks, so scanning
                // stops at the first hit.
                String[] names = am.list("");
                if (names != null) {
                    for (String name : names) {
                        for (String apk : apkNames) {
                            if (TextUtils.equals(apk, name)) {
                                isHacked1 = true;
                                break;
                            }
                        }

                        if (isHacked1) {
                            break;
                        }
                    }
                }
            } catch (Throwable throwable) {
            }

            // Each call returns true as soon as any one of its decoded class names can be loaded.
            boolean isHacked2 = anyClassExists("",
                    "",
                    "");
            boolean isHacked3 = anyClassExists("");
            boolean isHacked4 = anyClassExists("");
            boolean isHacked5 = anyClassExists("");

            PluginLogger.i("check_point", "1:" + isHacked1 + ",2:" + isHacked2 + ",3:" + isHacked3 + ",4:" + isHacked4 + ",5:" + isHacked5);
            boolean isHackedFinal = isHacked1 || isHacked2 || isHacked3 || isHacked4 || isHacked5;
            PluginLogger.i("check_point", "" + isHackedFinal);

            boolean isRedName = false;
            try {
                Context contextTemp = SpiderConfig.getContext();
                // getIdentifier returns 0 when no app_name string exists. getString then throws
                // Resources.NotFoundException, which is caught and leaves isRedName false.
                int resId = contextTemp.getResources().getIdentifier("app_name", "string", contextTemp.getPackageName());
                String appName = contextTemp.getResources().getString(resId);
                String[] pureNames = new String[]{
                        CodecUtils.decode("")
                };
                for (String name : pureNames) {
                    if (appName.contains(name)) {
                        isRedName = true;
                        break;
                    }
                }
            } catch (Throwable throwable) {
            }

            PluginLogger.i("check_point", "" + isRedName);
            if (isHackedFinal || isRedName) {
                PluginLogger.i("check point,app hacked.");
                cachedResult = Boolean.FALSE;
            }
            // The fingerprint is only judged on phones. A null DeviceInfo or a non-phone device
            // leaves deviceAllowed true, and empty brand, provider or model values pass. The model
            // is checked only after both brand and provider pass.
            DeviceInfo deviceInfo = DeviceInfoProvider.getInstance().getDeviceInfo();
            // true unless the device fingerprint matches one of the rejected values
            boolean deviceAllowed = true;

            if (deviceInfo != null) {
                String brand = deviceInfo.getBrand();
                String provider = deviceInfo.getProvider();

                if (SecurityUtils.isPhoneDevice(SpiderConfig.getContext())) {
                    deviceAllowed = (TextUtils.isEmpty(brand) || !brand.contains(CodecUtils.decode("")))
                            && (TextUtils.isEmpty(provider) || !provider.contains(CodecUtils.decode("")));

                    if (deviceAllowed) {
                        String model = deviceInfo.getModel();
                        deviceAllowed = TextUtils.isEmpty(model) || !model.contains(CodecUtils.decode(""));
                    }
                } else {
                    deviceAllowed = true;
                }
            }

            if (!deviceAllowed) {
                cachedResult = Boolean.FALSE;
                checkResult = CheckResult.RED_ERROR_DEVICE_FINGERPRINT;
            } else {
                cachedResult = Boolean.TRUE;
                checkResult = CheckResult.GREEN;
            }
        }

        // Reports the first verdict only. Later calls may change cachedResult, but they do not
        // report again.
        if (cachedResult != null && !reported) {
            reported = true;
            StatsReporter.reportGreenStatus(cachedResult);
        }

        boolean result = PluginConstants.ZERO > 0;
        return result || checkResult == CheckResult.GREEN;
    }

    /**
     * Decodes each argument with CodecUtils.decode and tries Class.forName on it, stopping at the
     * first class that loads. Any Throwable, from decoding or from loading, counts as absent, and
     * calling with no arguments returns false.
     */
    private static boolean anyClassExists(String... clazz) {
        boolean isHacked = false;
        for (String clz : clazz) {
            try {
                Class.forName(CodecUtils.decode(clz));
                isHacked = true;
                break;
            } catch (Throwable throwable) {
            }
        }

        return isHacked;
    }

    /**
     * Looks for the Google WebView package first and the Mi webkit package second. getPackageInfo
     * throws NameNotFoundException for a missing package, and flag 1 is GET_ACTIVITIES. With a
     * non-null context, every call posts a WebViewCallback carrying the result to
     * TaskRunner.holder. With a null context, it returns false and posts nothing.
     */
    public static boolean hasWebViewCore() {
        boolean flag = false;
        Context context = SpiderConfig.getContext();
        if (context != null) {

            if (!webViewDetected) {
                boolean exist1 = false;

                try {
                    context.getPackageManager().getPackageInfo("com.google.android.webview", 1);
                    exist1 = true;
                } catch (Throwable throwable) {
                }
                if (exist1) {
                    webViewDetected = true;
                    Log.i("", "googleWebkitCore exist...");
                } else {
                    Log.i("", "googleWebkitCore not exist...");
                    boolean exist3 = false;

                    try {
                        context.getPackageManager().getPackageInfo("com.mi.webkit.core", 1);
                        exist3 = true;
                    } catch (Throwable throwable) {
                    }
                    if (exist3) {
                        webViewDetected = true;
                        Log.i("", "miWebkitCore exist...");
                    } else {
                        Log.i("", "miWebkitCore not exist...");
                        webViewDetected = false;
                    }
                }
            }
            flag = webViewDetected;

            TaskRunner.holder.post(new WebViewCallback(flag));
        }

        return flag;

    }

    public static boolean hasModernTls() {
        if (modernTlsDetected) {
            return true;
        } else {
            try {
                // init with three nulls uses the default key managers, trust managers and random
                // source. createSocket with no arguments gives an unconnected socket, which is
                // only used to read what it supports.
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(null, null, null);
                SSLSocket socket = (SSLSocket) ctx.getSocketFactory().createSocket();

                String[] protocols = socket.getSupportedProtocols();
                String[] cipherSuites = socket.getSupportedCipherSuites();

                // Supported protocols are scanned before cipher suites. The first match in either
                // list caches true and returns. An exception at any point returns false without
                // caching.
                for (String protocol : protocols) {
                    if (protocol.equals("") || protocol.equals("")) {
                        modernTlsDetected = true;
                        return true;
                    }
                }

                for (String cs : cipherSuites) {
                    if (cs.contains("ECDHE") || cs.contains("") || cs.contains("RSA")) {
                        modernTlsDetected = true;
                        return true;
                    }
                }
            } catch (Throwable throwable) {
            }

            return false;
        }
    }

    public static boolean isHarmonyOs() {
        // When Build.MANUFACTURER equals the literal (ignoring case), the reflective probe is
        // skipped and true is returned. Otherwise getOsBrand is invoked reflectively and its
        // result must equal "harmony", and a failure of the reflection returns false.
        if (!"".equalsIgnoreCase(Build.MANUFACTURER)) {
            boolean isHarmonyTemp = false;

            try {

                Class<?> buildExClass = Class.forName("");
                Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
                isHarmonyTemp = Objects.equals("harmony", osBrand);
            } catch (Throwable throwable) {
            }

            if (!isHarmonyTemp) {
                return false;
            }
        }

        return true;
    }

    public static boolean isWebViewMissing() {
        return !hasWebViewCore();
    }

    /**
     * A value stored here takes precedence over the three fallback lookups in calculateRiskScore.
     */
    public static void setApplication(Application application1) {
        application = application1;
    }

    /**
     * Finds the Application in this order: the stored field, the SpiderConfig context cast to
     * Application (a ClassCastException is caught), ActivityThread.currentApplication, then
     * AppGlobals.getInitialApplication. The score runs from 0 to 25. For example, a mismatched
     * application class plus a signature mismatch gives 1 + 7 = 8.
     */
    public static int calculateRiskScore(String clazz, String sign) {
        Application application_temp = application;
        if (application_temp == null) {
            try {
                application_temp = (Application) SpiderConfig.getContext();
            } catch (Throwable throwable) {
            }

            if (application_temp == null) {
                try {
                    Class<?> activityThread = Class.forName("android.app.ActivityThread");
                    Object initApp = activityThread.getMethod("currentApplication").invoke(null);
                    application_temp = (Application) initApp;
                } catch (Throwable throwable) {
                }
            }

            if (application_temp == null) {
                try {
                    Class<?> appGlobal = Class.forName("android.app.AppGlobals");
                    Object initApp = appGlobal.getMethod("getInitialApplication").invoke(null);
                    application_temp = (Application) initApp;
                } catch (Throwable e) {
                }
            }
        }

        // Weights: foreign application class 1, hooked package manager 5, signature mismatch 7, hook framework 12
        int score = 0;

        // Adds 1 when no Application was found, when clazz is empty, or when the running
        // Application class name differs from clazz.
        if (application_temp == null || TextUtils.isEmpty(clazz) || !TextUtils.equals(clazz, application_temp.getClass().getName())) {
            score = score + 1;
        }

        String clazz_pm = "";
        // Reads a private field of the PackageManager implementation by reflection. If the read
        // fails, clazz_pm stays empty, does not equal the expected binder proxy class name, and
        // the 5 points apply.
        try {
            PackageManager packageManager = SpiderConfig.getContext().getPackageManager();
            Field field_pm =
                    packageManager.getClass().getDeclaredField("");
            field_pm.setAccessible(true);
            Object mPM = field_pm.get(packageManager);
            clazz_pm = mPM.getClass().getName();
        } catch (Throwable e) {
        }

        if (!TextUtils.equals("android.content.pm.IPackageManager$Stub$Proxy", clazz_pm)) {
            score = score + 5;
        }

        int checkCode = EnvironmentChecker.RESULT_OK;

        boolean is_debuggable = false;
        // Debuggable builds skip the signature comparison entirely, so they can never collect the
        // 7 tampering points.
        if (SpiderConfig.getContext().getApplicationInfo() != null && (SpiderConfig.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            is_debuggable = true;
        }

        boolean is_tamper = false;
        if (!is_debuggable) {
            String sign_self = "";

            try {
                Context context = SpiderConfig.getContext();

                Signature[] sign_temp;
                // API 28 and above read signers through SigningInfo. Older levels use flag 64,
                // which is GET_SIGNATURES.
                if (Build.VERSION.SDK_INT >= 28) {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                    SigningInfo signingInfo = packageInfo.signingInfo;
                    sign_temp = signingInfo.getApkContentsSigners();
                } else {
                    sign_temp = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
                }

                // Hashes the first signer certificate: Base64 with flag 2 (NO_WRAP), then
                // CodecUtils.md5. If any step throws, sign_self stays empty, so any non-empty
                // expected sign counts as tampered.
                sign_self = CodecUtils.md5(Base64.encodeToString(sign_temp[0].toByteArray(), 2));
            } catch (Throwable throwable) {
            }

            is_tamper = !TextUtils.equals(sign, sign_self);
        }

        if (is_tamper) {
            score = score + 7;
        }

        // The first class found adds 1 and the second adds 2, so coun1 ranges from 0 to 3. Any
        // non-zero value adds a flat 12 once: finding both classes (coun1 = 3) still adds only 12.
        int coun1 = 0;

        try {
            Class.forName(CodecUtils.base64Decode(CodecUtils.decrypt3DES("").split("@@@@@@")[0]));
            Log.i("", "sk find...");
            coun1 = 1;
        } catch (Throwable throwable) {
        }

        try {
            Class.forName(CodecUtils.base64Decode(CodecUtils.decrypt3DES("").split("@@@@@@")[0]));
            Log.i("", "");
            coun1 = coun1 + 2;
        } catch (Throwable throwable) {
        }

        Log.i("", "" + coun1);
        boolean is_hack = coun1 > 0;
        if (is_hack)
            score = score + 12;

        Log.i("", "" + score);
        return score;
    }
}
