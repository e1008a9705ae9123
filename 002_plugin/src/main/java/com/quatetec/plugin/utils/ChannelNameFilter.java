/*
 * Decides whether the channel named in the request's extra parameters belongs to a fixed, built-in
 * list of channel names. isCurrentChannelListed reads the "channelName" entry and passes it to
 * isListedChannel. isListedChannel fills the shared static list on first use through
 * loadChannelNames, then compares names after removing ASCII spaces and lowercasing letters. A
 * missing or blank name counts as listed, while an exception counts as not listed.
 */
package com.quatetec.plugin.utils;

import android.text.TextUtils;
import android.util.Log;

import com.quatetec.plugin.vip.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelNameFilter {

    /**
     * Shared static list filled by loadChannelNames. It stays null until the first load. Because
     * it is public and mutable, other code can add to it or clear it, and that changes what later
     * matches accept. If it is emptied, the next load fills it again.
     */
    public static List<String> channelNames;


    /**
     * Fills the list only once: after the first call the list is non-empty, so later calls return
     * at once. Entries are stored as written, with spaces and mixed case. Normalization happens
     * only at compare time in isListedChannel, so a new entry can be added with any spacing or
     * case. Simplified and traditional characters are not unified, so an entry must use the same
     * characters the request sends.
     */
    public static void loadChannelNames() {
        // 如果 channelNames 为空，则初始化它
        if (channelNames == null) {
            channelNames = new java.util.ArrayList<>();
        }
        // 已加载过则不再重复添加
        if (!channelNames.isEmpty()) {
            return;
        }

        // Order only decides which entry is found first. A match gives the same result wherever
        // the name sits in the list.
        channelNames.add("凤凰卫视 中文台");
        channelNames.add("凤凰卫视 资讯台");
        channelNames.add("J2");
        channelNames.add("TVB 明珠台");
        channelNames.add("ViuTV");
        channelNames.add("TVB 翡翠台");
        channelNames.add("TVBS 新闻台");
        channelNames.add("寰宇新闻台");
        channelNames.add("Now 财经台");
        channelNames.add("澳门莲花卫视");
        channelNames.add("华视新闻");
        channelNames.add("中天新闻");
        channelNames.add("大爱二台");
        channelNames.add("Astro Awani");
        channelNames.add("TVB 无线新闻台");
        channelNames.add("TVB 无线财经体育资讯台");
        channelNames.add("ViuTV6");
        channelNames.add("港台电视 31");
        channelNames.add("港台电视 32");
        channelNames.add("HOY TV");
        channelNames.add("香港国际财经台");
        channelNames.add("ABC News");
        channelNames.add("大爱一台");
        channelNames.add("Bloomberg");
        channelNames.add("HOY 资讯台");
        channelNames.add("Astro Ceria");
        channelNames.add("Fox News");
        channelNames.add("BBC World News");
        channelNames.add("CNN");
        channelNames.add("CBS News");
        channelNames.add("镜电视新闻台");
        channelNames.add("壹新闻 HD");
        channelNames.add("澳门资讯");
        channelNames.add("澳视澳门");
        channelNames.add("TVB 千禧经典台");
        channelNames.add("凤凰卫视 香港台");
        channelNames.add("公视");
        channelNames.add("TVBS 欢乐台");
        channelNames.add("中天娱乐台");
        channelNames.add("中天综合台");
        channelNames.add("中天亚洲台");
        channelNames.add("八大娱乐台");
        channelNames.add("东森超视 HD");
        channelNames.add("KLT-靖天国际台");
        channelNames.add("靖天卡通台");
        channelNames.add("国家地理");
        channelNames.add("国家地理 野生频道");
        channelNames.add("动物星球频道");
        channelNames.add("探索频道");
        channelNames.add("DMAX");
        channelNames.add("探索科学频道");
        channelNames.add("探索亚洲频道");
        channelNames.add("纬来体育");
        channelNames.add("ELEVEN体育-1");
        channelNames.add("ELEVEN体育-2");
        channelNames.add("博斯运动-1");
        channelNames.add("博斯运动-2");
        channelNames.add("博斯高球-1");
        channelNames.add("博斯高球-2");
        channelNames.add("博斯网球");
        channelNames.add("Astro SuperSport");
        channelNames.add("Astro SuperSport 2");
        channelNames.add("Astro SuperSport 3");
        channelNames.add("Astro SuperSport 4");
        channelNames.add("Eurosports-2");
        channelNames.add("天映经典");
        channelNames.add("Astro ONE");
        channelNames.add("Astro Prima");
        channelNames.add("Astro Oasis");
        channelNames.add("Astro Warna");
        channelNames.add("Astro Rania");
        channelNames.add("Astro Aura");
        channelNames.add("8TV");
        channelNames.add("TV9");
        channelNames.add("Astro Citra");
        channelNames.add("Astro AEC");
        channelNames.add("Astro 全佳台 HD");
        channelNames.add("天映频道 HD");
        channelNames.add("Astro AOD 352");
        channelNames.add("TVBS Asia");
        channelNames.add("Astro 欢喜台");
        channelNames.add("Astro AOD 354");
        channelNames.add("Astro Arena HD");
        channelNames.add("Astro Arena 2");
        channelNames.add("SPOTV-2");
        channelNames.add("SPOTV");
        channelNames.add("Eurosport HD");
        channelNames.add("Astro 爱奇艺");
        channelNames.add("东森幼幼台");
        channelNames.add("Channel 5");
        channelNames.add("Channel U");
        channelNames.add("TVB 华语剧台");
        channelNames.add("OKEY");
        channelNames.add("Eurosports-1");
        channelNames.add("博斯无限");
        channelNames.add("八大综合台");
        channelNames.add("客家电视台");
        channelNames.add("东森综合台");
        channelNames.add("东森电影");
        channelNames.add("东森戏剧");
        channelNames.add("东森洋片");
        channelNames.add("龙祥电影台");
        channelNames.add("好莱坞电影台");
        channelNames.add("八大戏剧台");
        channelNames.add("纬来戏剧台");
        channelNames.add("纬来电影台");
        channelNames.add("龙华电影台");
        channelNames.add("龙华洋片台");
        channelNames.add("靖天电影台");
        channelNames.add("美亚电影台");
        channelNames.add("ELTA 影剧");
        channelNames.add("EYE 戏剧台");
        channelNames.add("MTV Live HD 频道");
        channelNames.add("靖洋戏剧台");
        channelNames.add("中视新闻");
        channelNames.add("台视新闻");
        channelNames.add("TVBS HD");
        channelNames.add("东森财经新闻");
        channelNames.add("中视");
        channelNames.add("华视");
        channelNames.add("台视");
        channelNames.add("年代新闻");
        channelNames.add("非凡新闻");
        channelNames.add("东森新闻");
        channelNames.add("迪士尼频道");
        channelNames.add("小尼克频道");
        channelNames.add("MOMO 亲子台");
        channelNames.add("CN卡通");
        channelNames.add("Boomerang HD");
        channelNames.add("Animax 卡通");
        channelNames.add("尼克儿童频道");
        channelNames.add("History 频道");
        channelNames.add("History-2 频道");
        channelNames.add("TLC 旅游生活頻道");
        channelNames.add("CI 罪案侦查频道");
        channelNames.add("亚洲旅游台");
        channelNames.add("美食星球频道");
        channelNames.add("EYE 旅游台");
        channelNames.add("CNBC");
        channelNames.add("NBA");
        channelNames.add("HBO HD");
        channelNames.add("HBO Signature HD");
        channelNames.add("HBO Family HD");
        channelNames.add("HBO Hits HD");
        channelNames.add("HLN");
        channelNames.add("CNN International");
        channelNames.add("Euronews");
        channelNames.add("TVB 星河台");
        channelNames.add("纬来日本");
        channelNames.add("纬来综合台");
        channelNames.add("ELTA 体育-1");
        channelNames.add("ELTA 体育-2");
        channelNames.add("八大第一台");
        channelNames.add("ELTA 综合");
        channelNames.add("Now 爆谷台");
        channelNames.add("WWE");
        channelNames.add("Channel 8");
        channelNames.add("ELTA 体育-3");
        channelNames.add("TVB 娱乐新闻台");
        channelNames.add("Now 星影台");
        channelNames.add("TVB 粤语片台");
        channelNames.add("TVB 亚洲剧台");
        channelNames.add("TVB Magic");
        channelNames.add("tvN Movies");
        channelNames.add("AXN");
        channelNames.add("Cinemax");
        channelNames.add("Now 新闻台");
        channelNames.add("Now 直播台");
        channelNames.add("ELTA 生活旅游台");
        channelNames.add("ELTA 娱乐台");
        channelNames.add("八大精彩台");
        channelNames.add("韩国娱乐台 KMTV");
        channelNames.add("靖天日本台");
        channelNames.add("靖天戏剧台");
        channelNames.add("靖天映画");
        channelNames.add("靖天育乐台");
        channelNames.add("靖洋卡通 NiceBingo");
        channelNames.add("龙华日韩台");
        channelNames.add("龙华戏剧台");
        channelNames.add("视纳华仁纪实频道");
        channelNames.add("影迷数字电影台");
        channelNames.add("amc 最爱电影");
        channelNames.add("CinemaWorld");
        channelNames.add("DreamWorks 梦工厂动画");
        channelNames.add("i-Fun 动漫台");
        channelNames.add("Lifetime 娱乐频道");
        channelNames.add("Nice TV 靖天歡樂台");
        channelNames.add("TVBS 精采台");
        channelNames.add("超人力霸王整套看");
        channelNames.add("达文西频道");
        channelNames.add("采昌影剧台");
        channelNames.add("公视戏剧");
        channelNames.add("滚动力 rollor");
        // Written with traditional characters, so it matches only input that uses those same
        // characters. A simplified spelling of the same name finds no entry here.
        channelNames.add("寰宇財經台");
        channelNames.add("寰宇新闻台湾台");
        channelNames.add("經典卡通台");
        channelNames.add("精選動漫台");
        channelNames.add("靖天综合台");
        channelNames.add("新唐人亞太台");
        channelNames.add("幸福空間居家台");
        channelNames.add("影迷数位纪实台");
        channelNames.add("原住民族電視台");
        channelNames.add("中视菁采台");
        channelNames.add("CNBC Asia 財經台");
        channelNames.add("DW 德国之声");
        channelNames.add("ELTV生活英語台");
        channelNames.add("fun 探索娱乐台");
        channelNames.add("HITS頻道");
        channelNames.add("LiveABC 互动英语频道");
        channelNames.add("Love Nature");
        channelNames.add("MyCinema Europe HD");
        channelNames.add("ROCK Action");
        channelNames.add("ROCK Entertainment");
        channelNames.add("SBN 全球财经台");
        channelNames.add("TV5MONDE STYLE HD 生活時尚");
        channelNames.add("VOA 美国之音");
        channelNames.add("LUXE TV Channel");
        channelNames.add("猪哥亮歌厅秀");
        channelNames.add("ARIRANG 阿里郎频道");
        channelNames.add("半岛国际新闻台");
        channelNames.add("时尚运动 X");
        channelNames.add("智林体育台");
        channelNames.add("GINX Esports TV");
        channelNames.add("Tech Storm");
        channelNames.add("TRACE Sport Stars");
        channelNames.add("车迷TV");
        channelNames.add("好消息");
        channelNames.add("靖天资讯台");
        channelNames.add("中视经典台");
        channelNames.add("TV1");
        channelNames.add("TV2");
        channelNames.add("TV3");
        channelNames.add("Astro RIA");
        // Entries that differ only in spaces or case, such as "Astro Aura" and "Astro AURA",
        // normalize to the same key. Either one alone would match the same inputs.
        channelNames.add("Astro AURA");
        channelNames.add("TV Alhijrah");
        channelNames.add("ColorsHindi");
        channelNames.add("TVS");
        channelNames.add("AwesomeTV");
        channelNames.add("DidikTV7");
        channelNames.add("Astro Vaanavil");
        channelNames.add("Astro Vinmeen");
        channelNames.add("Astro Vellithirai");
        channelNames.add("SunTV");
        channelNames.add("SunMusic");
        channelNames.add("SunNews");
        channelNames.add("Adithya");
        channelNames.add("KTVHD");
        channelNames.add("SunLife");
        channelNames.add("StarVijay");
        channelNames.add("ColorsTamil");
        channelNames.add("ZeeTamil");
        channelNames.add("ZeeCinemaHD");
        channelNames.add("KBSWorld");
        channelNames.add("HITSMovies");
        channelNames.add("Boo");
        channelNames.add("AstroPremier");
        channelNames.add("ShowCase");
        channelNames.add("Bernama");
        channelNames.add("ChannelNewsAsia");
        channelNames.add("BBCEarth");
        channelNames.add("Astro TUTOR TV");
        channelNames.add("Moonbug");
        channelNames.add("MTVLive");
        channelNames.add("Arena Bola");
        channelNames.add("Arena Bola2");
        channelNames.add("Astro SuperSport+");
        channelNames.add("W-Sport");
        channelNames.add("Astro GolfChannel");
        channelNames.add("PremierSports");
        channelNames.add("Mediacorp Suria");
        channelNames.add("Mediacorp Vasantham");
        channelNames.add("Gem");
        channelNames.add("GlobalTrekker");
        channelNames.add("beIN Sports 2");
        channelNames.add("beIN Sports");
        channelNames.add("beIN Sports 3");
        channelNames.add("HKC 18台");
        channelNames.add("民视");
        channelNames.add("民视台湾台");
        channelNames.add("三立综合台");
        channelNames.add("三立戏剧台");
        channelNames.add("民视新闻台");
        channelNames.add("三立新闻");
        channelNames.add("三立iNews");
        channelNames.add("三立iNews");
        channelNames.add("Asian Food Netword");
        channelNames.add("tvN");
        channelNames.add("DramaSangat");
        channelNames.add("SukanRTM");
        channelNames.add("BeritaRTM");
        channelNames.add("民视第一台");
        channelNames.add("八大综艺");
    }

    /**
     * Returns true when there is no channel name to check: a null or empty parameter map, or a map
     * without the "channelName" key, all count as listed. Only when the key is present does its
     * value decide, through isListedChannel. Any exception while reading the parameters yields
     * false, so a failure denies rather than allows.
     */
    public static boolean isCurrentChannelListed() {
        try {
            Map<String, String> allParams = RequestParams.getExtraParams();
            if (allParams != null && !allParams.isEmpty() && allParams.containsKey("channelName")) {
                String currentChannelName = allParams.get("channelName");
                return isListedChannel(currentChannelName);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // 忽略空格和大小写进行比较；名称为空时视为匹配
    private static boolean isListedChannel(String currentChannelName) {
        // A null or empty name returns true before any normalization. This matches the result for
        // a missing key in isCurrentChannelListed.
        if (TextUtils.isEmpty(currentChannelName)) {
            return true;
        }

        String tempParam = null;
        // replaceAll takes a regex, here a single ASCII space, so only U+0020 is removed. Tabs and
        // the full-width space U+3000 stay and will prevent a match. For example, "TVB 翡翠台"
        // becomes "TVB翡翠台".
        tempParam = (!TextUtils.isEmpty(currentChannelName))
                ? currentChannelName.replaceAll(" ", "")
                : currentChannelName;
        if (!TextUtils.isEmpty(tempParam)) {
            // Lowercasing uses the default locale. Continuing the example, "TVB翡翠台" becomes
            // "tvb翡翠台"; the Chinese characters are unchanged.
            currentChannelName = tempParam.toLowerCase();
        }

        // A name made only of spaces, such as "   ", is empty after stripping. It is treated like
        // an empty name and returns true.
        if (TextUtils.isEmpty(tempParam)) return true;

        try {
            // Loads the list on demand, so callers need not call loadChannelNames first. On later
            // calls the load returns at once.
            loadChannelNames();

            for (String itemName : channelNames) {
                String tempValue = null;
                // Each entry is normalized the same way as the input, so "TVB 翡翠台" in the list
                // becomes "tvb翡翠台" and equals the example input. This work is repeated for every
                // entry on every call, so the cost grows with the list.
                tempValue = (!TextUtils.isEmpty(itemName))
                        ? itemName.replaceAll(" ", "")
                        : itemName;

                if (!TextUtils.isEmpty(tempValue)) {
                    tempValue = tempValue.toLowerCase();
                }

                // The itemName check skips null or empty entries. They can therefore never match,
                // even though the input has already passed the earlier empty checks.
                if (!TextUtils.isEmpty(itemName) &&
                        TextUtils.equals(tempValue, currentChannelName)) {
                    // Logs under the tag "outside" only on a match, then stops at the first
                    // matching entry.
                    Log.i("outside", "out side: " + true);
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception while loading or scanning counts as not listed, the same failure rule
            // as in isCurrentChannelListed.
            return false;
        }
        // Reached when a non-empty name matched none of the entries.
        return false;
    }
}
