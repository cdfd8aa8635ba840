/*
 * Keeps the SDK's settings, credentials, device values, timestamps and buffered strings in one
 * private SharedPreferences file, and exposes them as typed getters and setters over the KEY_
 * constants. The stored accessors go through the put/get helpers at the bottom. Those helpers pass
 * each key through PrefKeyEncoder and each string value through ValueCodec, and they read and
 * write through the static instance, so getInstance must run before any accessor. Timestamp
 * getters record the current time when nothing is stored yet, and the due/expired checks compare
 * that time with stored intervals. The pop methods read a buffered string and clear it in the same
 * call.
 */
package cc.selvozo.linkaccount.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import cc.selvozo.linkaccount.security.PrefKeyEncoder;
import cc.selvozo.linkaccount.security.ValueCodec;

/**
 * 管理 SharedPreferences
 */
public class PrefsStore {

    public static final String ROUTER_URL = "https://router.vendor.example";
    public static final String KEY_APP_KEY = "APP_KEY";
    public static final String KEY_CM_APP_ID = "CM_APP_ID";
    public static final String KEY_CM_APP_KEY = "CM_APP_KEY";
    public static final String KEY_CT_APP_ID = "CT_APP_ID";
    public static final String KEY_CT_APP_SECRET = "CT_APP_SECRET";
    public static final String KEY_ACCOUNT_SERVER = "";
    public static final String KEY_CU_CLIENT_ID = "CU_CLIENT_ID";
    public static final int FLAG_NONE = 0;
    public static final String KEY_CU_CLIENT_SECRET = "CU_CLIENT_SECRET";
    public static final String KEY_EXTRA_FLAG = "";
    /**
     * Evaluates to 2.
     */
    public static final int FLAG_TWO = FLAG_NONE + 2;
    /**
     * 4000 + 1500 = 5500, which getTimeout returns when no timeout has been saved.
     */
    public static final int DEFAULT_TIMEOUT_MS = 4000 + 1500;
    public static final String KEY_WORK = "WORK";
    public static final String KEY_FORCE_UPDATE_APP_INFO = "FORCE_UPDATE_APP_INFO";
    public static final String KEY_USE_DEFAULT_AUTH_ACTIVITY = "USE_DEFAULT_AUTH_ACTIVITY";
    public static final String KEY_ALLOW_CELLULAR = "ALLOW_CELLULAR";
    public static final String KEY_CARRIER = "carrier";
    public static final String KEY_PHONE_NUMBER = "p_num";
    public static final String KEY_SWITCH_IMI = "switch_imi";
    public static final String KEY_SWITCH_IMS = "switch_ims";
    public static final String KEY_SWITCH_MC = "switch_mc";
    public static final String KEY_SWITCH_CA = "switch_ca";
    public static final String KEY_OAID = "miit_oaid";
    public static final String KEY_CONFIG_VERSION = "config_version";

    /**
     * KEY
     */
    public static final String PREFS_NAME = "link_account";
    public static final String KEY_APP_VERSION = "lkme_app_version";
    public static final String KEY_RETRY_COUNT = "lkme_retry_count";
    public static final String KEY_RETRY_INTERVAL = "lkme_retry_interval";
    public static final String KEY_TIMEOUT = "lkme_timeout";
    public static final String KEY_SYSTEM_READ_DATE = "lkme_system_read_date";
    public static final String KEY_DEVICE_ID = "lkme_device_id";
    public static final String KEY_ACCOUNT = "lkme_account";
    public static final String KEY_IMEI = "lkme_imei";
    public static final String KEY_IMSI = "lkme_imsi";
    public static final String KEY_MAC = "lkme_mac";
    public static final String KEY_APP_LIST_UPDATE = "lkme_app_list_ud";
    public static final String KEY_LC_TIME = "";
    public static final String KEY_CHECKLIST_TIME = "";
    public static final String KEY_RESERVED_FLAG = "";
    public static final String KEY_GAL_INTERVAL = "lkme_gal_interval";
    public static final String KEY_SPARE_FLAG = "";
    public static final String KEY_GAL_REQ_INTERVAL = "lkme_gal_req_interval";
    public static final String KEY_LC_DISABLED = "lc_disabled";
    public static final String KEY_URI_SCHEME = "http_server_uri_scheme";
    public static final String KEY_SDK_INIT = "sdk_is_init";
    public static final String KEY_CACHE_WHITE = "cache_white";
    public static final String KEY_MICRO = "lkme_micro";
    public static final String KEY_QQ = "lkme_qq";
    public static final String KEY_IS_LC = "lkme_is_lc";
    public static final String KEY_LC_FINE = "lkme_lc_fine";
    public static final String KEY_LC_INTERVAL = "lkme_lc_interval";
    public static final String KEY_KEEP_TRACKING = "lkme_keep_tracking";
    public static final String KEY_MIN_TIME = "lkme_min_time";
    public static final String KEY_MIN_DISTANCE = "lkme_min_distance";
    public static final String KEY_DELAY = "lkme_delay";
    public static final String KEY_PERIOD = "lkme_period";
    public static final String KEY_DURATION = "lkme_duration";
    public static final String KEY_LC_DATA = "lkme_lc_data";
    public static final String KEY_SI_DATA = "lkme_si_data";
    public static final String KEY_LC_UP = "lkme_lc_up";
    public static final String KEY_CHECKLIST_INTERVAL = "lkme_p_chklst_interval";
    public static final String KEY_CHECKLIST_VERSION = "lkme_p_chklst_version";
    public static final String KEY_PRIMARY_VALUE = "";
    public static final String KEY_SECONDARY_VALUE = "";
    public static final String KEY_EXTRA_VALUE = "";
    /**
     * Static and starts as true, so calling disable on any PrefsStore object turns it off for
     * every object.
     */
    public static boolean enabled = true;
    /**
     * Shared object created by getInstance; the put/get helpers use it rather than this.
     */
    public static PrefsStore instance;
    /**
     * A single editor is taken in the constructor and reused for every write.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Key behind both isPending and setPendingFlag; it is static and mutable, so reassigning it
     * points both at a different stored flag.
     */
    public static String pendingKey = "";
    public SharedPreferences prefs;
    public Context context;
    /**
     * Static flag read by isDebug and logMessage; false until assigned.
     */
    public static boolean debugEnabled;

    /**
     * In-memory value for the force-update flag; null means isForceUpdate falls back to the stored
     * value.
     */
    public Boolean forceUpdateOverride = null;

    /**
     * Leaves prefs, editor and context null; the helpers still work only if instance has already
     * been created.
     */
    public PrefsStore() {
    }

    public PrefsStore(Context context) {
        // Opens the file named by PREFS_NAME in private mode.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        this.context = context;
    }


    /**
     * Returns singleton instance of this class
     *
     */
    public static PrefsStore getInstance(Context context) {
        // Creates the object on the first call, using the context given then; later calls return
        // the same object and ignore their context argument.
        if (instance == null) {
            instance = new PrefsStore(context);
        }

        return instance;
    }

    public int getGalInterval() {
        // Returns 1 when unset; isAppListExpired reads this value as a number of days.
        return getInt(KEY_GAL_INTERVAL, 1);
    }

    public void setGalInterval(int galInterval) {
        putInt(KEY_GAL_INTERVAL, galInterval);
    }

    public int getGalReqInterval() {
        // Returns 10 when unset.
        return getInt(KEY_GAL_REQ_INTERVAL, 10);
    }

    public void setGalReqInterval(int galInterval) {
        putInt(KEY_GAL_REQ_INTERVAL, galInterval);
    }

    public String getImei() {
        return getString(KEY_IMEI);
    }

    public void setImei(String phone) {
        putString(KEY_IMEI, phone);
    }

    public String getImsi() {
        return getString(KEY_IMSI);
    }

    public void setImsi(String phone) {
        putString(KEY_IMSI, phone);
    }

    public String getAccountServer() {
        // Only the first comma-separated entry is used, e.g. "hostA,hostB" gives "hostA". A
        // missing or empty value gives the fixed default host.
        String serverUrl = getString(KEY_ACCOUNT_SERVER);
        if (!TextUtils.isEmpty(serverUrl)) {
            serverUrl = serverUrl.split(",")[0];
        } else {
            serverUrl = "account.vendor.example";
        }
        String accountUrl = serverUrl;
        return accountUrl;
    }

    public boolean isPending() {
        // False when nothing is stored under pendingKey.
        return getBoolean(pendingKey);
    }

    public boolean isLc() {
        return getBoolean(KEY_IS_LC);
    }

    public void setIsLc(boolean isLc) {
        putBoolean(KEY_IS_LC, isLc);
    }

    public boolean isKeepTracking() {
        return getBoolean(KEY_KEEP_TRACKING);
    }

    public void setKeepTracking(boolean keepTracking) {
        putBoolean(KEY_KEEP_TRACKING, keepTracking);
    }

    public boolean isLcDisabled() {
        return getBoolean(KEY_LC_DISABLED);
    }

    public void setLcDisabled(boolean lcDisabled) {
        putBoolean(KEY_LC_DISABLED, lcDisabled);
    }

    public String popLcData() {
        String data;
        // Gives the same result as returning the stored string, which is "" when unset.
        if (!TextUtils.equals(getString(KEY_LC_DATA), "")) {
            data = getString(KEY_LC_DATA);
        } else {
            data = "";
        }
        // Clears the value after reading, so each buffered batch is returned once; later calls
        // return "" until appendLcData stores more.
        clearLcData();
        return data;
    }

    private void clearLcData() {
        putString(KEY_LC_DATA, "");
    }

    public boolean isLcFine() {
        return getBoolean(KEY_LC_FINE);
    }

    public void setLcFine(boolean isFine) {
        putBoolean(KEY_LC_FINE, isFine);
    }

    public int getLcInterval() {
        // Returns 60 when unset; isLcDue reads this value as seconds.
        return getInt(KEY_LC_INTERVAL, 60);
    }

    public void setLcInterval(int lcInterval) {
        putInt(KEY_LC_INTERVAL, lcInterval);
    }

    public long getLcTimestamp() {
        // The first read stores the current time and returns it, so timing starts from the first
        // query and isLcDue stays false for a full interval after that.
        if (getLong(KEY_LC_TIME) == 0) {
            touchTime();
            return System.currentTimeMillis();
        }
        return getLong(KEY_LC_TIME);
    }

    public boolean isLcUp() {
        return getBoolean(KEY_LC_UP);
    }

    public String getMac() {
        return getString(KEY_MAC);
    }

    public void setMac(String mac) {
        putString(KEY_MAC, mac);
    }

    public String getMicro() {
        String data = !TextUtils.equals(getString(KEY_MICRO), "") ? getString(KEY_MICRO) : "";
        return data;
    }

    public void setMicro(String micro) {
        putString(KEY_MICRO, micro);
    }

    public int getMinDistance() {
        // Returns 0 when unset.
        return getInt(KEY_MIN_DISTANCE, 0);
    }

    public void setMinDistance(int minDistance) {
        putInt(KEY_MIN_DISTANCE, minDistance);
    }

    public int getMinTime() {
        // Returns 10 when unset.
        return getInt(KEY_MIN_TIME, 10);
    }

    public void setMinTime(int minTime) {
        putInt(KEY_MIN_TIME, minTime);
    }

    public String getOaid() {
        return getString(KEY_OAID);
    }

    public long getChecklistTimestamp() {
        // Same pattern as getLcTimestamp: when nothing is stored, it records the current time and
        // returns it.
        if (getLong(KEY_CHECKLIST_TIME) == 0) {
            touchChecklistTime();
            return System.currentTimeMillis();
        }
        return getLong(KEY_CHECKLIST_TIME);
    }

    public int getChecklistInterval() {
        return getInt(KEY_CHECKLIST_INTERVAL, 24); // default to 24 hours
    }

    public String getPrimaryValue() {
        String value = !TextUtils.equals(getString(KEY_PRIMARY_VALUE), "") ? getString(KEY_PRIMARY_VALUE) : "";
        return value;
    }

    public String getSecondaryValue() {
        String value = !TextUtils.equals(getString(KEY_SECONDARY_VALUE), "") ? getString(KEY_SECONDARY_VALUE) : "";
        return value;
    }

    public int getChecklistVersion() {
        // Returns -1 when no version has been stored.
        return getInt(KEY_CHECKLIST_VERSION, -1);
    }

    public String getPhoneNumber() {
        // Uses the same literal that KEY_PHONE_NUMBER holds, so the constant and this string
        // address the same entry.
        return getString("p_num");
    }

    public void setPhoneNumber(String number) {
        putString("p_num", number);
    }

    public int getPeriod() {
        // Returns 30 when unset.
        return getInt(KEY_PERIOD, 30);
    }

    public void setPeriod(int period) {
        putInt(KEY_PERIOD, period);
    }

    public String getQq() {
        String data = !TextUtils.equals(getString(KEY_QQ), "") ? getString(KEY_QQ) : "";
        return data;
    }

    public void setQq(String qq) {
        putString(KEY_QQ, qq);
    }

    public int getRetryCount() {
        // Returns 2 when unset.
        return getInt(KEY_RETRY_COUNT, 2);
    }

    public void setRetryCount(int retryCount) {
        putInt(KEY_RETRY_COUNT, retryCount);
    }

    public int getRetryInterval() {
        return getInt(KEY_RETRY_INTERVAL, 0);
    }

    public void setRetryInterval(int retryInterval) {
        putInt(KEY_RETRY_INTERVAL, retryInterval);
    }

    public boolean isSdkInit() {
        return getBoolean(KEY_SDK_INIT);
    }

    public void setSdkInit(boolean init) {
        putBoolean(KEY_SDK_INIT, init);
    }

    public String getAccount() {
        return getString(KEY_ACCOUNT);
    }

    public void setAccount(String account) {
        putString(KEY_ACCOUNT, account);
    }

    /**
     * Returns the whole history built by recordSiEntry and clears it, so the history is handed out
     * once.
     */
    public String popSiData() {
        String data;
        if (!TextUtils.equals(getString(KEY_SI_DATA), "")) {
            data = getString(KEY_SI_DATA);
        } else {
            data = "";
        }
        clearSiData();
        return data;
    }

    private void clearSiData() {
        putString(KEY_SI_DATA, "");
    }

    public String getAppVersion() {
        return getString(KEY_APP_VERSION);
    }

    public void setAppVersion(String appVersion) {
        putString(KEY_APP_VERSION, appVersion);
    }

    public boolean isSwitchCa() {
        return getBoolean(KEY_SWITCH_CA);
    }

    public void setSwitchCa(boolean switchCa) {
        putBoolean(KEY_SWITCH_CA, switchCa);
    }

    public boolean isSwitchImi() {
        return getBoolean(KEY_SWITCH_IMI);
    }

    public void setSwitchImi(boolean switchImi) {
        putBoolean(KEY_SWITCH_IMI, switchImi);
    }

    public boolean isSwitchIms() {
        return getBoolean("switch_ims");
    }

    public void setSwitchIms(boolean switchIms) {
        putBoolean("switch_ims", switchIms);
    }

    public boolean isSwitchMc() {
        return getBoolean("switch_mc");
    }

    public void setSwitchMc(boolean switchMc) {
        putBoolean("switch_mc", switchMc);
    }

    public boolean isUseDefaultAuth() {
        return getBoolean("USE_DEFAULT_AUTH_ACTIVITY");
    }

    public void setUseDefaultAuth(boolean allowDefaultActivity) {
        putBoolean("USE_DEFAULT_AUTH_ACTIVITY", allowDefaultActivity);
    }

    public boolean isWork() {
        return getBoolean(KEY_WORK);
    }

    public void setWork(boolean work) {
        putBoolean(KEY_WORK, work);
    }

    public int getTimeout() {
        // Falls back to DEFAULT_TIMEOUT_MS, which is 5500.
        return getInt(KEY_TIMEOUT, DEFAULT_TIMEOUT_MS);
    }

    public void setTimeout(int timeout) {
        putInt(KEY_TIMEOUT, timeout);
    }

    public long getAppListTime() {
        // Records the current time on the first read, so a first call to isAppListExpired returns
        // false.
        if (getLong(KEY_APP_LIST_UPDATE) == 0) {
            touchAppListTime();
            return System.currentTimeMillis();
        }
        return getLong(KEY_APP_LIST_UPDATE);
    }

    public void touchAppListTime() {
        putLong(KEY_APP_LIST_UPDATE, System.currentTimeMillis());
    }

    public boolean isAppListExpired() {
        long lastUpdated = getAppListTime();
        // With the default interval of 1 day this is 86,400,000 ms. The method returns true only
        // after that time has passed since touchAppListTime and the pending flag is set.
        long updateInterval = TimeUnit.DAYS.toMillis(getGalInterval());
        return System.currentTimeMillis() > (lastUpdated + updateInterval) && isPending();
    }

    public String getCmAppKey() {
        return getString(KEY_CM_APP_KEY);
    }

    public String getCmAppId() {
        return getString(KEY_CM_APP_ID);
    }

    public void setCmAppId(String cmAppId) {
        putString(KEY_CM_APP_ID, cmAppId);
    }

    public String getCtAppId() {
        return getString(KEY_CT_APP_ID);
    }

    public void setCtAppId(String ctAppId) {
        putString(KEY_CT_APP_ID, ctAppId);
    }

    public String getCtAppSecret() {
        return getString(KEY_CT_APP_SECRET);
    }

    public void setCtAppSecret(String ctAppSecret) {
        putString(KEY_CT_APP_SECRET, ctAppSecret);
    }

    public String getCuClientId() {
        return getString(KEY_CU_CLIENT_ID);
    }

    public void setCuClientId(String cuClientId) {
        putString(KEY_CU_CLIENT_ID, cuClientId);
    }

    public String getCuClientSecret() {
        return getString(KEY_CU_CLIENT_SECRET);
    }

    public boolean isDebug() {
        return debugEnabled;
    }

    public String getDeviceId() {
        return getString(KEY_DEVICE_ID);
    }

    public void setDeviceId(String deviceId) {
        putString(KEY_DEVICE_ID, deviceId);
    }

    public boolean isForceUpdate() {
        // Once setForceUpdate has run on this object, the in-memory value wins; otherwise the
        // stored flag is used, which is false when unset.
        return forceUpdateOverride != null ?
                forceUpdateOverride :
                getBoolean(KEY_FORCE_UPDATE_APP_INFO);
    }

    public String popUriScheme() {
        String scheme;
        if (!TextUtils.equals(getString(KEY_URI_SCHEME), "")) {
            scheme = getString(KEY_URI_SCHEME);
        } else {
            scheme = "";
        }
        // Clears the stored scheme, so it is returned only once.
        setUriScheme("");
        return scheme;
    }

    public boolean isLcDue() {
        long lastTime = getLcTimestamp();
        // With the default of 60 seconds this is 60,000 ms; isLc must also be true.
        long interval = TimeUnit.SECONDS.toMillis(getLcInterval());
        return System.currentTimeMillis() > (lastTime + interval) && isLc();
    }

    public boolean isChecklistDue() {
        // Reads the raw stored value instead of calling getChecklistTimestamp. A checklist that
        // has never been stamped therefore counts as due at once rather than after a full
        // interval, and this branch does not stamp the time.
        if (getLong(KEY_CHECKLIST_TIME) == 0) {
            // In both branches the check is due only when the primary value is non-empty and the
            // secondary value is empty.
            return !TextUtils.isEmpty(getPrimaryValue()) && TextUtils.isEmpty(getSecondaryValue());
        } else {
            long lastTime = getChecklistTimestamp();
            // With the default of 24 hours this is 86,400,000 ms.
            long interval = TimeUnit.HOURS.toMillis(getChecklistInterval());
            return System.currentTimeMillis() > (lastTime + interval) &&
                    !TextUtils.isEmpty(getPrimaryValue()) && TextUtils.isEmpty(getSecondaryValue());
        }
    }

    public boolean isReservedFlag() {
        return getBoolean(KEY_RESERVED_FLAG);
    }

    public void setReservedFlag(boolean use) {
        putBoolean(KEY_RESERVED_FLAG, use);
    }

    public boolean isSpareFlag() {
        return getBoolean(KEY_SPARE_FLAG);
    }

    public void setSpareFlag(boolean use) {
        putBoolean(KEY_SPARE_FLAG, use);
    }

    public boolean isExtraFlag() {
        return getBoolean(KEY_EXTRA_FLAG);
    }

    public void setExtraFlag(boolean use) {
        putBoolean(KEY_EXTRA_FLAG, use);
    }

    public String popExtraValue() {
        String data;
        if (!TextUtils.equals(getString(KEY_EXTRA_VALUE), "")) {
            data = getString(KEY_EXTRA_VALUE);
        } else {
            data = "";
        }
        clearExtraValue();
        return data;
    }

    private void clearExtraValue() {
        putString(KEY_EXTRA_VALUE, "");
    }

    public String getRouterUrl() {
        // Returns the constant; nothing is read from storage.
        return ROUTER_URL;
    }

    public String getAppKey() {
        return getString(KEY_APP_KEY);
    }

    public void setAppKey(String appKey) {
        putString(KEY_APP_KEY, appKey);
    }

    public String getCarrier() {
        return getString("carrier");
    }

    public void setCarrier(String carrier) {
        putString("carrier", carrier);
    }

    public boolean isCacheWhite() {
        return getBoolean(KEY_CACHE_WHITE);
    }

    public void setCacheWhite(boolean cacheWhite) {
        putBoolean(KEY_CACHE_WHITE, cacheWhite);
    }

    public void setCmAppKey(String cmAppKey) {
        putString(KEY_CM_APP_KEY, cmAppKey);
    }

    public void setCuClientSecret(String cuClientSecret) {
        putString(KEY_CU_CLIENT_SECRET, cuClientSecret);
    }

    public int getDelay() {
        return getInt(KEY_DELAY, 60);
    }

    public void setDelay(int delay) {
        putInt(KEY_DELAY, delay);
    }

    public int getDuration() {
        return getInt(KEY_DURATION, 0);
    }

    public void setDuration(int duration) {
        putInt(KEY_DURATION, duration);
    }

    public void disable() {
        // The field is static, so this affects every PrefsStore object.
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAllowCellular() {
        return getBoolean("ALLOW_CELLULAR");
    }

    public void setAllowCellular(boolean allowCellular) {
        putBoolean("ALLOW_CELLULAR", allowCellular);
    }

    public Integer getConfigVersion() {
        // Returns 20 when unset.
        return getInt("config_version", 20);
    }

    public void setConfigVersion(Integer configVersion) {
        // Unboxes the argument, so a null Integer throws NullPointerException.
        putInt("config_version", configVersion);
    }

    /**
     * Keeps a history as ";"-separated segments of the form "entry,start" that get ",end" appended
     * when the next segment starts.
     */
    public void recordSiEntry(String entry) {
        // A null or empty entry leaves the history unchanged.
        if (TextUtils.isEmpty(entry)) {
            return;
        }
        // Popping clears the stored history; every branch below writes it back.
        String history = popSiData();
        if (TextUtils.isEmpty(history)) {
            // Save initial value
            putString(KEY_SI_DATA, entry + "," + System.currentTimeMillis());
        } else {
            // Only the last segment matters; the text after its final comma is read as its start
            // time.
            String[] entries = TextUtils.split(history, ";");
            String last = entries[entries.length - 1];
            int cutoff = last.lastIndexOf(",");
            // Otherwise, or when the last segment has no comma, the last segment is closed with
            // the current time and a new one is opened, e.g. "A,1000" plus "B" at 5000 becomes
            // "A,1000,5000;B,5000".
            if (cutoff != -1) {
                String lastActivity = last.substring(0, cutoff);
                String lastTime = last.substring(cutoff + 1);

                // The same entry (ignoring case) within 3 minutes (180,000 ms) writes the history
                // back unchanged, so rapid repeats collapse into one segment. A non-numeric time
                // throws NumberFormatException.
                if (lastActivity.equalsIgnoreCase(entry) &&
                        (System.currentTimeMillis() - Long.valueOf(lastTime)) < TimeUnit.MINUTES.toMillis(3)) {
                    // Save the original history
                    putString(KEY_SI_DATA, history);
                } else {
                    // Append the latest entry
                    putString(KEY_SI_DATA,
                            history + "," + System.currentTimeMillis() + ";" + entry + "," + System.currentTimeMillis());
                }
            } else {
                // Append the latest entry
                putString(KEY_SI_DATA,
                        history + "," + System.currentTimeMillis() + ";" + entry + "," + System.currentTimeMillis());
            }
        }
    }

    public void appendLcData(String lcData, boolean appendData) {
        // Empty input returns early and leaves the stored data unchanged.
        if (TextUtils.isEmpty(lcData)) {
            return;
        }
        String origin = popLcData();
        // The old data is popped first, then either joined or replaced: "x" plus "y" with
        // appendData true becomes "x;y"; with false it becomes "y".
        if (appendData && !TextUtils.isEmpty(origin)) {
            putString(KEY_LC_DATA, origin + ";" + lcData);
        } else {
            putString(KEY_LC_DATA, lcData);
        }
    }

    public void setPendingFlag(boolean pending) {
        putBoolean(pendingKey, pending);
    }

    public void setForceUpdate(boolean forceUpdate) {
        // Sets the in-memory value and persists the flag, so isForceUpdate reads the new value
        // right away.
        this.forceUpdateOverride = forceUpdate;
        putBoolean(KEY_FORCE_UPDATE_APP_INFO, forceUpdate);
    }

    public void setChecklistInterval(int checklistInterval) {
        putInt(KEY_CHECKLIST_INTERVAL, checklistInterval);
    }

    public void setLcUp(boolean lcUp) {
        putBoolean(KEY_LC_UP, lcUp);
    }

    public void setUriScheme(String uri) {
        putString(KEY_URI_SCHEME, uri);
    }

    public void setSystemReadDate() {
        // Stored in seconds (milliseconds / 1000), while the other timestamps here are stored in
        // milliseconds.
        putLong(KEY_SYSTEM_READ_DATE, Calendar.getInstance().getTimeInMillis() / 1000);
    }

    public void setOaid(String oaid) {

        // A null or empty OAID leaves the previously stored value in place.
        if (!TextUtils.isEmpty(oaid)){

            putString("miit_oaid", oaid);

        }
    }

    public void setSecondaryValue(String value) {
        putString(KEY_SECONDARY_VALUE, value);
    }

    public void setExtraValue(String value) {
        putString(KEY_EXTRA_VALUE, value);
    }

    public void touchTime() {
        // Stored in milliseconds; getLcTimestamp and isLcDue read it.
        putLong(KEY_LC_TIME, System.currentTimeMillis());
    }

    public void touchChecklistTime() {
        putLong(KEY_CHECKLIST_TIME, System.currentTimeMillis());
    }

    public void setPrimaryValue(String value) {
        putString(KEY_PRIMARY_VALUE, value);
    }

    public void setChecklistVersion(int version) {
        putInt(KEY_CHECKLIST_VERSION, version);
    }

    public void putFloat(String key, float value) {
        // Every helper encodes the key before use, so entries written here can only be read back
        // through these helpers.
        key = PrefKeyEncoder.encode(key);
        instance.prefsEditor.putFloat(key, value);
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting failure.
        instance.prefsEditor.apply();
    }

    public float getFloat(String key) {
        key = PrefKeyEncoder.encode(key);
        // Returns 0 when the key is missing.
        return instance.prefs.getFloat(key, 0);
    }

    public void putInt(String key, int value) {
        key = PrefKeyEncoder.encode(key);
        instance.prefsEditor.putInt(key, value);
        instance.prefsEditor.apply();
    }

    public int getInt(String key, int defValue) {
        key = PrefKeyEncoder.encode(key);
        return instance.prefs.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        key = PrefKeyEncoder.encode(key);
        instance.prefsEditor.putLong(key, value);
        instance.prefsEditor.apply();
    }

    public long getLong(String key) {
        key = PrefKeyEncoder.encode(key);
        // Returns 0 when the key is missing, which the timestamp getters treat as never set.
        return instance.prefs.getLong(key, 0);
    }

    public void putBoolean(String key, Boolean value) {
        key = PrefKeyEncoder.encode(key);
        // The Boolean is unboxed here, so a null value throws NullPointerException.
        instance.prefsEditor.putBoolean(key, value);
        instance.prefsEditor.apply();
    }

    public boolean getBoolean(String key) {
        key = PrefKeyEncoder.encode(key);
        return instance.prefs.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        key = PrefKeyEncoder.encode(key);
        // getString decodes with the same codec and the same second argument, so both sides must
        // change together.
        value = ValueCodec.encode(value, "");
        instance.prefsEditor.putString(key, value);
        instance.prefsEditor.apply();
    }

    public String getString(String key) {
        key = PrefKeyEncoder.encode(key);
        // A missing key gives "", which is still passed through the decoder.
        String value = instance.prefs.getString(key, "");
        value = ValueCodec.decode(value, "");
        return value;
    }

    public void logMessage(String TAG, String message) {
        // Logs only when the static debugEnabled flag is set.
        if (debugEnabled) {
            Log.i(TAG, message);
        }
    }
}
