/*
 * Action strings for local broadcasts that tell screens to refresh after chat, SMS, call log or
 * contact group data changes.
 */
package core.chat.constants;

/**
 * Actions of the local broadcasts that tell the screens to refresh.
 */
public class IntentActions {
    /**
     * Each value must stay distinct, since a receiver filtering on one action ignores broadcasts
     * carrying the others.
     */
    public static final String CHAT_UPDATED = "core.chat.intent.CHAT_UPDATED";
    public static final String CHAT_DELETED = "core.chat.intent.CHAT_DELETED";
    public static final String SMS_UPDATED = "core.chat.intent.SMS_UPDATED";
    public static final String SMS_DELETED = "core.chat.intent.SMS_DELETED";
    public static final String CALLLOG_UPDATED = "core.chat.intent.CALLLOG_UPDATED";
    public static final String CONTACT_GROUPS_UPDATED = "core.chat.intent.CONTACT_GROUPS_UPDATED";
}
