/*
 * Gives any Activity typed getters for the guest-info form: back, cancel and save controls, first
 * and last name, email and phone fields, and the disclaimer and title texts. Each getter runs
 * findViewById on every access, without caching. Each throws NullPointerException if the
 * activity's current layout has no view with that id.
 */
package kotlinx.android.synthetic.main.activity_add_edit_ticket_guest_info

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.rendarel.android.geneticssale.R

// The view properties Kotlin Android Extensions generated for layout activity_add_edit_ticket_guest_info.

val Activity.ivBack: ImageView get() = findViewById<ImageView>(R.id.ivBack)!!

/**
 * Typed as TextView, not Button, so it exposes only TextView methods.
 */
val Activity.btnCancel: TextView get() = findViewById<TextView>(R.id.btnCancel)!!

val Activity.btnSave: Button get() = findViewById<Button>(R.id.btnSave)!!

val Activity.etFirstName: EditText get() = findViewById<EditText>(R.id.etFirstName)!!

val Activity.etLastName: EditText get() = findViewById<EditText>(R.id.etLastName)!!

val Activity.etEmail: EditText get() = findViewById<EditText>(R.id.etEmail)!!

val Activity.etPhone: EditText get() = findViewById<EditText>(R.id.etPhone)!!

val Activity.tvDisclaimer: TextView get() = findViewById<TextView>(R.id.tvDisclaimer)!!

val Activity.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!
