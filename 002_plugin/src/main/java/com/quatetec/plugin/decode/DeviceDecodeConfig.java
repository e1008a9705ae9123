/*
 * Decides which of three decoder types (0, 1 or 2) to use for a string key, or -1 when none
 * applies. loadConfig fills a shared static map from JSON kept in PrefsStore under
 * "device_decode_config". getDecodeType checks that map first and then falls back to three
 * built-in string arrays. Stored entries take effect only after loadConfig has run; until then
 * only the built-in arrays can match.
 */
package com.quatetec.plugin.decode;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.quatetec.plugin.banner.DeviceInfo;
import com.quatetec.plugin.prefs.PrefsStore;
import com.quatetec.plugin.utils.SpiderConfig;

@Deprecated
public class DeviceDecodeConfig {
    /**
     * Filled only by loadConfig and never cleared, so a later load overwrites keys it repeats but
     * keeps the rest. Keys are the "value" strings from the stored JSON, and values are 0, 1 or 2.
     */
    private static final Map<String, Integer> decodeTypes = new HashMap<>();
    /**
     * Each entry is compared whole against the key with equals, so the text after @@@ must match
     * as well.
     */
    private static final String[] miBrands = {"MiBrand1@@@12345678","MiBrand2@@@12345678"};
    private static final String[] hiStbDevices = {"HiSTBAndroidV6@@@CM201-2-ZG"};
    private static final String[] huaweiBrands = {"HuaWeiBrand@@@12345678","HuaWeiBrand2@@@12345678"};

    /**
     * Null or empty input returns -1 at once. Otherwise the stored-map type wins, then the
     * built-in type, then -1.
     */
    public static int getDecodeType(String specUrl){
        int localDecodeType = 0;
        if(!TextUtils.isEmpty(specUrl)){
            Integer decodeType = decodeTypes.get(specUrl);
            // local lists: miBrands -> 0, hiStbDevices -> 1, huaweiBrands -> 2, otherwise -1
            found: {
                // When DeviceInfo.isExcluded is true the built-in arrays are skipped, but a map
                // entry for the same key is still returned below.
                if(!DeviceInfo.isExcluded(specUrl)){
                    if(miBrands!=null){
                        for(String brand:miBrands){
                            if(brand.equals(specUrl)){
                                localDecodeType = 0;
                                // Leaving the labelled block skips the -1 assignment at its end,
                                // so the matched type is kept.
                                break found;
                            }
                        }
                    }
                    if(hiStbDevices!=null){
                        for(String dev : hiStbDevices){
                            if(dev.equals(specUrl)){
                                localDecodeType = 1;
                                break found;
                            }
                        }
                    }
                    if(huaweiBrands!=null){
                        for(String brand: huaweiBrands){
                            if(brand.equals(specUrl)){
                                localDecodeType = 2;
                                break found;
                            }
                        }
                    }
                }
                localDecodeType = -1;
            }
            // The stored map overrides the built-in arrays: a miBrands key that loadConfig mapped
            // to 2 returns 2, not 0.
            if(decodeType != null){
                Log.d("DeviceDecodeConfig","decodeType = "+decodeType);
                return decodeType;
            }
            if(localDecodeType != -1){
                Log.d("DeviceDecodeConfig","localDecodeType = "+localDecodeType);
                return localDecodeType;
            }
        }
        return -1;
    }

    public static void loadConfig() {
        // Any failure, such as unparsable JSON, is swallowed, and entries put before the failure
        // stay in the map.
        try {
            String res = PrefsStore.getString(SpiderConfig.getContext(),"device_decode_config","");
            JSONObject cfg = new JSONObject(res);
            JSONArray sysArray = cfg.optJSONArray("sys");
            JSONArray hardArray = cfg.optJSONArray("ijk_hard");
            JSONArray softArray = cfg.optJSONArray("ijk_soft");
            if(sysArray!=null){
                for (int i=0; i<sysArray.length();i++ ){
                    JSONObject ruleObj = sysArray.optJSONObject(i);
                    // A non-object element gives a null ruleObj and a missing "value" gives an
                    // empty string; the emptiness check skips both.
                    String model = ruleObj == null ? null : ruleObj.optString("value");
                    if(!TextUtils.isEmpty(model)){
                        decodeTypes.put(model,0);
                    }
                }
            }

            if(hardArray!=null){
                for (int i=0; i<hardArray.length();i++ ){
                    JSONObject ruleObj = hardArray.optJSONObject(i);
                    String model = ruleObj == null ? null : ruleObj.optString("value");
                    if(!TextUtils.isEmpty(model)){
                        decodeTypes.put(model,1);
                    }
                }
            }

            // The arrays are read in the order sys, ijk_hard, ijk_soft, so a model listed in both
            // sys and ijk_soft ends up mapped to 2.
            if(softArray!=null){
                for (int i=0; i<softArray.length();i++ ){
                    JSONObject ruleObj = softArray.optJSONObject(i);
                    String model = ruleObj == null ? null : ruleObj.optString("value");
                    if(!TextUtils.isEmpty(model)){
                        decodeTypes.put(model,2);
                    }
                }
            }

        }catch (Throwable throwable){}
    }
}
