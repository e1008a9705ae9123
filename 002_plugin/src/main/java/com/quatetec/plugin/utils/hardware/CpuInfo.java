package com.quatetec.plugin.utils.hardware;

import android.os.Build;
import android.text.TextUtils;

import com.quatetec.plugin.banner.DeviceInfo;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Exposes information about the cpu(s) of a android device:
 * the highest max clock frequency of the cpu cores and the hardware
 * spec as reported in /proc/cpuinfo
 */
public class CpuInfo {

	/**
	 * FileFilter used to match strings representing a cpu.
	 */
	private static final FileFilter cpuDirFilter = new FileFilter() {

		// Accepts "cpu" followed only by digits, such as cpu0 or cpu12. "cpufreq" fails on its
		// first extra letter, and a bare "cpu" passes because the loop never runs.
		@Override
		public boolean accept(File pathname) {
			String path = pathname.getName();
			if (path.startsWith("cpu")) {
				for (int i = 3; i < path.length(); i++) {
					if (!Character.isDigit(path.charAt(i))) {
						return false;
					}
				}
				return true;
			}
			return false;
		}

	};

	/**
	 * Returns the highest cpuinfo_max_freq (in kHz) among the cpu cores, or -1 if it can't be read.
	 */
	public static int getCpuCount() {
		//The core count is first gathered from /sys/ , could lead to SecurityException if not allowed to read first node
		//then from /proc/cpuinfo

		//since api11 :)
		int cpus_1 = 1;
		// Below API 11 cpus_1 stays 1, so only cpu0's frequency is read.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			//1. /sys/devices/system/cpu/possible
			try {
				cpus_1 = countFromRange("/sys/devices/system/cpu/possible");
				if (cpus_1 == -1) {
					cpus_1 = countFromRange("/sys/devices/system/cpu/present");
				}
				//throws security exception if there's no permission
				if (cpus_1 == -1) {
					// listFiles returns null when the directory can't be listed, and the resulting
					// NullPointerException is caught below as -1.
					cpus_1 = new File("/sys/devices/system/cpu/").listFiles(cpuDirFilter).length;
				}
			} catch (SecurityException e) {
				cpus_1 = -1;
			} catch (NullPointerException e2) {
				cpus_1 = -1;
			}
		}
		int cpus = cpus_1;
		// If /proc/cpuinfo also finds no processor lines, cpus stays -1 and the method returns -1.
		if (cpus_1 == -1) {
			//2. /proc/cpuinfo
			int cpus_3 = readCpuInfo().processorCount;
			if (cpus_3 != -1) {
				cpus = cpus_3;
			}
		}
		int frequency = -1;
		if (cpus > 0) {
			int max_freq_index = -1;
			for (int cpuIndex = 0; cpuIndex < cpus; cpuIndex++) {
				int curFreq = -1;
				try {
					String locationQ = "/sys/devices/system/cpu/" + "cpu" + cpuIndex + "/" + "cpufreq/cpuinfo_max_freq";
					File f = new File(locationQ);
					if (f.exists() && f.canRead()) {
						byte[] buffer = new byte[128];
						FileInputStream stream = null;
						try {
							stream = new FileInputStream(f);
							stream.read(buffer);
							int endIndex = 0;
							// The value ends at the first non-digit, usually the newline. An empty
							// file gives an empty string and a NumberFormatException, and 128
							// digits overrun the buffer and land in the outer catch.
							while (Character.isDigit(buffer[endIndex])) {
								endIndex++;
							}
							String str = new String(buffer, 0, endIndex);
							curFreq = Integer.parseInt(str);
						} catch (NumberFormatException e) {
							curFreq = -1;
						} finally {
							DeviceInfo.closeAll(new Closeable[]{stream});
						}
					}
				} catch (Throwable th2) {
					curFreq = -1;
				}
				// Runs when the direct read failed or the file wasn't readable. Any failure here
				// leaves curFreq at -1.
				if (curFreq == -1) {
					// read the same file through a shell command
					StringBuilder stringBuilder = new StringBuilder();
					Process process = null;
					try {
						process = new ProcessBuilder(new String[]{"/system/bin/cat", "/sys/devices/system/cpu/" + "cpu" + cpuIndex + "/" + "cpufreq/cpuinfo_max_freq"}).start();
						InputStream inputStream = process.getInputStream();
						byte[] bArr = new byte[24];
						while (inputStream.read(bArr) != -1) {
							String str = new String(bArr);
							stringBuilder.append(str);
						}
						inputStream.close();
					} catch (Exception exx) {
					} finally {
						if (process != null) {
							process.destroy();
						}
					}
					try {
						String stre = stringBuilder.toString();
						String replaceAll = stre.trim();
						curFreq = Integer.parseInt(replaceAll);
					} catch (Throwable th) {
					}
				}

				// max_freq_index holds the highest frequency seen, not an index. Cores that fail
				// stay -1 and never raise it.
				if (curFreq > max_freq_index) {
					max_freq_index = curFreq;
				}
			}
			frequency = max_freq_index;
		}
		return frequency;
	}

	/**
	 * Method for reading the numbers of cores from a file, given a path that should contain a
	 * similar structure to /sys/devices/system/cpu/possible, in case it is a range.
	 */
	private static int countFromRange(String pathname) {
		int cpus = -1;
	   	String path = null;
	   	FileInputStream fis = null;
	   	try {
			fis = new FileInputStream(pathname);
			BufferedReader buf = new BufferedReader(new InputStreamReader(fis));
			path = buf.readLine();
			buf.close();
	   	} catch (IOException e) {
	   		return cpus;
	    } finally {
	        DeviceInfo.closeAll(new Closeable[]{fis});
	    }

   	  	//supposing format like 0-7
   	  	if (path != null && path.matches("0-[\\d]+$")) {
   	  		// Only ranges starting at 0 count: "0-7" gives 7 + 1 = 8, while "0", "1-3" or "0-3,5"
   	  		// give -1.
   	  		cpus = Integer.parseInt(path.substring(2)) + 1;
   	  	}
    	return cpus;
	}
	
	/*
	 * Reads /proc/cpuinfo file, no  shell command
	 */
	public static CpuDetails readCpuInfo () {
	    CpuDetails details = new CpuDetails();
        int procCnt = 0;
	    FileReader fstream3 = null;
        BufferedReader in = null;
		String strLine;
        try {

	        fstream3 = new FileReader("/proc/cpuinfo");
	        in = new BufferedReader(fstream3);
            boolean bool = true;
            strLine = in.readLine();
            // Read File Line By Line
            int lineNumber = 0;
            String str = "";
            // Reads to the end of the file, so blank lines between processor blocks don't stop
            // the count.
            while (strLine != null) {
          	  String[] values = strLine.split(":\\s+", 2);
          	  if (bool && values.length > 1) {
          		  str = values[1];
          		  bool = false;
                }
          	  if (values.length > 1 && values[0].contains("processor")) {
          		  procCnt++;
          	  }
          	  if (values.length > 1 && values[0].contains("Features")) {
          		  str = values[1];
          	  }
          	  if (values.length > 1 && values[0].contains("implementer")) {
          		  str = values[1];
          	  }
          	  if (values.length > 1 && values[0].contains("architecture")) {
          		  str = values[1];
          	  }
          	  if (values.length > 1 && values[0].contains("variant")) {
          		  str = values[1];
          	  }
          	  if (values.length > 1 && values[0].contains("part")) {
          		  str = values[1];
          	  }
          	  if (values.length > 1 && values[0].contains("revision")) {
          		  str = values[1];
          	  }
          	  if (values.length > 1 && values[0].contains("Hardware")) {
          		  details.hardware = values[1];
          	  }
          	  if (values.length > 1 && values[0].contains("Revision")) {
          		  str = values[1];
          	  }
          	  if (values.length > 1 && values[0].contains("Serial")) {
          		  str = values[1];
          	  }
	    		strLine = in.readLine();
          }

        } catch (Throwable e) {
        } finally {
            DeviceInfo.closeAll(new Closeable[]{in, fstream3});
        }

        // Zero processor lines is reported as -1 so callers can tell it from a real count.
        details.processorCount = procCnt == 0 ? -1 : procCnt;
		return details;
	}    

	public static class CpuDetails {
		public String hardware;
		public int processorCount;
	}
    
}
