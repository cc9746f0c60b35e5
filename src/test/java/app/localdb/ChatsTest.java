/*
 * Exercises LocalStore's chat storage: columns derived on insert, the rules for repeated, updated
 * and deleted chats, fan-out of group chats, pending and failed queries, file and thumbnail
 * transfers through MediaServer, and event registration. Before each test signIn stores settings,
 * app contact Bob, a fresh MediaServer root, sender credentials and EventReceiver for
 * CHAT_MESSAGE, so chat inserts can resolve names, move files and send intents. The chat helper
 * fills the fixed one-to-one fields for 5550002, and chatField reads one column of a chat back by
 * its id.
 */
package app.localdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import com.cacore.db.IAmLiveDataProvider;

import core.chat.constants.ActionNames;
import core.chat.constants.IntentActions;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mediaserver.MediaServer;
import util.AppConfig;

/** D6 chats, D8 chat media, D18 events. */
public class ChatsTest extends LocalStoreTestBase {

    /**
     * A new temporary folder for each test, holding the media server root and the local files made
     * here; JUnit removes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void signIn() throws Exception {
        // Settings give the current user the number 5550100, which group chats below use as the
        // sender.
        LocalStore.insertSettings(1, "5550100", "US", 1, "", "", "", "", "", "", "", "", "", "", 0, "", "", "", "", "", "");
        LocalStore.insertContactRecord(contact("Bob", "5550002", 1));
        // MediaServer.root is static, so every transfer in a test reads and writes inside that
        // test's folder.
        MediaServer.root = folder.newFolder("server");
        AppConfig.senderId = "sender";
        // Credentials for the transfers; aFailedTransferCountsARetry sets the key to null so its
        // upload fails.
        AppConfig.senderKey = "key";
        LocalStore.saveEvent(ActionNames.CHAT_MESSAGE, EventReceiver.class.getName());
    }

    /** Inserts a one-to-one chat as the chat service does. */
    private static void chat(String id, String message, int status, int isSender, int type, String upload, String thumbKey,
            String fileName, String replyTo) {
        // Time 1000, destination 5550002 and an empty group id are fixed, making every such chat
        // one-to-one with Bob.
        LocalStore.insertChat(id, message, 1000, status, isSender, 0, "5550002", "", type, upload, thumbKey, "", fileName, 0L,
            false, replyTo, null, null, false);
    }

    /**
     * Reads the given column of the first row whose chat_id is the id.
     */
    private static String chatField(String id, String column) {
        return first(LocalStore.queryChatsByColumn("chat_id", id), column);
    }

    @Test
    public void aChatIsStoredWithItsDerivedFieldsAndAnnounced() {
        chat("c1", "hello", 1, 1, 1, "", "", "", null);
        // c2 is received, mentions Bob in the bracket form and replies to c1.
        chat("c2", "re [5550002,bob]", 1, 0, 1, "", "", "", "c1");

        // The stored text is padded to 25 characters, like SMS text.
        assertEquals(25, chatField("c1", "message").length());
        assertEquals("Bob", chatField("c1", "destination_name"));
        assertEquals("1", chatField("c1", "chatfileautosendorrecv"));
        // Without a group id, the grouping identifier is the destination number.
        assertEquals("5550002", chatField("c1", "chatgroupingidentifier"));
        // The mention is rewritten to @ plus the contact name, and had_name_mention is set to 1.
        assertEquals("re @Bob", chatField("c2", "message").trim());
        assertEquals("1", chatField("c2", "had_name_mention"));
        // Reply columns copy the name and text of c1, the chat being replied to.
        assertEquals("Bob", chatField("c2", "chatreplyname"));
        assertEquals("hello", chatField("c2", "chatreplymessage").trim());
        // The stats row for a one-to-one chat takes the message type, 1 here.
        assertEquals("1", first(LocalStore.queryStatsByColumn("statschatorcallid", "c1"), "statschatorcalltype"));
        List<Intent> sent = sentTo(EventReceiver.class);
        // One intent per inserted chat, carrying the chat id and the resolved destination name.
        assertEquals(2, sent.size());
        assertEquals(ActionNames.CHAT_MESSAGE, sent.get(0).getAction());
        assertEquals("c1", sent.get(0).getStringExtra("chatid"));
        assertEquals("Bob", sent.get(0).getStringExtra("destinationname"));
    }

    @Test
    public void aRepeatedChatUpdatesItsRowUnlessItIsDeleted() {
        List<Intent> updates = listen(IntentActions.CHAT_UPDATED);
        chat("c1", "hello", 1, 1, 1, "", "", "", null);
        // A second insert of c1 updates the same row and broadcasts CHAT_UPDATED.
        chat("c1", "hello again", 1, 1, 1, "", "", "", null);
        deliver();
        assertEquals(1, count(LocalStore.queryChatsByColumn("chat_id", "c1")));
        assertEquals("hello again", chatField("c1", "message").trim());
        assertFalse(updates.isEmpty());

        // Status 11, which the deletion test below expects a deleted chat to have, blocks further
        // text changes.
        LocalStore.updateChatStatus("c1", 11);
        // The new text goes to name_mention_message while message keeps "hello again".
        chat("c1", "edited", 1, 1, 1, "", "", "", null);
        assertEquals("hello again", chatField("c1", "message").trim());
        assertEquals("edited", chatField("c1", "name_mention_message").trim());
    }

    @Test
    public void aChatStatusOnlyMovesForward() {
        chat("c1", "hello", 1, 1, 1, "", "", "", null);
        List<Intent> updates = listen(IntentActions.CHAT_UPDATED);
        LocalStore.updateChatStatus("c1", 3);
        // A status lower than the stored 3 is ignored.
        LocalStore.updateChatStatus("c1", 2);
        assertEquals("3", chatField("c1", "status"));
        // Likewise ignored; only the move to 4 broadcasts CHAT_UPDATED, with the destination
        // number as extra.
        LocalStore.updateChatStatusAndNotify("c1", 1);
        LocalStore.updateChatStatusAndNotify("c1", 4);
        deliver();
        assertEquals("4", chatField("c1", "status"));
        assertEquals(1, updates.size());
        assertEquals("5550002", updates.get(0).getStringExtra("destinationnumber"));
    }

    @Test
    public void aGroupChatFansOutToTheOtherMembers() {
        chat("lost", "no group yet", 1, 1, 1, "", "", "", null);
        // A chat for group g1 before that group exists is not stored at all.
        LocalStore.insertChat("g0", "to nobody", 1000, 1, 1, 1, "5550100", "g1", 1, "", "", "", "", 0L, false, null, null, null, false);
        assertEquals(0, count(LocalStore.queryChatsByColumn("chat_id", "g0")));

        LocalStore.insertGroup("g1", "Team", "", "5550100", "");
        for (String member : new String[]{"5550100", "5550002", "5550003"}) {
            LocalStore.insertGroupMember("g1", member, "member");
        }
        // The current user's own message to g1; g2c is a message received from Bob in the same
        // group.
        LocalStore.insertChat("g1c", "hi all", 1000, 1, 1, 1, "5550100", "g1", 1, "", "", "", "", 0L, false, null, null, null, false);
        LocalStore.insertChat("g2c", "hi you", 1000, 1, 0, 1, "5550002", "g1", 1, "", "", "", "", 0L, false, null, null, null, false);

        // One group_chat row per other member: the sender 5550100 gets none, so after sorting only
        // 5550002 and 5550003 remain.
        List<String> recipients = column(LocalStore.queryGroupChatRead("group_chat_chatid", "g1c"), "group_chat_destination_number");
        Collections.sort(recipients);
        assertEquals(Arrays.asList("5550002", "5550003"), recipients);
        assertEquals("Team", chatField("g1c", "destination_name"));
        // Sender name is "You" for the user's own messages and the contact name for received ones.
        assertEquals("You", chatField("g1c", "groupchatsendername"));
        assertEquals("Bob", chatField("g2c", "groupchatsendername"));
        // For a group chat the grouping identifier is the group id, and the stats type is 10
        // rather than the message type 1.
        assertEquals("g1", chatField("g1c", "chatgroupingidentifier"));
        assertEquals("10", first(LocalStore.queryStatsByColumn("statschatorcallid", "g1c"), "statschatorcalltype"));
    }

    @Test
    public void aDeletedChatIsRewrittenThenRemovedWithItsFilesAndHistory() throws Exception {
        chat("c1", "hello", 1, 1, 1, "", "", "", null);
        chat("c2", "hi", 1, 0, 1, "", "", "", null);
        File download = folder.newFile("download.jpg");
        LocalStore.updateChatField("c1", "download_file_path", download.getPath());
        LocalStore.insertEditChatHistory("c1", "helo");
        // The same edit text for the same chat is stored once.
        LocalStore.insertEditChatHistory("c1", "helo");
        assertEquals(1, count(LocalStore.queryEditHistory("chatedithistorychatid", "c1", "chatedithistorymessage", "helo")));
        int id = Integer.parseInt(chatField("c1", "_id"));
        List<Intent> deleted = listen(IntentActions.CHAT_DELETED);

        // First delete of one's own chat: the text becomes "You deleted this message", status 11,
        // the downloaded file and the edit history are removed.
        LocalStore.deleteChatMessage("_id", id, true, false);
        assertEquals("You deleted this message", chatField("c1", "message"));
        assertEquals("11", chatField("c1", "status"));
        assertFalse(download.exists());
        assertEquals(0, count(LocalStore.queryEditHistory("chatedithistorychatid", "c1", "chatedithistorymessage", "helo")));
        // Deleting a chat already at status 11 removes its row.
        LocalStore.deleteChatMessage("_id", id, true, false);
        assertEquals(0, count(LocalStore.queryChatsByColumn("chat_id", "c1")));

        // A received chat deleted the same way reads "This message was deleted" instead.
        LocalStore.deleteChatByColumn("chat_id", "c2", true, false);
        assertEquals("This message was deleted", chatField("c2", "message"));
        assertEquals("11", chatField("c2", "status"));
        // A repeat insert of a deleted chat leaves the deleted text in place.
        chat("c2", "hi", 1, 0, 1, "", "", "", null);
        assertEquals("This message was deleted", chatField("c2", "message"));
        // With false as the third argument the row is removed directly, without the rewrite step.
        LocalStore.deleteChatByColumn("chat_id", "c2", false, false);
        assertEquals(0, count(LocalStore.queryChatsByColumn("chat_id", "c2")));
        deliver();
        // Four CHAT_DELETED broadcasts, one per delete call, the first for c1.
        assertEquals(4, deleted.size());
        assertEquals("c1", deleted.get(0).getStringExtra("chatid"));
    }

    @Test
    public void pendingAndFailedQueriesStopAtTheRetryLimit() {
        // Raw rows: "in" is received with message_type 3 and status 5, "out" is sent with
        // message_type 4, status 2 and grouping id 5550002; both start at retry_count 0.
        insert(IAmLiveDataProvider.CHATS_URI, "chat_id", "in", "isSender", 0, "ismultidevicemessage", 0, "message_type", 3, "status", 5,
            "transfer_percentage", 0, "chatfileautosendorrecv", 1, "retry_count", 0, "thumbainalstatus", 0, "time", 1);
        insert(IAmLiveDataProvider.CHATS_URI, "chat_id", "out", "isSender", 1, "ismultidevicemessage", 0, "message_type", 4, "status", 2,
            "transfer_percentage", 0, "chatfileautosendorrecv", 1, "retry_count", 0, "thumbainalstatus", 0, "time", 2,
            "chatgroupingidentifier", "5550002");

        assertEquals(Arrays.asList("in", "out"), column(LocalStore.queryFileTransfers(3, 4, 6, 5), "chat_id"));
        assertEquals(Arrays.asList("in"), column(LocalStore.queryAutoDownloadChats(3, 4, 6, 5), "chat_id"));
        assertEquals(Arrays.asList("in"), column(LocalStore.queryPendingReceivedChats(0, 3, 5), "chat_id"));
        assertEquals(Arrays.asList("out"), column(LocalStore.queryPendingThumbainalChats(0, 4, 5), "chat_id"));
        assertEquals(Arrays.asList("in"), column(LocalStore.queryFailedReceivedChats(), "chat_id"));
        assertEquals(Arrays.asList("out"), column(LocalStore.queryChatsByGroup("5550002"), "chat_id"));

        // Raising every row's retry_count to AppConfig.maxRetryCount takes both rows out of the
        // retry-bound queries.
        LocalStore.updateAllChatsInt("retry_count", AppConfig.maxRetryCount);
        assertEquals(0, count(LocalStore.queryFileTransfers(3, 4, 6, 5)));
        assertEquals(0, count(LocalStore.queryAutoDownloadChats(3, 4, 6, 5)));
        assertEquals(0, count(LocalStore.queryPendingReceivedChats(0, 3, 5)));
    }

    @Test
    public void chatMediaIsFetchedAndSentThroughTheMediaServer() throws Exception {
        // Server-side files: the thumbnail stored under key thumb-v1, and f2.txt waiting to be
        // fetched.
        Files.write(new File(MediaServer.root, "thumb-v1").toPath(), "thumb".getBytes());
        Files.write(new File(MediaServer.root, "f2.txt").toPath(), "fetched".getBytes());
        File upload = folder.newFile("f1.txt");
        Files.write(upload.toPath(), "sent".getBytes());
        // Auto download is switched on in the chat file transfer settings, so the received f2 is
        // fetched.
        insert(IAmLiveDataProvider.CHAT_FT_SETTINGS_URI, "chatftsettings_pref_network", 2, "chatftsettings_auto_download", 1);

        // A received video with thumbnail key thumb-v1: the thumbnail is copied locally and its
        // status set to 1.
        chat("v1", "video", 1, 0, 5, "", "thumb-v1", "v1.mp4", null);
        // A sent file is copied to the server root under its file name and its progress set to
        // 100.
        chat("f1", "file", 1, 1, 3, upload.getPath(), "", "f1.txt", null);
        chat("f2", "file", 1, 0, 3, "", "", "f2.txt", null);

        assertEquals("1", chatField("v1", "thumbainalstatus"));
        assertEquals("thumb", new String(Files.readAllBytes(new File(chatField("v1", "thumbfilepath")).toPath())));
        assertEquals("sent", new String(Files.readAllBytes(new File(MediaServer.root, "f1.txt").toPath())));
        assertEquals("100", chatField("f1", "transfer_percentage"));
        assertEquals("1", chatField("f2", "chatfileautosendorrecv"));
        assertEquals("fetched", new String(Files.readAllBytes(new File(chatField("f2", "download_file_path")).toPath())));
        assertEquals("100", chatField("f2", "transfer_percentage"));
    }

    @Test
    public void aFailedTransferCountsARetry() throws Exception {
        // The thumbnail key has no file on the server, so the fetch fails, retry_count rises to 1
        // and the status stays 0.
        chat("v1", "video", 1, 0, 4, "", "missing-thumb", "v1.jpg", null);
        // Without a key the upload of f1 fails: retry_count 1, progress 0 and nothing on the
        // server.
        AppConfig.senderKey = null;
        File upload = folder.newFile("f1.txt");
        chat("f1", "file", 1, 1, 3, upload.getPath(), "", "f1.txt", null);
        // with auto-download off, a received file waits and nothing fails
        chat("f2", "file", 1, 0, 3, "", "", "f2.txt", null);

        assertEquals("1", chatField("v1", "retry_count"));
        assertEquals("0", chatField("v1", "thumbainalstatus"));
        assertEquals("1", chatField("f1", "retry_count"));
        assertEquals("0", chatField("f1", "transfer_percentage"));
        assertFalse(new File(MediaServer.root, "f1.txt").exists());
        assertEquals("0", chatField("f2", "retry_count"));
        assertEquals("0", chatField("f2", "chatfileautosendorrecv"));
    }

    @Test
    public void anEventKeepsTheLastClassSavedForIt() {
        LocalStore.saveEvent(ActionNames.SMS_MESSAGE, "first.Receiver");
        // Saving the same event again replaces the class, leaving one row for it.
        LocalStore.saveEvent(ActionNames.SMS_MESSAGE, "second.Receiver");
        // An empty class is stored and read back as an empty string.
        LocalStore.saveEvent(ActionNames.MISSED_CALL, "");
        assertEquals("second.Receiver", LocalStore.getEventClass(ActionNames.SMS_MESSAGE));
        assertEquals(1, count(LocalStore.queryEventsByColumn("events_event", ActionNames.SMS_MESSAGE)));
        assertEquals("", LocalStore.getEventClass(ActionNames.MISSED_CALL));
    }

    @Test
    public void chatFieldsAreUpdatedByTheirKeys() {
        chat("c1", "hello", 1, 1, 1, "", "", "", null);
        LocalStore.updateChatIntByChatId("c1", "chat_isedit", 1);
        // 5,000,000,000 is above the int range, so the read-back checks that the value is kept as
        // a long.
        LocalStore.updateChatLongField("c1", "file_size", 5_000_000_000L);
        LocalStore.updateChatFieldByColumn("chat_id", "c1", "chatcaption", "cap");
        LocalStore.updateChatIntByColumn("chat_id", "c1", "chatisforward", 1);
        // Every row with chat_isedit 1 gets status 2, which the query below selects on.
        LocalStore.updateChatIntByCondition("chat_isedit", 1, "status", 2);
        // c1 was inserted with an empty group id, so it matches "".
        LocalStore.updateChatByGroupId("", "content_type", "text/plain");
        Cursor chats = LocalStore.queryChatsByColumn("status", 2);
        assertTrue(chats.moveToFirst());
        assertEquals(5_000_000_000L, chats.getLong(chats.getColumnIndexOrThrow("file_size")));
        assertEquals("cap", chats.getString(chats.getColumnIndexOrThrow("chatcaption")));
        assertEquals(1, chats.getInt(chats.getColumnIndexOrThrow("chatisforward")));
        assertEquals("text/plain", chats.getString(chats.getColumnIndexOrThrow("content_type")));
        chats.close();
        // c1 is stored at time 1000 and still counted, so an equal time passes the bound.
        assertEquals(1, count(LocalStore.queryChatsAfterTime("time", 1000)));
    }
}
