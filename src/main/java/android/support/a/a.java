package android.support.a;

public final class a {
  /**
   * Each field here equals an entry of the int arrays in c. For example, alpha is
   * ColorStateListItem[2], font is FontFamilyFont[5] and ttcIndex is FontFamilyFont[9].
   */
  public static final class a_2 {
    public static final int alpha = 2130903079;
    public static final int font = 2130903169;
    public static final int fontProviderAuthority = 2130903171;
    public static final int fontProviderCerts = 2130903172;
    public static final int fontProviderFetchStrategy = 2130903173;
    public static final int fontProviderFetchTimeout = 2130903174;
    public static final int fontProviderPackage = 2130903175;
    public static final int fontProviderQuery = 2130903176;
    public static final int fontStyle = 2130903177;
    public static final int fontVariationSettings = 2130903178;
    public static final int fontWeight = 2130903179;
    public static final int ttcIndex = 2130903316;
  }
  
  /**
   * These are plain int ids with no cross-references inside this file. They are distinct and
   * ascend in declaration order.
   */
  public static final class b {
    public static final int action_container = 2131230743;
    public static final int action_divider = 2131230745;
    public static final int action_image = 2131230746;
    public static final int action_text = 2131230753;
    public static final int actions = 2131230754;
    public static final int async = 2131230769;
    public static final int blocking = 2131230773;
    public static final int chronometer = 2131230794;
    public static final int forever = 2131230841;
    public static final int icon = 2131230860;
    public static final int icon_group = 2131230861;
    public static final int info = 2131230874;
    public static final int italic = 2131230876;
    public static final int line1 = 2131230881;
    public static final int line3 = 2131230882;
    public static final int normal = 2131230904;
    public static final int notification_background = 2131230906;
    public static final int notification_main_column = 2131230907;
    public static final int notification_main_column_container = 2131230908;
    public static final int right_icon = 2131230970;
    public static final int right_side = 2131230971;
    public static final int tag_transition_group = 2131231023;
    public static final int tag_unhandled_key_event_manager = 2131231024;
    public static final int tag_unhandled_key_listeners = 2131231025;
    public static final int text = 2131231027;
    public static final int text2 = 2131231029;
    public static final int time = 2131231103;
    public static final int title = 2131231104;
  }
  
  /**
   * Each int[] lists its values in ascending order, and each Name_attr constant is an index into
   * the array Name. The indices follow array position, not declaration order. An entry inserted
   * into an array shifts every index after it.
   */
  public static final class c {
    /**
     * Index 2 holds 2130903079, the same value as a_2.alpha. Indices 0 and 1 hold the two android_
     * entries.
     */
    public static final int ColorStateListItem_alpha = 2;
    
    public static final int ColorStateListItem_android_alpha = 1;
    
    public static final int ColorStateListItem_android_color = 0;
    
    public static final int[] ColorStateListItem = new int[] { 16843173, 16843551, 2130903079 };
    
    /**
     * Indices 0-4 cover the android_ entries and 5-9 the entries shared with a_2. For example,
     * index 6 is 2130903177, which is a_2.fontStyle.
     */
    public static final int FontFamilyFont_android_font = 0;
    
    public static final int FontFamilyFont_android_fontStyle = 2;
    
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    
    public static final int FontFamilyFont_android_fontWeight = 1;
    
    public static final int FontFamilyFont_android_ttcIndex = 3;
    
    public static final int FontFamilyFont_font = 5;
    
    public static final int FontFamilyFont_fontStyle = 6;
    
    public static final int FontFamilyFont_fontVariationSettings = 7;
    
    public static final int FontFamilyFont_fontWeight = 8;
    
    public static final int FontFamilyFont_ttcIndex = 9;
    
    /**
     * Indices 0-5 map in order to a_2.fontProviderAuthority through a_2.fontProviderQuery.
     */
    public static final int FontFamily_fontProviderAuthority = 0;
    
    public static final int FontFamily_fontProviderCerts = 1;
    
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    
    public static final int FontFamily_fontProviderPackage = 4;
    
    public static final int FontFamily_fontProviderQuery = 5;
    
    public static final int[] FontFamily = new int[] { 2130903171, 2130903172, 2130903173, 2130903174, 2130903175, 2130903176 };
    
    public static final int[] FontFamilyFont = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903169, 2130903177, 2130903178, 2130903179, 2130903316 };
    
    public static final int GradientColorItem_android_color = 0;
    
    public static final int GradientColorItem_android_offset = 1;
    
    public static final int[] GradientColorItem = new int[] { 16843173, 16844052 };
    
    /**
     * GradientColor has twelve entries, so valid indices run from 0 to 11, with endY at 11 as the
     * last.
     */
    public static final int GradientColor_android_centerColor = 7;
    
    public static final int GradientColor_android_centerX = 3;
    
    public static final int GradientColor_android_centerY = 4;
    
    public static final int GradientColor_android_endColor = 1;
    
    public static final int GradientColor_android_endX = 10;
    
    public static final int GradientColor_android_endY = 11;
    
    public static final int GradientColor_android_gradientRadius = 5;
    
    public static final int GradientColor_android_startColor = 0;
    
    public static final int GradientColor_android_startX = 8;
    
    public static final int GradientColor_android_startY = 9;
    
    public static final int GradientColor_android_tileMode = 6;
    
    public static final int GradientColor_android_type = 2;
    
    public static final int[] GradientColor = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
  }
}
