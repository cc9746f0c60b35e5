/*
 * Exercises LocalStore's call log, SMS, stats, call setup, TURN, camera and promotional message
 * tables through its static methods. Each test seeds rows with insert methods, then reads them
 * back through query methods and the inherited cursor helpers count, first and column. Receivers
 * registered with saveEvent are checked through sentTo, and broadcasts caught by listen are
 * counted only after deliver has run. The last test lowers the AppConfig table limits and restores
 * them in a finally block, because those static fields would otherwise carry over into later
 * tests.
 */
package app.localdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cacore.db.IAmLiveDataProvider;

import core.chat.constants.ActionNames;
import core.chat.constants.IntentActions;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import util.AppConfig;

/** D9 call logs, D10 SMS, D11 stats, D15 call setup data, D17 promotional messages, and the limits they are trimmed to. */
public class CallsTest extends LocalStoreTestBase {

    /**
     * Inserts an SMS from the id, text, number, time, status and sender flag; every other argument
     * is fixed, except the last, which is "m-" plus the id so each row gets its own value there.
     */
    private static void sms(String id, String message, String number, long time, int status, int isSender) {
        LocalStore.insertSms(id, message, number, time, status, isSender, 0, "", "5551000", "Bob", 0, 0, 0, 0, "m-" + id);
    }

    @Test
    public void aMissedCallIsLoggedAndSentToTheRegisteredClass() {
        // Registering EventReceiver for MISSED_CALL makes each missed-call insert send it an
        // intent, which sentTo collects further down.
        LocalStore.saveEvent(ActionNames.MISSED_CALL, EventReceiver.class.getName());
        LocalStore.insertContactRecord(contact("Bob", "5550002", 1));
        // The context message and location are staged in AppConfig under call id c1; the c1 insert
        // copies both into its row and leaves both maps empty, as the assertions after the inserts
        // expect.
        AppConfig.callerContextMessages.put("c1", "Urgent");
        AppConfig.callerLocations.put("c1", "Paris");
        // An unknown caller: its row's name column is expected to hold the number 5550009 rather
        // than "Unknown", and its intent to carry an empty name.
        LocalStore.insertCallLog("Unknown", "5550009", "MISSED AUDIO CALL", 1000, "0", "0", "c1");
        LocalStore.insertCallLog("Bob", "5550002", "MISSED VIDEO CALL", 2000, "0", "0", "c2");
        LocalStore.insertCallLog("Bob", "5550002", "OUTGOING AUDIO CALL", 3000, "60", "0", "c3");
        // The same call id c3 a second time adds no row, so three rows remain in all.
        LocalStore.insertCallLog("Bob", "5550002", "OUTGOING AUDIO CALL", 3000, "60", "0", "c3");

        assertEquals(3, count(LocalStore.queryCallLogs()));
        assertEquals("5550009", first(LocalStore.queryCallLogsByColumn("calllog_callid", "c1"), "calllog_name"));
        assertEquals("Urgent", first(LocalStore.queryCallLogsByColumn("calllog_callid", "c1"), "callog_caller_context_message"));
        assertEquals("Paris", first(LocalStore.queryCallLogsByColumn("calllog_callid", "c1"), "callog_caller_location"));
        assertTrue(AppConfig.callerContextMessages.isEmpty() && AppConfig.callerLocations.isEmpty());
        // Of Bob's two rows, only one is left with calllog_missedcall_notified 0.
        assertEquals(Arrays.asList("1", "0"), column(LocalStore.queryCallLogsByColumn("calllog_number", "5550002"), "calllog_missedcall_notified"));
        // Only c1 matches: it has the notified flag 0 and time 1000, the one time below 1500.
        assertEquals(1, count(LocalStore.queryCallLogsBefore("calllog_missedcall_notified", 0, "calllog_time", 1500)));
        // One row per number, newest first: c3 at time 3000 stands for Bob, hiding c2, and c1
        // stands for 5550009.
        assertEquals(Arrays.asList("c3", "c1"), column(LocalStore.queryLatestCallLogs(), "calllog_callid"));
        // Each call log also writes a stats row keyed by its call id, with the call type as the
        // stats type.
        assertEquals("MISSED AUDIO CALL", first(LocalStore.queryStatsByColumn("statschatorcallid", "c1"), "statschatorcalltype"));
        List<Intent> sent = sentTo(EventReceiver.class);
        // Only the two missed calls send intents, in insert order; the one for Bob carries the
        // contact name and number, the one for the unknown caller an empty name.
        assertEquals(2, sent.size());
        assertEquals(ActionNames.MISSED_CALL, sent.get(1).getAction());
        assertEquals("Bob", sent.get(1).getStringExtra("name"));
        assertEquals("5550002", sent.get(1).getStringExtra("number"));
        assertEquals("", sent.get(0).getStringExtra("name"));
    }

    @Test
    public void aCallWithAnAppContactIsAChatActivityOnlyWhenEnabled() {
        LocalStore.insertSettings(1, "5550100", "US", 1, "", "", "", "", "", "", "", "", "", "", 0, "", "", "", "", "", "");
        LocalStore.insertContactRecord(contact("Bob", "5550002", 1));
        LocalStore.saveEvent(ActionNames.CHAT_MESSAGE, EventReceiver.class.getName());
        // With the chat-activity setting still off, a call with app contact Bob adds no chat row
        // of message_type 10.
        LocalStore.insertCallLog("Bob", "5550002", "OUTGOING AUDIO CALL", 1000, "60", "0", "c1");
        assertEquals(0, count(LocalStore.queryChatsByColumn("message_type", 10)));

        // Once the setting is 1, only the call with Bob becomes a chat, its message the lowercased
        // call type; the call with the unknown number does not.
        LocalStore.updateSettingsInt("setings_enable_calllog_activity_in_chat", 1);
        LocalStore.insertCallLog("Bob", "5550002", "INCOMING VIDEO CALL", 2000, "60", "0", "c2");
        LocalStore.insertCallLog("Unknown", "5550009", "INCOMING AUDIO CALL", 3000, "60", "0", "c3");
        assertEquals(Arrays.asList("incoming video call"), column(LocalStore.queryChatsByColumn("message_type", 10), "message"));
    }

    @Test
    public void callLogUpdatesAreAnnounced() {
        LocalStore.insertCallLog("Bob", "5550002", "OUTGOING AUDIO CALL", 1000, "0", "0", "c1");
        List<Intent> updates = listen(IntentActions.CALLLOG_UPDATED);
        // Eight writes below, of which five are expected to broadcast CALLLOG_UPDATED; the count
        // is taken after deliver.
        LocalStore.updateCallLogByTime(1000, "calllog_duration", "0");
        LocalStore.updateCallLogByTime(1000, "calllog_duration", "42");
        LocalStore.updateCallLogAndNotify("c1", "calllog_cost", "0.10");
        LocalStore.updateCallLogField("c1", "recording_filepath", "/rec.amr");
        LocalStore.updateCallLogIntAndBroadcast("c1", "is_call_recorded", 1);
        LocalStore.updateCallLogIntAndNotify("c1", "callog_transfer_percentage", 50);
        LocalStore.updateCallLogIntByCallId("c1", "is_rec_upload_pending", 1);
        LocalStore.updateCallLogByNumber("5550002", "calllog_name", "Bobby");
        deliver();

        assertEquals(5, updates.size());
        // The duration written last, "42", is the one kept.
        assertEquals("42", first(LocalStore.queryCallLogs(), "calllog_duration"));
        assertEquals("Bobby", first(LocalStore.queryCallLogs(), "calllog_name"));
        assertEquals("1", first(LocalStore.queryCallLogs(), "is_rec_upload_pending"));
        LocalStore.deleteCallLogByColumn("calllog_callid", "c1");
        LocalStore.insertCallLog("Ann", "5550001", "OUTGOING AUDIO CALL", 2000, "0", "0", "c2");
        // deleteCallLogs clears every row, including c2 inserted just before.
        LocalStore.deleteCallLogs();
        assertEquals(0, count(LocalStore.queryCallLogs()));
    }

    @Test
    public void smsIsStoredUpdatedAndDeletedWithBroadcasts() {
        LocalStore.saveEvent(ActionNames.SMS_MESSAGE, EventReceiver.class.getName());
        List<Intent> updates = listen(IntentActions.SMS_UPDATED);
        List<Intent> deletes = listen(IntentActions.SMS_DELETED);
        // The second insert with id s1 changes the text of the existing row instead of adding one.
        sms("s1", "hi", "5550002", 1000, 2, 1);
        sms("s1", "hi again", "5550002", 1000, 2, 1);
        sms("s2", "yo", "5550003", 2000, 5, 0);

        // The stored text is 25 characters long, so a short message is padded and trim recovers
        // it.
        assertEquals(25, first(LocalStore.querySmsByColumn("sms_id", "s1"), "sms_message").length());
        assertEquals("hi again", first(LocalStore.querySmsByColumn("sms_id", "s1"), "sms_message").trim());
        // s1, inserted with status 2 as sender, is the one pending row, also when filtered by its
        // destination; s2, received with status 5, is the one failed received row.
        assertEquals(Arrays.asList("s1"), column(LocalStore.queryPendingSms(), "sms_id"));
        assertEquals(Arrays.asList("s1"), column(LocalStore.queryPendingSmsByDestination("5550002"), "sms_id"));
        assertEquals(Arrays.asList("s2"), column(LocalStore.queryFailedReceivedSms(), "sms_id"));
        // Newest first by time: s2 at 2000, then s1 at 1000.
        assertEquals(Arrays.asList("s2", "s1"), column(LocalStore.queryLatestSms(), "sms_id"));
        assertEquals(Arrays.asList("s2"), column(LocalStore.searchSms("yo"), "sms_id"));
        List<Intent> sent = sentTo(EventReceiver.class);
        // Three inserts but two intents: the repeat of s1 sends none.
        assertEquals(2, sent.size());
        assertEquals("s1", sent.get(0).getStringExtra("smsid"));

        LocalStore.updateSmsIntField("s1", "sms_status", 3);
        LocalStore.updateSmsLongField("s1", "sms_delivered_time", 1500);
        LocalStore.updateSmsIntByColumn("s1", "sms_retry_count", 1);
        assertEquals(Arrays.asList("s1"), column(LocalStore.querySmsByIntColumn("sms_retry_count", 1), "sms_id"));
        // deleteSmsAndBroadcast returns true here and broadcasts SMS_DELETED with the id in the
        // smsid extra.
        assertTrue(LocalStore.deleteSmsAndBroadcast("sms_id", "s1"));
        deliver();
        assertEquals(0, count(LocalStore.querySmsByColumn("sms_id", "s1")));
        // Three SMS_UPDATED broadcasts are expected from the writes above, counted after deliver.
        assertEquals(3, updates.size());
        assertEquals("s1", deletes.get(0).getStringExtra("smsid"));
    }

    @Test
    public void statsAreInsertedOnceAndMarkedFailed() {
        LocalStore.insertStats("x1", 0, "1", 0);
        // The second insert for x1 is ignored, so the type stays "1" until markStatsFailed turns
        // it into FAILED_1.
        LocalStore.insertStats("x1", 0, "2", 0);
        LocalStore.markStatsFailed("x1");
        assertEquals(1, count(LocalStore.queryStatsByColumn("statschatorcallid", "x1")));
        assertEquals("FAILED_1", first(LocalStore.queryStatsByColumn("statschatorcallid", "x1"), "statschatorcalltype"));
    }

    @Test
    public void callSetupDataIsKeptForTheCall() {
        LocalStore.insertSdp("call1", "v=0", 1000, "5550002");
        // Only the first setup data for call1 is kept.
        LocalStore.insertSdp("call1", "v=1", 1001, "5550002");
        assertEquals(1, count(LocalStore.querySdpByColumn("sdp_callid", "call1")));
        // getSdpForCall hands the data out once: the next read for the same call returns an empty
        // string.
        assertEquals("v=0", LocalStore.getSdpForCall("call1"));
        assertEquals("", LocalStore.getSdpForCall("call1"));
        LocalStore.insertSdp("call2", "v=0", 1002, "5550002");
        // After an app notification of type call with unique id call21, the read for call2 is
        // expected to give "CallEnded" instead of its data.
        LocalStore.insertAppNotification("call", "call21", "", "", 1);
        assertEquals("CallEnded", LocalStore.getSdpForCall("call2"));
        assertEquals(1, count(LocalStore.queryNotifiedByColumn("uniqueid1", "call21")));

        LocalStore.insertTurnDetails("stun:a", "turn:a", "user", "pass", 1);
        // Identical TURN details are stored once; tx type 2 makes a second row, so two in all.
        LocalStore.insertTurnDetails("stun:a", "turn:a", "user", "pass", 1);
        LocalStore.insertTurnDetails("stun:a", "turn:a", "user", "pass", 2);
        assertEquals(2, count(LocalStore.queryTurnDetails()));
        assertEquals(Arrays.asList("2"), column(LocalStore.queryTurnDetailsByColumn("turn_tx_type", 2), "turn_tx_type"));
        // Removes the row matching both user and tx type 2, leaving the tx type 1 row.
        LocalStore.deleteTurnByColumns("turn_username", "user", "turn_tx_type", 2);
        assertEquals(Arrays.asList("1"), column(LocalStore.queryTurnDetails(), "turn_tx_type"));
        // The remaining row's _id is read back and parsed, so the delete by id empties the table.
        LocalStore.deleteTurnDetailsById(Integer.parseInt(first(LocalStore.queryTurnDetails(), "_id")));
        assertEquals(0, count(LocalStore.queryTurnDetails()));

        LocalStore.insertCamera("0", 640, 480);
        LocalStore.insertCamera("1", 1280, 720);
        // A camera is found only when id, width and height all match its row.
        assertEquals(1, count(LocalStore.queryCameraByPreview("0", 640, 480)));
        assertEquals(Arrays.asList("1"), column(LocalStore.queryCameraByColumn("camerapreviewwidth", 1280), "cameraid"));
        assertEquals(1, count(LocalStore.queryCamerasById("1")));
        assertEquals(2, count(LocalStore.queryAllCameras()));
    }

    @Test
    public void promotionalMessagesAreSentMarkedAndDeleted() {
        LocalStore.saveEvent(ActionNames.PROMOTIONAL_MESSAGE, EventReceiver.class.getName());
        // Both messages reach the receiver, and each row is then flagged as user notified.
        LocalStore.insertPromotionalMessage("p1", "api", "offer", "Sale", "0");
        LocalStore.insertPromotionalMessage("p2", "api", "offer", "More", "0");

        assertEquals(2, sentTo(EventReceiver.class).size());
        // Rows come back newest first, p2 before p1.
        assertEquals(Arrays.asList("p2", "p1"), column(LocalStore.queryPromotionalByColumn("promotionalmessageusernotified", "1"), "promotionalmessageid"));
        // queryPromotionalMessages lists p2 first, so p2 is the row marked read.
        LocalStore.updatePromotionalField(first(LocalStore.queryPromotionalMessages(), "_id"), "promotionalmessageread", "1");
        assertEquals(Arrays.asList("p2"), column(LocalStore.queryPromotionalByColumn("promotionalmessageread", "1"), "promotionalmessageid"));
        // Position 0 is the first row of that same order, p2, so only p1 remains.
        LocalStore.deletePromotionalMessageAt(0);
        assertEquals(Arrays.asList("p1"), column(LocalStore.queryPromotionalMessages(), "promotionalmessageid"));
        LocalStore.deletePromotionalMessages();
        assertEquals(0, count(LocalStore.queryPromotionalMessages()));
    }

    @Test
    public void eachTableIsTrimmedToItsLimitByDroppingTheOldest() {
        // Keeps the six current limits so the finally block can put them back whatever the
        // assertions do.
        int[] limits = {AppConfig.streamViewerLimit, AppConfig.sdpLimit, AppConfig.appNotificationLimit, AppConfig.callLogLimit,
            AppConfig.callLogNumberLimit, AppConfig.promotionalMessageLimit};
        AppConfig.streamViewerLimit = AppConfig.sdpLimit = AppConfig.appNotificationLimit = AppConfig.promotionalMessageLimit = 2;
        AppConfig.callLogLimit = 2;
        // A limit of one row per number for call logs, while two rows are allowed in all.
        AppConfig.callLogNumberLimit = 1;
        // Promotional inserts are trimmed even with a receiver registered for them.
        LocalStore.saveEvent(ActionNames.PROMOTIONAL_MESSAGE, EventReceiver.class.getName());
        try {
            // Four rounds of inserts into each table: c1 and c2 share Bob's number, c3 and c4 get
            // 5550003 and 5550004.
            for (int i = 1; i <= 4; i++) {
                LocalStore.insertStreamViewerRecord("s" + i, "", "0", "", "", "", "", "1", "", "", "", "");
                LocalStore.insertSdp("call" + i, "v=0", i, "");
                LocalStore.insertAppNotification("call", "n" + i, "", "", 0);
                LocalStore.insertPromotionalMessage("p" + i, "", "", "", "0");
                LocalStore.insertCallLog("Bob", i <= 2 ? "5550002" : "555000" + i, "OUTGOING AUDIO CALL", i, "1", "0", "c" + i);
            }
            // Stream viewers keep the two newest, newest first.
            assertEquals(Arrays.asList("s4", "s3"), column(LocalStore.queryStreamViewers(), "streamviewers_Streamid"));
            // the sdp and app notification limits are checked before the insert
            assertEquals(Arrays.asList("call4", "call3", "call2"), column(LocalStore.querySdpOrdered(), "sdp_callid"));
            // App notifications come back oldest first, with n1 dropped.
            assertEquals(Arrays.asList("n2", "n3", "n4"), column(LocalStore.queryAppNotifications(), "uniqueid1"));
            // Promotional messages keep the two newest, newest first.
            assertEquals(Arrays.asList("p4", "p3"), column(LocalStore.queryPromotionalMessages(), "promotionalmessageid"));
            // c1 went over the limit for its number, c2 over the limit for all
            assertEquals(Arrays.asList("c4", "c3"), column(LocalStore.queryCallLogs(), "calllog_callid"));
        } finally {
            // Restores each limit from the saved array, in the same order it was saved.
            AppConfig.streamViewerLimit = limits[0];
            AppConfig.sdpLimit = limits[1];
            AppConfig.appNotificationLimit = limits[2];
            AppConfig.callLogLimit = limits[3];
            AppConfig.callLogNumberLimit = limits[4];
            AppConfig.promotionalMessageLimit = limits[5];
        }
    }
}
