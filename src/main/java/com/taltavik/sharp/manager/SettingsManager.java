/*
 * Stores app settings in the default SharedPreferences under the keys in SPConstantKey. Typed
 * getters fall back to literal or resource defaults, and setters write synchronously with commit.
 * The user and the advertisement list are kept as Gson JSON strings and parsed back on read,
 * yielding null when absent or unparseable. The singleton also reacts to app events:
 * initialization bumps the boot count, login saves the user, and logout removes the user and
 * empties the platform info.
 */
package com.taltavik.sharp.manager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.entity.Advertisement;
import com.taltavik.sharp.entity.User;
import com.taltavik.sharp.manager.listen.OnInitializedListener;
import com.taltavik.sharp.manager.listen.OnLoginListener;
import com.taltavik.sharp.manager.listen.OnLogoutListener;

import java.lang.reflect.Type;
import java.util.List;

public class SettingsManager implements
        OnInitializedListener,
        SharedPreferences.OnSharedPreferenceChangeListener,
        OnLoginListener,
        OnLogoutListener {

    private static final SettingsManager instance = new SettingsManager();

    static {
        MyApplication.getInstance().addManager(instance);
    }

    private SettingsManager() {
        // Registered in the constructor, so the singleton hears every preference change from the
        // moment it exists.
        getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    public static SettingsManager getInstance() {
        return instance;
    }

    private SharedPreferences getSharedPreferences() {
        // The preferences are looked up on each call rather than cached, and they belong to the
        // application context.
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
    }

    private int getInt(String key, int defId) {
        // The value is stored as a string, and its default comes from a string resource.
        String raw = getString(key, defId);
        try {
            return Integer.parseInt(raw);
        } catch (NumberFormatException e) {
            // A non-numeric stored value falls back to the resource default; for example, stored
            // "abc" with a resource of "5" returns 5. If the resource itself is not numeric, the
            // exception escapes.
            return Integer.parseInt(MyApplication.getInstance().getString(defId));
        }
    }

    public class SPConstantKey {
        public static final String cate = "cate";
        public static final String platform = "platform";
        public static final String advert_info = "advert";
        public static final String boot_count = "boot_count";
        public static final String location_city = "location_city";
        public static final String location_latitude = "location_latitude";
        public static final String location_longitude = "location_longitude";
        public static final String events_persistent = "events_persistent";
        public static final String user_info = "user";
    }

    private boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    private boolean getBoolean(String key, int defId) {
        // Resolves defId as a boolean resource, which is used only when the key is absent.
        return getBoolean(key, MyApplication.getInstance().getResources().getBoolean(defId));
    }

    private void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so a read that follows sees the new value.
        editor.commit();
    }

    private String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    private String getString(String key, int defId) {
        return getString(key, MyApplication.getInstance().getString(defId));
    }

    public String getPlatformInfo() {
        return getString(SPConstantKey.platform, "");
    }

    private void setString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public void onInitialized() {
        incrementBootCount();
    }

    @Override
    public void onLogin(User user) {
        setUser(user);
    }

    @Override
    public void onLogout() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Only the user entry is removed; other keys such as the boot count and location remain.
        editor.remove(SPConstantKey.user_info);
        editor.commit();
        removePlatformInfo();
    }

    public void setPlatformInfo(String platformInfoJson) {
        setString(SPConstantKey.platform, platformInfoJson);
    }

    public void removePlatformInfo() {
        // The null default makes a missing key count as empty, so nothing is written.
        String platformInfo = getString(SPConstantKey.platform, null);
        if (!TextUtils.isEmpty(platformInfo)) {
            // Stores an empty string rather than removing the key, so getPlatformInfo returns ""
            // in both cases.
            setPlatformInfo("");
        }
    }

    public void incrementBootCount() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // On first run the absent count reads 0 and is written as 1.
        editor.putInt(SPConstantKey.boot_count, bootCount() + 1);
        editor.commit();
    }

    public int bootCount() {
        return getSharedPreferences().getInt(SPConstantKey.boot_count, 0);
    }

    public String getLocationCity() {
        return getString(SPConstantKey.location_city, "");
    }

    public void setLocationCity(String city) {
        setString(SPConstantKey.location_city, city);
    }

    public String getLocationLatitude() {
        // Coordinates are kept as strings, and these getters return "" until a value has been
        // stored.
        return getString(SPConstantKey.location_latitude, "");
    }

    public void setLocationLatitude(String latitude) {
        setString(SPConstantKey.location_latitude, latitude);
    }

    public String getLocationLongitude() {
        return getString(SPConstantKey.location_longitude, "");
    }

    public void setLocationLongitude(String longitude) {
        setString(SPConstantKey.location_longitude, longitude);
    }

    public User getUser() {
        User user = null;
        // An empty or missing entry skips parsing and returns null; malformed JSON is printed and
        // also gives null.
        String userStr = getString(SPConstantKey.user_info, "");
        if (!TextUtils.isEmpty(userStr)) {
            try {
                user = new Gson().fromJson(userStr, User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    public void setUser(User user) {
        String userStr = new Gson().toJson(user);
        setString(SPConstantKey.user_info, userStr);
    }

    public List<Advertisement> getAdverts() {
        List<Advertisement> advertisements = null;
        String advertisementStr = getString(SPConstantKey.advert_info, "");
        if (!TextUtils.isEmpty(advertisementStr)) {
            try {
                // The TypeToken subclass carries the generic element type, which a plain
                // List.class would lose, so Gson builds Advertisement objects.
                Type listType = new TypeToken<List<Advertisement>>() {}.getType();
                advertisements = new Gson().fromJson(advertisementStr, listType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return advertisements;
    }

    public void setAdverts(List<Advertisement> advertisements) {
        String advertisementStr = new Gson().toJson(advertisements);
        setString(SPConstantKey.advert_info, advertisementStr);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("")) {}
    }

    public boolean eventsPersistent() {
        // Returns true until the key is written.
        return getBoolean(SPConstantKey.events_persistent, true);
    }

}
