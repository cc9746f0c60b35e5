/*
 * Exercises LocalStore's contacts, contact groups, groups with their members and group chat reads,
 * name mentions, other users' profiles and blocked numbers. Tests insert rows, then check order,
 * search, app-user filtering and the rows one table's writes create or change in another: groups
 * and contacts appear as contact groups, profiles update contact columns, and deleting a contact
 * removes its image and contact group. Broadcast counts are read only after deliver.
 */
package app.localdb;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cacore.db.IAmLiveDataProvider;

import core.chat.constants.IntentActions;
import core.contacts.sync.ContactNumbers;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import util.AppConfig;

/** D3 contacts, D4 contact groups, D5 groups and members, D7 name mentions, D14 others' profiles, D19 blocked numbers. */
public class ContactsTest extends LocalStoreTestBase {

    @Test
    public void contactsAreInsertedSearchedAndUpdated() {
        // Bob is an app contact from the start, ann is not; Cy is inserted blank and then marked
        // as an app user through ContactNumbers.
        LocalStore.insertContactRecord(contact("Bob", "5550002", 1));
        LocalStore.insertContactRecord(contact("ann", "5550001", 0));
        LocalStore.insertBlankContacts(Arrays.asList(contact("Cy", "5550003", 0)));
        ContactNumbers appUsers = new ContactNumbers();
        appUsers.add("5550003");
        LocalStore.markContactsAppUser(appUsers);
        LocalStore.updateContactIntField("5550002", "contact_isfavorite", 1);
        LocalStore.updateContactName("5550001", "Ann");

        // Sorted by name, with ann now renamed Ann.
        assertEquals(Arrays.asList("Ann", "Bob", "Cy"), column(LocalStore.queryAllContacts(), "contact_name"));
        assertEquals(Arrays.asList("Bob", "Cy"), column(LocalStore.queryAppContacts(), "contact_name"));
        // Search matches part of a number.
        assertEquals(Arrays.asList("Ann"), column(LocalStore.searchContacts("0001"), "contact_name"));
        // "c" finds Cy but not the other app contact Bob.
        assertEquals(Arrays.asList("Cy"), column(LocalStore.searchAppContacts("c"), "contact_name"));
        // An empty search returns the favorites, here only Bob.
        assertEquals(Arrays.asList("Bob"), column(LocalStore.searchFavoriteContacts("", "contact_number"), "contact_name"));
        assertEquals(3, count(LocalStore.queryContactsGrouped("contact_number")));
        assertEquals(Arrays.asList("Ann"), column(LocalStore.searchContactsGrouped("An", "contact_number"), "contact_name"));
        // A blank contact has an empty picture id.
        assertEquals("", first(LocalStore.queryContactByNumber("5550003"), "contactspicid"));
        assertEquals("Bob", LocalStore.getContactName("5550002"));
        // getContactName gives "Unknown" for a number with no contact, resolveContactName gives
        // the number itself.
        assertEquals("Unknown", LocalStore.getContactName("5559999"));
        assertEquals("5559999", LocalStore.resolveContactName("5559999"));
    }

    @Test
    public void deletingAContactDeletesItsImageAndContactGroup() {
        LocalStore.insertContactRecord(contact("Bob", "5550002", 1));
        LocalStore.saveAllsProfile("t1", "5550002", "bob", "hi", "pic-bob", "u2");
        LocalStore.saveImageRecord("pic-bob", new byte[]{1}, false, "", "");
        LocalStore.insertContactGroup("5550002", "Bob", "5550002", "pic-bob", "Contact");
        List<Intent> updates = listen(IntentActions.CONTACT_GROUPS_UPDATED);

        // One delete removes the contact, its image pic-bob and its contact group, and broadcasts
        // CONTACT_GROUPS_UPDATED once.
        LocalStore.deleteContact("5550002");
        deliver();

        assertEquals(0, count(LocalStore.queryContactByNumber("5550002")));
        assertEquals(0, count(LocalStore.queryImagesByColumn("imageid", "pic-bob")));
        assertEquals(0, count(LocalStore.queryContactGroups()));
        assertEquals(1, updates.size());
    }

    @Test
    public void contactGroupsAreKeptAndAnnounced() {
        List<Intent> updates = listen(IntentActions.CONTACT_GROUPS_UPDATED);
        // Six writes follow, from which four CONTACT_GROUPS_UPDATED broadcasts are expected.
        LocalStore.insertContactGroupAndNotify("c1", "Zed", "5550009", "", "Contact");
        LocalStore.insertContactGroup("g1", "Alpha", "team", "", "Group");
        LocalStore.insertContactGroup("c2", "Amy", "5550008", "", "Contact");
        LocalStore.updateContactGroupField("c2", "contactorgroup_picid", "pic-amy");
        LocalStore.updateContactGroupAndNotify("c1", "contactorgroup_name", "Ada");

        // Alpha, a Group entry, is listed ahead of Ada although it sorts after it by name.
        assertEquals(Arrays.asList("Alpha", "Ada", "Amy"), column(LocalStore.queryContactGroups(), "contactorgroup_name"));
        // "tea" matches Alpha through its description "team", not its name.
        assertEquals(Arrays.asList("Alpha"), column(LocalStore.queryContactGroupsByName("tea"), "contactorgroup_name"));
        assertEquals("pic-amy", first(LocalStore.queryContactGroupsByDesc("5550008"), "contactorgroup_picid"));
        LocalStore.deleteContactGroupAndNotify("g1");
        LocalStore.deleteContactGroupByDesc("5550008");
        deliver();
        assertEquals(Arrays.asList("Ada"), column(LocalStore.queryContactGroups(), "contactorgroup_name"));
        assertEquals(4, updates.size());
    }

    @Test
    public void groupsKeepTheirContactGroupMembersAndChatStatus() {
        // The current user's number decides which member queryGroupMembers leaves out below.
        AppConfig.currentUserNumber = "5550100";
        LocalStore.insertContactRecord(contact("Bob", "5550002", 1));
        // Inserting a group also creates a contact group for it, which follows the renaming and is
        // typed "Group".
        LocalStore.insertGroup("g1", "Team", "our team", "5550100", "pic-g");
        LocalStore.updateGroupField("g1", "group_name", "Crew");
        LocalStore.updateGroupField("g1", "GroupAdmin", "5550002");
        LocalStore.updateGroupIntField("g1", "group_is_blocked", 1);
        LocalStore.insertGroupMember("g1", "5550100", "admin");
        LocalStore.insertGroupMember("g1", "5550002", "member");
        // Read rows for message m1 and two numbers; only 5550003 gets a read time, 500.
        LocalStore.insertGroupChatRecord("m1", "5550002", 0, 0);
        LocalStore.insertGroupChatRecord("m1", "5550003", 0, 0);
        LocalStore.updateGroupChatTime("group_chat_chatid", "m1", "group_chat_destination_number", "5550003", "group_chat_read_time", 500);

        assertEquals("Crew", first(LocalStore.queryGroupsByColumn("group_id", "g1"), "group_name"));
        assertEquals("1", first(LocalStore.queryGroupsByColumn("group_id", "g1"), "group_is_blocked"));
        assertEquals("Crew", first(LocalStore.queryContactGroupsByDesc("our team"), "contactorgroup_name"));
        assertEquals("Group", first(LocalStore.queryContactGroupsByDesc("our team"), "iscontactorgroup"));
        // With false the current user 5550100 is left out and Bob is listed by contact name; with
        // true both members count.
        assertEquals(Arrays.asList("Bob"), column(LocalStore.queryGroupMembers("cgroup_id", "g1", false), "groupcontactname"));
        assertEquals(2, count(LocalStore.queryGroupMembers("cgroup_id", "g1", true)));
        LocalStore.updateGroupMemberName("5550002", "Bobby");
        assertEquals("Bobby", first(LocalStore.queryGroupMember("g1", "5550002"), "groupcontactname"));
        // 5550003, the row with read time 500, comes first.
        assertEquals(Arrays.asList("5550003", "5550002"), column(LocalStore.queryGroupChatRead("group_chat_chatid", "m1"), "group_chat_destination_number"));
        // Only the 5550002 row still has read time 0, so one row differs from it.
        assertEquals(1, count(LocalStore.queryGroupChatsExcept("group_chat_chatid", "m1", "group_chat_read_time", 0)));
        assertEquals(1, count(LocalStore.queryGroupChatsByTwoColumns("group_chat_chatid", "m1", "group_chat_destination_number", "5550002")));

        LocalStore.deleteGroupMember("g1");
        // Deleting the group also removes its contact group.
        LocalStore.deleteGroup("g1");
        assertEquals(0, count(LocalStore.queryGroupMembers("cgroup_id", "g1", true)));
        assertEquals(0, count(LocalStore.queryGroupsByColumn("group_id", "g1")));
        assertEquals(0, count(LocalStore.queryContactGroups()));
    }

    @Test
    public void nameMentionsResolveToContactOrProfileNames() {
        LocalStore.insertSettings(1, "5550100", "US", 1, "", "", "", "", "", "", "", "", "", "", 0, "", "", "", "", "", "");
        LocalStore.insertUserProfile("Me", "", "", "");
        LocalStore.insertContactRecord(contact("Bob", "5550002", 1));
        LocalStore.insertContactRecord(contact("Ann", "5550001", 0));

        // hasNameMention returns 1 for a bracketed number and name, 0 for plain text.
        assertEquals(1, LocalStore.hasNameMention("hi [5550002,bob]"));
        assertEquals(0, LocalStore.hasNameMention("hi bob"));
        // The user's own number 5550100 resolves to the profile name "Me", Bob's to his contact
        // name.
        assertEquals("hi @Bob and @Me", LocalStore.resolveNameMentions("hi [5550002,bob] and [5550100,me]"));
        // only app contacts lend their names
        assertEquals("@5550001 @5550007", LocalStore.resolveNameMentions("[5550001,ann] [5550007]"));
        // Brackets holding plain text become @ and the text.
        assertEquals("see @Dan's note and @Bob", LocalStore.resolveNameMentions("see [Dan's note] and [5550002,bob]"));
    }

    @Test
    public void othersProfilesAreSavedAndMirroredIntoContacts() {
        LocalStore.insertContactRecord(contact("Bob", "5550002", 1));
        LocalStore.saveAllsProfile("t1", "5550002", "bob", "hi", "pic1", "u2");
        // A second profile for the same number replaces the first, and its username is copied into
        // the contact.
        LocalStore.saveAllsProfile("t2", "5550002", "bobby", "hello", "pic2", "u2");
        assertEquals(1, count(LocalStore.queryAllsByColumn("allsmobilenumber", "5550002")));
        assertEquals("bobby", first(LocalStore.queryContactByNumber("5550002"), "contactsusername"));
        assertEquals("pic2", LocalStore.getPicId("5550002"));

        // The txn id t2 of the kept profile finds it; the status message is copied into the
        // contact's status.
        LocalStore.updateAllsByTxnId("t2", "allsPresenceStatusMsg", "away");
        // Changing the picture id by number updates both the contact and getPicId.
        LocalStore.updateAllsProfileField("5550002", "allsProfilePicId", "pic3");
        LocalStore.updateAllsProfileField("5550002", "allstrxnid", "t3");
        assertEquals("away", first(LocalStore.queryContactByNumber("5550002"), "contactstatus"));
        assertEquals("pic3", first(LocalStore.queryContactByNumber("5550002"), "contactspicid"));
        assertEquals("pic3", LocalStore.getPicId("5550002"));
        // A number with no profile gives an empty picture id.
        assertEquals("", LocalStore.getPicId("5559999"));
    }

    @Test
    public void aNumberIsBlockedOnce() {
        LocalStore.insertBlockedNumber("5550002");
        // Blocking the same number again adds no second row.
        LocalStore.insertBlockedNumber("5550002");
        assertEquals(1, count(rows(IAmLiveDataProvider.BLOCKED_NUMBERS_URI)));
        LocalStore.deleteBlockedNumber("blocked_numbers", "5550002");
        assertEquals(0, count(LocalStore.queryBlockedNumbersByColumn("blocked_numbers", "5550002")));
    }
}
