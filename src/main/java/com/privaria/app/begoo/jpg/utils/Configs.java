/*
 * Compile-time constants only, with no logic: group and level codes, a default id, preference and
 * Intent keys whose text equals the constant's name, access states 0 and 1, an OS name and network
 * values.
 */
package com.privaria.app.begoo.jpg.utils;

public class Configs {

    /**
     * As static final ints these are inlined into callers at compile time, so changing a value
     * requires the callers to be rebuilt.
     */
    public static final int GROUP_1 = 1;
    public static final int GROUP_2 = 2;
    public static final int GROUP_NAMES = 3;

    public static final int LEVEL_PRE = 1;
    public static final int LEVEL_PRO = 2;

    public static final int DEFAULT_ID = 314;

    //------------------------------------------Shared Pref Key------------------------------------------
    public static final String PREF_VERIFY_CODE = "PREF_VERIFY_CODE";
    public static final String PREF_IS_BLOCK = "PREF_IS_BLOCK";
    public static final String PREF_IS_ACTIVE = "PREF_IS_ACTIVE";
    public static final String PREF_LAST_TIME_ACTIVATE = "PREF_LAST_TIME_ACTIVATE";
    public static final String PREF_MAX_RECORD_SECOND = "PREF_MAX_RECORD_SECOND";
    public static final String PREF_ACCESS_PRE = "PREF_ACCESS_PRE";
    public static final String PREF_ACCESS_PRO = "PREF_ACCESS_PRO";
    public static final String PREF_ACCESS_EXAM = "PREF_ACCESS_EXAM";
    public static final String PREF_ACCESS_EDUCATION = "PREF_ACCESS_EDUCATION";


    //------------------------------------------Intent Key------------------------------------------
    public static final String INTENT_GROUP = "INTENT_GROUP";
    public static final String INTENT_LEVEL = "INTENT_LEVEL";
    public static final String INTENT_ID = "INTENT_ID";

    public static final int ACCESS_DEACTIVE = 0;
    public static final int ACCESS_ACTIVE = 1;

    public static final String OS_NAME = "android";
    //---------------------------------------------Network---------------------------------------------

    public static final String DOMAIN = "https://api.example/";

    /**
     * Equals the first segment of each endpoint path in OnCallBackRetrofitRx, which spells it out
     * literally rather than using this constant.
     */
    public static final String APP_NAME = "begoo";
    public static final String APP_TAG = "MYAPP";
}
