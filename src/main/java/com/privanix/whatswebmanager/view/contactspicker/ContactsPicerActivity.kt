/*
 * Shows the contacts picker screen by inflating its layout in onCreate; nothing else happens here.
 */
package com.privanix.whatswebmanager.view.contactspicker

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.creatorisone.whatswebmanager.R

class ContactsPicerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts_picer)
    }
}
