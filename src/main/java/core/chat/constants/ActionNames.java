package core.chat.constants;

/**
 * Actions of the broadcasts sent to the class registered for each event (LocalStore.saveEvent).
 */
public class ActionNames {
    public static final String CHAT_MESSAGE = "core.chat.action.CHAT_MESSAGE";
    public static final String MISSED_CALL = "core.chat.action.MISSED_CALL";
    public static final String PROMOTIONAL_MESSAGE = "core.chat.action.PROMOTIONAL_MESSAGE";
    public static final String SMS_MESSAGE = "core.chat.action.SMS_MESSAGE";
}
