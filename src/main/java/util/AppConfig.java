package util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's shared settings and state.
 */
public class AppConfig {

    /** Tells the time in milliseconds. */
    public interface Clock {
        long now();
    }

    public static Logger log = LoggerFactory.getLogger("app");
    public static Clock clock = System::currentTimeMillis;

    /** This device's own number. */
    public static String currentUserNumber;
    /** The id and key this app signs in to the media server with. */
    public static String senderId;
    public static String senderKey;
    /** The folder that received chat files and thumbnails go into. */
    public static String downloadPath;
    /** Call id to the caller's context message and location, kept until the call is logged. */
    public static Map<String, String> callerContextMessages = new ConcurrentHashMap<>();
    public static Map<String, String> callerLocations = new ConcurrentHashMap<>();

    /** A chat file or thumbnail is tried no more than this many times. */
    public static int maxRetryCount = 3;

    /** The most rows kept of each kind. */
    public static int streamViewerLimit = 50;
    public static int sdpLimit = 20;
    public static int appNotificationLimit = 100;
    public static int callLogLimit = 500;
    public static int callLogNumberLimit = 100;
    public static int promotionalMessageLimit = 100;
}
