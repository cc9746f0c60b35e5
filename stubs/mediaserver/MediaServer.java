/*
 * Stand-in for the media server that chat files and thumbnails are kept on, which can't be had here.
 * It keeps each named object as a file of that name in one folder, root, and refuses a call that
 * comes without the sender's id and key.
 */
package mediaserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class MediaServer {

    /** The folder the objects are kept in. */
    public static File root = new File(System.getProperty("java.io.tmpdir"), "mediaserver");

    public static void put(String senderId, String senderKey, String name, File source) throws IOException {
        copy(source, object(senderId, senderKey, name));
    }

    public static void get(String senderId, String senderKey, String name, File target) throws IOException {
        copy(object(senderId, senderKey, name), target);
    }

    private static File object(String senderId, String senderKey, String name) throws IOException {
        if (senderId == null || senderId.isEmpty() || senderKey == null || senderKey.isEmpty()) {
            throw new IOException("refused: no sender id and key");
        }
        return new File(root, name);
    }

    private static void copy(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
