/*
 * Fetches decoder rules as JSON from the CDN host and keeps them in three static lists. The lists
 * hold default decoders per device, blacklisted devices per decoder type, and URL fragments per
 * decoder type. Each section has sys, ijk_hard and ijk_soft arrays, which map to types 0, 1 and 2.
 * After loading, loadRules pushes the default decoder matching Build.BRAND and Build.MODEL to
 * DecoderManager. isBlackDevice and getSpecUrlDecodeType read the lists afterwards, so they see
 * rules only once loadRules has run.
 */
package com.quatetec.plugin.decode;

import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.quatetec.plugin.decoder.DecoderManager;
import com.quatetec.plugin.utils.SpiderConfig;
import com.quatetec.plugin.utils.HttpRequest;

public class PlayerDecoderRules {

    /**
     * Filled only by loadRules and never cleared. Until a load succeeds they are empty, so
     * isBlackDevice returns false and getSpecUrlDecodeType returns -1.
     */
    private static final List<DeviceRule> blackDevices = new ArrayList<>();
    private static final List<SpecUrl> specUrls = new ArrayList<>();
    private static final List<DeviceRule> defaultRules = new ArrayList<>();


    /**
     * Returns true on the first rule of the given type whose brand equals Build.BRAND and whose
     * model is empty or equals Build.MODEL. The comparisons are exact and case-sensitive.
     */
    public static boolean isBlackDevice(int decodeType){
        boolean blackDev = false;
        if(!blackDevices.isEmpty()){
            String brand = Build.BRAND;
            String model = Build.MODEL;
            for(DeviceRule rule : blackDevices){
                if(rule.getType() == decodeType){
                    if(TextUtils.isEmpty(rule.getModel())){
                        if(TextUtils.equals(brand,rule.getBrand())){
                            blackDev = true;
                            break;
                        }
                    }else if(TextUtils.equals(brand,rule.getBrand()) && TextUtils.equals(model,rule.getModel())){
                        blackDev = true;
                        break;
                    }
                }

            }
        }
        return blackDev;
    }

    /**
     * Sends the type of the first rule matching this device to DecoderManager, or -1 when none
     * matches. Rules are appended in the order sys, ijk_hard, ijk_soft, so an earlier section wins
     * a tie. Nothing is sent when the list is empty.
     */
    private static void applyDefaultDecode() {
        if(!defaultRules.isEmpty()){
            int defaultDecode = -1;
            String brand = Build.BRAND;
            String model = Build.MODEL;
            for (DeviceRule rule : defaultRules){
                if(TextUtils.isEmpty(rule.getModel())){
                    if(TextUtils.equals(brand,rule.getBrand())){
                        defaultDecode = rule.getType();
                        break;
                    }
                }else if(TextUtils.equals(brand,rule.getBrand()) && TextUtils.equals(model,rule.getModel())){
                    defaultDecode = rule.getType();
                    break;
                }
            }
            DecoderManager.setDefaultDecoder(defaultDecode);
        }
    }

    /**
     * Matches by substring and returns the first hit in list order. For example, a fragment "abc"
     * from ijk_hard gives 1 for any URL containing "abc".
     */
    public static int getSpecUrlDecodeType(String url){
        int decodeType = -1;
        if(!TextUtils.isEmpty(url) && !specUrls.isEmpty()){
            for(SpecUrl spec : specUrls){
                if(url.contains(spec.getUrl())){
                    decodeType = spec.getType();
                    break;
                }
            }
        }
        return decodeType;
    }

    public static void loadRules(){
        try{
            String confUrl = "http://"+SpiderConfig.getCdnHost()+"/app/config/live/player_decoder_rules.json";
            // The request waits up to 5000 ms to connect and 5000 ms to read; a timeout lands in
            // the catch below.
            HttpRequest httpReq = HttpRequest.get(confUrl).connectTimeout(5000).readTimeout(5000);
            String res = httpReq.prepare().execute().body();
            JSONObject rules = new JSONObject(res);

            JSONArray sysRules = null;
            JSONArray hardRules = null;
            JSONArray softRules = null;
            // getJSONObject throws when a section is absent. Parsing stops there and
            // applyDefaultDecode is skipped, while sections already parsed keep their entries.
            JSONObject temp = rules.getJSONObject("dec_default");
            sysRules = temp.optJSONArray("sys");
            parseDeviceRules(0,sysRules, defaultRules);
            hardRules = temp.optJSONArray("ijk_hard");
            parseDeviceRules(1,hardRules, defaultRules);
            softRules = temp.optJSONArray("ijk_soft");
            parseDeviceRules(2,softRules, defaultRules);

            temp = rules.getJSONObject("black_devices");
            sysRules = temp.optJSONArray("sys");
            parseDeviceRules(0,sysRules, blackDevices);
            hardRules = temp.optJSONArray("ijk_hard");
            parseDeviceRules(1,hardRules, blackDevices);
            softRules = temp.optJSONArray("ijk_soft");
            parseDeviceRules(2,softRules, blackDevices);

            temp = rules.getJSONObject("spec_urls");
            sysRules = temp.optJSONArray("sys");
            parseSpecUrls(0,sysRules, specUrls);
            hardRules = temp.optJSONArray("ijk_hard");
            parseSpecUrls(1,hardRules, specUrls);
            softRules = temp.optJSONArray("ijk_soft");
            parseSpecUrls(2,softRules, specUrls);

            // Runs only after all three sections have parsed, so the choice is made from the
            // complete defaultRules list.
            applyDefaultDecode();

        }catch (Throwable t){

        }
    }

    /**
     * Appends one SpecUrl per array element, tagged with decoderType, unless the list already
     * holds an equal one by SpecUrl's equals. Unlike parseDeviceRules, empty strings are not
     * skipped here, and because contains("") is always true, such an entry matches every URL.
     */
    private static void parseSpecUrls(int decoderType, JSONArray rulesArray, List<SpecUrl> containers) {
        if(rulesArray!=null && rulesArray.length() > 0){
            List<SpecUrl> urls = containers == null ?  new ArrayList<>() : containers;
            for(int i=0; i<rulesArray.length();i++){
                String host = rulesArray.optString(i);
                SpecUrl spec = new SpecUrl();
                spec.setUrl(host);
                spec.setType(decoderType);
                if(!urls.contains(spec)){
                    urls.add(spec);
                }
            }
        }
    }

    private static void parseDeviceRules(int decoderType,JSONArray rulesArray, List<DeviceRule> containers) {
        if(rulesArray!=null && rulesArray.length() > 0){
            List<DeviceRule> creators = containers == null ? new ArrayList<>() : containers;
            for(int i=0; i<rulesArray.length();i++){
                String value = rulesArray.optString(i);
                DeviceRule dev = null;
                // entries are "brand" or "brand###model"
                if(!TextUtils.isEmpty(value)){
                    // For example, "Acme###X1" gives brand Acme and model X1. "Acme" and "Acme###"
                    // both give brand Acme with a null model, since split drops trailing empty
                    // parts. Any parts after the second are ignored.
                    String[] ruleArr = value.split("###");
                    dev = new DeviceRule();
                    dev.setBrand(ruleArr[0]);
                    if(ruleArr.length > 1){
                        dev.setModel(ruleArr[1]);
                    }
                    dev.setType(decoderType);
                }
                // Duplicates are judged by DeviceRule equals, so the same brand under two sections
                // is kept twice with different types.
                if(dev != null && !creators.contains(dev)){
                    creators.add(dev);
                }
            }
        }
    }
}
