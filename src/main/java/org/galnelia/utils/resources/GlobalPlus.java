/*
 * Works out once per JVM which environment the process runs in. init loads the named bundle into
 * Resources, then load reads the env key, where a "_mock" suffix also sets the mock flag. Without
 * env it matches this host's IPv4 addresses against productionIP, and while still unset against
 * uatIP and then testIP. Anything left unresolved becomes development, and getEnv returns null
 * until init has run.
 */
package org.galnelia.utils.resources;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 第一步，读取配置文件中的env，如果有则按其设定环境
 * 
 * 第二步，取得本机所有IPv4地址
 * 
 * 第三步，依次检查IP是否在productionIP、uatIP、testIP列表中，以确定环境
 * 
 * 都找不到，则ENV=development
 * 
 */
public class GlobalPlus {

    public enum Env {
        development, test, uat, production
    }

    private static Env ENV = null;

    private static boolean MOCK = false;

    // 确保只初始化一次
    private static volatile boolean isInitial = false;

    private static final Logger logger = LoggerFactory.getLogger(GlobalPlus.class);

    /**
     * 初始化Config
     * 
     * @param globalName
     * @return
     */
    public static boolean init(String globalName) {
        // Double-checked locking on the volatile flag lets only the first caller proceed; the flag
        // is set before loading, so a failed load still counts and later calls return false.
        if (isInitial)
            return false;
        synchronized (GlobalPlus.class) {
            if (isInitial)
                return false;
            isInitial = true;
        }
        try {
            Resources.addResources(globalName);
            load();
        } catch (Exception ex) {
            logger.error("Global配置文件加载失败", ex);
        } finally {
            // Runs even when loading threw, so ENV is never null once init returns.
            if (ENV == null) {
                ENV = Env.development;
            }
            logger.info("Current EVN={}", ENV);
        }
        return isInitial;
    }

    public static Env getEnv() {
        return ENV;
    }

    public static boolean isMock() {
        return MOCK;
    }

    /**
     * 获取本机所有IP
     * 
     * @return
     */
    public static List<String> findAllAddress() {
        List<String> res = new ArrayList<String>();
        try {
            Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
            InetAddress ip = null;
            while (netInterfaces.hasMoreElements()) {
                NetworkInterface ni = netInterfaces.nextElement();
                Enumeration<InetAddress> nii = ni.getInetAddresses();
                while (nii.hasMoreElements()) {
                    ip = nii.nextElement();
                    // IPv6 text forms contain colons, so only IPv4 addresses, loopback included,
                    // are kept; a SocketException from listing interfaces yields an empty list.
                    if (ip.getHostAddress().indexOf(":") == -1) {
                        res.add(ip.getHostAddress().trim());
                    }
                }
            }
        } catch (SocketException e) {
            logger.error("获取本机IP发生异常", e);
        }
        return res;
    }

    private static void load() {
        List<String> allLocalAddress = findAllAddress();
        String env = Resources.getString("env");
        if (StringUtils.isNotBlank(env)) {
            // For example "test_mock" becomes "test" with MOCK set; an unrecognised value leaves
            // ENV null.
            if(env.endsWith("_mock")){
                env = env.replaceAll("_mock", "");
                MOCK = true;
            }
            if ("development".equalsIgnoreCase(env)) {
                ENV = Env.development;
            } else if ("production".equalsIgnoreCase(env)) {
                ENV = Env.production;
            } else if ("test".equalsIgnoreCase(env)) {
                ENV = Env.test;
            } else if ("uat".equalsIgnoreCase(env)) {
                ENV = Env.uat;
            }
        } else {
            // This production check runs only when env is blank, so an unrecognised env value can
            // still resolve to uat or test below but never to production.
            String[] productionIps = Resources.getDefault("productionIP", "").split(",");
            if (productionIps != null && productionIps.length > 0) {
                for (String e : productionIps) {
                    // Entries are trimmed before matching, so spaces after commas are allowed.
                    if (allLocalAddress.contains(e.trim())) {
                        ENV = Env.production;
                        break;
                    }
                }
            }
        }
        // Each later list is consulted only while ENV is still null, which gives production, then
        // uat, then test precedence.
        if (ENV == null) {
            String[] uatIps = Resources.getDefault("uatIP", "").split(",");
            if (uatIps != null && uatIps.length > 0) {
                for (String e : uatIps) {
                    if (allLocalAddress.contains(e.trim())) {
                        ENV = Env.uat;
                        break;
                    }
                }
            }
        }
        if (ENV == null) {
            String[] testIps = Resources.getDefault("testIP", "").split(",");
            if (testIps != null && testIps.length > 0) {
                for (String e : testIps) {
                    if (allLocalAddress.contains(e.trim())) {
                        ENV = Env.test;
                        break;
                    }
                }
            }
        }
    }
}
