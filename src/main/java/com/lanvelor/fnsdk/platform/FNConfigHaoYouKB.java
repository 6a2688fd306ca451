/*
 * Holds platform settings as public static fields that other classes read at runtime. For example,
 * HaoYouKBApplication.attachBaseContext reads isUseNativeSplash and FNSplashActivity.initView
 * reads nativeSplashStyle. The fields are not final, so code can change them before those reads.
 */
package com.lanvelor.fnsdk.platform;

public class FNConfigHaoYouKB {
    // SDK基础配置
    public static String fn_platformId = "1314"; // 平台ID
    public static String fn_platformTag = "hykb"; // 平台标签
    public static String fn_gameId = "YOUR_FN_GAME_ID"; // 游戏ID
    public static String VERSION = "1.4.4.1-20251031"; // SDK版本号

    // 游戏特定配置
    public static String gameId = "YOUR_GAME_ID"; // HaoYouKB平台的游戏ID
    public static boolean isPaidGame = false; // 是否为付费游戏
    public static int paidGameCheckDelay = 0;

    // 界面配置
    public static int orientation = 0; // 屏幕方向
    public static boolean isUseNativeSplash = false; // 是否使用原生启动页
    /**
     * Only 0 selects the white background. In landscape it also selects the image, while portrait
     * always uses fn_splash_port.
     */
    public static int nativeSplashStyle = 0; // 原生启动页样式：0=浅色背景，其他=深色背景

    // 第三方服务配置
    public static String gstKey = "YOUR_GST_KEY";
    public static String gtsGameId = "YOUR_GTS_GAME_ID"; // GTS游戏ID
    public static String gtsChannel = "3839"; // GTS渠道
    public static String kefuChannel = "hykb"; // 客服渠道标识
    public static String kefuSecret = "YOUR_KEFU_SECRET"; // 客服系统密钥

    // 云存档服务配置
    public static String commonFenriRexAppId = ""; // 云存档应用ID
    public static String commonFenriRexAppKey = ""; // 云存档应用密钥
    public static String publicKey = ""; // 公钥
    public static String dlcKey = ""; // DLC密钥
    public static String forumId = ""; // 论坛ID

    public static boolean isDebug = false; // 调试模式标识
}
