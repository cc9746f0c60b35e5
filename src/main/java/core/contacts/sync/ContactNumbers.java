package core.contacts.sync;

import java.util.ArrayList;

/** The numbers that a contact sync found to be app users. */
public class ContactNumbers extends ArrayList<String> {
}
