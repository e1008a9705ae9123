package app.settings.menu;

import app.menu.model.MenuItem;
import app.menu.model.MenuType;

import com.quatetec.starryskylive.ui.maincontent.data.DataUtil;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentDetailData;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentSetData;
import com.quatetec.starryskylive.ui.maincontent.data.MenuScreenData;
import com.quatetec.starryskylive.ui.maincontent.data.MenuStreamData;

import java.util.ArrayList;
import java.util.List;

/**
 * Option rows of the player menus, one list per menu category, built from the same settings
 * and player state that the panel's settings column (DataUtil) reads.
 */
public class MenuData {

    /** Stream (definition) rows: title as url, stream id as description, current one expanded. */
    public static List<MenuItem> getDefinitionItems() {
        List<MenuItem> list = new ArrayList<>();
        for (MenuStreamData stream : DataUtil.getStreams()) {
            list.add(new MenuItem(stream.getTitle(), "", stream.isSelector(), MenuType.TYPE_definition));
        }
        return list;
    }

    /** Screen-ratio rows: ratio code as index, current one selected. */
    public static List<MenuItem> getProportionItems() {
        List<MenuItem> list = new ArrayList<>();
        for (MenuScreenData screen : DataUtil.getScreenData()) {
            list.add(new MenuItem(screen.getType(), screen.getName(), screen.isSelect(), MenuType.TYPE_proportion));
        }
        return list;
    }

    /** Decoder rows, the default decoder enabled. */
    public static List<MenuItem> getDecodeItems() {
        List<MenuItem> list = new ArrayList<>();
        for (MainContentDetailData d : details(MainContentSetData.SetType.Type_DeCode)) {
            list.add(new MenuItem(d.getName(), d.isSelect(), d.getDecoderMode(), MenuType.TYPE_decode));
        }
        return list;
    }

    /** Province rows, the chosen province visible-marked. */
    public static List<MenuItem> getRegionItems() {
        List<MenuItem> list = new ArrayList<>();
        for (MainContentDetailData d : details(MainContentSetData.SetType.Type_Location)) {
            list.add(new MenuItem(d.isSelect(), d.getRegion(), MenuType.TYPE_region));
        }
        return list;
    }

    /** Upgrade-policy rows (1005..1009 as priority), the stored policy locked-marked. */
    public static List<MenuItem> getUpdateItems() {
        List<MenuItem> list = new ArrayList<>();
        for (MainContentDetailData d : details(MainContentSetData.SetType.Type_Upgrade)) {
            list.add(new MenuItem(d.getName(), d.isSelect(), d.getType(), MenuType.TYPE_update));
        }
        return list;
    }

    /** Preference switches (1013..1018 as count), switched-on ones focused-marked. */
    public static List<MenuItem> getOtherItems() {
        List<MenuItem> list = new ArrayList<>();
        for (MainContentDetailData d : details(MainContentSetData.SetType.Type_Orther)) {
            list.add(new MenuItem(d.getName(), d.isSelect(), d.getType(), MenuType.TYPE_other, null));
        }
        return list;
    }

    /** About-us rows: the log upload. */
    public static List<MenuItem> getAboutItems() {
        List<MenuItem> list = new ArrayList<>();
        list.add(new MenuItem("上传日志", false, 0, MenuType.TYPE_aboutus, null));
        return list;
    }

    private static List<MainContentDetailData> details(MainContentSetData.SetType type) {
        return DataUtil.getDetails(new MainContentSetData(type, ""));
    }
}
