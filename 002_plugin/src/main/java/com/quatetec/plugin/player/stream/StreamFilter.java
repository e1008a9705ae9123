/*
 * Reorders a list of stream sources by rate, based on device class and VIP status, and returns a
 * new list without changing the input. On a low-end device, sources with rate at most 0.8 move to
 * the front. For a VIP user, sources with rate at least 3.0 then move forward. The remaining
 * sources follow in their original order. Any failure during reordering falls back to returning
 * the original list.
 */
package com.quatetec.plugin.player.stream;

import api.live.Stream;

import com.quatetec.plugin.banner.DeviceInfo;
import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.hardware.LowDeviceChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StreamFilter {

    /**
     * Elements must be Stream.Source, and a null or empty list is returned as is. Example for a
     * low-end VIP device with rates [1.0, 0.5, 3.0, 4.0]: the first pass yields [0.5], the second
     * pass inserts 3.0 at index 0 and stops, giving [3.0, 0.5], and the remainder then gives [3.0,
     * 0.5, 1.0, 4.0].
     */
    public List filterByRate(List originStreamList) {
        final int originStreamSize = originStreamList == null ? 0 : originStreamList.size();
        if (originStreamSize > 0) {
            // 是否为低端机
            final boolean isLowDevice = LowDeviceChecker.isLowDevice();
            // 是否为VIP用户
            final boolean isVipUser = DeviceInfo.isVipUser();
            PluginLogger.i("Play_Flow_Tag", "isLowDevice:" + isLowDevice + ",isVipUser:" + isVipUser);
            // Any exception inside, such as a ClassCastException from a non-Source element, is
            // swallowed, and the original list is returned at the end instead.
            try {
                // 生成最终的返回列表
                final ArrayList resultList = new ArrayList();
                // 复制一份入参列表
                final ArrayList newStreamList = new ArrayList(originStreamList);
                // 1：低端机，将<=0.8的置顶
                if (isLowDevice) {
                    final Iterator iterator = newStreamList.iterator();
                    while (iterator.hasNext()) {
                        final Stream.Source item = (Stream.Source) iterator.next();
                        if (item.getRate() <= 0.8f) {
                            iterator.remove();
                            resultList.add(item);
                        }
                    }
                }
                // 2：VIP用户，将>=3.0的置顶（低端机只置顶第一条）
                if (isVipUser) {
                    final Iterator iterator = newStreamList.iterator();
                    while (iterator.hasNext()) {
                        final Stream.Source item = (Stream.Source) iterator.next();
                        if (item.getRate() >= 3.0f) {
                            iterator.remove();
                            // On a low-end device only the first high-rate source is taken and
                            // placed ahead of the low-rate ones; the break leaves later high-rate
                            // sources among the remainder.
                            if (isLowDevice) {
                                resultList.add(0, item);
                                break;
                            } else {
                                resultList.add(item);
                            }
                        }
                    }
                }
                // 将剩余的所有线路依次追加到列表的后面
                final Iterator iterator = newStreamList.iterator();
                while (iterator.hasNext()) {
                    final Stream.Source item = (Stream.Source) iterator.next();
                    iterator.remove();
                    // Both branches append the same way, so leftover sources keep their relative
                    // order.
                    if (isLowDevice) {
                        resultList.add(item);
                    } else {
                        resultList.add(item);
                    }
                }

                final int resultSize = resultList.size();
                PluginLogger.i("Play_Flow_Tag", "originStreamSize:" + originStreamSize + ",resultSize:" + resultSize);
                return resultList;
            } catch (Throwable tx) {
                // ignore
            }
        }
        return originStreamList;
    }
}
