/*
 * Searches the device contacts for guests whose display name or email address matches searchQuery,
 * and serves them as a list through BaseLazyFetchMemoryListRepository. fetchEntities checks
 * loadRequested and then calls queryContacts. queryContacts runs one ContactsContract.Data query,
 * folds each person's data rows into one Guest, and sorts the result with a locale collator over
 * NFD-normalized display names. Callers set searchQuery and loadRequested before a fetch, and
 * fetchMore yields null.
 */
package com.mitanix.component_invite.data.repository

import android.content.ContentResolver
import android.provider.ContactsContract
import androidx.lifecycle.MutableLiveData
import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.component_invite.data.json.entity.GuestJson
import converter.Converter
import invite.Guest
import com.mitanix.base.domain.AppContextHolder
import mapper.GuestJsonMapper
import java.text.Collator
import java.text.Normalizer
import java.util.Locale

class GuestRepository :
    BaseLazyFetchMemoryListRepository<Guest, GuestJson>(GuestMapper) {

    private var page = 0
    /**
     * Built on first use from the first locale of the app context's configuration, so a later
     * locale change does not replace it.
     */
    private val localeCollator: Collator by lazy {
        Collator.getInstance(
            AppContextHolder.getContext().resources.configuration.locales[0]
        )
    }

    private val pageSize8: Int = 5000

    val searchQuery: MutableLiveData<String> = MutableLiveData()
    val loadRequested: MutableLiveData<Boolean> = MutableLiveData(false)

    private fun queryContacts(): List<Guest> {
        val query = if (searchQuery.value.isNullOrBlank()) "" else searchQuery.value
        val guests = ArrayList<Guest>()
        val resolver: ContentResolver? = AppContextHolder.getContext().contentResolver
        val projection = arrayOf(
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.Data.PHOTO_THUMBNAIL_URI,
            ContactsContract.CommonDataKinds.Email.DATA,
            ContactsContract.Data.MIMETYPE,
        )
        // The name clause matches rows of any MIME type, so one contact yields several rows. The
        // email clause is limited to email rows because the shared data column holds other values
        // for other kinds.
        val selection = "${ContactsContract.Data.DISPLAY_NAME} LIKE ? OR (${ContactsContract.CommonDataKinds.Email.DATA} LIKE ? AND ${ContactsContract.Data.MIMETYPE} = '${ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE}')"
        // A blank query gives the pattern %%, which matches every non-null display name, so all
        // contacts are listed.
        val selectionArgs = arrayOf("%$query%", "%$query%")

        // The limit is appended to the sort order, so rows are sorted by display name and then cut
        // to pageSize, which is 5000.
        val sortOrder = "${ContactsContract.Data.DISPLAY_NAME} ASC limit $pageSize"
        resolver?.query(
            ContactsContract.Data.CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )?.use { cursor ->
            if (!cursor.isClosed) {
                while (cursor.moveToNext()) {
                    val id =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID))
                    val string =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME))
                    // Capitalizes the first letter, then splits into at most two parts. For
                    // example, "anna maria lopez" gives name "Anna" and surname "maria lopez", and
                    // a one-word name leaves the surname null.
                    val displayName = string
                        ?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                        ?.splitToSequence(" ", limit = 2)
                    val photo =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Data.PHOTO_THUMBNAIL_URI))
                    val mimeType =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE))

                    // The data column holds an address only on email rows, so for any other MIME
                    // type the email stays null.
                    val email: String? =
                        if (mimeType == ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE) cursor.getString(
                            cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)
                        ) else null

                    // Rows are merged by the name and surname pair, not by contact id. Two
                    // contacts with the same display name become one guest, which keeps the id and
                    // photo of the first row seen.
                    val existingGuest = guests.find {
                        it.name == displayName?.elementAtOrNull(0) && it.surname == displayName?.elementAtOrNull(1)
                    }

                    if (existingGuest != null) {
                        // If a guest entry exists, fill in its email when it has none yet
                        if (!email.isNullOrBlank() && existingGuest.email.isNullOrBlank()) {
                            existingGuest.email = email
                        }
                    } else {
                        guests.add(
                            Guest(
                                id,
                                displayName?.elementAtOrNull(0),
                                displayName?.elementAtOrNull(1),
                                email = email,
                                thumbnailUri = photo,
                            )
                        )
                    }
                }
            }
        }

        return guests.sortedWith(NormalizingComparator(localeCollator))
    }

    override fun fetchEntities(): List<Guest> {
        setPage(1)
        // Page is set to 1 even when no load was requested. The contact query runs only when
        // loadRequested holds true; false or null returns an empty list.
        if (loadRequested.value != true) {
            return emptyList()
        }
        return queryContacts()
    }

    override fun getEntityCount(): Int = page

    fun setPage(page: Int) {
        this.page = page
    }

    override fun fetchMore(): List<Guest>? {
        return null
    }

    override val pageSize: Int? get() = pageSize8

    private object GuestMapper : Converter<Guest, GuestJson> {

        override fun convert(json: GuestJson): Guest = GuestJsonMapper.convert(json)

    }

    private class NormalizingComparator(
        private val comparator: Comparator<Any>
    ) :
        Comparator<Guest> {
        /**
         * NFD splits accented letters into a base letter plus a combining mark before the locale
         * collator compares the two strings.
         */
        override fun compare(left: Guest, right: Guest): Int {
            return comparator.compare(
                Normalizer.normalize(left.displayName, Normalizer.Form.NFD),
                Normalizer.normalize(right.displayName, Normalizer.Form.NFD)
            )
        }
    }

}
