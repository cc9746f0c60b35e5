/*
 * Helpers for chat media: logging errors, counting failed transfers, checking the active network
 * type, fetching a thumbnail into local storage and deleting a chat's local files before its rows
 * go. Raw SQL runs on the shared IAmLiveDataProvider.database, while reads and field updates go
 * through LocalStore. Every IOException from MediaServer gets the same pair of calls: log the
 * error, then add one to retry_count. isActiveNetwork reads CACommonService.context, so that
 * service must have been created first.
 */
package chat;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cacore.db.IAmLiveDataProvider;
import com.cacore.services.CACommonService;

import java.io.File;
import java.io.IOException;

import app.localdb.LocalStore;
import mediaserver.MediaServer;
import util.AppConfig;

public class ChatUtils {

    /**
     * String.valueOf turns a null message into the text "null", so the log call always gets a
     * non-null message and still carries the stack trace.
     */
    public static void logError(Exception e) {
        AppConfig.log.error(String.valueOf(e.getMessage()), e);
    }

    /** Adds one to a chat's failed file or thumbnail transfers. */
    public static void countRetry(String chatId) {
        // Runs straight on the shared database, so it goes past the provider and sends no change
        // notification. A chat id with no row updates nothing, and the bound parameter keeps the
        // id out of the SQL text.
        IAmLiveDataProvider.database.execSQL("update iamlive_chats set retry_count = retry_count + 1 where chat_id = ?", new Object[]{chatId});
    }

    public boolean isWifiAutoDownloadEnabled() {
        // True only when the active network is connected and is Wi-Fi; this checks the current
        // connection, not a stored setting.
        return isActiveNetwork(ConnectivityManager.TYPE_WIFI);
    }

    public boolean isMobileAutoDownloadEnabled() {
        return isActiveNetwork(ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Returns false with no active network, with one that is not connected, or with one of another
     * type. With mobile data on and Wi-Fi off, TYPE_MOBILE gives true and TYPE_WIFI gives false.
     */
    private static boolean isActiveNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) CACommonService.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected() && network.getType() == type;
    }

    /** Fetches the thumbnail object {@code key} into {@code downloadPath} and records it on the chat. */
    public void downloadThumbnail(String senderId, String senderKey, String downloadPath, String key, String chatId) {
        try {
            // The object key doubles as the local file name inside downloadPath.
            File file = new File(downloadPath, key);
            MediaServer.get(senderId, senderKey, key, file);
            // The path is written before the status, and only the status write notifies, so
            // anything reacting to status 1 already finds thumbfilepath set.
            LocalStore.updateChatField(chatId, "thumbfilepath", file.getPath());
            LocalStore.updateChatIntFieldAndNotify(chatId, "thumbainalstatus", 1);
        } catch (IOException e) {
            // On failure neither field changes; the chat's retry_count goes up by one instead.
            logError(e);
            countRetry(chatId);
        }
    }

    /** Deletes the local files and edit history of the chats about to be deleted. */
    public void prepareChatDelete(String column, int value) {
        deleteChatFiles(LocalStore.queryChatsByColumn(column, value));
    }

    public void prepareChatDeleteByColumn(String column, String value) {
        deleteChatFiles(LocalStore.queryChatsByColumn(column, value));
    }

    private static void deleteChatFiles(Cursor chats) {
        while (chats.moveToNext()) {
            for (String column : new String[]{"download_file_path", "thumbfilepath"}) {
                String path = chats.getString(chats.getColumnIndexOrThrow(column));
                // Null or empty paths are skipped, so a chat with no downloaded file or thumbnail
                // deletes nothing from disk but still loses its edit history.
                if (path != null && !path.isEmpty()) {
                    new File(path).delete();
                }
            }
            LocalStore.deleteEditHistoryByColumn("chatedithistorychatid", chats.getString(chats.getColumnIndexOrThrow("chat_id")));
        }
        // The cursor is closed here after the last row, so callers hand it over and must not close
        // it themselves.
        chats.close();
    }
}
