/*
 * Builds a single-choice dialog for picking one contact from the address book, plus static lookups
 * that read a contact's display name, organizations, nicknames, note, phonetic name and postal
 * address from ContactsContract.Data. The constructor queries all contacts once and wires the
 * search and sort buttons; show then calls refreshList, which filters that cursor by the search
 * text, sorts with ContactComparator and fills the adapter. The chosen contact is shared through
 * Carda's static contactIndex, contactName and contactId, written by refreshList,
 * ContactChoiceListener and the constructor. SearchClickListener and SortButtonListener change the
 * filter or sortType and call refreshList again.
 */
package com.garnerix.android.Carda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.StaleDataException;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;

public final class ContactPicker {
    private int title;                                // dialog title
    /**
     * Order used by ContactComparator, from 0 to 3; SortButtonListener cycles it and uses it to
     * index sortLabels.
     */
    int sortType = 0;

    private String[] projection;
    /**
     * Cursor over every contact's id and display name, opened in the constructor; each refreshList
     * call rewinds and rescans it.
     */
    private Cursor cur;
    private Activity activity;
    protected AlertDialog dialog;
    private AlertDialog.Builder builder;
    /**
     * Fixed at construction; it decides whether show adds the associate button and whether
     * refreshList may retry unfiltered.
     */
    private int count;                                // Result set Count for address book
    /**
     * Each item is a StringPair with the display name first and the contact id, as a string,
     * second.
     */
    ArrayList entries;                                // All retrieved contacts
    private ArrayAdapter adapter;                    // The list adapter
    /**
     * ContactChoiceListener sets it on a tap; refreshList copies it into Carda.contactIndex.
     */
    int selected = 0;                                // Previously selected
    private Uri uri;
    private final View view;
    /**
     * Indexed directly by sortType, so it needs one entry for each value from 0 to 3.
     */
    int[] sortLabels = {R.string.ui_zyx, R.string.ui_newer, R.string.ui_older, R.string.ui_abc};
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnClickListener cancelListener;
    /**
     * Search user interface widgets
     */
    Button sortButton;

    EditText searchBox;
    private Button searchButton;

    /**
     * Only prepares the picker: it runs the contacts query, inflates the cs02 layout and wires its
     * buttons, and nothing is listed or shown until show is called. It also resets
     * Carda.contactIndex to 0.
     */
    ContactPicker(Activity actv, int titleId) {
        this.activity = actv;
        this.title = titleId;

        Carda.contactIndex = 0;

        String display_name = ContactsContract.Contacts.DISPLAY_NAME;
        String id = BaseColumns._ID;
        projection = new String[]{id, display_name};
        uri = ContactsContract.Contacts.CONTENT_URI;
        // No selection or sort order is given, so all contacts come back unfiltered and unsorted;
        // refreshList sorts them.
        cur = this.activity.getContentResolver().query(uri, projection, null, null, null);
        count = 0;
        count = cur.getCount();
        entries = new ArrayList();
        adapter = new ArrayAdapter(this.activity, android.R.layout.select_dialog_singlechoice);
        view = LayoutInflater.from(this.activity).inflate(R.layout.cs02, null);

        searchBox = (EditText) view.findViewById(R.id.ContactSearchBox);
        searchBox.setHint(R.string.label_name);

        searchButton = (Button) view.findViewById(R.id.ContactSearchButton);
        searchButton.setOnClickListener(new SearchClickListener(this));

        sortButton = (Button) view.findViewById(R.id.SortTypeChangeButton);
        // Starts on sortLabels[0] to match the initial sortType of 0.
        sortButton.setText(sortLabels[0]);
        sortButton.setOnClickListener(new SortButtonListener(this));
    }


    /**
     * Reads every Data row of the contact and returns the display name of the last row read, or ""
     * when there are no rows or that value is null or cannot be read.
     */
    protected static String getDisplayName(Context cont, String contactId) {
        ContentResolver cr = cont.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI,
                null,
                ContactsContract.Data.CONTACT_ID + " = ?",
                new String[]{String.valueOf(contactId)},
                null);
        String displayName = "";
        if (cursor.moveToFirst()) {
            do {
                try {
                    displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    if (displayName == null) {
                        displayName = "";
                    }
                } catch (Exception e) {
                    displayName = "";
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return displayName;
    }

    /**
     * Filters the contacts cursor by the search box text, ignoring case, sorts the matches with
     * the current sortType and refills the adapter from them. With matches it updates Carda's
     * selection and breaks out at once, so the loop body runs at most twice, the second time with
     * an emptied search box.
     */
    final void refreshList() {
        String namesearch;
        do {
            namesearch = searchBox.getText().toString();
            entries.clear();
            try {
                if (cur.moveToFirst()) {
                    int nameColumn = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                    int idColumn = cur.getColumnIndex(BaseColumns._ID);

                    do {
                        String name = cur.getString(nameColumn);
                        // Rows without a name are skipped, since name.toLowerCase below would
                        // throw on null.
                        if (cur.getString(nameColumn) != null) {
                            // An empty search keeps every named contact; otherwise the search text
                            // must occur anywhere in the name, so "ab" matches both "Abc" and
                            // "xAB".
                            if ("".equals(namesearch) || namesearch == null || name.toLowerCase().indexOf(namesearch.toLowerCase()) >= 0) {
                                StringPair sp = new StringPair();
                                sp.setFirst(cur.getString(nameColumn));
                                sp.setSecond(cur.getString(idColumn));
                                entries.add(sp);
                            }
                        }
                    } while (cur.moveToNext());
                }
            } catch (StaleDataException e) {
                Log.i("trace", "Access closed cursor");
            }
            if (entries.size() > 0) {
                Collections.sort(entries, new ContactComparator(this));
                // The list is checked against the current Carda.contactIndex: with 3 entries and
                // index 3, 3 < 4 holds and the selection is cleared to index -1, an empty name and
                // id "1".
                if (entries.size() < Carda.contactIndex + 1) {
                    Carda.contactIndex = -1;
                    Carda.contactName = "";
                    Carda.contactId = "1";
                } else {
                    // Otherwise the index comes from selected, and name and id are read at that
                    // position of the newly sorted list, so after a sort or filter change the same
                    // index can name another contact.
                    Carda.contactIndex = selected;
                    Carda.contactName = ((StringPair) entries.get(Carda.contactIndex)).getFirst();
                    Carda.contactId = ((StringPair) entries.get(Carda.contactIndex)).getSecond();
                }
                // The adapter gets names in entries order, keeping each list position equal to its
                // entries index for ContactChoiceListener.
                adapter.clear();
                for (StringPair sp : (ArrayList<StringPair>) entries) {
                    adapter.add(sp.getFirst());
                }
                break;
            }
            // No match clears the search box, shows the not-found hint and retries unfiltered once,
            // but only while there is a contact. Otherwise entries stays empty and the adapter
            // keeps its previous items.
            searchBox.setText("");
            searchBox.setHint(R.string.msg_notfound);
        } while (count > 0 && !"".equals(namesearch));
    }

    /**
     * アドレスに紐づく会社名、役職名、あだ名を取得する
     *
     * @param contactId アドレスのID
     */
    protected static ArrayList getOrganizationsAndNicknames(Context cont, String contactId) {
        // Returns the non-empty company and then title of each Organization row, followed by each
        // non-empty nickname, all in _ID order; a contact with none of these gives an empty list.
        ArrayList sl = new ArrayList();

        ContentResolver cr = cont.getContentResolver();

        Cursor organizationCursor = cr.query(
                ContactsContract.Data.CONTENT_URI,
                new String[]{
                        ContactsContract.CommonDataKinds.Organization.COMPANY,
                        ContactsContract.CommonDataKinds.Organization.TITLE},
                ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.CONTACT_ID + "=?",
                new String[]{ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, contactId},
                ContactsContract.CommonDataKinds.Organization._ID);
        String company;
        String title;

        if (organizationCursor.moveToFirst()) {
            do {
                try {
                    company = organizationCursor.getString(0);
                    if (company != null && !"".equals(company)) {
                        sl.add(company);
                    }
                } catch (Exception e) {
                }

                // A separate try lets the title still be added when reading the company fails.
                try {
                    title = organizationCursor.getString(1);
                    if (title != null && !"".equals(title)) {
                        sl.add(title);
                    }
                } catch (Exception e) {
                }
            } while (organizationCursor.moveToNext());
        }
        organizationCursor.close();

        Cursor nicknameCursor = cr.query(
                ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Nickname.NAME},
                ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.CONTACT_ID + "=?",
                new String[]{ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, contactId},
                ContactsContract.CommonDataKinds.Nickname._ID);
        String nickname;

        if (nicknameCursor.moveToFirst()) {
            do {
                try {
                    nickname = nicknameCursor.getString(0);
                    if (nickname != null && !"".equals(nickname)) {
                        sl.add(nickname);
                    }
                } catch (Exception e) {
                }
            } while (nicknameCursor.moveToNext());
        }
        nicknameCursor.close();

        return sl;
    }

    /**
     * アドレスに紐づくノートを取得する
     *
     * @param contactId アドレスのID
     */
    protected static String getNote(Context cont, String contactId) {
        // Returns the note of the last Note row in _ID order: "" when there are no rows, but null
        // when that row's note is null, since each pass restarts from "" and then takes the value
        // as read.
        ContentResolver cr = cont.getContentResolver();
        Cursor noteCursor = cr.query(
                ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Note.NOTE},
                ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.CONTACT_ID + "=?",
                new String[]{ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE, contactId},
                ContactsContract.CommonDataKinds.Note._ID);

        String note = "";
        if (noteCursor.moveToFirst()) {
            do {
                note = "";
                try {
                    note = noteCursor.getString(0);
                } catch (Exception e) {
                }
            } while (noteCursor.moveToNext());
        }
        noteCursor.close();

        return note;
    }

    /**
     * アドレスに紐づくフリガナを取得する
     *
     * @param contactId アドレスのID
     */
    protected static String getPhoneticName(Context cont, String contactId) {

        // Keeps the phonetic family, middle and given names of the last StructuredName row, with
        // missing values as "". If any is non-empty they fill the phoneticname format string in
        // that order and the result goes through Carda.cleanText; otherwise "" is returned.
        ContentResolver cr = cont.getContentResolver();
        Cursor phoneticNameCursor = cr.query(
                ContactsContract.Data.CONTENT_URI,
                null,
                ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.CONTACT_ID + "=?",
                new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contactId},
                ContactsContract.CommonDataKinds.Note._ID);

        String phoneticSei = "";
        String phoneticMiddle = "";
        String phoneticGiven = "";

        // Iterate over result set:
        while (phoneticNameCursor.moveToNext()) {
            phoneticSei = phoneticNameCursor.getString(phoneticNameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME));
            phoneticMiddle = phoneticNameCursor.getString(phoneticNameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME));
            phoneticGiven = phoneticNameCursor.getString(phoneticNameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME));
        }

        phoneticNameCursor.close();

        // Nulls become "" here because length() below would throw on them.
        if (phoneticSei == null) {
            phoneticSei = "";
        }
        if (phoneticMiddle == null) {
            phoneticMiddle = "";
        }
        if (phoneticGiven == null) {
            phoneticGiven = "";
        }

        return phoneticSei.length() > 0 || phoneticMiddle.length() > 0 || phoneticGiven.length() > 0
                ? Carda.cleanText(String.format(cont.getString(R.string.phoneticname), phoneticSei, phoneticMiddle, phoneticGiven))
                : "";
    }

    /**
     * アドレスに紐づく住所を取得する
     *
     * @param contactId アドレスのID
     */
    protected static String getPostalAddress(Context cont, String contactId) {
        // Returns the formatted address of the last StructuredPostal row in _ID order; like
        // getNote, that is "" with no rows and null if that row's value is null.
        ContentResolver cr = cont.getContentResolver();
        Cursor addressCursor = cr.query(
                ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS},
                ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.CONTACT_ID + "=?",
                new String[]{ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, contactId},
                ContactsContract.CommonDataKinds.StructuredPostal._ID);

        String address = "";
        if (addressCursor.moveToFirst()) {
            do {
                address = "";
                try {
                    address = addressCursor.getString(0);
                } catch (Exception e) {
                }
            } while (addressCursor.moveToNext());
        }
        addressCursor.close();
        return address;
    }

    /**
     * Keeps the three listeners, builds the dialog around the search and sort view and shows it.
     * refreshList runs before setSingleChoiceItems so the adapter already holds the filtered,
     * sorted names; row 0 is always marked checked, whatever selected holds. Carda.swipeOffset is
     * reset to 0 once the dialog is up.
     */
    protected final void show(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        this.positiveListener = positiveListener;
        this.cancelListener = cancelListener;
        this.dismissListener = dismissListener;
        builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(title);
        builder.setView(view);
        // The associate button appears only when the address book holds a contact.
        if (count > 0) {
            builder.setPositiveButton(R.string.ui_associate, positiveListener);
        }
        refreshList();
        builder.setSingleChoiceItems(adapter, 0, new ContactChoiceListener(this));
        dialog = builder.create();
        dialog.setOnDismissListener(dismissListener);
        dialog.setInverseBackgroundForced(true);
        dialog.show();
        Carda.swipeOffset = 0.0;
    }
}
