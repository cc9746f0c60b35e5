/*
 * Checks the settings side of LocalStore: the single settings row with its typed getters and
 * updaters, the user profile, media settings, app details, UI settings, and the file-transfer
 * preferences read through a raw provider URI. Each test starts from the empty database the base
 * class provides, so defaults and reads before any insert can be checked as well.
 */
package app.localdb;

import static org.junit.Assert.assertEquals;

import com.cacore.db.IAmLiveDataProvider;

import core.chat.constants.NetworkType;

import org.junit.Test;

/** D1 settings, D2 profile, media settings and app details, D20 UI settings, D21 file-transfer settings. */
public class SettingsTest extends LocalStoreTestBase {

    /**
     * Each argument gets a distinct value so the read-backs can tell the columns apart.
     */
    private static void insertSettings() {
        LocalStore.insertSettings(1, "5550100", "US", 0, "fcm", "rnd", "otp", "localhost", "5060", "user", "secret", "pin",
            "10.5", "online", 1, "balance-url", "brand", "server", "443", "phone", "in");
    }

    @Test
    public void settingsAreInsertedReadAndUpdated() {
        // UI settings are inserted first, all set to 1, so the later check shows insertSettings
        // replacing them.
        LocalStore.insertUiSettings(1, 1, 1, 1, 1, 1, 1, 1, 1);
        insertSettings();

        assertEquals("5550100", LocalStore.getSettingString("setings_phoneNumber"));
        // Neither the ICE transport type nor the audio codec is passed in, so 3 and "opus" are the
        // values the insert is expected to supply.
        assertEquals(3, LocalStore.getSettingInt("setings_ice_transport_type"));
        assertEquals("opus", LocalStore.getSettingString("setings_preferred_audio_codec"));
        LocalStore.updateSettingsField("setings_region", "IN");
        LocalStore.updateSettingsInt("setings_record_all_audio_calls", 1);
        // Five billion lies past the int range, so this checks that the long path keeps it whole.
        LocalStore.updateSettingsLong("setings_time_delta", 5_000_000_000L);
        assertEquals("IN", LocalStore.getSettingString("setings_region"));
        assertEquals(1, LocalStore.getSettingInt("setings_record_all_audio_calls"));
        assertEquals(5_000_000_000L, LocalStore.getSettingLong("setings_time_delta"));
        // After all the updates there is still exactly one settings row.
        assertEquals(1, count(LocalStore.querySettings()));
        // inserting settings resets the UI settings to one row with nothing muted
        assertEquals("[0]", column(rows(IAmLiveDataProvider.UI_SETTINGS_URI), "uisetings_muteallnotifications").toString());
    }

    @Test
    public void theTwoFlagKeysStoreOnlyOneForOne() {
        insertSettings();
        LocalStore.updateSettingsField("setings_contactsread", "1");
        LocalStore.updateSettingsField("setings_isalreadysignedup", "yes");
        LocalStore.updateSettingsField("setings_otp", "1234");

        // "1" under contactsread reads as 1 and "yes" under isalreadysignedup reads as 0, while
        // otp, an ordinary key, keeps its string.
        assertEquals(1, LocalStore.getSettingInt("setings_contactsread"));
        assertEquals(0, LocalStore.getSettingInt("setings_isalreadysignedup"));
        assertEquals("1234", LocalStore.getSettingString("setings_otp"));
    }

    @Test
    public void settingsReadAsEmptyBeforeTheyAreInserted() {
        // With no settings row, strings read as empty and numbers as 0.
        assertEquals("", LocalStore.getSettingString("setings_phoneNumber"));
        assertEquals(0, LocalStore.getSettingInt("setings_contactsread"));
        assertEquals(0, LocalStore.getSettingLong("setings_time_delta"));
    }

    @Test
    public void profileMediaSettingsAndAppDetailsAreSaved() {
        LocalStore.insertUserProfile("Me", "Busy", "pic1", "u1");
        // The update keyed by "u1" replaces all three values of the earlier insert.
        LocalStore.updateUserProfile("Me Too", "Free", "pic2", "u1");
        LocalStore.insertMediaSettings("opus", "H264", "640", "30");
        LocalStore.saveAppDetails("app", "customer", "id1", "secret1");
        // The second save leaves one row with the later id, and a null customer id reads back as
        // an empty string.
        LocalStore.saveAppDetails("app", null, "id2", "secret2");

        assertEquals("Me Too", LocalStore.getUserProfileValue("sUserName"));
        assertEquals("pic2", first(LocalStore.queryUserProfile(), "sProfilePicId"));
        assertEquals("H264", LocalStore.getMediaSettingsValue("mediasettings_prefvideocodec"));
        assertEquals(1, count(LocalStore.queryAppDetails()));
        assertEquals("id2", first(LocalStore.queryAppDetails(), "appdetailsappid"));
        assertEquals("", first(LocalStore.queryAppDetails(), "appdetailscustomerid"));
    }

    @Test
    public void uiSettingsAreInsertedAndDeleted() {
        // The first argument maps to the mute-all column, read back as "[1]".
        LocalStore.insertUiSettings(1, 0, 1, 0, 1, 0, 1, 0, 1);
        assertEquals("[1]", column(rows(IAmLiveDataProvider.UI_SETTINGS_URI), "uisetings_muteallnotifications").toString());
        LocalStore.deleteUiSettings();
        assertEquals(0, count(rows(IAmLiveDataProvider.UI_SETTINGS_URI)));
    }

    @Test
    public void fileTransferSettingsHaveDefaultsAndMapTheNetwork() {
        // With no row stored, the defaults are WIFI and 0.
        assertEquals(NetworkType.WIFI, LocalStore.getChatFtNetwork());
        assertEquals(0, LocalStore.getChatFtAutoDownload());

        // Stored integers map 1 to DATA, 2 to ALL and 3 to NONE.
        insert(IAmLiveDataProvider.CHAT_FT_SETTINGS_URI, "chatftsettings_pref_network", 1, "chatftsettings_auto_download", 1);
        assertEquals(NetworkType.DATA, LocalStore.getChatFtNetwork());
        assertEquals(1, LocalStore.getChatFtAutoDownload());
        // Deleting before each insert keeps a single row, so each read sees only the newest value.
        app.getContentResolver().delete(IAmLiveDataProvider.CHAT_FT_SETTINGS_URI, null, null);
        insert(IAmLiveDataProvider.CHAT_FT_SETTINGS_URI, "chatftsettings_pref_network", 2);
        assertEquals(NetworkType.ALL, LocalStore.getChatFtNetwork());
        app.getContentResolver().delete(IAmLiveDataProvider.CHAT_FT_SETTINGS_URI, null, null);
        insert(IAmLiveDataProvider.CHAT_FT_SETTINGS_URI, "chatftsettings_pref_network", 3);
        assertEquals(NetworkType.NONE, LocalStore.getChatFtNetwork());
    }
}
