package com.wafflecopter.multicontactpicker;

import android.app.Activity;
import android.database.Cursor;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Stand-in for the MultiContactPicker library's picker screen (a contact picker not served by any
 * registry here). Lists the phone contacts from the contacts provider, one row with a check box
 * per contact (all its numbers), and returns the ticked ones; with none ticked it returns
 * RESULT_CANCELED. Its views are built in code.
 */
public class MultiContactPickerActivity extends Activity {
    private final ArrayList<ContactResult> contacts = new ArrayList<>();
    private ListView list;
    private MultiContactPicker.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = (MultiContactPicker.Builder) getIntent().getSerializableExtra("builder");
        loadContacts();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(builder.titleText);
        title.setBackgroundColor(builder.bubbleColor);
        title.setTextColor(builder.bubbleTextColor);
        title.setTextSize(20);
        title.setPadding(32, 32, 32, 32);
        root.addView(title);

        ArrayList<String> rows = new ArrayList<>();
        for (ContactResult contact : contacts) {
            rows.add(contact.displayName + "\n" + TextUtils.join(", ", contact.phoneNumbers));
        }
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button done = new Button(this);
        done.setText("Done");
        done.setGravity(Gravity.CENTER);
        done.setOnClickListener(v -> returnTicked());
        root.addView(done);
        setContentView(root);
    }

    /** One result per contact, with each of its phone numbers, in name order. */
    private void loadContacts() {
        LinkedHashMap<Long, ContactResult> byId = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null,
                Phone.DISPLAY_NAME + " ASC");
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                ContactResult contact = byId.get(id);
                if (contact == null) {
                    contact = new ContactResult(cursor.getString(1));
                    byId.put(id, contact);
                }
                contact.phoneNumbers.add(cursor.getString(2));
            }
        } finally {
            cursor.close();
        }
        contacts.addAll(byId.values());
    }

    private void returnTicked() {
        ArrayList<ContactResult> ticked = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < contacts.size(); i++) {
            if (checked.get(i)) ticked.add(contacts.get(i));
        }
        if (ticked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(MultiContactPicker.EXTRA_RESULT, ticked));
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (builder.animationCloseEnter != null && builder.animationCloseExit != null) {
            overridePendingTransition(builder.animationCloseEnter, builder.animationCloseExit);
        }
    }
}
