/*
 * Owns the app's single SQLite database and exposes it two ways: through this ContentProvider,
 * where the table is the last path segment of the URI, and through the static database field for
 * raw SQL. Each URI constant calls table(), which records the table name and column list in TABLES
 * and returns the matching content URI. The helper's onCreate later turns TABLES into CREATE TABLE
 * statements in that same order. Insert, update and delete each notify the given URI, and cursors
 * from query watch that URI, so open cursors learn of changes made through the provider.
 */
package com.cacore.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's local database. Each URI is one table, named by the URI's last path segment.
 */
public class IAmLiveDataProvider extends ContentProvider {

    public static final String AUTHORITY = "com.cacore.db.iamlive";
    private static final String DATABASE_NAME = "iamlive.db";
    private static final int DATABASE_VERSION = 1;
    /** Table name to its column definitions, in the order the tables are created. */
    private static final Map<String, String> TABLES = new LinkedHashMap<>();

    /**
     * Each URI constant adds one table to TABLES while the class loads. The column text is pasted
     * into CREATE TABLE unchanged, so it must be valid SQLite column definitions.
     */
    public static final Uri ADMINS_URI = table("admins", "adminsChannelID TEXT, adminsChannelName TEXT, adminsuserid TEXT, adminsUserName TEXT, adminsPresenceStatusMsg TEXT, adminsProfilePicId TEXT");
    public static final Uri ALL_PROFILES_URI = table("allprofiles", "allstrxnid TEXT, allsmobilenumber TEXT, allsUserName TEXT, allsPresenceStatusMsg TEXT, allsProfilePicId TEXT, allsUserId TEXT");
    public static final Uri APP_DETAILS_URI = table("appdetails", "appdetailsappname TEXT, appdetailscustomerid TEXT, appdetailsappid TEXT, appdetailsappsecrete TEXT");
    public static final Uri APP_NOTIFICATIONS_URI = table("appnotifications", "feauture TEXT, uniqueid1 TEXT, uniqueid2 TEXT, uniqueid3 TEXT, appnotified INTEGER");
    public static final Uri BLOCKED_NUMBERS_URI = table("blockednumbers", "blocked_numbers TEXT");
    public static final Uri CALLLOG_URI = table("calllog", "calllog_name TEXT, calllog_number TEXT, calllog_dir TEXT, calllog_time INTEGER, calllog_duration TEXT, calllog_cost TEXT, calllog_callid TEXT, "
            + "is_call_recorded INTEGER, recording_filepath TEXT, recording_key_for_server TEXT, is_rec_upload_pending INTEGER, recording_upload_retry_count INTEGER, recordingfiletransferid INTEGER, "
            + "callog_transfer_percentage INTEGER, calllog_missedcall_notified INTEGER, calllog_grouping_identifier_date TEXT, callog_from_did_number TEXT, callog_calle_context_message TEXT, "
            + "callog_calle_location TEXT, callog_caller_context_message TEXT, callog_caller_location TEXT");
    /**
     * An empty column list makes a table with only _id: CREATE TABLE iamlive_callassignments (_id
     * INTEGER PRIMARY KEY AUTOINCREMENT).
     */
    public static final Uri CALL_ASSIGNMENTS_URI = table("callassignments", "");
    public static final Uri CALL_RECORDINGS_URI = table("callrecordings", "");
    public static final Uri CAMERAS_URI = table("cameras", "cameraid TEXT, camerapreviewwidth INTEGER, camerapreviewheight INTEGER");
    public static final Uri CHANNELS_URI = table("channels", "usertype TEXT, ChannelID TEXT, ChannelName TEXT, ChannelDescription TEXT, ChannelPicURL TEXT, LiveChannel INTEGER, subscribercount INTEGER, "
            + "Location TEXT, ChannelCategory INTEGER, ChannelType INTEGER, AverageRating REAL, Numberoflikes INTEGER, Time INTEGER, channelstreamid TEXT");
    public static final Uri CHANNEL_COMMENTS_URI = table("channelcomments", "cChannelID TEXT, cUserName TEXT, cRatingComment TEXT, cCommentTime INTEGER, cUserid TEXT, cuserpicid TEXT, ccommentrating TEXT");
    /**
     * Other code matches these column names as plain strings; the chat transfer code uses
     * retry_count, thumbfilepath, thumbainalstatus, download_file_path and transfer_percentage.
     * Renaming a column here means changing those strings too.
     */
    public static final Uri CHATS_URI = table("chats", "chat_id TEXT, message TEXT, had_name_mention INTEGER, name_mention_message TEXT, time INTEGER, status INTEGER, isSender INTEGER, "
            + "isGroupMessage INTEGER, destination_groupid TEXT, destination_number TEXT, destination_name TEXT, message_type INTEGER, upload_file_path TEXT, thumbainalkey TEXT, "
            + "thumbainalstatus INTEGER, content_type TEXT, chatfilename TEXT, chatfiletransferid INTEGER, replychatid TEXT, chat_isedit INTEGER, chatreplyname TEXT, chatreplymessage TEXT, "
            + "chatreplytype INTEGER, caption_had_name_mention INTEGER, caption_name_mention_message TEXT, chatcaption TEXT, chatcaptiontype TEXT, chatisforward INTEGER, "
            + "chatfileautosendorrecv INTEGER, download_file_path TEXT, transfer_percentage INTEGER, file_size INTEGER, retry_count INTEGER, thumbfilepath TEXT, ismultidevicemessage INTEGER, "
            + "chatgroupingidentifier TEXT, groupchatsender TEXT, groupchatsendername TEXT");
    /**
     * When chat files are deleted, rows here are matched to chats by comparing
     * chatedithistorychatid with the chat's chat_id.
     */
    public static final Uri CHAT_EDIT_HISTORY_URI = table("chatedithistory", "chatedithistorychatid TEXT, chatedithistorymessage TEXT");
    public static final Uri CHAT_FT_SETTINGS_URI = table("chatftsettings", "chatftsettings_pref_network INTEGER, chatftsettings_auto_download INTEGER");
    public static final Uri CONTACTS_URI = table("contacts", "contact_name TEXT, contact_number TEXT, isAppContact INTEGER, contactsusername TEXT, contactstatus TEXT, contactspicid TEXT, "
            + "contactsuserid TEXT, contactsimagefilepath TEXT, contactsthumbpath TEXT, contact_isfavorite INTEGER");
    public static final Uri CONTACT_GROUPS_URI = table("contactgroups", "congroupid TEXT, contactorgroup_name TEXT, contactorgroup_desc TEXT, contactorgroup_picid TEXT, iscontactorgroup TEXT, lasteditedtime INTEGER");
    public static final Uri CONTACT_SYNC_URI = table("contactsync", "");
    public static final Uri DOWNLOADS_URI = table("downloads", "");
    public static final Uri EVENTS_URI = table("events", "events_event TEXT, events_class TEXT");
    public static final Uri FILE_UPLOAD_SMS_CAMPAIGNS_URI = table("fileuploadsmscampaigns", "");
    public static final Uri GROUPS_URI = table("groups", "group_id TEXT, group_name TEXT, group_dec TEXT, GroupAdmin TEXT, group_profile_pic TEXT, group_is_active INTEGER, group_is_blocked INTEGER");
    public static final Uri GROUP_CALL_STATS_URI = table("groupcallstats", "");
    public static final Uri GROUP_CHAT_STATUS_URI = table("groupchatstatus", "group_chat_chatid TEXT, group_chat_destination_number TEXT, group_chat_delivered_time INTEGER, group_chat_read_time INTEGER");
    public static final Uri GROUP_MEMBERS_URI = table("groupmembers", "cgroup_id TEXT, groupcontact TEXT, grouprole TEXT, groupcontactname TEXT");
    public static final Uri IMAGES_URI = table("images", "imageid TEXT, imagedata BLOB, imagependingdownload INTEGER, imagesavedinsdcard INTEGER, imagefilepath TEXT, imagefilethumbnailpath TEXT");
    public static final Uri MEDIA_SETTINGS_URI = table("mediasettings", "mediasettings_prefaudiocodec TEXT, mediasettings_prefvideocodec TEXT, mediasettings_prefvideowidth TEXT, mediasettings_prefvideolength TEXT");
    public static final Uri PROFILE_URI = table("profile", "sUserName TEXT, sPresenceStatusMsg TEXT, sProfilePicId TEXT, sUserId TEXT");
    public static final Uri PROMOTIONAL_MESSAGES_URI = table("promotionalmessages", "promotionalmessageid TEXT, promotionalmessageapi TEXT, promotionalmessagetype TEXT, promotionalmessagemessage TEXT, "
            + "promotionalmessageusernotified INTEGER, promotionalmessageread INTEGER");
    public static final Uri SCENARIOS_URI = table("scenarios", "");
    public static final Uri SDP_URI = table("sdp", "sdp_callid TEXT, sdp_sdp TEXT, sdp_timestamp INTEGER, sdp_calle TEXT");
    public static final Uri SETTINGS_URI = table("settings", "setings_isalreadysignedup INTEGER, setings_phoneNumber TEXT, setings_region TEXT, setings_contactsread INTEGER, setings_fcmid TEXT, "
            + "setings_randomid TEXT, setings_otp TEXT, setings_sipserverip TEXT, setings_sipserverport TEXT, setings_username TEXT, setings_password TEXT, setings_sippin TEXT, setings_balance TEXT, "
            + "setings_sipsignstatus TEXT, setings_appforgroundstatus INTEGER, setings_balanceurl TEXT, setings_brandpin TEXT, setings_server TEXT, setings_serverport TEXT, setings_signintype TEXT, "
            + "setings_loginstatus TEXT, setings_needupdatedpassword INTEGER, setings_profile_save_in_sdcard INTEGER, setings_create_folder_structure INTEGER, native_contacts_auto_read INTEGER, "
            + "setings_ice_transport_type INTEGER, setings_time_delta INTEGER, setings_preferred_audio_codec TEXT, setings_preferred_video_codec TEXT, setings_record_all_audio_calls INTEGER, "
            + "setings_record_all_video_calls INTEGER, setings_record_upload_to_server INTEGER, setings_enable_pstn_calls INTEGER, setings_statsdone_till_date TEXT, "
            + "setings_awschangepermission INTEGER, setings_videocalldrag_enable INTEGER, setings_g729_ptime TEXT, setings_shouldvalidatenumber INTEGER, "
            + "setings_enable_calllog_activity_in_chat INTEGER");
    public static final Uri SMS_URI = table("sms", "sms_id TEXT, sms_message TEXT, sms_destination_number TEXT, sms_time INTEGER, sms_status INTEGER, sms_issender INTEGER, sms_isreply INTEGER, "
            + "sms_reply_id TEXT, sms_did_number TEXT, sms_destination_name TEXT, sms_delivered_time INTEGER, sms_read_time INTEGER, sms_retry_count INTEGER, sms_ismultidevicemessage INTEGER, "
            + "sms_messageid TEXT");
    public static final Uri STATS_URI = table("stats", "statschatorcallid TEXT, statstimestamp INTEGER, statschatorcalltype TEXT, statssentstatus INTEGER, statsinsertdate TEXT");
    public static final Uri STREAM_INFO_URI = table("streaminfo", "streminfo_Streamid TEXT, streminfo_streamtype TEXT, streminfo_streamcreator TEXT, streminfo_streamdescription TEXT, streminfo_streamstatus TEXT");
    public static final Uri STREAM_VIEWERS_URI = table("streamviewers", "streamviewers_Streamid TEXT, streamviewers_ownerpic TEXT, streamviewers_viewercount INTEGER, streamviewers_pic1 TEXT, "
            + "streamviewers_pic2 TEXT, streamviewers_pic3 TEXT, streamviewers_streamdescription TEXT, streamviewers_streamstatus TEXT, streamviewers_own_num TEXT, "
            + "streamviewers_starttime INTEGER, streamviewers_stoptime INTEGER, streamorgintype TEXT");
    public static final Uri SUBSCRIBED_CHANNELS_URI = table("subscribedchannels", "susertype TEXT, sChannelID TEXT, sChannelName TEXT, sChannelDescription TEXT, sChannelPicURL TEXT, sLiveChannel INTEGER, "
            + "ssubscribercount INTEGER, sLocation TEXT, sChannelCategory INTEGER, sChannelType INTEGER, sAverageRating REAL, sNumberoflikes INTEGER, sTime INTEGER");
    public static final Uri SUBSCRIBERS_URI = table("subscribers", "subscriberChannelID TEXT, subscriberChannelName TEXT, subscriberuserid TEXT, subscriberUserName TEXT, subscriberPresenceStatusMsg TEXT, "
            + "subscriberProfilePicId TEXT");
    public static final Uri TURN_DETAILS_URI = table("turndetails", "turn_stun_url TEXT, turn_url TEXT, turn_username TEXT, turn_password TEXT, turn_tx_type INTEGER");
    public static final Uri TURN_SERVERS_URI = table("turnservers", "");
    public static final Uri UI_SETTINGS_URI = table("uisettings", "uisetings_muteallnotifications INTEGER, uisetings_mutecallnotifications INTEGER, uisetings_mutechatnotifications INTEGER, "
            + "uisetings_mutepromotionalnotifications INTEGER, uisetings_muteprofilenotifications INTEGER, uisetings_mutegroupnotifications INTEGER, uisetings_mutechannelnotifications INTEGER, "
            + "uisetings_mutestreamnotifications INTEGER, uisetings_muteothernotifications INTEGER");
    public static final Uri URLS_URI = table("urls", "urlbrandpin TEXT, urlname TEXT, urlurl TEXT");
    public static final Uri VIEW_STREAM_VIEWERS_URI = table("viewstreamviewers", "streamviewers_streamid TEXT, streamviewersuserid TEXT, streamviewersUserName TEXT, streamviewersPresenceStatusMsg TEXT, "
            + "streamviewersProfilePicId TEXT");

    /** The open database; LocalStore runs its raw queries on it. */
    public static SQLiteDatabase database;
    /**
     * Kept so shutdown can close the database it opened.
     */
    private SQLiteOpenHelper helper;

    private static Uri table(String stem, String columns) {
        TABLES.put("iamlive_" + stem, columns);
        return Uri.parse("content://" + AUTHORITY + "/iamlive_" + stem);
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper calls this onCreate only when the database file does not exist yet.
        // Column changes here therefore reach new databases only; existing ones keep the tables
        // they were created with.
        helper = new SQLiteOpenHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Map.Entry<String, String> table : TABLES.entrySet()) {
                    // The comma is added only for a non-empty list, so _id is always the first
                    // column. For example, "blocked_numbers TEXT" yields CREATE TABLE
                    // iamlive_blockednumbers (_id INTEGER PRIMARY KEY AUTOINCREMENT,
                    // blocked_numbers TEXT).
                    String columns = table.getValue().isEmpty() ? "" : ", " + table.getValue();
                    db.execSQL("CREATE TABLE " + table.getKey() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT" + columns + ")");
                }
            }

            // Does nothing, so raising DATABASE_VERSION leaves every table as it was.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opens or creates the file when the provider starts and publishes the handle in the
        // static field. Until this runs, database is null, and raw SQL users such as
        // ChatUtils.countRetry would throw NullPointerException.
        database = helper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The table is the URI's last segment, so .../iamlive_chats queries iamlive_chats; no
        // grouping or having clause is applied.
        Cursor cursor = database.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor for this URI, so the notifyChange calls in insert, update and
        // delete reach its observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Returns no MIME type for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so a failed insert comes
        // back as a URI ending in /-1. With AUTOINCREMENT, the first row of a table gets id 1.
        long id = database.insert(uri.getLastPathSegment(), null, values);
        // The change is announced even when the insert failed.
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row of the table; observers are notified even when
        // nothing matched.
        int count = database.delete(uri.getLastPathSegment(), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only rows matching selection change, and the URI is notified whatever the count, zero
        // included.
        int count = database.update(uri.getLastPathSegment(), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public void shutdown() {
        // Closes the helper and the database it opened, which is the same object held in the
        // static database field.
        helper.close();
    }
}
