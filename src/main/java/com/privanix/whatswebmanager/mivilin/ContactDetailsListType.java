/*
 * Holds the generic type ArrayList<ContactDetailsEntity> at runtime, so Gson can read a stored
 * JSON contact array into that list type.
 */
package com.privanix.whatswebmanager.mivilin;

import com.google.gson.reflect.TypeToken;

import app.notification.ContactDetailsEntity;

import java.util.ArrayList;

public final class ContactDetailsListType
        extends TypeToken<ArrayList<ContactDetailsEntity>> {
}
