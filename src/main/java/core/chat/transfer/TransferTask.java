/*
 * Moves one chat's attachment through MediaServer, using chatfilename as the server key in both
 * directions. prepare reads the chat row into fields, then run either uploads the local file or
 * downloads into AppConfig.downloadPath. run relies on prepare having been called first; without
 * it, found stays false and run returns at once. On success, transfer_percentage is set to 100
 * with a notification. On an IOException, the error is logged and the chat's retry_count goes up,
 * leaving the other fields unchanged.
 */
package core.chat.transfer;

import android.database.Cursor;

import java.io.File;
import java.io.IOException;

import app.localdb.LocalStore;
import chat.ChatUtils;
import mediaserver.MediaServer;
import util.AppConfig;

/**
 * Sends the file of a chat sent from this device, or fetches the file of a received one, through the media server.
 */
public class TransferTask implements Runnable {

    private final String chatId;
    /**
     * False until prepare finds a row; run does nothing while it is false.
     */
    private boolean found;
    private boolean send;
    private boolean autoReceive;
    private String uploadPath;
    private String fileName;

    public TransferTask(String chatId) {
        this.chatId = chatId;
    }

    /** Reads the chat. */
    public void prepare() {
        // Only the first matching row is read, and the cursor is closed whether or not a row was
        // found.
        Cursor chat = LocalStore.queryChatsByColumn("chat_id", chatId);
        found = chat.moveToFirst();
        if (found) {
            // isSender 1 with ismultidevicemessage 0 gives send true. isSender 1 with
            // ismultidevicemessage 1 gives false, so that chat is downloaded instead when
            // chatfileautosendorrecv is 1.
            send = chat.getInt(chat.getColumnIndexOrThrow("isSender")) == 1 && chat.getInt(chat.getColumnIndexOrThrow("ismultidevicemessage")) == 0;
            autoReceive = chat.getInt(chat.getColumnIndexOrThrow("chatfileautosendorrecv")) == 1;
            uploadPath = chat.getString(chat.getColumnIndexOrThrow("upload_file_path"));
            fileName = chat.getString(chat.getColumnIndexOrThrow("chatfilename"));
        }
        chat.close();
    }

    @Override
    public void run() {
        // A received chat with chatfileautosendorrecv not set to 1 is skipped without counting a
        // retry.
        if (!found || (!send && !autoReceive)) {
            return;
        }
        try {
            if (send) {
                MediaServer.put(AppConfig.senderId, AppConfig.senderKey, fileName, new File(uploadPath));
            } else {
                File file = new File(AppConfig.downloadPath, fileName);
                MediaServer.get(AppConfig.senderId, AppConfig.senderKey, fileName, file);
                // Only downloads record a local path; an upload leaves download_file_path as it
                // was.
                LocalStore.updateChatField(chatId, "download_file_path", file.getPath());
            }
            // Reached only when the put or get returned without an IOException.
            LocalStore.updateChatIntFieldAndNotify(chatId, "transfer_percentage", 100);
        } catch (IOException e) {
            ChatUtils.logError(e);
            ChatUtils.countRetry(chatId);
        }
    }
}
