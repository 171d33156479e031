package com.privanix.whatswebmanager.mivilin;

import com.google.gson.reflect.TypeToken;

import app.shared.base.entities.ContactDetailsEntity;

import java.util.ArrayList;

/**
 * A named subclass keeps the generic ArrayList<ContactDetailsEntity> type available to Gson at
 * runtime.
 */
public final class AutoReplyRuleListType
        extends TypeToken<ArrayList<ContactDetailsEntity>> {
}
