/*
 * DNS resolver that, for one fixed backend host, returns the system's addresses plus a list of
 * fallback IPs, ordered by the network test timings AppSettings stores for each address. The
 * fallback list comes from the saved config's comma-separated ips, or from FallbackIps when that
 * is empty. Every other host, and any failure while building the list, goes to the plain system
 * lookup.
 */
package com.tordabex.base2;

import android.text.TextUtils;

import com.tordabex.base.AppSettings;
import com.tordabex.bean.ConfigBean;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

/**
 * 为指定域名追加备用IP，并按各IP的网络测试耗时排序
 */
public class CustomDns implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        try {
            if ("api.backend.example".equals(hostname)) {

                ConfigBean config = AppSettings.getConfig();

                String[] fallbackIps;

                if (!TextUtils.isEmpty(config.getIps())) {
                    fallbackIps = config.getIps().split(",");
                } else {
                    fallbackIps = FallbackIps.fallbackIps;
                }

                List<InetAddress> inetAddresses = new ArrayList<>();
                try {
                    inetAddresses.addAll(Dns.SYSTEM.lookup(hostname));
                } catch (UnknownHostException ex) {
                    // the fallback IPs below still serve
                }
                for (String fallbackIp : fallbackIps) {
                    // Entries are used exactly as split, with no trimming; an entry that getByName
                    // rejects throws to the outer catch, and the whole lookup then falls back to
                    // the system resolver.
                    inetAddresses.add(InetAddress.getByName(fallbackIp));
                }
                // Earlier in the list means tried first. Measured times sort fastest first, so 80
                // comes before 120; -1 goes after everything; an untested address (0) goes ahead
                // of one measured above 5000 ms; every other pairing, and any exception, returns
                // 1.
                Collections.sort(inetAddresses, (o1, o2) -> {
                    try {
                        long time1 = AppSettings.getNetTestPing(o1.getHostAddress());
                        long time2 = AppSettings.getNetTestPing(o2.getHostAddress());
                        if (time2 == -1) {
                            return time1 != -1 ? -1 : 1;
                        }

                        //时间2没测试，时间1有时间则在前
                        if (time2 == 0) {
                            return time1 > 0 ? -1 : 1;
                        }

                        //时间2正常
                        if (time2 > 0) {
                            //时间1正常，比时间1
                            if (time1 > 0) {
                                return time2 > time1 ? -1 : 1;
                            }
                            //时间1没测试
                            if (time1 == 0 && time2 > 5000) {
                                return -1;
                            }
                        }
                    } catch (Throwable ex) {

                    }
                    return 1;
                });

                return inetAddresses;
            }

        } catch (Throwable ex) {
        }

        //兜底方法
        return Dns.SYSTEM.lookup(hostname);
    }
}
