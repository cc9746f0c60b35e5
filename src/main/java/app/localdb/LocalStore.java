/*
 * Static data-access layer over a content provider and its SQLite database, covering chats, SMS,
 * call logs, contacts, groups, channels, streams, images, settings and related tables. Most
 * methods build a selection string and call one shared ContentResolver on an IAmLiveDataProvider
 * URI; a few search, grouping and existence checks call rawQuery on the provider's database
 * instead. Several writes chain into others: inserting a chat resolves mentions, fills reply and
 * display fields, adds per-member group status rows, starts thumbnail or file transfers, records a
 * stats row and broadcasts, while inserting a call log may also insert a chat and then prunes old
 * rows. Change notices go out through LocalBroadcastManager with IntentActions constants, or as
 * global broadcasts aimed at a class looked up in the events table. Cursors returned by the query
 * methods belong to the caller, who must close them.
 */
package app.localdb;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cacore.db.IAmLiveDataProvider;
import com.cacore.services.CACommonService;

import chat.ChatUtils;

import data.DataReset;

import core.chat.constants.ActionNames;
import core.chat.constants.IntentActions;
import core.chat.constants.NetworkType;
import core.chat.transfer.TransferTask;
import core.chat.tasks.TransferFactory;
import core.contacts.sync.ContactNumbers;

import util.AppConfig;
import util.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;

/**
 * Holds no per-instance state; every member is static and goes through the shared resolver or the
 * provider's static database.
 */
public class LocalStore {

    /**
     * Obtained once, when the class is first loaded, so CACommonService.context must already be
     * set by then; if it is null, class initialisation fails and every later use of LocalStore
     * fails with it. All resolver-based methods share this one instance.
     */
    private static ContentResolver contentResolver=CACommonService.context.getContentResolver();

    /**
     * Runs a bound-argument query straight on the provider's database against
     * iamlive_viewstreamviewers, so the stream id and user id are passed as arguments rather than
     * spliced into the SQL. moveToFirst returning true means at least one row matched. Any
     * exception, for example when the database is not yet open, yields false, so
     * insertStreamViewer then goes ahead with its insert.
     */
    public static boolean isStreamViewer(String streamid, String userid) {
        try {
            Cursor cursor=IAmLiveDataProvider.database.rawQuery("Select 1 from iamlive_viewstreamviewers where streamviewers_streamid =? and streamviewersuserid =?", new String[]{streamid, userid});
            boolean exists=cursor.moveToFirst();
            cursor.close();
            return  exists;
        }catch ( Exception e) {
            return false;
        }
    }

    /**
     * Same pattern as isStreamViewer but on iamlive_subscribers: true only when a row with this
     * channel id and user id exists, and false on any exception.
     */
    public static boolean isSubscriber(String channelid, String userid) {
        try {
            Cursor cursor=IAmLiveDataProvider.database.rawQuery("Select 1 from iamlive_subscribers where subscriberChannelID =? and subscriberuserid =?", new String[]{channelid, userid});
            boolean exists=cursor.moveToFirst();
            cursor.close();
            return  exists;
        }catch ( Exception e) {
            return false;
        }
    }

    public static void insertSubscriber(String channelSubscribersChannelID, String channelSubscribersChannelName, String channelSubscribersUserID, String channelSubscribersUserName, String channelSubscribersPresenceStatusMsg, String channelSubscribersProfilePicId){
        // The existence check keeps one subscriber row per channel and user; a second call with
        // the same pair does nothing. Only the channel id and user id are compared, so a changed
        // name or picture for an existing pair is not written.
        if(LocalStore.isSubscriber(channelSubscribersChannelID, channelSubscribersUserID)==false)
        {
            ContentValues values = new ContentValues();
            values.put("subscriberChannelID",channelSubscribersChannelID);
            values.put("subscriberChannelName",channelSubscribersChannelName);
            values.put("subscriberuserid",channelSubscribersUserID);
            values.put("subscriberUserName",channelSubscribersUserName);
            values.put("subscriberPresenceStatusMsg",channelSubscribersPresenceStatusMsg);
            values.put("subscriberProfilePicId",channelSubscribersProfilePicId);
            contentResolver.insert(IAmLiveDataProvider.SUBSCRIBERS_URI,values);
        }
    }

    /**
     * Removes every subscriber row of the channel, for all users, not just one subscriber.
     */
    public static void deleteSubscriber(String channelSubscribersChannelID)
    {
        contentResolver.delete(IAmLiveDataProvider.SUBSCRIBERS_URI,"subscriberChannelID = '"+channelSubscribersChannelID+"'",null);
    }

    /**
     * Inserts with no duplicate check, unlike insertSubscriber, so two calls with the same channel
     * and user store two rows.
     */
    public static void insertAdminsChannel(String adminsChannelID,String adminsChannelName,String adminsChannelUserID,String adminsChannelUserName,String adminsChannelPresenceStatusMsg,String adminsChannelProfilePicId){
        ContentValues values = new ContentValues();
        values.put("adminsChannelID", adminsChannelID);
        values.put("adminsChannelName", adminsChannelName);
        values.put("adminsuserid", adminsChannelUserID);
        values.put("adminsUserName", adminsChannelUserName);
        values.put("adminsPresenceStatusMsg", adminsChannelPresenceStatusMsg);
        values.put("adminsProfilePicId", adminsChannelProfilePicId);
        contentResolver.insert(IAmLiveDataProvider.ADMINS_URI,values);
    }

    /**
     * Rewrites the channel name, user name, status and picture of every admin row belonging to the
     * channel; the admin user id column is not touched. The channel id written back equals the key
     * it is matched on, so it stays the same.
     */
    public static void updateAdminsChannel(String adminsChannelID,String adminsChannelName,String adminsChannelUserName,String adminsChannelPresenceStatusMsg,String adminsChannelProfilePicId){
        ContentValues values = new ContentValues();
        values.put("adminsChannelID", adminsChannelID);
        values.put("adminsChannelName", adminsChannelName);
        values.put("adminsUserName", adminsChannelUserName);
        values.put("adminsPresenceStatusMsg", adminsChannelPresenceStatusMsg);
        values.put("adminsProfilePicId", adminsChannelProfilePicId);
        contentResolver.update(IAmLiveDataProvider.ADMINS_URI,values,"adminsChannelID = '"+adminsChannelID+"'",null);
    }

    public static void deleteAdminsChannel(String adminsChannelID)
    {
        // Deletes all admin rows of the channel at once, whichever users they belong to.
        contentResolver.delete(IAmLiveDataProvider.ADMINS_URI,"adminsChannelID = '"+adminsChannelID+"'",null);
    }

    /**
     * Returns the admin rows that match both the channel and the user; an empty cursor means the
     * user is not an admin of that channel. The caller must close it.
     */
    public static Cursor queryAdminsByChannelAndUser(String adminsChannelID,String adminsuserid)
    {
        Cursor rv = contentResolver.query(IAmLiveDataProvider.ADMINS_URI, null,  "adminsChannelID = '"+adminsChannelID+"' and adminsuserid = '"+adminsuserid+"'", null, null);
        return rv;
    }

    /**
     * The stored column names use the prefix spelled "streminfo_", so callers of
     * queryStreamInfoByColumn must pass that spelling as the column name.
     */
    public static void insertStreamInfo(String streaminfo_Streamid, String streaminfo_streamtype,String streaminfo_streamcreator, String streaminfo_streamdescription, String streaminfo_streamstatus){
        ContentValues values = new ContentValues();
        values.put("streminfo_Streamid", streaminfo_Streamid);
        values.put("streminfo_streamtype", streaminfo_streamtype);
        values.put("streminfo_streamcreator", streaminfo_streamcreator);
        values.put("streminfo_streamdescription", streaminfo_streamdescription);
        values.put("streminfo_streamstatus", streaminfo_streamstatus);
        contentResolver.insert(IAmLiveDataProvider.STREAM_INFO_URI,values);
    }

    /**
     * The column name goes into the selection as given and the value is compared as a quoted text
     * literal, for example ("streminfo_streamstatus", "1") produces streminfo_streamstatus = '1'.
     */
    public static Cursor queryStreamInfoByColumn(String column, String value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.STREAM_INFO_URI, null, column + " = '" + value + "'", null, null);
        return cursor;
    }

    /**
     * Inserts one stream summary row and then caps the table at AppConfig.streamViewerLimit rows.
     * The cap is enforced after the insert, so the new row counts towards it.
     */
    public static void  insertStreamViewerRecord(String streamviewers_Streamid, String streamviewers_ownerpic,String streamviewerscount, String streamviewers_pic1,String streamviewers_pic2,String streamviewers_pic3,String streamviewers_streamdescription, String streamviewers_streamstatus, String streamviewersowndevicenum,String streamstarttime, String streamstoptime,String streamviewersorgintype){
        ContentValues values = new ContentValues();
        values.put("streamviewers_Streamid", streamviewers_Streamid);
        values.put("streamviewers_ownerpic", streamviewers_ownerpic);
        values.put("streamviewers_viewercount", streamviewerscount);
        values.put("streamviewers_pic1", streamviewers_pic1);
        values.put("streamviewers_pic2", streamviewers_pic2);
        values.put("streamviewers_pic3", streamviewers_pic3);
        values.put("streamviewers_streamdescription", streamviewers_streamdescription);
        values.put("streamviewers_streamstatus", streamviewers_streamstatus);
        values.put("streamviewers_own_num", streamviewersowndevicenum);
        values.put("streamviewers_starttime", streamstarttime);
        values.put("streamviewers_stoptime", streamstoptime);
        values.put("streamorgintype", streamviewersorgintype);
        contentResolver.insert(IAmLiveDataProvider.STREAM_VIEWERS_URI, values);
        // queryStreamViewers sorts by status descending and then _id descending, so the last row
        // has the lowest status and, among those, the oldest id. That row's stream id picks what
        // gets deleted.
        Cursor streamViewerscursor=LocalStore.queryStreamViewers();
        // Only runs when the count exceeds the limit, so a table holding exactly the limit is kept
        // whole. With limit 20 and 21 rows, the last row's stream id is looked up and every row
        // carrying that id is deleted, which can remove more than one row.
        if (streamViewerscursor.getCount()> AppConfig.streamViewerLimit) {
            streamViewerscursor.moveToLast();
            String streamviewers_id = streamViewerscursor.getString(streamViewerscursor.getColumnIndexOrThrow("streamviewers_Streamid"));
            deleteStreamViewersByColumn("streamviewers_Streamid", streamviewers_id);
        }
        streamViewerscursor.close();
    }

    /**
     * Records that a user watches a stream, in the view-stream-viewers table rather than the
     * summary table used by insertStreamViewerRecord. isStreamViewer keeps one row per stream and
     * user.
     */
    public static void insertStreamViewer(String streamviewers_streamid,String usid,String usname,String uspresencestatusmsg,String usProfilePicId ){
        if(isStreamViewer(streamviewers_streamid, usid)==false){
            ContentValues values = new ContentValues();
            values.put("streamviewers_streamid", streamviewers_streamid);
            values.put("streamviewersuserid", usid);
            values.put("streamviewersUserName", usname);
            values.put("streamviewersPresenceStatusMsg",uspresencestatusmsg);
            values.put("streamviewersProfilePicId", usProfilePicId);
            contentResolver.insert(IAmLiveDataProvider.VIEW_STREAM_VIEWERS_URI, values);
        }
    }

    /**
     * Highest status first and, within equal status, newest _id first; insertStreamViewerRecord
     * relies on this order to find the row to evict.
     */
    public static Cursor queryStreamViewers(){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.STREAM_VIEWERS_URI, null, null, null, "streamviewers_streamstatus DESC, _id DESC");
        return cursor;
    }

    /**
     * Deletes every stream summary row whose column equals the value, compared as quoted text.
     */
    public static void deleteStreamViewersByColumn(String column,String value){
        contentResolver.delete(IAmLiveDataProvider.STREAM_VIEWERS_URI, column + " = '" + value + "'", null);
    }

    /**
     * Sets one column on all summary rows of the stream id, storing the value as text.
     */
    public static void updateStreamViewersField(String streamviewers_streamid,String column,String value){
        ContentValues values = new ContentValues();
        values.put(column,value);
        contentResolver.update(IAmLiveDataProvider.STREAM_VIEWERS_URI,values,"streamviewers_Streamid = '" + streamviewers_streamid + "'",null);
    }

    /**
     * ChannelType and LiveChannel are stored as integers, so their value must parse with
     * Integer.parseInt: "1" is stored as the number 1, while "yes" throws NumberFormatException
     * before anything is written. Every other column is stored as the given text.
     */
    public static void updateChannelField(String channelid,String column,String value){
        ContentValues values = new ContentValues();
        if(column.equals("ChannelType")|| column.equals("LiveChannel"))
        {
            int num = Integer.parseInt(value);
            values.put(column, num);
        }
        else
        {
            values.put(column, value);
        }
        // Each update also moves Time to the current clock reading, whichever column changed.
        values.put("Time", AppConfig.clock.now());
        contentResolver.update(IAmLiveDataProvider.CHANNELS_URI,values,"ChannelID = '" + channelid + "'",null);
    }

    /**
     * Updates the channel rows found through channelstreamid instead of ChannelID and stamps Time
     * with AppConfig.clock.now(). A value that does not parse as an int throws
     * NumberFormatException when the column is ChannelType or LiveChannel.
     */
    public static void updateChannelStreamField(String streamid,String column,String value){
        ContentValues values = new ContentValues();
        if(column.equals("ChannelType"))
        {
            int num = Integer.parseInt(value);
            values.put(column, num);
        }
        else
        {
            values.put(column, value);
        }
        if(column.equals("LiveChannel"))
        {
            int num = Integer.parseInt(value);
            values.put(column, num);
        }
        else
        {
            values.put(column, value);
        }
        values.put("Time", AppConfig.clock.now());
        contentResolver.update(IAmLiveDataProvider.CHANNELS_URI,values,"channelstreamid = '" + streamid + "'",null);
    }

    /**
     * Plain insert of a full channel row with no duplicate check; Time comes from the
     * channelscreationtime argument, not from the clock as in updateChannelField.
     */
    public static void insertChannelFull(String usertype, String channelID, String channelname, String channeldesc, String channelimage, int islivechannel, int subscribercount, String locationinfo,int channelcategory, int channeltype, float channelaveragerating, int numberoflikes, long channelscreationtime, String streamid ){
        ContentValues values = new ContentValues();
        values.put("usertype", usertype);
        values.put("ChannelID", channelID);
        values.put("ChannelName", channelname);
        values.put("ChannelDescription", channeldesc);
        values.put("ChannelPicURL", channelimage);
        values.put("LiveChannel", islivechannel);
        values.put("subscribercount", subscribercount);
        values.put("Location", locationinfo);
        values.put("ChannelCategory", channelcategory);
        values.put("ChannelType", channeltype);
        values.put("AverageRating", channelaveragerating);
        values.put("Numberoflikes", numberoflikes);
        values.put("Time", channelscreationtime);
        values.put("channelstreamid", streamid);
        contentResolver.insert(IAmLiveDataProvider.CHANNELS_URI,values);
    }

    /**
     * Applies the caller's values to the subscribed-channels table, matched on sChannelID, not to
     * the channels table that updateChannelRecord uses.
     */
    public static void updateChannelValues(String channelid,ContentValues contentValues){
        contentResolver.update(IAmLiveDataProvider.SUBSCRIBED_CHANNELS_URI,contentValues,"sChannelID = '" + channelid + "'",null);
    }

    /**
     * Applies the caller's values to the channels table row or rows whose ChannelID matches; Time
     * is changed only if the caller put it in.
     */
    public static void updateChannelRecord(String channelid,ContentValues contentValues){
        contentResolver.update(IAmLiveDataProvider.CHANNELS_URI,contentValues,"ChannelID = '" + channelid + "'",null);
    }

    /**
     * Returns the channels table rows with this ChannelID, in the provider's default order.
     */
    public static Cursor queryChannelRecordById(String channelid){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CHANNELS_URI, null, "ChannelID = '" + channelid + "'", null, null);
        return cursor;
    }

    /**
     * Both values are integers placed into the SQL without quotes, giving a selection like "a = 1
     * and b < 500" for (a, 1, b, 500); the comparison on the second column is strictly less-than.
     */
    public static Cursor queryCallLogsBefore(String column,int value,String subcolumn,int subvalue){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CALLLOG_URI, null,  column+" = "+value+ " and "+subcolumn+" < "+subvalue, null, null);
        return cursor;
    }

    /**
     * Removes the channel from the channels table only; rating rows for it are removed separately
     * through deleteChannelRatings.
     */
    public static void deleteChannelById(String channelid)
    {
        contentResolver.delete(IAmLiveDataProvider.CHANNELS_URI,"ChannelID = '"+channelid+"'",null);
    }

    /**
     * Adds one rating or comment row per call; the rating is stored as the text it arrives in, and
     * the comment time as a long.
     */
    public static void insertChannelRating(String channelid,String cUserName,String cRatingComment,long cCommentTime,String userid,String usserprofilepicid,String cRating){
        ContentValues values = new ContentValues();
        values.put("cChannelID", channelid);
        values.put("cUserName", cUserName);
        values.put("cRatingComment", cRatingComment);
        values.put("cCommentTime", cCommentTime);
        values.put("cUserid", userid);
        values.put("cuserpicid", usserprofilepicid);
        values.put("ccommentrating", cRating);
        contentResolver.insert(IAmLiveDataProvider.CHANNEL_COMMENTS_URI,values);
    }

    /**
     * Deletes all rating and comment rows for the channel.
     */
    public static void deleteChannelRatings(String channelid){
        contentResolver.delete(IAmLiveDataProvider.CHANNEL_COMMENTS_URI,"cChannelID = '"+channelid+"'",null);
    }

    /**
     * Upsert keyed on brand pin and module name: with no row for the pair a new one is inserted,
     * otherwise only the stored URL is replaced through updateUrl.
     */
    public static void saveUrl(String pin,String module,String url){
        Cursor cursor=LocalStore.queryUrlByPinAndName(pin,module);
        if(cursor.getCount()<=0)
        {
            ContentValues values = new ContentValues();
            values.put("urlbrandpin", pin);
            values.put("urlname", module);
            values.put("urlurl", url);
            contentResolver.insert(IAmLiveDataProvider.URLS_URI,values);
        }
        else
        {
            LocalStore.updateUrl(pin,module,url);
        }
        cursor.close();
    }

    /**
     * Deletes the URL rows of the pin where the given column equals the value; both comparisons
     * are on quoted text.
     */
    public static void deleteUrl(String pin,String column,String value){
        contentResolver.delete(IAmLiveDataProvider.URLS_URI,"urlbrandpin = '"+pin+"' and "+column+" = '"+value+"'",null);
    }

    /**
     * Deletes every URL stored for the pin, across all module names.
     */
    public static void deleteUrlByPin(String pin){
        contentResolver.delete(IAmLiveDataProvider.URLS_URI,"urlbrandpin = '"+pin+"'",null);
    }

    /**
     * Changes only the urlurl column; the pin and module name stay as they are.
     */
    public static void updateUrl(String pin,String module,String url){
        ContentValues values = new ContentValues();
        values.put("urlurl", url);
        contentResolver.update(IAmLiveDataProvider.URLS_URI,values,"urlbrandpin = '" + pin + "' and urlname = '" + module + "'",null);
    }

    /**
     * Returns null instead of a cursor when the query throws, after logging through
     * ChatUtils.logError, so callers that call getCount straight away depend on the query
     * succeeding.
     */
    public static Cursor queryUrlByPinAndName(String pin,String module){
        try {
            Cursor cursor = contentResolver.query(IAmLiveDataProvider.URLS_URI, null, "urlbrandpin = '" + pin + "' and urlname = '" + module + "'", null, null);
            return cursor;
        }catch (Exception e)
        {
            ChatUtils.logError(e);
        }
        return null;
    }

    /**
     * Same null-on-exception behaviour as queryUrlByPinAndName, but matches any one column against
     * the value.
     */
    public static Cursor queryUrlByColumnAndValue(String column,String value){
        try {
            Cursor cursor = contentResolver.query(IAmLiveDataProvider.URLS_URI, null, column + " = '" + value + "'", null, null);
            return cursor;
        }catch (Exception e)
        {
            ChatUtils.logError(e);
        }
        return null;
    }

    /**
     * Returns every URL row, across all pins and modules.
     */
    public static Cursor queryAllUrls(){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.URLS_URI, null, null, null, null);
        return cursor;
    }

    /**
     * Yields "" when no row exists for the pin and module, the stored URL when one does (the first
     * row if there are several), and null when anything throws, including a null cursor from
     * queryUrlByPinAndName. Callers can therefore tell a missing entry ("") from a failed lookup
     * (null).
     */
    public static String getUrl(String pin,String module){
        try {
            String url="";
            Cursor cursor = LocalStore.queryUrlByPinAndName(pin, module);
            if(cursor.getCount()>0)
            {
                cursor.moveToNext();
                url = cursor.getString(cursor.getColumnIndexOrThrow("urlurl"));
            }
            cursor.close();
            return url;
        }catch (Exception e)
        {
            ChatUtils.logError(e);
        }
        return null;
    }

    /**
     * Hands out the stored session description for a call at most once: the row is deleted as soon
     * as it is read. Afterwards, if an app notification exists whose uniqueid1 equals the call id
     * followed by "1" (call id "c7" looks for "c71"), the result becomes "CallEnded" whether or
     * not a description was found. With neither, or on an exception, the result is "".
     */
    public static String getSdpForCall(String callid){
        String sdp="";
        try {
            Cursor cursor = contentResolver.query(IAmLiveDataProvider.SDP_URI, null, "sdp_callid = '" + callid + "'", null, null);
            if(cursor.getCount()>0)
            {
                cursor.moveToNext();
                sdp=cursor.getString(cursor.getColumnIndexOrThrow("sdp_sdp"));
                // Deleting here, while the first cursor is still open, makes a second call for the
                // same call id find nothing.
                LocalStore.deleteSdpEntry("sdp_callid",callid);
            }
            cursor.close();
            Cursor notifiedcursor=LocalStore.queryNotifiedByColumn("uniqueid1",callid+"1");
            if(notifiedcursor.getCount()>0)
            {
                sdp="CallEnded";
            }
            notifiedcursor.close();
        }catch (Exception e)
        {
            ChatUtils.logError(e);
        }
        return sdp;
    }

    /**
     * Returns the stored session descriptions whose column equals the value, compared as quoted
     * text.
     */
    public static Cursor querySdpByColumn(String column,String value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.SDP_URI, null, column + " = '" + value + "'", null, null);
        return cursor;
    }

    /**
     * Deletes session-description rows whose column equals the value as text.
     */
    public static void deleteSdpEntry(String column,String value){
        contentResolver.delete(IAmLiveDataProvider.SDP_URI,column+" = '"+value+"'",null);
    }

    /**
     * Newest timestamp first; insertSdp deletes the last row of this order, which is the oldest.
     */
    public static Cursor  querySdpOrdered(){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.SDP_URI, null, null, null, "sdp_timestamp DESC");
        return cursor;
    }

    /**
     * Trims the table before inserting: when the count exceeds AppConfig.sdpLimit, the oldest row
     * is removed. With limit 10 and 11 stored rows, one is removed and the insert brings the count
     * back to 11, so the table can hold limit plus one. The trim runs even when the call id is
     * already stored and nothing new is inserted.
     */
    public static void insertSdp(String sdp_callid,String sdp_sdp,long sdp_timestamp,String sdp_calle){
        Cursor cursor = LocalStore.querySdpOrdered();
        if (cursor.getCount()> AppConfig.sdpLimit) {
            cursor.moveToLast();
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            contentResolver.delete(IAmLiveDataProvider.SDP_URI, "_id = '" + id + "'", null);
        }
        cursor.close();

        // The description is stored only when the call id has no row yet; a repeated call id keeps
        // the first description.
        Cursor cursor2 = LocalStore.querySdpByColumn("sdp_callid", sdp_callid);
        if (cursor2.getCount() <= 0) {
            ContentValues values = new ContentValues();
            values.put("sdp_callid", sdp_callid);
            values.put("sdp_sdp", sdp_sdp);
            values.put("sdp_timestamp", sdp_timestamp);
            values.put("sdp_calle", sdp_calle);
            contentResolver.insert(IAmLiveDataProvider.SDP_URI, values);
        }
        cursor2.close();
    }

    /**
     * When the count exceeds AppConfig.appNotificationLimit, deletes the first row of an unsorted
     * query, so which row goes depends on the provider's default order. The new row is then
     * inserted with no duplicate check.
     */
    public static void insertAppNotification(String feauture,String uniqueid1,String uniqueid2,String uniqueid3,int appnotified){
        Cursor cursor = LocalStore.queryAppNotifications();
        if (cursor.getCount()> AppConfig.appNotificationLimit) {
            cursor.moveToFirst();
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            contentResolver.delete(IAmLiveDataProvider.APP_NOTIFICATIONS_URI, "_id = '" + id + "'", null);
        }
        cursor.close();

        ContentValues values = new ContentValues();
        values.put("feauture", feauture);
        values.put("uniqueid1", uniqueid1);
        values.put("uniqueid2", uniqueid2);
        values.put("uniqueid3", uniqueid3);
        values.put("appnotified", appnotified);
        contentResolver.insert(IAmLiveDataProvider.APP_NOTIFICATIONS_URI, values);
    }

    /**
     * Unsorted; insertAppNotification evicts whichever row this query returns first.
     */
    public static Cursor  queryAppNotifications(){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.APP_NOTIFICATIONS_URI, null, null, null, null);
        return cursor;
    }

    /**
     * getSdpForCall uses this with column uniqueid1 to detect a call that has already ended.
     */
    public static Cursor  queryNotifiedByColumn(String column,String value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.APP_NOTIFICATIONS_URI, null, column+" = '" + value + "'", null, null);
        return cursor;
    }

    /**
     * Inserts the caller's values as they are; no duplicate check on the number.
     */
    public static void insertContactRecord(ContentValues values){
        contentResolver.insert(IAmLiveDataProvider.CONTACTS_URI, values);
    }

    /**
     * All contacts, sorted by name using the LOCALIZED collation, which orders by the device
     * locale rather than raw character codes.
     */
    public static Cursor queryAllContacts(){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CONTACTS_URI, null, null, null, "contact_name COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * Only rows with isAppContact equal to 1 are returned. The value is passed as a bound argument
     * while the column name goes into the SQL as text.
     */
    public static Cursor queryAppContactsByColumn(String column,String value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CONTACTS_URI, null, "isAppContact = '1' and "+column+" = ?", new String[]{value}, "contact_name COLLATE LOCALIZED ASC");
        return cursor;
    }

    public static Cursor queryAppContacts(){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CONTACTS_URI, null, "isAppContact = '1'", null, "contact_name COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * Single quotes in the search text are doubled, so "O'Neil" becomes O''Neil inside the literal
     * and still matches names containing O'Neil. The text matches anywhere in the name or the
     * number; % and _ typed by the user act as LIKE wildcards.
     */
    public static Cursor searchContacts(String search){
        String escaped=search.replace("'","''");
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CONTACTS_URI, null, "contact_name LIKE '%"+escaped+"%' or contact_number LIKE '%"+escaped+"%'", null, "contact_name COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * Same quote handling as searchContacts, limited to app contacts; the parentheses keep the
     * name-or-number test inside the isAppContact condition.
     */
    public static Cursor searchAppContacts(String search){
        String escaped=search.replace("'","''");
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CONTACTS_URI, null, "isAppContact= 1 and (contact_name LIKE '%"+escaped+"%' or contact_number LIKE '%"+escaped+"%')", null, "contact_name COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * The search pattern is bound as an argument while groupColumn goes into the SQL. Grouping
     * returns one row per distinct value of that column among favourites; because the select has a
     * single max() aggregate, SQLite fills the other columns from the row holding the greatest
     * contact_name in each group.
     */
    public static Cursor searchFavoriteContacts(String search,String groupColumn){
        String pattern="%"+search+"%";
        Cursor cursor=IAmLiveDataProvider.database.rawQuery("select *,max(contact_name) from iamlive_contacts where contact_isfavorite= 1 and (contact_name LIKE ? or contact_number LIKE ?)" +" group by "+groupColumn+" order by contact_name asc",new String[]{pattern,pattern});
        return cursor;
    }
    /**
     * Same grouping rule as searchFavoriteContacts, over all contacts whose name or number
     * contains the search text.
     */
    public static Cursor searchContactsGrouped(String search,String groupColumn){
        String pattern="%"+search+"%";
        Cursor cursor=IAmLiveDataProvider.database.rawQuery("select *,max(contact_name) from iamlive_contacts where contact_name LIKE ? or contact_number LIKE ?" +" group by "+groupColumn+" order by contact_name asc",new String[]{pattern,pattern});
        return cursor;
    }

    /**
     * One row per distinct groupColumn value across all contacts, the other columns taken from the
     * row with the greatest contact_name in its group, and the groups ordered by that name.
     */
    public static Cursor queryContactsGrouped(String groupColumn){
        Cursor cursor=IAmLiveDataProvider.database.rawQuery("select *,max(contact_name) from iamlive_contacts group by "+groupColumn+" order by contact_name asc",new String[]{});
        return cursor;
    }

    /**
     * The int value is placed unquoted into the where clause, for example column
     * contact_isfavorite with value 1 gives contact_isfavorite = 1; grouping and ordering work as
     * in queryContactsGrouped.
     */
    public static Cursor queryContactsGroupedByIntColumn(String groupColumn,String column,int value){
        SQLiteDatabase db = IAmLiveDataProvider.database;
        String selection=column+" = "+value;
        Cursor cursor=db.rawQuery("select *,max(contact_name) from iamlive_contacts where "+selection+" group by "+groupColumn+" order by contact_name asc",new String[]{});
        return cursor;
    }

    /**
     * Matches one column against the value as quoted text; returns rows in the provider's default
     * order.
     */
    public static Cursor queryContactsByColumn(String column,String value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CONTACTS_URI, null,  column + " = '" + value + "'", null, null);
        return cursor;
    }

    /**
     * Integer variant of queryContactsByColumn; the value goes into the SQL without quotes.
     */
    public static Cursor queryContactsByIntColumn(String column,int value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CONTACTS_URI, null,  column + " = " +value, null, null);
        return cursor;
    }

    /**
     * Matches the stored number exactly as text, so the same number written in another format does
     * not match.
     */
    public static Cursor queryContactByNumber(String contact_number){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CONTACTS_URI, null, "contact_number = '" + contact_number + "'", null, null);
        return cursor;
    }

    /**
     * Returns the name of the first contact stored with this number, or "Unknown" when there is
     * none or the lookup throws.
     */
    public static String getContactName(String num)
    {
        String name="Unknown";
        try {
            Cursor cursor = queryContactByNumber(num);

            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                name= cursor.getString(cursor.getColumnIndexOrThrow("contact_name"));
            }

            cursor.close();
        }
        catch (Exception e){}

        return name;
    }

    /**
     * Like getContactName but falls back to the number itself, so "12345" with no matching contact
     * comes back as "12345".
     */
    public static String resolveContactName(String number){
        try {
            Cursor cursor = LocalStore.queryContactByNumber(number);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                String name = cursor.getString(cursor.getColumnIndexOrThrow("contact_name"));
                number=name;
            }
            cursor.close();
        }catch (Exception e){}
        return number;
    }

    /**
     * Removes the image row for the picture id that the all-profiles table holds for this number,
     * then the contact rows, then the contact-group entries whose description equals the number.
     * The last step broadcasts CONTACT_GROUPS_UPDATED.
     */
    public static void deleteContact(String contact_number){
        LocalStore.deleteImage("imageid",LocalStore.getPicId(contact_number));
        contentResolver.delete(IAmLiveDataProvider.CONTACTS_URI, "contact_number = '" + contact_number + "'", null);
        LocalStore.deleteContactGroupByDesc(contact_number);
    }

    /**
     * Issues one update per number, marking every contact row with that exact number as an app
     * contact; numbers with no row change nothing.
     */
    public static void markContactsAppUser(ContactNumbers contactNumbers){
        for(String contact : contactNumbers){
            ContentValues values = new ContentValues();
            values.put("isAppContact", 1);
            contentResolver.update(IAmLiveDataProvider.CONTACTS_URI,values,"contact_number = '" + contact + "'",null);
        }
    }

    /**
     * Stores the value as text in one column of every contact row with the number.
     */
    public static void updateContactField(String contact_number,String column,String value)
    {
        ContentValues values = new ContentValues();
        values.put(column, value);
        contentResolver.update(IAmLiveDataProvider.CONTACTS_URI,values,"contact_number = '" + contact_number + "'",null);
    }

    /**
     * Matches on contactspicid rather than the number, so every contact sharing that picture id
     * gets the new value; saveImageRecord uses this to attach file paths to contacts.
     */
    public static void updateContactPicId(String contactspicid,String column,String value)
    {
        ContentValues values = new ContentValues();
        values.put(column, value);
        contentResolver.update(IAmLiveDataProvider.CONTACTS_URI,values,"contactspicid = '" + contactspicid + "'",null);
    }

    /**
     * Renames every contact row stored with the number.
     */
    public static void updateContactName(String contact_number,String value)
    {
        ContentValues values = new ContentValues();
        values.put("contact_name", value);
        contentResolver.update(IAmLiveDataProvider.CONTACTS_URI,values,"contact_number = '" + contact_number + "'",null);
    }

    /**
     * Integer variant of updateContactField; the value is stored as a number.
     */
    public static void updateContactIntField(String contact_number,String column,int value)
    {
        ContentValues values = new ContentValues();
        values.put(column, value);
        contentResolver.update(IAmLiveDataProvider.CONTACTS_URI,values,"contact_number = '" + contact_number + "'",null);
    }

    /**
     * Writes straight into iamlive_contacts on the provider's database inside one transaction, so
     * all rows become visible together when the transaction ends. The profile fields of each
     * ContentValues passed in are overwritten with blanks and the favourite flag with 0, which
     * changes the caller's objects. A failure is logged through ChatUtils.logError.
     */
    public static void insertBlankContacts(List<ContentValues> blankcontacts)
    {
        try {
            SQLiteDatabase db = IAmLiveDataProvider.database;
            db.beginTransaction();

            for (ContentValues values : blankcontacts) {
                values.put("contactsusername", "");
                values.put("contactstatus", "");
                values.put("contactspicid", "");
                values.put("contactsuserid", "");
                values.put("contactsimagefilepath","");
                values.put("contactsthumbpath", "");
                values.put("contact_isfavorite",0);
                db.insert("iamlive_contacts", null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }catch (Exception e)
        {
            ChatUtils.logError(e);
        }
    }

    /**
     * Stores one chat message, or refreshes the stored copy when the chat id already exists, and
     * always records a stats row last. A new row gets padded text, resolved mentions, reply and
     * caption details, an auto-transfer flag, group or direct addressing and a display name; then
     * thumbnail or file transfers start and a global broadcast is sent. Group messages are saved
     * only when their group exists in the groups table.
     */
    public static void insertChat(String chat_id,String message,long time,int status, int isSender, int isGroupMessage, String destination_number, String destination_groupid,int message_type,String uploadfilepath,String thumbainalkey, String content_type,String chatfilename,long file_size,boolean ismultidevicemessage,String replychatid,String watext,String waembeddedtype, boolean ischatforward){

        // The number of rows in the groups table with this group id, not the number of members; 0
        // means the group is unknown on this device.
        int nummembers=0;
        if(isGroupMessage==1){
            Cursor cursor=LocalStore.queryGroupsByColumn("group_id",destination_groupid);
            nummembers=cursor.getCount();
            cursor.close();
        }

        // Null reply id, caption text and caption type are turned into "" so the equality checks
        // and stored values below never see null.
        String replychatidcheck="";
        if(replychatid==null)
            replychatidcheck="";
        else
            replychatidcheck=replychatid;

        String chatcaption="";
        if(watext==null)
            chatcaption="";
        else
            chatcaption=watext;

        String chatcaptiontype="";
        if(waembeddedtype==null)
            chatcaptiontype="";
        else
            chatcaptiontype=waembeddedtype;

        // Received messages of type 3 get a fresh key of the form "thumbainal" plus a random UUID
        // in place of the one passed in; that key is what gets stored and logged.
        if(message_type==3 && isSender==0)
        {
            thumbainalkey="thumbainal"+ UUID.randomUUID().toString();
        }

        // Direct messages always pass; a group message passes only when the group row was found
        // above. When neither holds, nothing is written and only insertStats runs.
        if((isGroupMessage==1 && nummembers>0) || isGroupMessage==0)
        {
            // The chat id decides between inserting a new row and updating the existing one.
            Cursor cursor=LocalStore.queryChatsByColumn("chat_id",chat_id);

            if(cursor.getCount()<=0) {
                ContentValues values = new ContentValues();
                values.put("chat_id", chat_id);

                // Text of types 0 to 2 shorter than 24 characters is padded with spaces to 25:
                // "hi" gains 23 spaces because the loop runs while the count is at most 24. Text
                // of exactly 24 characters stays as it is. Padding happens before mention
                // resolution, so the length counts the raw bracket tags.
                if(message.length()<24 && message_type<=2)
                {
                    int leng=message.length();
                    while(leng<=24)
                    {
                        message=message+" ";
                        leng++;
                    }
                }

                // For text types both versions are kept: the raw text with bracket tags in
                // name_mention_message and the resolved text in message. Other types store the
                // same text in both columns with the mention flag set to 0.
                if(message_type<=2)
                {
                    values.put("had_name_mention", LocalStore.hasNameMention(message));
                    values.put("name_mention_message", message);
                    values.put("message", LocalStore.resolveNameMentions(message));
                }
                else
                {
                    values.put("had_name_mention", 0);
                    values.put("name_mention_message", message);
                    values.put("message", message);
                }

                values.put("time", time);
                values.put("status", status);
                values.put("isSender", isSender);
                values.put("isGroupMessage", isGroupMessage);
                values.put("destination_groupid", destination_groupid);
                values.put("message_type", message_type);
                values.put("upload_file_path", uploadfilepath);
                values.put("thumbainalkey", thumbainalkey);
                values.put("content_type",content_type);
                values.put("thumbainalstatus", 0);
                values.put("chatfilename",chatfilename);
                values.put("chatfiletransferid",0);
                values.put("replychatid",replychatidcheck);
                values.put("chat_isedit",0);
                // A reply copies the quoted message's details into this row so the reply shows
                // without a second lookup; if the quoted chat is missing or the lookup throws, the
                // three reply fields are left empty.
                if(replychatidcheck.equals(""))
                {
                    values.put("chatreplyname","");
                    values.put("chatreplymessage","");
                    values.put("chatreplytype","");
                }
                else
                {
                    try {
                        Cursor replymessagecursor=LocalStore.queryChatsByColumn("chat_id",replychatidcheck);
                        if(replymessagecursor.getCount()>0)
                        {
                            replymessagecursor.moveToNext();

                            // For group messages the sender name of the quoted message is used
                            // instead of its destination name.
                            String chatreplyname=replymessagecursor.getString(replymessagecursor.getColumnIndexOrThrow("destination_name"));
                            if(isGroupMessage==1) {
                                chatreplyname=replymessagecursor.getString(replymessagecursor.getColumnIndexOrThrow("groupchatsendername"));
                            }
                            int chatreplytype=replymessagecursor.getInt(replymessagecursor.getColumnIndexOrThrow("message_type"));
                            String chatreplymessage=replymessagecursor.getString(replymessagecursor.getColumnIndexOrThrow("message"));
                            // For quoted messages of type 3 or higher, the stored reply text is
                            // the thumbnail file path instead of the message text.
                            if(chatreplytype>=3)
                            {
                                chatreplymessage=replymessagecursor.getString(replymessagecursor.getColumnIndexOrThrow("thumbfilepath"));
                            }
                            values.put("chatreplyname", chatreplyname);
                            values.put("chatreplymessage", chatreplymessage);
                            values.put("chatreplytype", chatreplytype);
                        }
                        else
                        {
                            values.put("chatreplyname","");
                            values.put("chatreplymessage","");
                            values.put("chatreplytype","");
                        }

                        replymessagecursor.close();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        values.put("chatreplyname","");
                        values.put("chatreplymessage","");
                        values.put("chatreplytype","");
                    }
                }

                // The caption goes through the same mention handling as the message: raw text
                // kept, resolved text shown, flag set when a bracket tag is present.
                values.put("caption_had_name_mention", LocalStore.hasNameMention(chatcaption));
                values.put("caption_name_mention_message", chatcaption);
                values.put("chatcaption",LocalStore.resolveNameMentions(chatcaption));
                values.put("chatcaptiontype",chatcaptiontype);
                if(ischatforward==true)
                {
                    values.put("chatisforward",1);
                }
                else
                {
                    values.put("chatisforward",0);
                }

                // The own device's outgoing messages are always flagged for automatic transfer.
                // Other messages are flagged only when auto-download is enabled in the chat
                // file-transfer settings and the preferred network is not NONE.
                if(isSender==1 && ismultidevicemessage==false)
                {
                    values.put("chatfileautosendorrecv", 1);
                }
                else if(LocalStore.getChatFtAutoDownload()==1){
                    NetworkType chatFtNetworkType=LocalStore.getChatFtNetwork();
                    if(chatFtNetworkType!=NetworkType.NONE)
                    {
                        ChatUtils chatUtils=new ChatUtils();
                        // The flag is set when Wi-Fi auto-download is on and the preference is ALL
                        // or WIFI, or mobile auto-download is on and the preference is ALL or
                        // DATA; with preference DATA and only Wi-Fi auto-download on, the flag is
                        // 0.
                        if((chatUtils.isWifiAutoDownloadEnabled() && (chatFtNetworkType==NetworkType.ALL || chatFtNetworkType==NetworkType.WIFI))
                                            || (chatUtils.isMobileAutoDownloadEnabled() && (chatFtNetworkType==NetworkType.ALL || chatFtNetworkType==NetworkType.DATA)))
                        {
                            values.put("chatfileautosendorrecv", 1);
                        }
                        else
                        {
                            values.put("chatfileautosendorrecv", 0);
                        }
                    }
                    else
                    {
                        values.put("chatfileautosendorrecv", 0);
                    }
                }
                else
                {
                    values.put("chatfileautosendorrecv", 0);
                }
                values.put("download_file_path", "");
                values.put("transfer_percentage",0);
                values.put("file_size", file_size);
                values.put("retry_count", 0);
                values.put("thumbfilepath", "");
                if(ismultidevicemessage==true)
                {
                    values.put("ismultidevicemessage", 1);
                }
                else
                {
                    values.put("ismultidevicemessage", 0);
                }

                // For group messages destination_number carries the sender, so it moves to
                // groupchatsender and the group id becomes the grouping identifier; the
                // destination number column is left empty.
                if (isGroupMessage == 1)
                {
                    values.put("chatgroupingidentifier", destination_groupid);
                    values.put("groupchatsender", destination_number);
                    values.put("destination_number", "");
                    String sDisplayNamechat;
                    // The user's own number, read from settings, is shown as "You"; any other
                    // sender is shown by contact name, or by the raw number when
                    // resolveContactName yields "".
                    if (destination_number.equals(LocalStore.getSettingString("setings_phoneNumber"))) {
                        sDisplayNamechat = "You";
                    } else {
                        sDisplayNamechat = LocalStore.resolveContactName(destination_number);
                        if (sDisplayNamechat.equals("")) {
                            sDisplayNamechat = destination_number;
                        }

                    }
                    values.put("groupchatsendername", sDisplayNamechat);

                    // Stores the own number in AppConfig.currentUserNumber, the value
                    // queryGroupMembers excludes when includeSelf is false, then adds one group
                    // chat status row per other member with delivered and read times 0. Errors
                    // here are swallowed so the chat row is still written.
                    try {
                        String groupmembercontact;
                        AppConfig.currentUserNumber=LocalStore.getSettingString("setings_phoneNumber");
                        Cursor personCursor = queryGroupMembers("cgroup_id", destination_groupid,true);
                        while (personCursor.moveToNext()) {
                            groupmembercontact = personCursor.getString(personCursor.getColumnIndexOrThrow("groupcontact"));
                            if (groupmembercontact.equals(AppConfig.currentUserNumber)) {
                                continue;
                            }
                            insertGroupChatRecord(chat_id, groupmembercontact, 0, 0);
                        }
                        personCursor.close();
                    }catch (Exception e){}
                }
                else {
                    values.put("chatgroupingidentifier", destination_number);
                    values.put("destination_number", destination_number);
                    values.put("groupchatsender", "");
                    values.put("groupchatsendername", "");
                }
                // The display name is the group name for group messages, "You" for messages
                // addressed to the own number, otherwise the contact name or the number; a failed
                // lookup leaves it "".
                String displayname="";
                try {
                    if (isGroupMessage == 1) {
                        Cursor groupCursor = LocalStore.queryGroupsByColumn("group_id", destination_groupid);
                        if (groupCursor.getCount() > 0) {
                            groupCursor.moveToNext();
                            displayname = groupCursor.getString(groupCursor.getColumnIndexOrThrow("group_name"));
                        }
                        groupCursor.close();
                    } else if (destination_number.equals(LocalStore.getSettingString("setings_phoneNumber"))) {
                        displayname = "You";
                    } else {
                        Cursor contactCursor = LocalStore.queryContactByNumber(destination_number);
                        if (contactCursor.getCount() > 0) {
                            contactCursor.moveToNext();
                            displayname = contactCursor.getString(contactCursor.getColumnIndexOrThrow("contact_name"));
                        } else {
                            displayname = destination_number;
                        }
                        contactCursor.close();
                    }
                }catch (Exception e){}
                values.put("destination_name",displayname);


                Logger logger1= AppConfig.log;
                logger1.info("thumbainal testing: insert chat completed");

                // All values are assembled before this single insert, so readers of the chats
                // table never see a half-filled row from this branch.
                contentResolver.insert(IAmLiveDataProvider.CHATS_URI, values);

                // Types 4 and 5 fetch a thumbnail for received messages and for the own device's
                // messages that arrived from another device; type 3 builds a transfer task and
                // runs it on the calling thread. Failures here are swallowed and do not undo the
                // insert.
                try {
                    ChatUtils chatUtils = new ChatUtils();
                    if (message_type == 4 || message_type == 5) {
                        if (isSender == 1) {
                            if (ismultidevicemessage) {
                                chatUtils.downloadThumbnail(AppConfig.senderId, AppConfig.senderKey, AppConfig.downloadPath, thumbainalkey, chat_id);
                            }
                        } else {
                            logger1.info("thumbainalkey downloading for receiver" + AppConfig.senderId);
                            chatUtils.downloadThumbnail(AppConfig.senderId, AppConfig.senderKey, AppConfig.downloadPath, thumbainalkey, chat_id);
                        }
                    } else if (message_type == 3) {
                        TransferFactory transferFactory = new TransferFactory();
                        TransferTask transferTask = transferFactory.create(chat_id);
                        transferTask.prepare();
                        transferTask.run();
                    }

                }catch (Exception e1){}

                logger1.info("TEST MESSAGE:"+message);
                logger1.info("TEST thumbainalkey:"+thumbainalkey);

                // The target class comes from the events table entry for CHAT_MESSAGE; when no
                // class is registered, getEventClass returns "" and Class.forName throws, so no
                // broadcast is sent and the exception is only printed.
                Intent i = null;
                try {
                    i = new Intent(CACommonService.context, Class.forName(LocalStore.getEventClass(ActionNames.CHAT_MESSAGE))).setAction(ActionNames.CHAT_MESSAGE);
                    i.putExtra("chatid", chat_id);
                    i.putExtra("message", message);
                    i.putExtra("isgroupmessage", isGroupMessage);
                    if (isGroupMessage == 1) {
                        i.putExtra("destinationnumber", destination_groupid);
                    } else {
                        i.putExtra("destinationnumber", destination_number);
                    }
                    i.putExtra("groupid", destination_groupid);
                    i.putExtra("destinationname", displayname);
                    i.putExtra("chattype", message_type);
                    i.putExtra("issender", isSender);
                    CACommonService.context.sendBroadcast(i);
                }catch (Exception ee){ee.printStackTrace();}
            }
            else
            {
                // The existing-row branch pads the same way as a new insert, so the stored raw
                // text matches what a first insert would have stored.
                if(message.length()<24 && message_type<=2)
                {
                    int leng=message.length();
                    while(leng<=24)
                    {
                        message=message+" ";
                        leng++;
                    }
                }

                // The mention flag and raw text are refreshed even when the visible message text
                // is not.
                LocalStore.updateChatIntByChatId(chat_id,"had_name_mention",(message_type<=2 ? LocalStore.hasNameMention(message):0));
                LocalStore.updateChatField(chat_id,"name_mention_message",message);

                // moveToNext moves to the first matching row; when its status is 10 or higher, the
                // visible text is not overwritten. updateChatMessageDeleted sets status 11, so a
                // re-delivered copy cannot restore a deleted message's text.
                if(cursor.moveToNext() && cursor.getInt(cursor.getColumnIndexOrThrow("status"))>=10)
                {
                    Logger logger=AppConfig.log;
                    logger.info("all chat: Skip to update message: "+cursor.getString(cursor.getColumnIndexOrThrow("message")));
                }
                else
                {
                    // Type 6 rows keep their existing visible text; the notifying update
                    // broadcasts CHAT_UPDATED for other types.
                    if(message_type!=6)
                        LocalStore.updateChatFieldAndNotify(chat_id, "message",LocalStore.resolveNameMentions(message));
                }

                // Reply and caption fields are refreshed one column at a time; the notifying
                // variants used for the forward flag and reply type send a CHAT_UPDATED broadcast
                // each, and an exception stops the remaining updates.
                try
                {
                    LocalStore.updateChatField(chat_id, "replychatid",replychatidcheck);
                    LocalStore.updateChatIntByChatId(chat_id,"caption_had_name_mention",LocalStore.hasNameMention(chatcaption));
                    LocalStore.updateChatField(chat_id, "caption_name_mention_message",chatcaption);
                    LocalStore.updateChatField(chat_id, "chatcaption",LocalStore.resolveNameMentions(chatcaption));
                    LocalStore.updateChatField(chat_id, "chatcaptiontype",chatcaptiontype);
                    LocalStore.updateChatIntFieldAndNotify(chat_id,"chatisforward",(ischatforward==true ? 1:0));
                    if(replychatidcheck.equals(""))
                    {
                        LocalStore.updateChatField(chat_id, "chatreplyname","");
                        LocalStore.updateChatField(chat_id, "chatreplymessage","");
                        LocalStore.updateChatFieldAndNotify(chat_id, "chatreplytype","");
                    }
                    else
                    {
                        Cursor replymessagecursor=LocalStore.queryChatsByColumn("chat_id",replychatidcheck);
                        if(replymessagecursor.getCount()>0)
                        {
                            replymessagecursor.moveToNext();
                            String chatreplyname=replymessagecursor.getString(replymessagecursor.getColumnIndexOrThrow("destination_name"));
                            if(isGroupMessage==1) {
                                chatreplyname=replymessagecursor.getString(replymessagecursor.getColumnIndexOrThrow("groupchatsendername"));
                            }
                            int chatreplytype=replymessagecursor.getInt(replymessagecursor.getColumnIndexOrThrow("message_type"));
                            String chatreplymessage=replymessagecursor.getString(replymessagecursor.getColumnIndexOrThrow("message"));
                            if(chatreplytype>=3)
                            {
                                chatreplymessage=replymessagecursor.getString(replymessagecursor.getColumnIndexOrThrow("thumbfilepath"));
                            }
                            LocalStore.updateChatField(chat_id, "chatreplyname", chatreplyname);
                            LocalStore.updateChatField(chat_id, "chatreplymessage", chatreplymessage);
                            LocalStore.updateChatIntFieldAndNotify(chat_id, "chatreplytype", chatreplytype);
                        }
                        else
                        {
                            LocalStore.updateChatField(chat_id, "chatreplyname","");
                            LocalStore.updateChatField(chat_id, "chatreplymessage","");
                            LocalStore.updateChatFieldAndNotify(chat_id, "chatreplytype","");
                        }
                        replymessagecursor.close();
                    }
                }catch (Exception e){e.printStackTrace();}

                Logger logger=AppConfig.log;
                logger.info("multiple messages");
            }
            cursor.close();
        }
        // Runs for every call, even when the message was skipped or already stored; insertStats
        // itself keeps one row per id. The type recorded is the message type for direct messages
        // and 9 plus the type for group messages, so group type 1 is recorded as "10".
        insertStats(chat_id,time,String.valueOf((isGroupMessage==1 ? 9+message_type :message_type)),0);
    }

    /**
     * Returns 1 when the text holds any bracketed span, such as "hi [123,Bob]", and 0 otherwise; a
     * null message makes the matcher throw, which is caught and counts as 0.
     */
    public static int hasNameMention(String message){
        int found;
        try {
            AppConfig.log.info("chatdhadnamemention input:"+message);
            found = Pattern.compile("\\[.*?\\]").matcher(message).find() ? 1 : 0;
        }catch (Exception e){
            e.printStackTrace();
            found = 0;
        }
        return found;
    }

    public static String resolveNameMentions(String message){
        try {
            Pattern pattern = Pattern.compile("\\[.*?\\]");
            Matcher matcher = pattern.matcher(message);
            int rounds = 0;
            // each pass replaces the first [number,name] tag and scans the text again
            while (matcher.find() && rounds <= 100) {
                rounds++;
                Logger logger = AppConfig.log;
                logger.info("Name parsing start: " + message);
                // The text between the brackets, without the brackets themselves.
                String number = message.substring(matcher.start() + 1, matcher.end() - 1);
                logger.info("test0 number:" + number);
                try {
                    String name = "@" + number.split(",")[0];
                    logger.info("test1 name:" + name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Only the part before the first comma is used as the number; a tag with no
                    // comma throws on parts[1] after number is already set, so the whole tag
                    // content is used as the number.
                    String[] parts = number.split(",");
                    number = parts[0];
                    String name = "@" + parts[1];
                    logger.info("test2 name:" + name);
                    logger.info("test21 number:" + number);
                } catch (Exception e) {}
                // Only app contacts are searched; the name the tag itself carries after the comma
                // is not used for the replacement.
                Cursor cursor = LocalStore.queryAppContactsByColumn("contact_number", number);
                String name;
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    name = "@" + cursor.getString(cursor.getColumnIndexOrThrow("contact_name"));
                    AppConfig.log.info("test3:" + cursor.getString(cursor.getColumnIndexOrThrow("contact_name")));
                } else {
                    name = "@" + number;
                    // A tag with the user's own number shows the user's profile name instead.
                    if (number.equals(LocalStore.getSettingString("setings_phoneNumber"))) {
                        Cursor profileCursor = LocalStore.queryUserProfile();
                        if (profileCursor.getCount() > 0) {
                            profileCursor.moveToNext();
                            name = "@" + profileCursor.getString(profileCursor.getColumnIndexOrThrow("sUserName"));
                        }
                        profileCursor.close();
                        // An empty profile name would leave a bare "@", so the number is used
                        // instead.
                        if (name.equals("@")) {
                            name = "@" + number;
                        }
                    }
                }
                cursor.close();
                logger.info("Name as returned from contacts:" + name);
                // The tag is spliced out by the matcher's positions in the current text; because
                // the text is rebuilt, the matcher is recreated below and searching starts again
                // from the beginning.
                message = message.substring(0, matcher.start()) + name + message.substring(matcher.end());
                logger.info("name parsing last:" + message);
                matcher = pattern.matcher(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Per-recipient status rows for group messages, most recently read first, then most recently
     * delivered.
     */
    public static Cursor queryGroupChatRead(String column,String value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.GROUP_CHAT_STATUS_URI, null,  column + " = '" + value + "'", null, "group_chat_read_time DESC, group_chat_delivered_time DESC");
        return cursor;
    }

    /**
     * Rows where both columns equal their values, each compared as quoted text.
     */
    public static Cursor queryGroupChatsByTwoColumns(String column1,String value1,String column2,String value2){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.GROUP_CHAT_STATUS_URI, null,  column1 + " = '" + value1 + "' and "+column2+" = '"+value2+"'", null, null);
        return cursor;
    }

    /**
     * Rows whose first column equals the text value and whose second column differs from the
     * number, which is placed unquoted into the SQL.
     */
    public static Cursor queryGroupChatsExcept(String column1,String value1,String column2,long value2){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.GROUP_CHAT_STATUS_URI, null,  column1 + " = '" + value1 + "' and "+column2+" != "+value2, null, null);
        return cursor;
    }

    /**
     * Membership test for one number in one group; an empty cursor means the number is not a
     * member.
     */
    public static Cursor queryGroupMember(String groupid,String phonenumber){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.GROUP_MEMBERS_URI, null,  "cgroup_id = '" + groupid + "' and groupcontact = '"+phonenumber+"'", null, null);
        return cursor;
    }

    /**
     * With includeSelf false, the row for AppConfig.currentUserNumber is excluded; that field is
     * set by insertChat, so until then the filter compares against whatever it holds. Rows are
     * sorted by member name.
     */
    public static Cursor queryGroupMembers(String column1,String groupid,boolean includeSelf){
        String selection;
        if(includeSelf)
        {
            selection = column1 + " = '" + groupid + "'";
        }
        else
        {
            selection = column1 + " = '" + groupid + "' and groupcontact != '" + AppConfig.currentUserNumber + "'";
        }
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.GROUP_MEMBERS_URI, null, selection, null, "groupcontactname COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * One row per recipient of a group message; insertChat passes 0 for both times, and
     * updateGroupChatTime fills them in.
     */
    public static void insertGroupChatRecord(String group_chat_chatid, String group_chat_destination_number, long group_chat_delivered_time, long group_chat_read_time){
        ContentValues values = new ContentValues();
        values.put("group_chat_chatid", group_chat_chatid);
        values.put("group_chat_destination_number", group_chat_destination_number);
        values.put("group_chat_delivered_time", group_chat_delivered_time);
        values.put("group_chat_read_time", group_chat_read_time);
        contentResolver.insert(IAmLiveDataProvider.GROUP_CHAT_STATUS_URI, values);
    }

    /**
     * The member's display name is resolved from contacts at insert time and falls back to the
     * number; it does not follow later contact renames unless updateGroupMemberName is called.
     */
    public static void insertGroupMember(String cgroupid, String groupcontact,String grouprole)
    {
        ContentValues values = new ContentValues();
        values.put("cgroup_id", cgroupid);
        values.put("groupcontact", groupcontact);
        values.put("grouprole", grouprole);
        values.put("groupcontactname",LocalStore.resolveContactName(groupcontact));
        contentResolver.insert(IAmLiveDataProvider.GROUP_MEMBERS_URI, values);
    }

    /**
     * Renames the contact in every group it belongs to, because only the number is matched.
     */
    public static void updateGroupMemberName(String groupcontact, String groupcontactname)
    {
        ContentValues values = new ContentValues();
        values.put("groupcontactname", groupcontactname);
        contentResolver.update(IAmLiveDataProvider.GROUP_MEMBERS_URI,values,"groupcontact = '" + groupcontact + "'",null);
    }

    /**
     * New groups start active and unblocked, and a matching contact-group entry of kind "Group" is
     * added, which broadcasts CONTACT_GROUPS_UPDATED.
     */
    public static void insertGroup(String group_id, String group_name, String group_dec, String GroupAdmin, String group_profile_pic)
    {
        ContentValues values = new ContentValues();
        values.put("group_id", group_id);
        values.put("group_name", group_name);
        values.put("group_dec", group_dec);
        values.put("GroupAdmin", GroupAdmin);
        values.put("group_profile_pic", group_profile_pic);
        values.put("group_is_active",1);
        values.put("group_is_blocked",0);
        contentResolver.insert(IAmLiveDataProvider.GROUPS_URI, values);
        LocalStore.insertContactGroupAndNotify(group_id,group_name,group_dec,group_profile_pic,"Group");
    }

    /**
     * Updates the group row, then mirrors the change into the contact-group list for the four
     * columns that have a counterpart (group_name goes to contactorgroup_name, for example); any
     * other column returns without touching that list. For a group_id change, the contact-group
     * row is still found by the old id, which is what the group_id argument holds.
     */
    public static void updateGroupField(String group_id,String column,String value)
    {
        ContentValues values = new ContentValues();
        values.put(column, value);
        contentResolver.update(IAmLiveDataProvider.GROUPS_URI,values,"group_id = '" + group_id + "'",null);

        String contact_group_column="";
        if(column.equals("group_id"))
            contact_group_column="congroupid";
        else if(column.equals("group_name"))
            contact_group_column="contactorgroup_name";
        else if(column.equals("group_dec"))
            contact_group_column="contactorgroup_desc";
        else if(column.equals("group_profile_pic"))
            contact_group_column="contactorgroup_picid";
        else
            return;

        updateContactGroupAndNotify(group_id,contact_group_column,value);
    }

    /**
     * Integer variant with no mirroring into the contact-group list and no broadcast.
     */
    public static void updateGroupIntField(String group_id,String column,int value)
    {
        ContentValues values = new ContentValues();
        values.put(column, value);
        contentResolver.update(IAmLiveDataProvider.GROUPS_URI,values,"group_id = '" + group_id + "'",null);
    }

    /**
     * Sets one timestamp on the status rows matching both text conditions, usually one chat and
     * one recipient.
     */
    public static void updateGroupChatTime(String column1,String value1,String column2,String value2,String key,long value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.GROUP_CHAT_STATUS_URI,values,column1 + " = '" + value1 + "' and "+column2+" = '"+value2+ "'",null);
    }

    /**
     * Sets an integer column on every chat row whose integer column equals columnvalue; both
     * numbers are placed unquoted into the SQL.
     */
    public static void updateChatIntByCondition(String column,int columnvalue,String valuecolumn,int value){
        ContentValues values = new ContentValues();
        values.put(valuecolumn,value);
        contentResolver.update(IAmLiveDataProvider.CHATS_URI,values,column + " = "+columnvalue,null);
    }

    /**
     * Removes the group row and its contact-group entry, with a CONTACT_GROUPS_UPDATED broadcast;
     * member rows and chats of the group are not touched here.
     */
    public static void deleteGroup(String group_id)
    {
        contentResolver.delete(IAmLiveDataProvider.GROUPS_URI, "group_id = '" + group_id + "'", null);
        LocalStore.deleteContactGroupAndNotify(group_id);
    }

    /**
     * Removes every member row of the group.
     */
    public static void deleteGroupMember(String groupid)
    {
        contentResolver.delete(IAmLiveDataProvider.GROUP_MEMBERS_URI, "cgroup_id = '" + groupid + "'", null);
    }

    /**
     * Returns the groups table rows whose column equals the value as text; insertChat uses this to
     * check that a group exists.
     */
    public static Cursor queryGroupsByColumn(String column,String value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.GROUPS_URI, null,  column + " = '" + value + "'", null, null);
        return cursor;
    }

    /**
     * Stats rows are keyed by chat or call id through the statschatorcallid column.
     */
    public static Cursor queryStatsByColumn(String column,String value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.STATS_URI, null,  column + " = '" + value + "'", null, null);
        return cursor;
    }

    /**
     * Prefixes "FAILED_" to the stored type of the first matching row and writes it to every row
     * with that id; a stored "1" becomes "FAILED_1". With no row, nothing changes.
     */
    public static void markStatsFailed(String call_chatid){
        Cursor cursor = LocalStore.queryStatsByColumn("statschatorcallid", call_chatid);
        if(cursor.getCount()>0)
        {
            cursor.moveToNext();
            ContentValues values = new ContentValues();
            values.put("statschatorcalltype", "FAILED_"+cursor.getString(cursor.getColumnIndexOrThrow("statschatorcalltype")));
            contentResolver.update(IAmLiveDataProvider.STATS_URI,values,"statschatorcallid = '"+call_chatid+"'",null);
        }
        cursor.close();
    }

    /**
     * Every stored TURN entry, in the provider's default order.
     */
    public static Cursor queryTurnDetails(){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.TURN_DETAILS_URI, null, null, null, null);
        return cursor;
    }

    /**
     * The integer value is placed unquoted into the SQL.
     */
    public static Cursor queryTurnDetailsByColumn(String column,int value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.TURN_DETAILS_URI, null, column + " = " + value, null, null);
        return cursor;
    }

    /**
     * Deletes entries where the text column and the integer column both match.
     */
    public static void deleteTurnByColumns(String column,String value,String column2,int value2){
        contentResolver.delete(IAmLiveDataProvider.TURN_DETAILS_URI,column+" = '"+value+"' and "+column2+" = "+value2,null);
    }

    /**
     * Deletes the entry with this _id, compared as a quoted literal.
     */
    public static void deleteTurnDetailsById(int value){
        contentResolver.delete(IAmLiveDataProvider.TURN_DETAILS_URI,"_id = '"+value+"'",null);
    }

    /**
     * Upsert keyed on image id. When the image lives in files, the paths are stored and the blob
     * emptied; otherwise the blob is stored and the paths cleared. Either way the pending-download
     * flag becomes "0". Afterwards every contact whose picture id equals this image id gets the
     * same file and thumbnail paths, even when they are null.
     */
    public static void saveImageRecord(String imageid,byte[] imageData,boolean saveinsdcard,String filepath,String thumbnail){
        Cursor cursor=LocalStore.queryImagesByColumn("imageid",imageid);
        if(cursor.getCount()<=0) {
            ContentValues values = new ContentValues();
            values.put("imageid", imageid);
            values.put("imagependingdownload", "0");
            if (saveinsdcard == true) {
                values.put("imagefilepath", filepath);
                values.put("imagefilethumbnailpath", thumbnail);
                values.put("imagesavedinsdcard", 1);
                // An empty byte array, not null, is stored so the blob column always holds a
                // value.
                byte[] imgarr=new byte[]{};
                values.put("imagedata", imgarr);
            } else {
                values.put("imagedata", imageData);
                values.put("imagesavedinsdcard", 0);
                values.put("imagefilepath", "");
                values.put("imagefilethumbnailpath", "");
            }
            contentResolver.insert(IAmLiveDataProvider.IMAGES_URI, values);
        }
        else {
            ContentValues values = new ContentValues();
            values.put("imagependingdownload", "0");
            if (saveinsdcard == true) {
                values.put("imagefilepath", filepath);
                values.put("imagefilethumbnailpath", thumbnail);
                values.put("imagesavedinsdcard", 1);
                byte[] imgarr=new byte[]{};
                values.put("imagedata", imgarr);
            } else {
                values.put("imagedata", imageData);
                values.put("imagesavedinsdcard", 0);
                values.put("imagefilepath", "");
                values.put("imagefilethumbnailpath", "");
            }
            contentResolver.update(IAmLiveDataProvider.IMAGES_URI,values,"imageid = '" + imageid + "'",null);
        }
        cursor.close();
        LocalStore.updateContactPicId(imageid,"contactsimagefilepath",filepath);
        LocalStore.updateContactPicId(imageid,"contactsthumbpath",thumbnail);
    }

    /**
     * Stores a text value in one column of the image row.
     */
    public static void updateImageField(String imageid,String column,String value){
        ContentValues values = new ContentValues();
        values.put(column, value);
        contentResolver.update(IAmLiveDataProvider.IMAGES_URI,values,"imageid = '" + imageid + "'",null);
    }

    /**
     * Writing bytes also clears the pending-download flag, marking the image as fetched.
     */
    public static void updateImageBytes(String imageid,String column,byte[] value){
        ContentValues values = new ContentValues();
        values.put(column, value);
        values.put("imagependingdownload", "0");
        contentResolver.update(IAmLiveDataProvider.IMAGES_URI,values,"imageid = '" + imageid + "'",null);
    }

    /**
     * Deletes image rows whose column equals the value as text.
     */
    public static void deleteImage(String column,String value){
        contentResolver.delete(IAmLiveDataProvider.IMAGES_URI,column+" = '"+value+"'",null);
    }

    /**
     * Returns image rows where the column equals the value as text; saveImageRecord uses it to
     * choose between insert and update.
     */
    public static Cursor queryImagesByColumn(String column,String value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.IMAGES_URI, null,  column + " = '" + value + "'", null, null);
        return cursor;
    }

    /**
     * Returns the stored full-size path, "" when there is no row or the lookup throws, and
     * whatever the column holds, null included, when there is one.
     */
    public static String getImageFilePath(String imgid){
        String filepath="";
        try {
            Cursor cursor = contentResolver.query(IAmLiveDataProvider.IMAGES_URI, null,  "imageid = '" + imgid + "'", null, null);
            if(cursor.getCount()>0)
            {
                cursor.moveToNext();
                filepath=cursor.getString(cursor.getColumnIndexOrThrow("imagefilepath"));
            }
            cursor.close();
        }catch (Exception e)
        {
            ChatUtils.logError(e);
        }
        return filepath;
    }

    /**
     * Same as getImageFilePath but for the thumbnail path column.
     */
    public static String getImageThumbnailPath(String imgid){
        String filepath="";
        try {
            Cursor cursor = contentResolver.query(IAmLiveDataProvider.IMAGES_URI, null,  "imageid = '" + imgid + "'", null, null);
            if(cursor.getCount()>0)
            {
                cursor.moveToNext();
                filepath=cursor.getString(cursor.getColumnIndexOrThrow("imagefilethumbnailpath"));
            }
            cursor.close();
        }catch (Exception e)
        {
            ChatUtils.logError(e);
        }
        return filepath;
    }

    /**
     * Reads the file twice: first only its dimensions, then the pixels at the reduced scale chosen
     * by calculateSampleSize. The result is rotated when ImageUtils.getOrientation reports a
     * nonzero angle. Any exception leaves the result null, or the unrotated bitmap if the rotation
     * step threw.
     */
    public static Bitmap decodeThumbnail(String filepath,int requestWidth,int requestHeight){
        BitmapFactory.Options options;
        Bitmap bitmap=null;
        try {
            options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, BitmapFactory fills outWidth and outHeight without
            // allocating pixels, which is the input calculateSampleSize needs.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filepath, options);
            options.inSampleSize = LocalStore.calculateSampleSize(options, requestWidth, requestHeight);
            // Must be reset before the second decode, or that decode would again return no bitmap.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(filepath, options);
            int orientation=ImageUtils.getOrientation(filepath);
            AppConfig.log.info("checkOrientation for thumb:"+orientation);
            if(orientation!=0)
            {
                bitmap=ImageUtils.rotate(bitmap,orientation);
            }
        }
        catch (Exception e){}
        return bitmap;
    }

    /**
     * Returns 1 when the image already fits the requested size. Worked example: a 4000 by 3000
     * image with a 96 by 96 request has halves 2000 and 1500; the factor doubles to 16, because
     * 1500/16 = 93 is below 96, and BitmapFactory then decodes about 250 by 187 pixels.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int requestWidth, int requestHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > requestHeight || width > requestWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // largest power of two that keeps both halved sides at least the requested size
            while (halfHeight / inSampleSize >= requestHeight && halfWidth / inSampleSize >= requestWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Builds a bitmap for an image id from the images table. File-stored images use the thumbnail
     * file when its path is set, otherwise the full file scaled towards 96 by 96 pixels;
     * blob-stored images are decoded from the bytes. Null comes back when no row exists, when both
     * paths are empty, or on any exception.
     */
    public static Bitmap loadImageBitmap(String imgid){
        try{
            Cursor cursor = contentResolver.query(IAmLiveDataProvider.IMAGES_URI, null,  "imageid = '" + imgid + "'", null, null);
            if(cursor.getCount()>0)
            {
                cursor.moveToNext();
                int saved= cursor.getInt(cursor.getColumnIndexOrThrow("imagesavedinsdcard"));

                Bitmap bitmap;
                if( saved== 1)
                {
                    boolean isthumb=false;
                    String filepath = cursor.getString(cursor.getColumnIndexOrThrow("imagefilethumbnailpath"));
                    // A set thumbnail path is decoded at full resolution, since it is assumed to
                    // be small already; otherwise the full image path is used and scaled through
                    // decodeThumbnail.
                    if(filepath!=null && !filepath.equals(""))
                    {
                        isthumb=true;
                    }
                    else
                    {
                        filepath = cursor.getString(cursor.getColumnIndexOrThrow("imagefilepath"));
                    }


                    if (filepath != null && !filepath.equals("")) {
                        if(isthumb)
                        {
                            bitmap=BitmapFactory.decodeFile(filepath);
                        }
                        else
                        {
                            bitmap=decodeThumbnail(filepath,96,96);
                        }

                        cursor.close();
                        return bitmap;
                    }
                }
                else
                {
                    // The cursor is closed before decoding, once the bytes have been copied out of
                    // it.
                    byte[] imgarr=cursor.getBlob(cursor.getColumnIndexOrThrow("imagedata"));
                    cursor.close();
                    bitmap=BitmapFactory.decodeByteArray(imgarr, 0, imgarr.length);
                    return bitmap;
                }
            }
            cursor.close();
        }catch(Exception e){e.printStackTrace();}

        return null;
    }

    /**
     * Integer match on one column, oldest time first.
     */
    public static Cursor queryChatsByColumn(String column,int value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CHATS_URI, null, column + " = " + value, null, "time COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * Same selection and order as the integer queryChatsByColumn: rows where the column equals the
     * number, oldest first.
     */
    public static Cursor queryChatsAfterTime(String column,int value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CHATS_URI, null,  column + " = "+value, null, "time COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * Received messages or the own device's messages from another device, with retries left below
     * AppConfig.maxRetryCount, the given thumbnail status, and either of the two message types.
     * Oldest first, so pending work is handled in arrival order.
     */
    public static Cursor queryPendingReceivedChats(int thumbainalstatus,int msgtype,int msgsubtype){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CHATS_URI, null,  "(isSender = 0 or ismultidevicemessage = 1) and retry_count < "+ AppConfig.maxRetryCount +" and thumbainalstatus = "+thumbainalstatus + " and (message_type = "+msgtype+" or message_type = "+msgsubtype+")", null, "time COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * Outgoing messages in the given thumbnail state and of either type, regardless of retry
     * count.
     */
    public static Cursor queryPendingThumbainalChats(int thumbainalstatus,int msgtype,int msgsubtype){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CHATS_URI, null,  "isSender = 1 and thumbainalstatus = "+thumbainalstatus + " and (message_type = "+msgtype+" or message_type = "+msgsubtype+ ")", null, "time COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * Received messages with status 5, oldest first.
     */
    public static Cursor queryFailedReceivedChats(){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CHATS_URI, null,  "isSender = 0 and status = 5", null, "time COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * Unfinished transfers flagged for automatic transfer with retries left, in any of the four
     * types, in two branches: received or multi-device messages, and the own outgoing messages.
     * Rows removed by delete handling have retry_count set above the maximum and so are excluded.
     */
    public static Cursor queryFileTransfers(int msgtypefileimage,int msgtypexml,int msgtypedocument,int msgtypevideo){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CHATS_URI, null,  "((isSender = 0 or ismultidevicemessage = 1) and transfer_percentage < 100 and chatfileautosendorrecv = 1 and retry_count < "+ AppConfig.maxRetryCount +" and (message_type = "+msgtypefileimage+" or message_type = "+msgtypexml+" or message_type = "+msgtypedocument+" or message_type = "+msgtypevideo+")) "+
                "or (isSender = 1 and transfer_percentage < 100 and chatfileautosendorrecv = 1 and retry_count < "+ AppConfig.maxRetryCount +" and (message_type = "+msgtypefileimage+" or message_type = "+msgtypexml+" or message_type = "+msgtypedocument+" or message_type = "+msgtypevideo+"))", null, "time COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * Only the download side of queryFileTransfers: received or multi-device rows that are
     * flagged, incomplete and under the retry limit.
     */
    public static Cursor queryAutoDownloadChats(int msgtypefileimage,int msgtypexml,int msgtypedocument,int msgtypevideo){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CHATS_URI, null,  "(isSender = 0 or ismultidevicemessage = 1) and chatfileautosendorrecv = 1 and transfer_percentage < 100 and retry_count < "+ AppConfig.maxRetryCount +" and (message_type = "+msgtypefileimage+" or message_type = "+msgtypexml+" or message_type = "+msgtypedocument+" or message_type = "+msgtypevideo+")", null, "time COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * Text match on one column, oldest time first; the notify helpers read the first row of this
     * order.
     */
    public static Cursor queryChatsByColumn(String column,String value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CHATS_URI, null,  column + " = '" + value + "'", null, "time COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * Messages in one conversation whose status is 2 or 3, oldest first.
     */
    public static Cursor queryChatsByGroup(String value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CHATS_URI, null,  "chatgroupingidentifier = '" + value + "' and (status = 2 or status = 3)", null, "time COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * One row per number, taken from that number's latest call through SQLite's rule that bare
     * columns come from the row holding the max() value; numbers are listed with the most recent
     * call first.
     */
    public static Cursor queryLatestCallLogs()
    {
        SQLiteDatabase db = IAmLiveDataProvider.database;
        Cursor cursor=db.rawQuery("select *,max(calllog_time) from iamlive_calllog group by calllog_number order by calllog_time desc",new String[]{});
        return  cursor;
    }

    /**
     * One row per SMS conversation, taken from its newest message, newest conversations first.
     */
    public static Cursor queryLatestSms()
    {
        SQLiteDatabase db = IAmLiveDataProvider.database;
        Cursor cursor=db.rawQuery("select *,max(sms_time) from iamlive_sms group by sms_destination_number order by sms_time desc",new String[]{});
        return  cursor;
    }

    /**
     * Matches name, number or text; the pattern is bound three times, and the same
     * per-conversation grouping as queryLatestSms applies, so each matching conversation shows
     * once.
     */
    public static Cursor searchSms(String search)
    {
        SQLiteDatabase db = IAmLiveDataProvider.database;
        String pattern="%"+search+"%";
        String selection="sms_destination_name LIKE ? or sms_destination_number LIKE ? or sms_message LIKE ?";
        Cursor cursor=db.rawQuery("select *,max(sms_time) from iamlive_sms where "+selection+" group by sms_destination_number order by sms_time desc",new String[]{pattern,pattern,pattern});
        return  cursor;
    }

    /**
     * Stores a call once per call id, then prunes old rows and announces missed calls; the stats
     * row is written even when the call id was already stored. A name of "Unknown" is replaced by
     * the number, so the log shows the number instead.
     */
    public static void insertCallLog(String name, String number, String direction, long time, String duration, String cost, String callid){
        String displayname=name;
        Cursor cursor=LocalStore.queryCallLogsByColumn("calllog_callid",callid);
        if(cursor.getCount()<=0) {
            if(displayname.equals("Unknown"))
                displayname=number;

            ContentValues values = new ContentValues();
            values.put("calllog_name", displayname);
            values.put("calllog_number", number);
            values.put("calllog_dir", direction);
            values.put("calllog_time", time);
            values.put("calllog_duration", duration);
            values.put("calllog_cost", cost);
            values.put("calllog_callid", callid);

            values.put("is_call_recorded", 0);
            values.put("recording_filepath", "");
            values.put("recording_key_for_server", "");
            values.put("is_rec_upload_pending", 0);
            values.put("recording_upload_retry_count", 0);
            values.put("recordingfiletransferid",0);
            values.put("callog_transfer_percentage",0);
            // Missed calls of any of the three kinds start unnotified (0); every other direction
            // is stored as already notified (1).
            if(direction.equals("MISSED AUDIO CALL") || direction.equals("MISSED VIDEO CALL") || direction.equals("MISSED PSTN CALL")) {
                values.put("calllog_missedcall_notified", 0);
            }
            else
                values.put("calllog_missedcall_notified",1);

            // The grouping date uses the device's default time zone and day/month/year order, so
            // 1700000000000 ms produces a date in the dd/MM/yyyy form.
            SimpleDateFormat ft = new SimpleDateFormat ("dd/MM/yyyy");
            String dateinfo=ft.format(time);
            values.put("calllog_grouping_identifier_date", dateinfo);
            values.put("callog_from_did_number", "");
            values.put("callog_calle_context_message", "");
            values.put("callog_calle_location", "");
            // For missed calls, the context message and location gathered for this call are moved
            // out of AppConfig's maps into the row, so each is consumed once; other calls store
            // empty values.
            if(direction.equals("MISSED VIDEO CALL") || direction.equals("MISSED AUDIO CALL") || direction.equals("MISSED PSTN CALL")) {
                if (AppConfig.callerContextMessages.containsKey(callid)) {
                    values.put("callog_caller_context_message", AppConfig.callerContextMessages.get(callid));
                    AppConfig.callerContextMessages.remove(callid);
                } else {
                    values.put("callog_caller_context_message", "");
                }

                if (AppConfig.callerLocations.containsKey(callid)) {
                    values.put("callog_caller_location", AppConfig.callerLocations.get(callid));
                    AppConfig.callerLocations.remove(callid);
                } else {
                    values.put("callog_caller_location", "");
                }
            }
            else
            {
                values.put("callog_caller_context_message", "");
                values.put("callog_caller_location", "");
            }
            contentResolver.insert(IAmLiveDataProvider.CALLLOG_URI, values);
            // also record the call as a chat activity for app contacts
            if(getSettingInt("setings_enable_calllog_activity_in_chat")==1 && LocalStore.isContactExists(number))
            {
                // Records the call as a chat entry under a random id, with the lower-cased
                // direction as text, status 6 and type 10, addressed to the caller's number, only
                // when the chat-activity setting is 1 and the number belongs to an app contact.
                insertChat(UUID.randomUUID().toString(),direction.toLowerCase(),time,6,0,0,number,number,10,"","","","",0L,false,"","","",false);
            }

            //calllog view most recents
            Cursor call_log_cursor=LocalStore.queryCallLogs();
            // Calls are ordered newest first, so the last row is the oldest; at most one row is
            // removed per insert, which brings a table that has just gone over
            // AppConfig.callLogLimit back to the limit.
            if(call_log_cursor.getCount()> AppConfig.callLogLimit)
            {
                call_log_cursor.moveToLast();
                String id=call_log_cursor.getString(call_log_cursor.getColumnIndex("_id"));
                contentResolver.delete(IAmLiveDataProvider.CALLLOG_URI,"_id = '"+id+"'",null);
            }
            call_log_cursor.close();

            //calllog view for contact numbers
            Cursor call_log_cursor2=LocalStore.queryCallLogsByColumn("calllog_number",number);
            // The same one-row trim per number, against AppConfig.callLogNumberLimit.
            if(call_log_cursor2.getCount()> AppConfig.callLogNumberLimit)
            {
                call_log_cursor2.moveToLast();
                String id=call_log_cursor2.getString(call_log_cursor2.getColumnIndex("_id"));
                contentResolver.delete(IAmLiveDataProvider.CALLLOG_URI,"_id = '"+id+"'",null);
            }
            call_log_cursor2.close();

            // The missed-call broadcast carries the contact name, or "" when the number has no
            // contact, and goes to the class registered for MISSED_CALL; without a registered
            // class, Class.forName throws and no broadcast is sent.
            if(direction.equals("MISSED VIDEO CALL") || direction.equals("MISSED AUDIO CALL") || direction.equals("MISSED PSTN CALL")) {
                Intent i = null;
                try {
                    i = new Intent(CACommonService.context, Class.forName(LocalStore.getEventClass(ActionNames.MISSED_CALL))).setAction(ActionNames.MISSED_CALL);
                    i.putExtra("callid", callid);
                    Cursor cur=queryContactsByColumn("contact_number",number);
                    String name1="";
                    String number1=number;
                    if(cur.getCount()>0)
                    {
                        cur.moveToNext();
                        name1=cur.getString(cur.getColumnIndexOrThrow("contact_name"));
                    }
                    i.putExtra("name",name1);
                    i.putExtra("number",number1);
                    i.putExtra("time",time);
                    cur.close();
                    i.putExtra("direction",direction);
                    CACommonService.context.sendBroadcast(i);
                }
                catch(Exception e){e.printStackTrace();}
            }
        }
        cursor.close();

        // insertStats skips an id it already has, so repeated calls for the same call id leave one
        // stats row.
        insertStats(callid,time,direction,0);
    }

    /**
     * Inserts only when no stats row exists for the id, so the first type and time recorded win.
     * The insert date uses the device's time zone in day-month-year form with dashes, unlike the
     * slashes used in call logs.
     */
    public static void insertStats(String call_chatid,long time, String log_messagetype, int sent_status){
        Cursor cursor=LocalStore.queryStatsByColumn("statschatorcallid",call_chatid);
        if(cursor.getCount()<=0) {

            ContentValues values = new ContentValues();
            values.put("statschatorcallid", call_chatid);
            values.put("statstimestamp", time);
            values.put("statschatorcalltype", log_messagetype);
            values.put("statssentstatus", sent_status);

            SimpleDateFormat ft = new SimpleDateFormat ("dd-MM-yyyy");
            String dateinfo=ft.format(time);
            values.put("statsinsertdate", dateinfo);

            contentResolver.insert(IAmLiveDataProvider.STATS_URI, values);
        }
        cursor.close();
    }

    /**
     * Inserts the message unread, trims the table, broadcasts it to the class registered for
     * PROMOTIONAL_MESSAGE, and then marks a row as notified.
     */
    public static void insertPromotionalMessage(String promotionalmessageid,String promotionalmessageapi,String promotionalmessagetype,String promotionalmessagemessage,String promotionalmessageusernotified){
        ContentValues values = new ContentValues();
        values.put("promotionalmessageid", promotionalmessageid);
        values.put("promotionalmessageapi", promotionalmessageapi);
        values.put("promotionalmessagetype", promotionalmessagetype);
        values.put("promotionalmessagemessage", promotionalmessagemessage);
        values.put("promotionalmessageusernotified", promotionalmessageusernotified);
        values.put("promotionalmessageread", 0);
        contentResolver.insert(IAmLiveDataProvider.PROMOTIONAL_MESSAGES_URI,values);

        // Rows sort by _id descending, so the last row is the oldest; one row is removed when the
        // count exceeds AppConfig.promotionalMessageLimit.
        Cursor cursor = LocalStore.queryPromotionalMessages();
        if (cursor.getCount()> AppConfig.promotionalMessageLimit) {
            cursor.moveToLast();
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            contentResolver.delete(IAmLiveDataProvider.PROMOTIONAL_MESSAGES_URI, "_id = '" + id + "'", null);
        }
        cursor.close();

        Intent i = null;
        try {
            i = new Intent(CACommonService.context, Class.forName(LocalStore.getEventClass(ActionNames.PROMOTIONAL_MESSAGE))).setAction(ActionNames.PROMOTIONAL_MESSAGE);
            i.putExtra("promotionalmessageid",promotionalmessageid);
            i.putExtra("promotionalmessageapi",promotionalmessageapi);
            i.putExtra("promotionalmessagetype",promotionalmessagetype);
            i.putExtra("promotionalmessagemessage",promotionalmessagemessage);
            i.putExtra("promotionalmessageusernotified",promotionalmessageusernotified);
            CACommonService.context.sendBroadcast(i);

            // The first row in _id descending order, normally the one just inserted, is marked
            // notified with "1"; this runs only if the broadcast step did not throw.
            Cursor cursora = LocalStore.queryPromotionalMessages();
            if(cursora.getCount()>0)
            {
                cursora.moveToNext();
                LocalStore.updatePromotionalField(cursora.getString(cursora.getColumnIndex("_id")),"promotionalmessageusernotified","1");
            }
            cursora.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rows where the column equals the value as text, newest _id first.
     */
    public static Cursor queryPromotionalByColumn(String column,String value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.PROMOTIONAL_MESSAGES_URI, null,  column + " = '" + value + "'", null, "_id COLLATE LOCALIZED DESC");
        return cursor;
    }

    /**
     * All promotional messages, newest _id first; deletePromotionalMessageAt counts positions in
     * this order.
     */
    public static Cursor queryPromotionalMessages(){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.PROMOTIONAL_MESSAGES_URI, null, null, null, "_id COLLATE LOCALIZED DESC");
        return cursor;
    }

    /**
     * Sets one text column on the row with this _id.
     */
    public static void updatePromotionalField(String msgid,String key,String value){
        ContentValues values = new ContentValues();
        values.put(key,value);
        contentResolver.update(IAmLiveDataProvider.PROMOTIONAL_MESSAGES_URI,values,"_id = '" + msgid + "'",null);
    }

    /**
     * Deletes every promotional message.
     */
    public static void deletePromotionalMessages(){
        contentResolver.delete(IAmLiveDataProvider.PROMOTIONAL_MESSAGES_URI,null,null);
    }

    /**
     * Position 0 is the newest message; a position outside the cursor makes moveToPosition return
     * false and nothing is deleted.
     */
    public static void deletePromotionalMessageAt(int position){
        Cursor cursor = LocalStore.queryPromotionalMessages();
        if(cursor.moveToPosition(position))
        {
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            contentResolver.delete(IAmLiveDataProvider.PROMOTIONAL_MESSAGES_URI, "_id = '" + id + "'", null);
        }
        cursor.close();
    }

    /**
     * Stored preview sizes for one camera id.
     */
    public static Cursor queryCamerasById(String id){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CAMERAS_URI, null, "cameraid = '" + id + "'", null, null);
        return cursor;
    }

    /**
     * Every stored camera preview row.
     */
    public static Cursor queryAllCameras(){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CAMERAS_URI, null, null, null, null);
        return cursor;
    }

    /**
     * Integer match on one column, value placed unquoted.
     */
    public static Cursor queryCameraByColumn(String column,int value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CAMERAS_URI, null, column + " = "+value, null, null);
        return cursor;
    }

    /**
     * Matches one camera id and one exact preview size.
     */
    public static Cursor queryCameraByPreview(String id,int previewWidth,int previewHeight){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CAMERAS_URI, null, "cameraid = '" + id + "' and camerapreviewwidth = '" + previewWidth + "' and camerapreviewheight = '" + previewHeight + "'", null, null);
        return cursor;
    }

    /**
     * Inserts a new row with the nine mute flags; it does not remove earlier rows, which is why
     * insertSettings deletes them first.
     */
    public static void insertUiSettings(int uisetings_muteallnotifications,int uisetings_mutecallnotifications,int uisetings_mutechatnotifications,int uisetings_mutepromotionalnotifications,
                                        int uisetings_muteprofilenotifications,int uisetings_mutegroupnotifications,int uisetings_mutechannelnotifications,int uisetings_mutestreamnotifications,int uisetings_muteothernotifications){
        ContentValues values = new ContentValues();
        values.put("uisetings_muteallnotifications", uisetings_muteallnotifications);
        values.put("uisetings_mutecallnotifications", uisetings_mutecallnotifications);
        values.put("uisetings_mutechatnotifications", uisetings_mutechatnotifications);
        values.put("uisetings_mutepromotionalnotifications", uisetings_mutepromotionalnotifications);
        values.put("uisetings_muteprofilenotifications", uisetings_muteprofilenotifications);
        values.put("uisetings_mutegroupnotifications", uisetings_mutegroupnotifications);
        values.put("uisetings_mutechannelnotifications", uisetings_mutechannelnotifications);
        values.put("uisetings_mutestreamnotifications", uisetings_mutestreamnotifications);
        values.put("uisetings_muteothernotifications", uisetings_muteothernotifications);
        contentResolver.insert(IAmLiveDataProvider.UI_SETTINGS_URI,values);
    }

    /**
     * Deletes every UI settings row and ignores any failure.
     */
    public static void deleteUiSettings(){
    	try {
        contentResolver.delete(IAmLiveDataProvider.UI_SETTINGS_URI, null, null);
    	} catch (Exception e) { }
    }

    /**
     * Inserts a contact-or-group list entry stamped with the current clock reading, without
     * broadcasting.
     */
    public static void insertContactGroup(String congroupid,String contactorgroup_name,String contactorgroup_desc,String contactorgroup_picid,String iscontactorgroup)
    {
        ContentValues values = new ContentValues();
        values.put("congroupid", congroupid);
        values.put("contactorgroup_name", contactorgroup_name);
        values.put("contactorgroup_desc", contactorgroup_desc);
        values.put("contactorgroup_picid", contactorgroup_picid);
        values.put("iscontactorgroup", iscontactorgroup);
        values.put("lasteditedtime", AppConfig.clock.now());
        contentResolver.insert(IAmLiveDataProvider.CONTACT_GROUPS_URI,values);
    }

    /**
     * Same insert as insertContactGroup followed by a local CONTACT_GROUPS_UPDATED broadcast so
     * list views can reload.
     */
    public static void insertContactGroupAndNotify(String congroupid,String contactorgroup_name,String contactorgroup_desc,String contactorgroup_picid,String iscontactorgroup)
    {
        ContentValues values = new ContentValues();
        values.put("congroupid", congroupid);
        values.put("contactorgroup_name", contactorgroup_name);
        values.put("contactorgroup_desc", contactorgroup_desc);
        values.put("contactorgroup_picid", contactorgroup_picid);
        values.put("iscontactorgroup", iscontactorgroup);
        values.put("lasteditedtime", AppConfig.clock.now());
        contentResolver.insert(IAmLiveDataProvider.CONTACT_GROUPS_URI,values);

        //update view
        Intent intent=new Intent(IntentActions.CONTACT_GROUPS_UPDATED);
        LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
        mManager.sendBroadcast(intent);
    }

    /**
     * Sets one column without touching lasteditedtime and without broadcasting.
     */
    public static void updateContactGroupField(String congroupid,String column,String value)
    {
        ContentValues values = new ContentValues();
        values.put(column,value);
        contentResolver.update(IAmLiveDataProvider.CONTACT_GROUPS_URI,values,"congroupid = '" + congroupid + "'",null);
    }

    /**
     * Also moves lasteditedtime to the current clock reading and broadcasts
     * CONTACT_GROUPS_UPDATED.
     */
    public static void updateContactGroupAndNotify(String congroupid,String column,String value)
    {
        ContentValues values = new ContentValues();
        values.put(column,value);
        values.put("lasteditedtime", AppConfig.clock.now());
        contentResolver.update(IAmLiveDataProvider.CONTACT_GROUPS_URI,values,"congroupid = '" + congroupid + "'",null);

        //update view
        Intent intent=new Intent(IntentActions.CONTACT_GROUPS_UPDATED);
        LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
        mManager.sendBroadcast(intent);
    }

    /**
     * Removes the entry with this id and broadcasts CONTACT_GROUPS_UPDATED even when no row
     * matched.
     */
    public static void deleteContactGroupAndNotify(String congroupid){
        contentResolver.delete(IAmLiveDataProvider.CONTACT_GROUPS_URI,"congroupid = '" + congroupid + "'",null);
        //update view
        Intent intent=new Intent(IntentActions.CONTACT_GROUPS_UPDATED);
        LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
        mManager.sendBroadcast(intent);
    }

    /**
     * deleteContact passes a phone number here, so every entry whose description equals that
     * number is removed, followed by a CONTACT_GROUPS_UPDATED broadcast.
     */
    public static void deleteContactGroupByDesc(String contactorgroup_desc){
        contentResolver.delete(IAmLiveDataProvider.CONTACT_GROUPS_URI,"contactorgroup_desc = '" + contactorgroup_desc + "'",null);
        //update view
        Intent intent=new Intent(IntentActions.CONTACT_GROUPS_UPDATED);
        LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
        mManager.sendBroadcast(intent);
    }

    /**
     * Entries whose description equals the text, sorted by the kind column descending.
     */
    public static Cursor queryContactGroupsByDesc(String contactorgroup_desc){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CONTACT_GROUPS_URI, null, "contactorgroup_desc = '" + contactorgroup_desc + "'", null, "iscontactorgroup COLLATE LOCALIZED DESC");
        return cursor;
    }

    /**
     * Sorted by the kind column descending, then by name in locale order.
     */
    public static Cursor queryContactGroups(){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CONTACT_GROUPS_URI, null, null, null, "iscontactorgroup COLLATE LOCALIZED DESC, contactorgroup_name COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * Doubles single quotes as searchContacts does, then matches the text anywhere in the name or
     * description.
     */
    public static Cursor queryContactGroupsByName(String search){
        String escaped=search.replace("'","''");
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CONTACT_GROUPS_URI, null, "contactorgroup_name LIKE '%"+escaped+"%' or contactorgroup_desc LIKE '%"+escaped+"%'", null, "contactorgroup_name COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * Inserts one subscribed-channel row with no duplicate check.
     */
    public static void insertChannel(String sUserType, String sChannelID, String sChannelName, String sChannelDescription, String sChannelPicURL, int sLiveChannel, int sSubscriberCount, String sLocation, int sChannelCategory, int sChannelType, float sAverageRating, int sNumberoflikes, long sTime)
    {
        ContentValues values = new ContentValues();
        values.put("susertype", sUserType);
        values.put("sChannelID", sChannelID);
        values.put("sChannelName", sChannelName);
        values.put("sChannelDescription", sChannelDescription);
        values.put("sChannelPicURL", sChannelPicURL);
        values.put("sLiveChannel", sLiveChannel);
        values.put("ssubscribercount", sSubscriberCount);
        values.put("sLocation", sLocation);
        values.put("sChannelCategory", sChannelCategory);
        values.put("sChannelType", sChannelType);
        values.put("sAverageRating", sAverageRating);
        values.put("sNumberoflikes", sNumberoflikes);
        values.put("sTime", sTime);
        contentResolver.insert(IAmLiveDataProvider.SUBSCRIBED_CHANNELS_URI, values);
    }

    /**
     * Sets one column on the subscribed-channel row and moves sTime to the current clock reading.
     */
    public static void updateGroupChannelField(String schannelid,String column,String value){
        ContentValues values = new ContentValues();
        values.put(column,value);
        values.put("sTime", AppConfig.clock.now());
        contentResolver.update(IAmLiveDataProvider.SUBSCRIBED_CHANNELS_URI,values,"sChannelID = '" + schannelid + "'",null);
    }

    /**
     * Subscribed-channel rows with this sChannelID.
     */
    public static Cursor queryChannelById(String schannelId){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.SUBSCRIBED_CHANNELS_URI, null, "sChannelID = '" + schannelId + "'", null, null);
        return cursor;
    }

    /**
     * Deletes the subscribed-channel row, leaving the channels table untouched.
     */
    public static void deleteChannel(String schannelId){
        contentResolver.delete(IAmLiveDataProvider.SUBSCRIBED_CHANNELS_URI,"sChannelID = '" + schannelId + "'",null);
    }

    /**
     * Profile rows from the all-profiles table where the column equals the value as text.
     */
    public static Cursor queryAllsByColumn(String column,String value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.ALL_PROFILES_URI, null, column+" = '" + value + "'", null, null);
        return cursor;
    }

    /**
     * Updates the profile found by transaction id, then reads that profile's mobile number. When a
     * number exists and the column is one of the four mirrored ones, the same value is copied into
     * the contact with that number; for example allsUserName goes to contactsusername.
     */
    public static void updateAllsByTxnId(String allstrxnid,String column,String value){
        ContentValues values = new ContentValues();
        values.put(column,value);
        contentResolver.update(IAmLiveDataProvider.ALL_PROFILES_URI,values,"allstrxnid = '"+allstrxnid + "'",null);

        String uid="";
        Cursor allsCursor = LocalStore.queryAllsByColumn("allstrxnid", allstrxnid);
        if (allsCursor.getCount() > 0){
            allsCursor.moveToNext();
            uid=allsCursor.getString(allsCursor.getColumnIndexOrThrow("allsmobilenumber"));
        }
        allsCursor.close();

        // No profile, or one with an empty number, means there is no contact to mirror into.
        if(uid.equals(""))
            return;

        String contact_column="";
        if(column.equals("allsUserName"))
            contact_column="contactsusername";
        else if(column.equals("allsPresenceStatusMsg"))
            contact_column="contactstatus";
        else if(column.equals("allsProfilePicId"))
            contact_column="contactspicid";
        else if(column.equals("allsUserId"))
            contact_column="contactsuserid";
        else
            return;

        LocalStore.updateContactField(uid,contact_column,value);
    }

    /**
     * Number-keyed counterpart of updateAllsByTxnId: the profile is matched on its mobile number,
     * and the four mirrored columns are copied into the contact with that number.
     */
    public static void updateAllsProfileField(String uid,String column,String value){

        ContentValues values = new ContentValues();
        values.put(column,value);
        contentResolver.update(IAmLiveDataProvider.ALL_PROFILES_URI,values,"allsmobilenumber = '"+uid + "'",null);

        String contact_column="";
        if(column.equals("allsUserName"))
            contact_column="contactsusername";
        else if(column.equals("allsPresenceStatusMsg"))
            contact_column="contactstatus";
        else if(column.equals("allsProfilePicId"))
            contact_column="contactspicid";
        else if(column.equals("allsUserId"))
            contact_column="contactsuserid";
        else
            contact_column="";

        if(!contact_column.equals(""))
        {
            LocalStore.updateContactField(uid,contact_column,value);
        }
    }

    /**
     * Upsert keyed on mobile number; an existing row keeps its number but gets the new transaction
     * id and profile fields. In both cases the four profile fields are then written into the
     * contact with that number.
     */
    public static void saveAllsProfile(String allstrxnid,String uid,String name,String status,String picid,String userid)
    {
        ContentValues values = new ContentValues();
        Cursor allsCursor = LocalStore.queryAllsByColumn("allsmobilenumber", uid);
        if (allsCursor.getCount() <= 0) {
            AppConfig.log.info("inserting all profile");
            values.put("allstrxnid", allstrxnid);
            values.put("allsmobilenumber", uid);
            values.put("allsUserName", name);
            values.put("allsPresenceStatusMsg", status);
            values.put("allsProfilePicId", picid);
            values.put("allsUserId", userid);
            contentResolver.insert(IAmLiveDataProvider.ALL_PROFILES_URI, values);
        }
        else
        {
            AppConfig.log.info("updating all profile");
            values.put("allstrxnid", allstrxnid);
            values.put("allsUserName", name);
            values.put("allsPresenceStatusMsg", status);
            values.put("allsProfilePicId", picid);
            values.put("allsUserId", userid);
            contentResolver.update(IAmLiveDataProvider.ALL_PROFILES_URI,values,"allsmobilenumber = '"+uid + "'",null);
        }
        allsCursor.close();

        LocalStore.updateContactField(uid,"contactsusername",name);
        LocalStore.updateContactField(uid,"contactstatus",status);
        LocalStore.updateContactField(uid,"contactspicid",picid);
        LocalStore.updateContactField(uid,"contactsuserid",userid);
    }

    /**
     * The profile picture id for a number, or "" when no profile row exists.
     */
    public static String getPicId(String uid){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.ALL_PROFILES_URI, null,  "allsmobilenumber = '" + uid+ "'", null, null);
        String picid="";
        if (cursor.getCount() > 0){
            cursor.moveToNext();
            picid= cursor.getString(cursor.getColumnIndexOrThrow("allsProfilePicId"));
        }
        cursor.close();
        AppConfig.log.info("picid before return:"+picid);
        return picid;
    }

    /**
     * Stores one preview size for a camera; no duplicate check.
     */
    public static void insertCamera(String cameraid,int width,int height)
    {
        ContentValues values = new ContentValues();
        values.put("cameraid", cameraid);
        values.put("camerapreviewwidth",width);
        values.put("camerapreviewheight",height);
        contentResolver.insert(IAmLiveDataProvider.CAMERAS_URI,values);
    }

    /**
     * Writes one settings column on every settings row, since the selection is null. The two
     * sign-up and contacts-read flags are stored as integers: "1" becomes 1 and any other text
     * becomes 0. Failures are logged, not thrown.
     */
    public static void updateSettingsField(String key,String value)
    {
        try {
            ContentValues values = new ContentValues();
            if(key.equals("setings_isalreadysignedup"))
            {
                int nval=0;
                if(value.equals("1"))
                    nval=1;

                values.put(key, nval);
            }
            else if(key.equals("setings_contactsread"))
            {
                int nval=0;
                if(value.equals("1"))
                    nval=1;

                values.put(key, nval);
            }
            else {
                values.put(key, value);
            }
            contentResolver.update(IAmLiveDataProvider.SETTINGS_URI,values,null,null);
        }catch (Exception e)
        {
            ChatUtils.logError(e);
        }
    }

    /**
     * Long variant of updateSettingsField, applied to every settings row.
     */
    public static void updateSettingsLong(String key,long value)
    {
        try {
            ContentValues values = new ContentValues();
            values.put(key,value);
            contentResolver.update(IAmLiveDataProvider.SETTINGS_URI,values,null,null);
        }catch (Exception e)
        {
            ChatUtils.logError(e);
        }
    }

    /**
     * Integer variant, applied to every settings row.
     */
    public static void updateSettingsInt(String key,int value)
    {
        try {
            ContentValues values = new ContentValues();
            values.put(key,value);
            contentResolver.update(IAmLiveDataProvider.SETTINGS_URI,values,null,null);
        }catch (Exception e)
        {
            ChatUtils.logError(e);
        }
    }

    /**
     * Adds a profile row without removing earlier ones; the profile readers only look at the first
     * row.
     */
    public static void insertUserProfile(String sUserName,String sPresenceStatusMsg,String sProfilePicId,String sUserId)
    {
        ContentValues values = new ContentValues();
        values.put("sUserName", sUserName);
        values.put("sPresenceStatusMsg", sPresenceStatusMsg);
        values.put("sProfilePicId", sProfilePicId);
        values.put("sUserId", sUserId);
        contentResolver.insert(IAmLiveDataProvider.PROFILE_URI,values);
    }

    /**
     * Overwrites all four fields on every profile row.
     */
    public static void updateUserProfile(String sUserName,String sPresenceStatusMsg,String sProfilePicId,String sUserId)
    {
        ContentValues values = new ContentValues();
        values.put("sUserName", sUserName);
        values.put("sPresenceStatusMsg", sPresenceStatusMsg);
        values.put("sProfilePicId", sProfilePicId);
        values.put("sUserId", sUserId);
        contentResolver.update(IAmLiveDataProvider.PROFILE_URI,values,null,null);
    }

    /**
     * Reads one column from the first media settings row; "" when the table is empty, the column
     * is unknown, or anything throws.
     */
    public static String getMediaSettingsValue(String key)
    {
        try {
            String value = "";
            Cursor mediasettingscursor = LocalStore.queryMediaSettings();
            if (mediasettingscursor.getCount() > 0) {
                if (mediasettingscursor.moveToNext()) {
                    value = mediasettingscursor.getString(mediasettingscursor.getColumnIndexOrThrow(key));
                }
                mediasettingscursor.close();
                return value;
            } else {
                mediasettingscursor.close();
            }
        }catch (Exception e){}
        return "";
    }

    /**
     * Reads the first settings row; 0 when the table is empty, the column does not exist, or the
     * query fails, so callers cannot tell a stored 0 from a missing value.
     */
    public static long getSettingLong(String key)
    {
        try {
            long value = 0;
            Cursor settingsCursor = contentResolver.query(IAmLiveDataProvider.SETTINGS_URI, null, null, null, null);
            if (settingsCursor.getCount() > 0) {
                if (settingsCursor.moveToNext()) {
                    value = settingsCursor.getLong(settingsCursor.getColumnIndexOrThrow(key));
                }
                settingsCursor.close();
                return value;
            } else {
                settingsCursor.close();
            }
        }catch (Exception e)
        {
            ChatUtils.logError(e);
        }
        return 0;
    }

    /**
     * Integer form of getSettingLong with the same 0 fallback; insertCallLog relies on it
     * returning 0 when settings are missing.
     */
    public static int getSettingInt(String key)
    {
        try {
            int value = 0;
            Cursor settingsCursor = contentResolver.query(IAmLiveDataProvider.SETTINGS_URI, null, null, null, null);
            if (settingsCursor.getCount() > 0) {
                if (settingsCursor.moveToNext()) {
                    value = settingsCursor.getInt(settingsCursor.getColumnIndexOrThrow(key));
                }
                settingsCursor.close();
                return value;
            } else {
                settingsCursor.close();
            }
        }catch (Exception e)
        {
            ChatUtils.logError(e);
        }
        return 0;
    }

    /**
     * Text form of the settings reader; "" on an empty table or failure, or the stored value,
     * which may be null.
     */
    public static String getSettingString(String key)
    {
        try {
            String value = "";
            Cursor settingsCursor = contentResolver.query(IAmLiveDataProvider.SETTINGS_URI, null, null, null, null);
            if (settingsCursor.getCount() > 0) {
                if (settingsCursor.moveToNext()) {
                    value = settingsCursor.getString(settingsCursor.getColumnIndexOrThrow(key));
                }
                settingsCursor.close();
                return value;
            } else {
                settingsCursor.close();
            }
        }catch (Exception e)
        {
            ChatUtils.logError(e);
        }
        return "";
    }

    /**
     * Expects at least one profile row: with none, moveToNext fails and reading the column throws
     * to the caller, since nothing here catches it.
     */
    public static String getUserProfileValue(String key)
    {
        String value = "";
        Cursor profileCursor = contentResolver.query(IAmLiveDataProvider.PROFILE_URI, null, null, null, null);
        profileCursor.moveToNext();
        value=profileCursor.getString(profileCursor.getColumnIndexOrThrow(key));
        profileCursor.close();
        return value;
    }

    /**
     * Every media settings row; getMediaSettingsValue reads only the first.
     */
    public static Cursor queryMediaSettings(){
        Cursor rv = contentResolver.query(IAmLiveDataProvider.MEDIA_SETTINGS_URI, null,  null, null, null);
        return rv;
    }

    /**
     * Adds a media settings row without clearing older ones.
     */
    public static void insertMediaSettings(String mediasettings_prefaudiocodec,String mediasettings_prefvideocodec,String mediasettings_prefvideowidth,String mediasettings_prefvideolength){
        ContentValues values = new ContentValues();
        values.put("mediasettings_prefaudiocodec", mediasettings_prefaudiocodec);
        values.put("mediasettings_prefvideocodec", mediasettings_prefvideocodec);
        values.put("mediasettings_prefvideowidth", mediasettings_prefvideowidth);
        values.put("mediasettings_prefvideolength", mediasettings_prefvideolength);
        contentResolver.insert(IAmLiveDataProvider.MEDIA_SETTINGS_URI,values);
    }

    /**
     * Nulls are turned into "" before storing, then the details are inserted when the table is
     * empty and otherwise updated on every row.
     */
    public static void saveAppDetails(String appconfig_appname,String appdetailscustomerid,String appdetailsappid,String appdetailsappsecrete){
        if(appconfig_appname==null)
            appconfig_appname="";

        if(appdetailscustomerid==null)
            appdetailscustomerid="";

        if(appdetailsappid==null)
            appdetailsappid="";

        if(appdetailsappsecrete==null)
            appdetailsappsecrete="";

        Cursor cursor = queryAppDetails();
        if (cursor.getCount() <= 0) {
            ContentValues values = new ContentValues();
            values.put("appdetailsappname", appconfig_appname);
            values.put("appdetailscustomerid", appdetailscustomerid);
            values.put("appdetailsappid", appdetailsappid);
            values.put("appdetailsappsecrete", appdetailsappsecrete);
            contentResolver.insert(IAmLiveDataProvider.APP_DETAILS_URI, values);
        }
        else
        {
            updateAppDetails(appconfig_appname,appdetailscustomerid,appdetailsappid,appdetailsappsecrete);
        }
        cursor.close();
    }

    /**
     * Null selection, so every app details row takes the same values.
     */
    public static void updateAppDetails(String appconfig_appname,String appdetailscustomerid,String appdetailsappid,String appdetailsappsecrete){
        ContentValues values = new ContentValues();
        values.put("appdetailsappname", appconfig_appname);
        values.put("appdetailscustomerid", appdetailscustomerid);
        values.put("appdetailsappid", appdetailsappid);
        values.put("appdetailsappsecrete", appdetailsappsecrete);
        contentResolver.update(IAmLiveDataProvider.APP_DETAILS_URI, values, null, null);
    }

    /**
     * Every app details row; saveAppDetails checks its count to choose insert or update.
     */
    public static Cursor queryAppDetails(){
        Cursor rv = contentResolver.query(IAmLiveDataProvider.APP_DETAILS_URI, null,  null, null, null);
        return rv;
    }

    /**
     * Inserts the settings row with the given sign-in values plus fixed defaults. It then clears
     * the UI settings and adds one row with every mute flag at 0, which leaves a single UI
     * settings row when the delete succeeds.
     */
    public static void insertSettings(int rISALREADYSIGNEDUP,String rPHONE_NUMBER,String rREGION,int rCONTACTSREADSTATUS,String rFCMID,String randomid,String otpid,String sipserverip,String sipserverport,String rusername,String rpassword, String rsippin, String rbalance,String rsipstatus, int rActivityOnForeground,String balanceurl, String brandpin,String servername,String serverport,String signintype,String loginstatus)
    {
        ContentValues values = new ContentValues();
        values.put("setings_isalreadysignedup", rISALREADYSIGNEDUP);
        values.put("setings_phoneNumber", rPHONE_NUMBER);
        values.put("setings_region", rREGION);
        values.put("setings_contactsread", rCONTACTSREADSTATUS);
        values.put("setings_fcmid", rFCMID);
        values.put("setings_randomid", randomid);
        values.put("setings_otp", otpid);
        values.put("setings_sipserverip", sipserverip);
        values.put("setings_sipserverport", sipserverport);
        values.put("setings_username", rusername);
        values.put("setings_password", rpassword);
        values.put("setings_sippin", rsippin);
        values.put("setings_balance", rbalance);
        values.put("setings_sipsignstatus", rsipstatus);
        values.put("setings_appforgroundstatus", rActivityOnForeground);
        values.put("setings_balanceurl", balanceurl);
        values.put("setings_brandpin", brandpin);
        values.put("setings_server", servername);
        values.put("setings_serverport", serverport);
        values.put("setings_signintype", signintype);
        values.put("setings_loginstatus", loginstatus);
        values.put("setings_needupdatedpassword", 2);
        values.put("setings_profile_save_in_sdcard",1);
        values.put("setings_create_folder_structure",1);
        values.put("native_contacts_auto_read",0);
        values.put("setings_ice_transport_type",3);
        values.put("setings_time_delta",0);

        values.put("setings_preferred_audio_codec","opus");
        values.put("setings_preferred_video_codec","H264");
        values.put("setings_record_all_audio_calls",0);
        values.put("setings_record_all_video_calls",0);
        values.put("setings_record_upload_to_server",1);
        values.put("setings_enable_pstn_calls",0);
        values.put("setings_statsdone_till_date","");
        values.put("setings_awschangepermission",0);
        values.put("setings_videocalldrag_enable",0);
        values.put("setings_g729_ptime","80");
        values.put("setings_shouldvalidatenumber",1);

        contentResolver.insert(IAmLiveDataProvider.SETTINGS_URI,values);

        deleteUiSettings();
        insertUiSettings(0,0,0,0,0,0,0,0,0);
    }

    /**
     * All settings rows; the single-value readers only use the first.
     */
    public static Cursor querySettings(){
        Cursor rv = contentResolver.query(IAmLiveDataProvider.SETTINGS_URI, null, null, null, null);
        return rv;
    }

    /**
     * The own profile rows; resolveNameMentions reads sUserName from the first.
     */
    public static Cursor queryUserProfile(){
        Cursor rv = contentResolver.query(IAmLiveDataProvider.PROFILE_URI, null, null, null, null);
        return rv;
    }

    /**
     * All calls, newest first; insertCallLog trims the last row of this order.
     */
    public static Cursor queryCallLogs(){
        Cursor rv = contentResolver.query(IAmLiveDataProvider.CALLLOG_URI, null, null, null, "calllog_time COLLATE LOCALIZED DESC");
        return rv;
    }

    /**
     * Calls where the column equals the value as text, newest first.
     */
    public static Cursor queryCallLogsByColumn(String column,String value){
        Cursor rv = contentResolver.query(IAmLiveDataProvider.CALLLOG_URI, null,  column+" = '" + value + "'", null, "calllog_time COLLATE LOCALIZED DESC");
        return rv;
    }

    /**
     * Deletes the whole call log.
     */
    public static void deleteCallLogs(){
        contentResolver.delete(IAmLiveDataProvider.CALLLOG_URI,null,null);
    }

    /**
     * Deletes call rows where the column equals the value as text.
     */
    public static void deleteCallLogByColumn(String col,String value){
        contentResolver.delete(IAmLiveDataProvider.CALLLOG_URI,col+" = '"+value+"'",null);
    }

    /**
     * Status only moves forward: with 3 stored, a new status of 2 or 3 is ignored and 4 is
     * written. A missing chat or any exception leaves the row unchanged.
     */
    public static void updateChatStatus(String chatid,int status){
        ContentValues values = new ContentValues();
        try {
            Cursor chatsCursor=LocalStore.queryChatsByColumn("chat_id",chatid);
            if(chatsCursor.getCount()>0)
            {
                chatsCursor.moveToNext();
                int lastChatStatus=chatsCursor.getInt(chatsCursor.getColumnIndexOrThrow("status"));
                if(status>lastChatStatus)
                {
                    values.put("status", status);
                    contentResolver.update(IAmLiveDataProvider.CHATS_URI,values,"chat_id = '"+chatid+ "'",null);
                }
            }
            chatsCursor.close();
        }catch (Exception e){}
    }

    /**
     * Same forward-only rule as updateChatStatus, and a CHAT_UPDATED broadcast is sent only when
     * the status actually changed. The extras come from the row read before the update; for group
     * messages destinationnumber carries the group id.
     */
    public static void updateChatStatusAndNotify(String chatid,int status){
        ContentValues values = new ContentValues();
        try {
            Cursor chatsCursor=LocalStore.queryChatsByColumn("chat_id",chatid);
            if(chatsCursor.getCount()>0)
            {
                chatsCursor.moveToNext();
                int lastChatStatus=chatsCursor.getInt(chatsCursor.getColumnIndexOrThrow("status"));
                String destinationNumber=chatsCursor.getString(chatsCursor.getColumnIndexOrThrow("destination_number"));
                String destinationGroupId=chatsCursor.getString(chatsCursor.getColumnIndexOrThrow("destination_groupid"));
                String message_text=chatsCursor.getString(chatsCursor.getColumnIndexOrThrow("message"));
                int isgroupmessage=chatsCursor.getInt(chatsCursor.getColumnIndexOrThrow("isGroupMessage"));
                if(status>lastChatStatus)
                {
                    values.put("status", status);
                    contentResolver.update(IAmLiveDataProvider.CHATS_URI,values,"chat_id = '"+chatid+ "'",null);

                    //update view
                    Intent intent=new Intent(IntentActions.CHAT_UPDATED);
                    intent.putExtra("chatid",chatid);
                    intent.putExtra("message",message_text);
                    if(isgroupmessage==1)
                    {
                        intent.putExtra("destinationnumber",destinationGroupId);
                    }
                    else
                    {
                        intent.putExtra("destinationnumber",destinationNumber);
                    }

                    intent.putExtra("groupid",destinationGroupId);
                    LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
                    mManager.sendBroadcast(intent);
                }
            }
            chatsCursor.close();
        }catch (Exception e){}
    }

    /**
     * Sets an integer column on the chat with this id, with no broadcast.
     */
    public static void updateChatIntByChatId(String chatid,String key,int value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.CHATS_URI,values,"chat_id = '"+chatid+ "'",null);
    }

    /**
     * Sets an integer column on every chat where another column equals the text value.
     */
    public static void updateChatIntByColumn(String column,String columnvalue,String key,int value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.CHATS_URI,values,column+" = '"+columnvalue+ "'",null);
    }

    /**
     * Long variant of updateChatIntByChatId, used for time-like values.
     */
    public static void updateChatLongField(String chatid,String key,long value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.CHATS_URI,values,"chat_id = '"+chatid+ "'",null);
    }

    /**
     * Updates first and then re-reads the row, so when key is "message" the broadcast carries the
     * new text. No broadcast is sent when the chat id matches no row.
     */
    public static void updateChatFieldAndNotify(String chatid,String key,String value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.CHATS_URI,values,"chat_id = '"+chatid+ "'",null);

        //update view
        Cursor chatsCursor=LocalStore.queryChatsByColumn("chat_id",chatid);
        if(chatsCursor.getCount()>0)
        {
            chatsCursor.moveToNext();

            String destinationNumber=chatsCursor.getString(chatsCursor.getColumnIndexOrThrow("destination_number"));
            String destinationGroupId=chatsCursor.getString(chatsCursor.getColumnIndexOrThrow("destination_groupid"));
            String message_text=chatsCursor.getString(chatsCursor.getColumnIndexOrThrow("message"));
            int isgroupmessage=chatsCursor.getInt(chatsCursor.getColumnIndexOrThrow("isGroupMessage"));

            Intent intent=new Intent(IntentActions.CHAT_UPDATED);
            intent.putExtra("chatid",chatid);
            intent.putExtra("message",message_text);
            if(isgroupmessage==1)
            {
                intent.putExtra("destinationnumber",destinationGroupId);
            }
            else
            {
                intent.putExtra("destinationnumber",destinationNumber);
            }

            intent.putExtra("groupid",destinationGroupId);
            LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
            mManager.sendBroadcast(intent);
        }
        chatsCursor.close();
    }

    /**
     * Integer variant of updateChatFieldAndNotify with the same re-read and broadcast.
     */
    public static void updateChatIntFieldAndNotify(String chatid,String key,int value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.CHATS_URI,values,"chat_id = '"+chatid+ "'",null);

        //update view
        Cursor chatsCursor=LocalStore.queryChatsByColumn("chat_id",chatid);
        if(chatsCursor.getCount()>0)
        {
            chatsCursor.moveToNext();

            String destinationNumber=chatsCursor.getString(chatsCursor.getColumnIndexOrThrow("destination_number"));
            String destinationGroupId=chatsCursor.getString(chatsCursor.getColumnIndexOrThrow("destination_groupid"));
            String message_text=chatsCursor.getString(chatsCursor.getColumnIndexOrThrow("message"));
            int isgroupmessage=chatsCursor.getInt(chatsCursor.getColumnIndexOrThrow("isGroupMessage"));

            Intent intent=new Intent(IntentActions.CHAT_UPDATED);
            intent.putExtra("chatid",chatid);
            intent.putExtra("message",message_text);
            if(isgroupmessage==1)
            {
                intent.putExtra("destinationnumber",destinationGroupId);
            }
            else
            {
                intent.putExtra("destinationnumber",destinationNumber);
            }

            intent.putExtra("groupid",destinationGroupId);
            LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
            mManager.sendBroadcast(intent);
        }
        chatsCursor.close();
    }

    /**
     * Sets a text column on the chat with this id, with no broadcast.
     */
    public static void updateChatField(String chatid,String key,String value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.CHATS_URI,values,"chat_id = '"+chatid+ "'",null);
    }

    /**
     * Sets a text column on every chat where another column equals the text value.
     */
    public static void updateChatFieldByColumn(String column,String columnvalue,String key,String value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.CHATS_URI,values,column+" = '"+columnvalue+ "'",null);
    }

    /**
     * Null selection: the column is set on every chat row.
     */
    public static void updateAllChatsInt(String key,int value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.CHATS_URI,values,null,null);
    }

    /**
     * Updates all chats of the group and sends one CHAT_UPDATED broadcast built from the group's
     * oldest chat, with the group id in the chatid extra.
     */
    public static void updateChatByGroupId(String groupid,String key,String value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.CHATS_URI,values,"destination_groupid = '"+groupid+ "'",null);

        //update view
        Cursor chatsCursor=LocalStore.queryChatsByColumn("destination_groupid",groupid);
        if(chatsCursor.getCount()>0)
        {
            chatsCursor.moveToNext();

            String destinationNumber=chatsCursor.getString(chatsCursor.getColumnIndexOrThrow("destination_number"));
            String destinationGroupId=chatsCursor.getString(chatsCursor.getColumnIndexOrThrow("destination_groupid"));
            String message_text=chatsCursor.getString(chatsCursor.getColumnIndexOrThrow("message"));
            int isgroupmessage=chatsCursor.getInt(chatsCursor.getColumnIndexOrThrow("isGroupMessage"));

            Intent intent=new Intent(IntentActions.CHAT_UPDATED);
            intent.putExtra("chatid",groupid);
            intent.putExtra("message",message_text);
            if(isgroupmessage==1)
            {
                intent.putExtra("destinationnumber",destinationGroupId);
            }
            else
            {
                intent.putExtra("destinationnumber",destinationNumber);
            }

            intent.putExtra("groupid",destinationGroupId);
            LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
            mManager.sendBroadcast(intent);
        }
        chatsCursor.close();
    }

    /**
     * Empties each table in turn through the resolver and then runs DataReset.reset. If any delete
     * throws, the later tables and the reset are skipped and false is returned; true means every
     * step completed.
     */
    public static boolean resetDatabase() {
        try {
            AppConfig.log.info("resetting..");
            contentResolver.delete(IAmLiveDataProvider.CONTACTS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.CONTACT_GROUPS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.GROUPS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.GROUP_MEMBERS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.CALLLOG_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.SETTINGS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.PROFILE_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.IMAGES_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.ALL_PROFILES_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.CONTACT_SYNC_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.FILE_UPLOAD_SMS_CAMPAIGNS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.CAMERAS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.MEDIA_SETTINGS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.SCENARIOS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.CALL_ASSIGNMENTS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.CHATS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.URLS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.DOWNLOADS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.PROMOTIONAL_MESSAGES_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.SUBSCRIBED_CHANNELS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.CHANNELS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.CHANNEL_COMMENTS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.SUBSCRIBERS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.ADMINS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.GROUP_CALL_STATS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.STREAM_INFO_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.STREAM_VIEWERS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.VIEW_STREAM_VIEWERS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.UI_SETTINGS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.APP_NOTIFICATIONS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.SDP_URI, null, null);

            contentResolver.delete(IAmLiveDataProvider.GROUP_CHAT_STATUS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.TURN_DETAILS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.TURN_SERVERS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.APP_DETAILS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.EVENTS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.BLOCKED_NUMBERS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.CALL_RECORDINGS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.STATS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.CHAT_FT_SETTINGS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.SMS_URI, null, null);
            contentResolver.delete(IAmLiveDataProvider.CHAT_EDIT_HISTORY_URI, null, null);
            new DataReset().reset();

            return true;
        }catch (Exception e)
        {
        }
        return false;
    }

    /**
     * Reads the first matching SMS, deletes every matching row, then broadcasts SMS_DELETED with
     * the first row's details. The broadcast also goes out when nothing matched, with empty
     * extras; only an exception returns false before broadcasting.
     */
    public static boolean deleteSmsAndBroadcast(String whereColumn,String value) {
        String destinationNumber="";
        String didNumber="";
        String message_text="";
        String smsId="";
        try {
            Cursor cursor = LocalStore.querySmsByColumn(whereColumn,value);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                destinationNumber =cursor.getString(cursor.getColumnIndexOrThrow("sms_destination_number"));
                didNumber =cursor.getString(cursor.getColumnIndexOrThrow("sms_did_number"));
                message_text =cursor.getString(cursor.getColumnIndexOrThrow("sms_message"));
                smsId =cursor.getString(cursor.getColumnIndexOrThrow("sms_id"));
                contentResolver.delete(IAmLiveDataProvider.SMS_URI, whereColumn + " = '" + value + "'", null);
            }
            cursor.close();
        }
        catch (Exception e){
            ChatUtils.logError(e);
            return  false;
        }

        //update view
        Intent intent=new Intent(IntentActions.SMS_DELETED);
        intent.putExtra("smsid",smsId);
        intent.putExtra("message",message_text);
        intent.putExtra("destinationnumber",destinationNumber);
        intent.putExtra("didnumber",didNumber);

        LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
        mManager.sendBroadcast(intent);
        return true;
    }

    /**
     * Integer-keyed chat delete. ChatUtils.prepareChatDelete runs first, before the row is read or
     * changed. A row is removed only when its status is 10 or more, deleteIfSingle is true and its
     * text is already one of the two deletion notices; otherwise the row is turned into a notice.
     * CHAT_DELETED is broadcast afterwards, even when no row matched.
     */
    public static boolean deleteChatMessage(String whereColumn,int value, boolean deleteIfSingle,boolean checkIfFileTransfer) {
        String destinationNumber="";
        String chatid="";
        String groupid="";
        String message="";

        new ChatUtils().prepareChatDelete(whereColumn,value);

        try {
            Cursor cursor = queryChatsByColumn(whereColumn,value);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                destinationNumber =cursor.getString(cursor.getColumnIndexOrThrow("destination_number"));
                groupid =cursor.getString(cursor.getColumnIndexOrThrow("destination_groupid"));
                message =cursor.getString(cursor.getColumnIndexOrThrow("message"));
                chatid =cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                int issender =cursor.getInt(cursor.getColumnIndexOrThrow("isSender"));
                int status =cursor.getInt(cursor.getColumnIndexOrThrow("status"));

                // With status 11, deleteIfSingle true and text "hello", this condition fails and
                // the row becomes a notice; a second call on the same row then finds the notice
                // text and removes it.
                if(status>=10 && deleteIfSingle==true && (message.equals("You deleted this message") || message.equals("This message was deleted")))
                {
                    Logger logger= AppConfig.log;
                    logger.info("Delete all chat");
                    contentResolver.delete(IAmLiveDataProvider.CHATS_URI, whereColumn + " = " + value, null);
                }
                else
                {
                    // Received messages become "This message was deleted" and the own messages
                    // "You deleted this message".
                    if(issender==0)
                    {
                        Logger logger= AppConfig.log;
                        logger.info("Update all chat: This message was deleted");
                        updateChatMessageDeleted(whereColumn,value,"This message was deleted");
                    }
                    else
                    {
                        Logger logger= AppConfig.log;
                        logger.info("Update all chat: You deleted this message");
                        updateChatMessageDeleted(whereColumn,value,"You deleted this message");
                    }
                }
            }
            cursor.close();
        }
        catch (Exception e){
            ChatUtils.logError(e);
            return  false;
        }

        //update view
        Intent intent=new Intent(IntentActions.CHAT_DELETED);
        intent.putExtra("chatid",chatid);
        intent.putExtra("message",message);
        intent.putExtra("destinationnumber",destinationNumber);
        intent.putExtra("groupid",groupid);
        LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
        mManager.sendBroadcast(intent);
        return true;
    }

    /**
     * Text-keyed chat delete using ChatUtils.prepareChatDeleteByColumn first. Its rule differs
     * from deleteChatMessage: a row with status 10 or more is removed when deleteIfSingle is true
     * or its text is already a deletion notice. With status 11, deleteIfSingle true and text
     * "hello", this method removes the row, where deleteChatMessage would turn it into a notice.
     */
    public static boolean deleteChatByColumn(String whereColumn,String value, boolean deleteIfSingle,boolean checkIfFileTransfer) {
        String destinationNumber="";
        String chatid="";
        String groupid="";
        String message="";

        new ChatUtils().prepareChatDeleteByColumn(whereColumn,value);

        try {
            Cursor cursor = queryChatsByColumn(whereColumn,value);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                destinationNumber =cursor.getString(cursor.getColumnIndexOrThrow("destination_number"));
                groupid =cursor.getString(cursor.getColumnIndexOrThrow("destination_groupid"));
                message =cursor.getString(cursor.getColumnIndexOrThrow("message"));
                chatid =cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                int issender =cursor.getInt(cursor.getColumnIndexOrThrow("isSender"));
                int status =cursor.getInt(cursor.getColumnIndexOrThrow("status"));

                if(status>=10 && (deleteIfSingle==true || (message.equals("You deleted this message") || message.equals("This message was deleted"))))
                {
                    Logger logger= AppConfig.log;
                    logger.info("Delete all chat");
                    contentResolver.delete(IAmLiveDataProvider.CHATS_URI, whereColumn + " = '" + value + "'", null);
                }
                else
                {
                    if(issender==0)
                    {
                        Logger logger= AppConfig.log;
                        logger.info("Update all chat: This message was deleted");
                        updateChatMessageByValue(whereColumn,value,"This message was deleted");
                    }
                    else
                    {
                        Logger logger= AppConfig.log;
                        logger.info("Update all chat: You deleted this message");
                        updateChatMessageByValue(whereColumn,value,"You deleted this message");
                    }
                }
            }
            cursor.close();
        }
        catch (Exception e){
            ChatUtils.logError(e);
            return  false;
        }

        //update view
        Intent intent=new Intent(IntentActions.CHAT_DELETED);
        intent.putExtra("chatid",chatid);
        intent.putExtra("message",message);
        intent.putExtra("destinationnumber",destinationNumber);
        intent.putExtra("groupid",groupid);
        LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
        mManager.sendBroadcast(intent);
        return true;
    }

    /**
     * Turns every matching chat into a plain text notice and clears reply, caption, mention and
     * file fields. Status 11 makes insertChat skip later text updates for this id, and a retry
     * count above AppConfig.maxRetryCount keeps the row out of the pending-transfer queries.
     */
    public static void updateChatMessageDeleted(String whereColumn,int value,String delmessage){
        ContentValues values = new ContentValues();
        values.put("message", delmessage);
        values.put("message_type",1);
        values.put("status",11);
        values.put("had_name_mention",0);
        values.put("replychatid","");
        values.put("chat_isedit",0);
        values.put("chatisforward",0);
        values.put("chatfilename","");
        values.put("chatfiletransferid",0);
        values.put("download_file_path","");
        values.put("chatfileautosendorrecv",0);
        values.put("retry_count",AppConfig.maxRetryCount+1);
        values.put("transfer_percentage",0);
        values.put("thumbfilepath","");
        values.put("file_size",0);
        values.put("name_mention_message","");
        values.put("chatreplyname","");
        values.put("chatreplymessage","");
        values.put("chatreplytype",0);
        values.put("chatcaptiontype",0);
        values.put("chatcaption","");
        contentResolver.update(IAmLiveDataProvider.CHATS_URI,values,whereColumn + " = "+value,null);
    }

    /**
     * Same notice rewrite as updateChatMessageDeleted, matched on a text value instead of an
     * integer.
     */
    public static void updateChatMessageByValue(String column , String value,String delmessage){
        ContentValues values = new ContentValues();
        values.put("message", delmessage);
        values.put("message_type", 1);
        values.put("status",11);
        values.put("had_name_mention",0);
        values.put("replychatid","");
        values.put("chat_isedit",0);
        values.put("chatisforward",0);
        values.put("chatfilename","");
        values.put("chatfiletransferid",0);
        values.put("download_file_path","");
        values.put("chatfileautosendorrecv",0);
        values.put("retry_count",AppConfig.maxRetryCount+1);
        values.put("transfer_percentage",0);
        values.put("thumbfilepath","");
        values.put("file_size",0);
        values.put("name_mention_message","");
        values.put("chatreplyname","");
        values.put("chatreplymessage","");
        values.put("chatreplytype",0);
        values.put("chatcaptiontype",0);
        values.put("chatcaption","");
        contentResolver.update(IAmLiveDataProvider.CHATS_URI,values,column+" = '"+value +"'",null);
    }

    /**
     * SMS rows where the column equals the value as text, oldest first.
     */
    public static Cursor querySmsByColumn(String column,String value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.SMS_URI, null,  column + " = '" + value + "'", null, "sms_time COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * Integer match, value unquoted, oldest first.
     */
    public static Cursor querySmsByIntColumn(String column,int value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.SMS_URI, null,  column + " = "+value, null, "sms_time COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * All SMS with status 2 or 3, oldest first.
     */
    public static Cursor queryPendingSms(){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.SMS_URI, null,  "sms_status = 2 or sms_status = 3", null, "sms_time COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * Status 2 or 3 messages of one conversation, oldest first.
     */
    public static Cursor queryPendingSmsByDestination(String session){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.SMS_URI, null,  "sms_destination_number = '"+session+"' and (sms_status = 2 or sms_status = 3)", null, "sms_time COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * Received SMS with status 5, oldest first.
     */
    public static Cursor queryFailedReceivedSms(){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.SMS_URI, null,  "sms_issender = 0 and sms_status = 5", null, "sms_time COLLATE LOCALIZED ASC");
        return cursor;
    }

    /**
     * Inserts only when no entry with identical URLs, credentials and transport type exists; a
     * change in any one of the five values adds a new row.
     */
    public static void insertTurnDetails(String turn_stun_url,String turn_url,String turn_username,String turn_password,int turn_tx_type){
        if(turnDetailsExist("turn_stun_url",turn_stun_url,"turn_url",turn_url,"turn_username",turn_username,"turn_password",turn_password,"turn_tx_type",turn_tx_type)==false)
        {
            AppConfig.log.info("inserting turn details");
            ContentValues values = new ContentValues();
            values.put("turn_stun_url", turn_stun_url);
            values.put("turn_url", turn_url);
            values.put("turn_username", turn_username);
            values.put("turn_password", turn_password);
            values.put("turn_tx_type", turn_tx_type);
            contentResolver.insert(IAmLiveDataProvider.TURN_DETAILS_URI, values);
        }
        else{
            AppConfig.log.info("same turn details exists..ignoring...");
        }
    }

    /**
     * Takes each column name followed by its value, all compared as quoted text except the last,
     * which is an unquoted integer; true means at least one identical entry exists.
     */
    public static boolean turnDetailsExist(String turn_stun_url,String turn_stun_url_value,String turn_url,String turn_url_value,String turn_username,String turn_username_value,String turn_password,String turn_password_value,String turn_tx_type,int turn_tx_type_value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.TURN_DETAILS_URI, null, turn_stun_url + " = '" + turn_stun_url_value + "' and " + turn_url + " = '" + turn_url_value +"' and "+ turn_username + " = '" + turn_username_value + "' and "+turn_password + " = '" + turn_password_value +"' and "+ turn_tx_type + " = " + turn_tx_type_value, null, null);
        int count=cursor.getCount();
        cursor.close();
        return count>0;
    }

    /**
     * Stores an SMS once per sms_id and broadcasts it to the class registered for SMS_MESSAGE. A
     * known id instead updates only the text and broadcasts SMS_UPDATED. Text is padded as in
     * insertChat, but for every message, regardless of type.
     */
    public static void insertSms(String sms_id,String sms_message,String sms_destination_number,long sms_time, int sms_status, int sms_issender,int sms_isreply,String sms_reply_id,String didnumber,String sms_destination_name,long sms_delivered_time, long sms_read_time,int sms_retry_count,int  sms_ismultidevicemessage,String sms_messageid) {
        Cursor cursor=LocalStore.querySmsByColumn("sms_id",sms_id);
        if(cursor.getCount()<=0) {
            ContentValues values = new ContentValues();
            values.put("sms_id", sms_id);
            // Under 24 characters the text is padded with spaces to 25; "ok" gains 23 spaces,
            // while 24-character text stays unchanged.
            if (sms_message.length() < 24) {
                int leng = sms_message.length();
                while (leng <= 24) {
                    sms_message = sms_message + " ";
                    leng++;
                }
            }

            values.put("sms_message", sms_message);
            values.put("sms_destination_number", sms_destination_number);
            values.put("sms_time", sms_time);
            values.put("sms_status", sms_status);
            values.put("sms_issender", sms_issender);
            values.put("sms_isreply", sms_isreply);
            values.put("sms_reply_id", sms_reply_id);
            values.put("sms_did_number", didnumber);
            values.put("sms_destination_name", sms_destination_name);
            values.put("sms_delivered_time", sms_delivered_time);
            values.put("sms_read_time", sms_read_time);
            values.put("sms_retry_count", sms_retry_count);
            values.put("sms_ismultidevicemessage", sms_ismultidevicemessage);
            values.put("sms_messageid", sms_messageid);

            contentResolver.insert(IAmLiveDataProvider.SMS_URI, values);

            Logger logger= AppConfig.log;
            logger.info("sms testing: insert sms completed");
            logger.info("Db sms_id:"+sms_id);
            logger.info("Db sms_message:"+sms_message);

            Intent i = null;
            try {
                i = new Intent(CACommonService.context, Class.forName(LocalStore.getEventClass(ActionNames.SMS_MESSAGE))).setAction(ActionNames.SMS_MESSAGE);
                i.putExtra("smsid", sms_id);
                i.putExtra("message", sms_message);
                i.putExtra("didnumber", didnumber);
                i.putExtra("destinationnumber",sms_destination_number);
                i.putExtra("destinationname",sms_destination_name);
                i.putExtra("issender", sms_issender);
                CACommonService.context.sendBroadcast(i);
            } catch (Exception ee) {ee.printStackTrace();}
        }
        else
        {
            // The same padding keeps updated text consistent with a first insert.
            if(sms_message.length()<24)
            {
                int leng=sms_message.length();
                while(leng<=24)
                {
                    sms_message=sms_message+" ";
                    leng++;
                }
            }
            LocalStore.updateSmsAndNotify(sms_id,"sms_message",sms_message);

            Logger logger=AppConfig.log;
            logger.info("multiple sms");
        }
        cursor.close();
    }

    /**
     * Updates one text column, then re-reads the row so the SMS_UPDATED broadcast carries the
     * stored text; no broadcast when the id matches nothing.
     */
    public static void updateSmsAndNotify(String smsid,String key,String value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.SMS_URI,values,"sms_id = '"+smsid+ "'",null);

        //update view
        Cursor smsCursor=LocalStore.querySmsByColumn("sms_id",smsid);
        if(smsCursor.getCount()>0)
        {
            smsCursor.moveToNext();

            String destinationNumber=smsCursor.getString(smsCursor.getColumnIndexOrThrow("sms_destination_number"));
            String didNumber=smsCursor.getString(smsCursor.getColumnIndexOrThrow("sms_did_number"));
            String message_text=smsCursor.getString(smsCursor.getColumnIndexOrThrow("sms_message"));

            Intent intent=new Intent(IntentActions.SMS_UPDATED);
            intent.putExtra("smsid",smsid);
            intent.putExtra("message",message_text);
            intent.putExtra("destinationnumber",destinationNumber);
            intent.putExtra("didnumber",didNumber);
            LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
            mManager.sendBroadcast(intent);
        }
        smsCursor.close();
    }

    /**
     * Integer variant of updateSmsAndNotify with the same re-read and broadcast.
     */
    public static void updateSmsIntField(String smsid,String key,int value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.SMS_URI,values,"sms_id = '"+smsid+ "'",null);

        //update view
        Cursor smsCursor=LocalStore.querySmsByColumn("sms_id",smsid);
        if(smsCursor.getCount()>0)
        {
            smsCursor.moveToNext();

            String destinationNumber=smsCursor.getString(smsCursor.getColumnIndexOrThrow("sms_destination_number"));
            String didNumber=smsCursor.getString(smsCursor.getColumnIndexOrThrow("sms_did_number"));
            String message_text=smsCursor.getString(smsCursor.getColumnIndexOrThrow("sms_message"));

            Intent intent=new Intent(IntentActions.SMS_UPDATED);
            intent.putExtra("smsid",smsid);
            intent.putExtra("message",message_text);
            intent.putExtra("destinationnumber",destinationNumber);
            intent.putExtra("didnumber",didNumber);
            LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
            mManager.sendBroadcast(intent);
        }
        smsCursor.close();
    }

    /**
     * Despite the name, matches on sms_id, and sends no broadcast.
     */
    public static void updateSmsIntByColumn(String smsid,String key,int value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.SMS_URI,values,"sms_id = '"+smsid+ "'",null);
    }

    /**
     * Long variant with the same re-read and SMS_UPDATED broadcast.
     */
    public static void updateSmsLongField(String smsid,String key,long value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.SMS_URI,values,"sms_id = '"+smsid+ "'",null);

        //update view
        Cursor smsCursor=LocalStore.querySmsByColumn("sms_id",smsid);
        if(smsCursor.getCount()>0)
        {
            smsCursor.moveToNext();

            String destinationNumber=smsCursor.getString(smsCursor.getColumnIndexOrThrow("sms_destination_number"));
            String didNumber=smsCursor.getString(smsCursor.getColumnIndexOrThrow("sms_did_number"));
            String message_text=smsCursor.getString(smsCursor.getColumnIndexOrThrow("sms_message"));

            Intent intent=new Intent(IntentActions.SMS_UPDATED);
            intent.putExtra("smsid",smsid);
            intent.putExtra("message",message_text);
            intent.putExtra("destinationnumber",destinationNumber);
            intent.putExtra("didnumber",didNumber);
            LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
            mManager.sendBroadcast(intent);
        }
        smsCursor.close();
    }

    /**
     * True only for app contacts with this exact number; false when there is none or the query
     * throws.
     */
    public static boolean isContactExists(String groupcontact){
        boolean exists=false;
        try {
            Cursor cursor=LocalStore.queryAppContactsByColumn("contact_number",groupcontact);
            if(cursor.getCount()>0)
            {
                exists=true;
            }
            cursor.close();
        }catch (Exception e){e.printStackTrace();}
        return  exists;
    }

    /**
     * Records a past text for a chat only once per distinct chat id and text pair.
     */
    public static void insertEditChatHistory(String chat_id,String value){
        Cursor cursor1=LocalStore.queryEditHistory("chatedithistorychatid",chat_id,"chatedithistorymessage",value);
        if(cursor1.getCount()<=0)
        {
            ContentValues values = new ContentValues();
            values.put("chatedithistorychatid", chat_id);
            values.put("chatedithistorymessage", value);
            contentResolver.insert(IAmLiveDataProvider.CHAT_EDIT_HISTORY_URI,values);
        }
        cursor1.close();
    }

    /**
     * Rows where both columns equal their text values.
     */
    public static Cursor queryEditHistory(String col1,String value,String col2,String value2){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CHAT_EDIT_HISTORY_URI, null, col1 + " = '"+value+"' and "+col2+" = '"+value2+"'", null, null);
        return cursor;
    }

    /**
     * Deletes history rows where the column equals the integer value.
     */
    public static void deleteEditHistory(String col1,int value){
        contentResolver.delete(IAmLiveDataProvider.CHAT_EDIT_HISTORY_URI,col1 + " = "+value,null);
    }

    /**
     * Deletes history rows where the column equals the text value.
     */
    public static void deleteEditHistoryByColumn(String col1,String value){
        contentResolver.delete(IAmLiveDataProvider.CHAT_EDIT_HISTORY_URI,col1 + " = '"+value+"'",null);
    }

    /**
     * Blocked-number rows where the column equals the value as text.
     */
    public static Cursor queryBlockedNumbersByColumn(String column,String value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.BLOCKED_NUMBERS_URI, null, column + " = '" + value + "'", null, null);
        return cursor;
    }

    /**
     * Removes matching blocked numbers.
     */
    public static void deleteBlockedNumber(String column,String value){
        contentResolver.delete(IAmLiveDataProvider.BLOCKED_NUMBERS_URI,column + " = '"+value+"'",null);
    }

    /**
     * Adds the number only when it is not already blocked, so each number appears once.
     */
    public static void insertBlockedNumber(String number){
        Cursor cursor=LocalStore.queryBlockedNumbersByColumn("blocked_numbers",number);
        if(cursor.getCount()<=0)
        {
            ContentValues values = new ContentValues();
            values.put("blocked_numbers", number);
            contentResolver.insert(IAmLiveDataProvider.BLOCKED_NUMBERS_URI,values);
        }
        cursor.close();
    }

    /**
     * Event registrations where the column equals the value as text.
     */
    public static Cursor queryEventsByColumn(String column, String value){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.EVENTS_URI, null,  column + " = '" + value + "'", null, null);
        return cursor;
    }

    /**
     * Replaces the registered class name for an event id.
     */
    public static void updateEventClass(String eventid,String eventclass){
        ContentValues values = new ContentValues();
        values.put("events_class", eventclass);
        contentResolver.update(IAmLiveDataProvider.EVENTS_URI,values,"events_event = '"+eventid + "'",null);
    }

    /**
     * Ignores null or empty ids and class names; otherwise keeps one registration per event id,
     * replacing the class when the id is known.
     */
    public static void saveEvent(String eventid,String eventclass){
        if(eventid!=null && eventclass!=null && !eventid.equals("") && !eventclass.equals(""))
        {
            Cursor cursor=LocalStore.queryEventsByColumn("events_event",eventid);
            if(cursor.getCount()<=0)
            {
                ContentValues values = new ContentValues();
                values.put("events_event", eventid);
                values.put("events_class", eventclass);
                contentResolver.insert(IAmLiveDataProvider.EVENTS_URI,values);
            }
            else
            {
                LocalStore.updateEventClass(eventid,eventclass);
            }
            cursor.close();
        }
    }

    /**
     * Returns the class name registered for the event, or "" when none; the broadcasting methods
     * pass this to Class.forName, which throws for "" and so suppresses the broadcast.
     */
    public static String getEventClass(String eventid){
        String eventclass="";
        if(eventid!=null && !eventid.equals(""))
        {
            Cursor cursor=LocalStore.queryEventsByColumn("events_event",eventid);
            if(cursor.getCount()>0)
            {
                cursor.moveToNext();
                eventclass=cursor.getString(cursor.getColumnIndexOrThrow("events_class"));
            }
            cursor.close();
        }
        return eventclass;
    }

    /**
     * Chat file-transfer settings; both readers below use the first row.
     */
    public static Cursor queryChatFtSettings(){
        Cursor cursor = contentResolver.query(IAmLiveDataProvider.CHAT_FT_SETTINGS_URI, null, null, null, null);
        return cursor;
    }

    /**
     * The stored preference maps 1 to DATA, 2 to ALL and 3 to NONE; any other value, or no
     * settings row, gives WIFI.
     */
    public static NetworkType getChatFtNetwork(){
        NetworkType nt=NetworkType.WIFI;
        Cursor cursor = LocalStore.queryChatFtSettings();
        if(cursor.getCount()>0)
        {
            cursor.moveToNext();
            int value=cursor.getInt(cursor.getColumnIndexOrThrow("chatftsettings_pref_network"));
            if(value==1)
                nt=NetworkType.DATA;
            else if(value==2)
                nt=NetworkType.ALL;
            else if(value==3)
                nt=NetworkType.NONE;
        }
        cursor.close();
        return  nt;
    }

    /**
     * 1 enables automatic download in insertChat; 0 is returned when no settings row exists.
     */
    public static int getChatFtAutoDownload(){
        int result=0;
        Cursor cursor = LocalStore.queryChatFtSettings();
        if(cursor.getCount()>0)
        {
            cursor.moveToNext();
            result=cursor.getInt(cursor.getColumnIndexOrThrow("chatftsettings_auto_download"));
        }
        cursor.close();
        return  result;
    }

    /**
     * Updates the call with this id and broadcasts CALLLOG_UPDATED even when no row matched.
     */
    public static void updateCallLogField(String callid,String key,String value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.CALLLOG_URI,values,"calllog_callid = '"+callid+ "'",null);

        //update view
        Intent intent=new Intent(IntentActions.CALLLOG_UPDATED);
        LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
        mManager.sendBroadcast(intent);
    }

    /**
     * A duration of "0" is never written, so an existing non-zero duration cannot be overwritten
     * with zero. Rows are matched on the exact time in milliseconds.
     */
    public static void updateCallLogByTime(long time,String key,String value){
        if(key.equals("calllog_duration") && value.equals("0"))
        {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.CALLLOG_URI,values,"calllog_time = "+time ,null);
        //update view
        Intent intent=new Intent(IntentActions.CALLLOG_UPDATED);
        LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
        mManager.sendBroadcast(intent);
    }

    /**
     * Updates every call with the number, with no broadcast.
     */
    public static void updateCallLogByNumber(String number,String key,String value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.CALLLOG_URI,values,"calllog_number = '"+number+ "'",null);
    }

    /**
     * Same update and broadcast as updateCallLogField, keyed on the call id.
     */
    public static void updateCallLogAndNotify(String call_id,String key,String value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.CALLLOG_URI,values,"calllog_callid = '"+call_id+ "'",null);

        //update view
        Intent intent=new Intent(IntentActions.CALLLOG_UPDATED);
        LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
        mManager.sendBroadcast(intent);
    }

    /**
     * Integer variant; broadcasts CALLLOG_UPDATED after the update.
     */
    public static void updateCallLogIntAndBroadcast(String call_id,String key,int value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.CALLLOG_URI,values,"calllog_callid = '"+call_id+ "'",null);

        //update view
        Intent intent=new Intent(IntentActions.CALLLOG_UPDATED);
        LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
        mManager.sendBroadcast(intent);
    }

    /**
     * Integer update on one call, with no broadcast.
     */
    public static void updateCallLogIntByCallId(String call_id,String key,int value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.CALLLOG_URI,values,"calllog_callid = '"+call_id+ "'",null);
    }

    /**
     * Integer update on one call followed by a CALLLOG_UPDATED broadcast.
     */
    public static void updateCallLogIntAndNotify(String call_id,String key,int value){
        ContentValues values = new ContentValues();
        values.put(key, value);
        contentResolver.update(IAmLiveDataProvider.CALLLOG_URI,values,"calllog_callid = '"+call_id+ "'",null);

        //update view
        Intent intent=new Intent(IntentActions.CALLLOG_UPDATED);
        LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(CACommonService.context);
        mManager.sendBroadcast(intent);
    }

}
