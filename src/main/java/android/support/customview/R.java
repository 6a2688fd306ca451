package android.support.customview;

/**
 * 资源
 */
public final class R {
    /**
     * 资源样式
     */
    public static final class styleable {
        /**
         * 颜色状态list对象
         */
        public static final int[] ColorStateListItem = {
                0x7f0a0027, 0x0101031f, 0x010101a5
        };

        /**
         * 透明度
         */
        public static final int ColorStateListItem_alpha = 0;

        public static final int ColorStateListItem_android_alpha = 1;

        /**
         * 颜色
         */
        public static final int ColorStateListItem_android_color = 2;

        /**
         * 字体
         */
        public static final int[] FontFamily = {
                0x7f0a0075, 0x7f0a0076, 0x7f0a0077, 0x7f0a0078,
                0x7f0a0079, 0x7f0a007a
        };

        /**
         * 提供字体认证
         */
        public static final int FontFamily_fontProviderAuthority = 0;

        /**
         * 提供字体证书
         */
        public static final int FontFamily_fontProviderCerts = 1;

        /**
         * 提供字体读取策略
         */
        public static final int FontFamily_fontProviderFetchStrategy = 2;

        /**
         * 提供字体读取超时时间
         */
        public static final int FontFamily_fontProviderFetchTimeout = 3;

        /**
         * 提供字体所属包
         */
        public static final int FontFamily_fontProviderPackage = 4;

        /**
         * 提供字体查询
         */
        public static final int FontFamily_fontProviderQuery = 5;

        /**
         * 字体
         */
        public static final int[] FontFamilyFont = {
                0x01010532, 0x0101053f, 0x01010570, 0x01010533,
                0x0101056f, 0x7f0a0073, 0x7f0a007b, 0x7f0a007c,
                0x7f0a007d, 0x7f0a0105
        };

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 1;

        public static final int FontFamilyFont_android_fontVariationSettings = 2;

        public static final int FontFamilyFont_android_fontWeight = 3;

        public static final int FontFamilyFont_android_ttcIndex = 4;

        /**
         * 字体
         */
        public static final int FontFamilyFont_font = 5;

        /**
         * 字体样式
         */
        public static final int FontFamilyFont_fontStyle = 6;

        /**
         * 字体变体设置
         */
        public static final int FontFamilyFont_fontVariationSettings = 7;

        /**
         * 字体粗细
         */
        public static final int FontFamilyFont_fontWeight = 8;

        /**
         * 字体索引
         */
        public static final int FontFamilyFont_ttcIndex = 9;

        /**
         * 渐变颜色
         */
        public static final int[] GradientColor = {
                0x0101020b, 0x010101a2, 0x010101a3, 0x0101019e,
                0x01010512, 0x01010513, 0x010101a4, 0x0101019d,
                0x01010510, 0x01010511, 0x01010201, 0x010101a1
        };

        /**
         * 开始颜色
         */
        public static final int GradientColor_android_startColor = 7;

        /**
         * 渐变中心x坐标
         */
        public static final int GradientColor_android_centerX = 1;

        /**
         * 渐变起点y坐标
         */
        public static final int GradientColor_android_startY = 9;

        /**
         * 渐变终点y坐标
         */
        public static final int GradientColor_android_endY = 5;

        /**
         * 渐变半径
         */
        public static final int GradientColor_android_gradientRadius = 6;

        /**
         * 渐变起点x坐标
         */
        public static final int GradientColor_android_startX = 8;

        /**
         * 渐变终点x坐标
         */
        public static final int GradientColor_android_endX = 4;

        /**
         * 渐变中心y坐标
         */
        public static final int GradientColor_android_centerY = 2;

        /**
         * 渐变类型
         */
        public static final int GradientColor_android_type = 11;

        /**
         * 平铺模式
         */
        public static final int GradientColor_android_tileMode = 10;

        /**
         * 中间颜色
         */
        public static final int GradientColor_android_centerColor = 0;

        /**
         * 结束颜色
         */
        public static final int GradientColor_android_endColor = 3;

        /**
         * 渐变颜色项
         */
        public static final int[] GradientColorItem = {
                0x010101a5, 0x01010514
        };

        /**
         * 渐变颜色项颜色
         */
        public static final int GradientColorItem_android_color = 0;

        /**
         * 渐变颜色项偏移
         */
        public static final int GradientColorItem_android_offset = 1;
    }

    /**
     * 样式
     */
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0700f0;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0700f1;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0700f2;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0700f3;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0700f4;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f07015d;
        public static final int Widget_Compat_NotificationActionText = 0x7f07015e;
    }

    /**
     * 字符串
     */
    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f060057;
    }

    /**
     * 布局
     */
    public static final class layout {
        public static final int notification_action = 0x7f040054;
        public static final int notification_action_tombstone = 0x7f040055;
        public static final int notification_template_custom_big = 0x7f040056;
        public static final int notification_template_icon_group = 0x7f040057;
        public static final int notification_template_part_chronometer = 0x7f040058;
        public static final int notification_template_part_time = 0x7f040059;
    }

    /**
     * 整数
     */
    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f0d0004;
    }

    /**
     * 标识符
     */
    public static final class id {
        /**
         * 动作容器
         */
        public static final int action_container = 0x7f030012;

        /**
         * 操作分割
         */
        public static final int action_divider = 0x7f030014;

        /**
         * 操作图像
         */
        public static final int action_image = 0x7f030015;

        /**
         * 动作文字
         */
        public static final int action_text = 0x7f03001b;

        /**
         * 操作容器
         */
        public static final int actions = 0x7f03001c;

        /**
         * 异步
         */
        public static final int async = 0x7f030025;

        /**
         * 阻塞
         */
        public static final int blocking = 0x7f030028;

        /**
         * 计时
         */
        public static final int chronometer = 0x7f03003c;

        /**
         * 永远
         */
        public static final int forever = 0x7f03007d;

        /**
         * 图标
         */
        public static final int icon = 0x7f03008f;

        /**
         * 图标组
         */
        public static final int icon_group = 0x7f030090;

        /**
         * 信息
         */
        public static final int info = 0x7f030093;

        /**
         * 斜体
         */
        public static final int italic = 0x7f030094;

        /**
         * 第一行
         */
        public static final int line1 = 0x7f0300a3;

        /**
         * 第三行
         */
        public static final int line3 = 0x7f0300a4;

        /**
         * 通知背景
         */
        public static final int notification_background = 0x7f0300ba;

        /**
         * 通知主列
         */
        public static final int notification_main_column = 0x7f0300bb;

        /**
         * 通知主列容器
         */
        public static final int notification_main_column_container = 0x7f0300bc;

        /**
         * 右侧图标
         */
        public static final int right_icon = 0x7f0300c2;

        /**
         * 右侧区域
         */
        public static final int right_side = 0x7f0300c3;

        /**
         * 标签转换组
         */
        public static final int tag_transition_group = 0x7f0300e2;

        /**
         * 标签未处理键事件管理器
         */
        public static final int tag_unhandled_key_event_manager = 0x7f0300e3;

        /**
         * 标签未处理键监听器
         */
        public static final int tag_unhandled_key_listeners = 0x7f0300e4;

        /**
         * 文本
         */
        public static final int text = 0x7f0300e5;

        /**
         * 文本2
         */
        public static final int text2 = 0x7f0300e6;

        /**
         * 时间
         */
        public static final int time = 0x7f0300e9;

        /**
         * 标题
         */
        public static final int title = 0x7f0300eb;

        /**
         * 普通
         */
        public static final int normal = 0x7f0300b9;
    }

    /**
     * 图像
     */
    public static final class drawable {
        /**
         * 通知动作背景
         */
        public static final int notification_action_background = 0x7f0200dd;

        /**
         * 通知背景
         */
        public static final int notification_bg = 0x7f0200de;

        /**
         * 低优先级通知背景
         */
        public static final int notification_bg_low = 0x7f0200df;

        /**
         * 低优先级通知普通背景
         */
        public static final int notification_bg_low_normal = 0x7f0200e0;

        /**
         * 低优先级通知按下背景
         */
        public static final int notification_bg_low_pressed = 0x7f0200e1;

        /**
         * 普通通知背景
         */
        public static final int notification_bg_normal = 0x7f0200e2;

        /**
         * 普通通知按下背景
         */
        public static final int notification_bg_normal_pressed = 0x7f0200e3;

        /**
         * 通知图标背景
         */
        public static final int notification_icon_background = 0x7f0200e4;

        /**
         * 通知模版图标背景
         */
        public static final int notification_template_icon_bg = 0x7f0200e5;

        /**
         * 低优先级通知模版图标背景
         */
        public static final int notification_template_icon_low_bg = 0x7f0200e6;

        /**
         * 通知平铺背景
         */
        public static final int notification_tile_bg = 0x7f0200e7;

        /**
         * 通知面板通知图标背景
         */
        public static final int notify_panel_notification_icon_bg = 0x7f0200e8;
    }

    /**
     * 尺寸
     */
    public static final class dimen {
        /**
         * 按钮水平内嵌
         */
        public static final int compat_button_inset_horizontal_material = 0x7f0c004b;

        /**
         * 按钮垂直内嵌
         */
        public static final int compat_button_inset_vertical_material = 0x7f0c004c;

        /**
         * 按钮内部水平填充
         */
        public static final int compat_button_padding_horizontal_material = 0x7f0c004d;

        /**
         * 按钮内部垂直填充
         */
        public static final int compat_button_padding_vertical_material = 0x7f0c004e;

        /**
         * 控件圆角大小
         */
        public static final int compat_control_corner_material = 0x7f0c004f;

        /**
         * 通知栏大图标最大高度
         */
        public static final int compat_notification_large_icon_max_height = 0x7f0c0050;

        /**
         * 通知栏大图标最大宽度
         */
        public static final int compat_notification_large_icon_max_width = 0x7f0c0051;

        /**
         * 通知栏操作按钮图标大小
         */
        public static final int notification_action_icon_size = 0x7f0c0063;

        /**
         * 通知栏操作按钮文本大小
         */
        public static final int notification_action_text_size = 0x7f0c0064;

        /**
         * 通知栏大圆边距
         */
        public static final int notification_big_circle_margin = 0x7f0c0065;

        /**
         * 通知栏信息开始边框大小
         */
        public static final int notification_content_margin_start = 0x7f0c0066;

        /**
         * 通知栏大图标高度
         */
        public static final int notification_large_icon_height = 0x7f0c0067;

        /**
         * 通知栏大图标宽度
         */
        public static final int notification_large_icon_width = 0x7f0c0068;

        /**
         * 通知栏主列顶部填充
         */
        public static final int notification_main_column_padding_top = 0x7f0c0069;

        /**
         * 通知栏媒体窄边距
         */
        public static final int notification_media_narrow_margin = 0x7f0c006a;

        /**
         * 通知栏右侧图标大小
         */
        public static final int notification_right_icon_size = 0x7f0c006b;

        /**
         * 通知栏右侧区域顶部填充
         */
        public static final int notification_right_side_padding_top = 0x7f0c006c;

        /**
         * 通知栏小图标背景填充大小
         */
        public static final int notification_small_icon_background_padding = 0x7f0c006d;

        /**
         * 通知栏小图标作为大图标时的大小
         */
        public static final int notification_small_icon_size_as_large = 0x7f0c006e;

        /**
         * 通知栏附属文本大小
         */
        public static final int notification_subtext_size = 0x7f0c006f;

        /**
         * 通知栏顶部填充
         */
        public static final int notification_top_pad = 0x7f0c0070;

        /**
         * 通知栏大文本顶部填充
         */
        public static final int notification_top_pad_large_text = 0x7f0c0071;
    }

    /**
     * 颜色
     */
    public static final class color {
        /**
         * 通知动作颜色过滤
         */
        public static final int notification_action_color_filter = 0x7f01004f;

        /**
         * 通知图标背景颜色
         */
        public static final int notification_icon_bg_color = 0x7f010050;

        /**
         * 波纹点按颜色
         */
        public static final int ripple_material_light = 0x7f01005a;

        /**
         * 次要文本默认样式亮色
         */
        public static final int secondary_text_default_material_light = 0x7f01005c;
    }

    /**
     * 属性
     */
    public static final class attr {
        /**
         * 不透明度
         */
        public static final int alpha = 0x7f0a0027;

        /**
         * 字体
         */
        public static final int font = 0x7f0a0073;

        /**
         * 字体提供者认证
         */
        public static final int fontProviderAuthority = 0x7f0a0075;

        /**
         * 字体证书
         */
        public static final int fontProviderCerts = 0x7f0a0076;

        /**
         * 字体提供者提取策略
         */
        public static final int fontProviderFetchStrategy = 0x7f0a0077;

        /**
         * 字体提供者提取超时时间
         */
        public static final int fontProviderFetchTimeout = 0x7f0a0078;

        /**
         * 字体提供者包
         */
        public static final int fontProviderPackage = 0x7f0a0079;

        /**
         * 字体提供者查询
         */
        public static final int fontProviderQuery = 0x7f0a007a;

        /**
         * 字体风格
         */
        public static final int fontStyle = 0x7f0a007b;

        /**
         * 字体变化设置
         */
        public static final int fontVariationSettings = 0x7f0a007c;

        /**
         * 字体粗细
         */
        public static final int fontWeight = 0x7f0a007d;

        /**
         * ttc索引
         */
        public static final int ttcIndex = 0x7f0a0105;
    }
}
