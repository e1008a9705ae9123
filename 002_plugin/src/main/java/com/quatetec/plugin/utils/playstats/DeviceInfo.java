/*
 * Holds static device fields that ChannelPlayStats.toMap copies into every report. It also has a
 * helper that reads total RAM from /proc/meminfo and formats it with Android's Formatter.
 */
package com.quatetec.plugin.utils.playstats;

import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfo {
    public static String netType = "";
    public static String operate = "";
    public static String memoryMax = "";
    public static String memoryLeft = "";
    public static String diskMax;
    public static String diskAvailable;

    public static String getTotalMemory(Context context) {
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            String aline = localBufferedReader.readLine();
            String[] arrayOfString = aline.split("\\s+");
            for (String num : arrayOfString) {
                Log.i(aline, num + "\t");
            }
            // The first meminfo line is split on whitespace and its second token is taken as kB.
            // For example, "MemTotal: 2048000 kB" gives 2048000 * 1024 = 2097152000 bytes. On
            // IOException the value stays 0 and is formatted as such.
            initial_memory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;//获得系统总内存，单位是KB，乘以1024转换为Byte
            localBufferedReader.close();
        } catch (IOException e) {
        }
        return Formatter.formatFileSize(context, initial_memory);//Byte转换为KB或者MB，内存大小规格化

    }

}
