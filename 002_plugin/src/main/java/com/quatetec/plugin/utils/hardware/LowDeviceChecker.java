/*
 * Decides whether the device counts as low-end by combining a memory level and a CPU-frequency
 * level, and caches that verdict in a static field. Memory figures come from ActivityManager on
 * API 16 and up, or from /proc/meminfo on older releases. CPU speed comes from
 * CpuInfo.getCpuCount, which returns the highest max core frequency in kHz. reportDevice sends
 * both levels, the hardware name, the serial and the verdict as one event, then stores the verdict
 * in preferences.
 */
package com.quatetec.plugin.utils.hardware;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quatetec.plugin.banner.DeviceInfo;
import com.quatetec.plugin.event.EventReporter;
import com.quatetec.plugin.prefs.PrefsStore;
import com.quatetec.plugin.utils.SpiderConfig;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.util.HashMap;

public class LowDeviceChecker {

    /**
     * Stays null until isLowDevice first runs, then holds the verdict for the life of the process,
     * so later calls skip the memory and CPU reads.
     */
    private static Boolean lowDevice;

    /**
     * @return the total physical memory in bytes
     */
    @SuppressLint("ObsoleteSdkInt")
    public static long getTotalMemory() {
        long totalMem = 0;

        // MemoryInfo.totalMem only exists from API 16. Any exception while querying leaves
        // totalMem at 0.
        if(Build.VERSION.SDK_INT >= 16) {
            ActivityManager.MemoryInfo mi = null;
		    try {
		        final Context c = SpiderConfig.getContext();
			    ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
			    mi = new ActivityManager.MemoryInfo();
			    activityManager.getMemoryInfo(mi);
		    } catch (Exception exx) {
		        mi = null;
		    }

		    if (null != mi) {
			    totalMem = mi.totalMem;
		    }
        } else {
            totalMem = readMemInfo("MemTotal");
        }
	    return totalMem;
    }

	public static boolean isLowDevice() {

		if (null == lowDevice) {

		    int memLevel = getMemoryLevel();
		    int cpuLevel = getCpuLevel();
		    int level = 0;

		    // Example: memLevel 0 gives level 0, a low device. memLevel 2 with cpuLevel 1 gives
		    // level 1. memLevel 3 with cpuLevel 3 gives level 2.
		    if(memLevel == 0 || cpuLevel == 0){
		        level = 0;
		    }else if(memLevel == 1 || memLevel == 2){
		        if(cpuLevel >= 1){
		            level = 1;
		        }else{
		            level = -1;
		        }
		    }else{
		        if(memLevel <= 2){
		            level = -1;
		        }else{
		            if(cpuLevel <= 1){
		                level = 1;
		            }else{
		                level = 2;
		            }
		        }
		    }

		    // A level of 1 or more marks a capable device. A level of 0 or -1 marks it low.
		    lowDevice = level >= 1 ? false : true;
		}

		return lowDevice;
	}

	private static int getCpuLevel(){
	    int level = 0;
	    int cpu_max_f = CpuInfo.getCpuCount();
	    // Converts kHz to MHz. For example, 2016000 kHz becomes 2016 MHz, which is level 2. An
	    // unreadable frequency of -1 divides to 0, which is level 0.
	    int cpu_max_f2 = cpu_max_f / 1000;
	    Log.i("pDevice", "cpu: " + cpu_max_f2);

	    if(cpu_max_f2 <= 1600){
	        level = 0;
	    }else if(cpu_max_f2 <= 2000){
	        level = 1;
	    }else if(cpu_max_f2 <= 2500){
	        level = 2;
	    }else{
	        level = 3;
	    }

	    return level;
	}

	/**
	 * Available memory acts as a gate. At 240 MiB or less, the level stays 0 whatever the total.
	 * Otherwise total memory in MiB is banded.
	 */
	private static int getMemoryLevel(){
	    int level = 0;
	    long totalMem = 0;

	    if(Build.VERSION.SDK_INT >= 16){
	        ActivityManager.MemoryInfo mi = null;
		    try {
		        final Context c = SpiderConfig.getContext();
			    ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
			    mi = new ActivityManager.MemoryInfo();
			    activityManager.getMemoryInfo(mi);
		    } catch (Exception exx) {
		        mi = null;
		    }

		    if (null == mi) {
			    totalMem = 0;
		    }else{
			    totalMem = mi.availMem;
		    }
	    }else{
	       totalMem = readMemInfo("MemAvailable");
	    }

        // Example: 512 MiB available passes the gate. A total of 3800000000 bytes / 1048576 gives
        // 3623 MiB, which is level 3.
        if(totalMem / (1024 * 1024) > 240){
            long lowDeviceMem = getTotalMemory() / (1024 * 1024);
            Log.i("pDevice", "Memory: " + lowDeviceMem);

            // The lowest band is strict, so exactly 1000 MiB already counts as level 1.
            if(lowDeviceMem < 1000){
                level = 0;
            }else if(lowDeviceMem <= 2000){
                level = 1;
            }else if(lowDeviceMem <= 3000){
                level = 2;
            }else if(lowDeviceMem <= 4000){
                level = 3;
            }else{
                level = 4;
            }

        }

        return level;
	}

	/**
	 * m_t and c_f are re-read on every call, while l_d may come from the cached verdict. c_n falls
	 * back to Build.BRAND when /proc/cpuinfo has no Hardware line.
	 */
	public static void reportDevice(){
	    HashMap<String, Object> params = new HashMap<>();
	    params.put("m_t", getMemoryLevel());
	    params.put("c_f", getCpuLevel());
	    CpuInfo.CpuDetails det = CpuInfo.readCpuInfo();
	    params.put("c_n", !TextUtils.isEmpty(det.hardware) ? det.hardware : Build.BRAND);
	    params.put("d_s", DeviceInfo.getDeviceSerial());
	    boolean isLowDevice = isLowDevice();
	    params.put("l_d", isLowDevice);
	    EventReporter.report("x_d_i", params);
	    Log.i("pDevice", "low: " + isLowDevice);
	    PrefsStore.putBoolean("key_low_device_flag", isLowDevice);
	}

	/**
	 * Uses the first /proc/meminfo line containing the key. For example, "MemTotal: 3907216 kB"
	 * splits into three fields, and 3907216 * 1024 gives 4000989184 bytes. Returns 0 when the file
	 * can't be read or parsed.
	 */
	private static long readMemInfo(String memInfo){
	    BufferedReader bufferedReader = null;
	    String line;
	    String[] arrayOfString;
	    long initial_memory = 0;

	    try {
	      bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 4096);
	      while ((line = bufferedReader.readLine()) != null){
	    	  if(!line.contains(memInfo)){
	    		  continue;
	    	  }
	    	  break;
	      }
	      // A null line means no line matched, so the result stays 0.
	      if (line != null) {
	    	arrayOfString = line.split("\\s+");
	        initial_memory = Long.parseLong(arrayOfString[1]) * 1024L;
	      }
	    } catch (Exception e) {
	      initial_memory = 0L;
	    } finally {
	      DeviceInfo.closeAll(new Closeable[] { bufferedReader });
	    }

	    return initial_memory;
	}
}
