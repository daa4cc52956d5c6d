/*
 * Persists AppState as a JSON object and restores it. Reading starts from AppState() and, for each
 * recognised key, replaces one property through copy. A stored object without "firebaseToken", for
 * example, still loads, with the token null. Enum and boolean properties reject a JSON null,
 * nullable ones accept it, and unknown keys are skipped. Writing emits all six keys in options
 * order; deviceToken is not written because it only mirrors firebaseToken.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppStateJsonAdapter(moshi: Moshi) : JsonAdapter<AppState>() {
    /**
     * Index order used by the when below, from 0 for authState to 5 for firebaseToken. Adding a
     * property needs a key here, a branch in fromJson and a write in toJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("authState", "userId", "token",
            "tutorialState", "developerMenuEnabled", "firebaseToken")
    /**
     * Enums are stored by constant name; a stored name that AuthState no longer has makes reading
     * throw.
     */
    private val authStateAdapter: JsonAdapter<AuthState> = moshi.adapter(AuthState::class.java, emptySet(), "authState")
    /**
     * A boxed Long, so a stored null userId reads back as null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "userId")
    private val tokenAdapter: JsonAdapter<Token?> = moshi.adapter(Token::class.java, emptySet(), "token")
    private val tutorialStateAdapter: JsonAdapter<TutorialState> = moshi.adapter(TutorialState::class.java, emptySet(), "tutorialState")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "developerMenuEnabled")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "firebaseToken")

    override fun fromJson(reader: JsonReader): AppState {
        // Absent keys keep the values of AppState().
        var state = AppState()
        reader.beginObject()
        while (reader.hasNext()) {
            // Each branch yields the next state; the else branch returns the state unchanged after
            // skipping.
            state = when (reader.selectName(options)) {
                // A null authState fails rather than falling back to DEFAULT; tutorialState and
                // developerMenuEnabled behave the same way.
                0 -> state.copy(authState = authStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authState", "authState", reader))
                1 -> state.copy(userId = nullableLongAdapter.fromJson(reader))
                2 -> state.copy(token = tokenAdapter.fromJson(reader))
                3 -> state.copy(tutorialState = tutorialStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tutorialState", "tutorialState", reader))
                4 -> state.copy(developerMenuEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("developerMenuEnabled", "developerMenuEnabled", reader))
                5 -> state.copy(firebaseToken = stringAdapter.fromJson(reader))
                else -> {
                    reader.skipName()
                    reader.skipValue()
                    state
                }
            }
        }
        // Called after hasNext is false, so the closing brace is next.
        reader.endObject()
        return state
    }

    override fun toJson(writer: JsonWriter, value_: AppState?) {
        // Nullable callers must wrap this adapter with nullSafe.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("authState")
        authStateAdapter.toJson(writer, value_.authState)
        writer.name("userId")
        nullableLongAdapter.toJson(writer, value_.userId)
        writer.name("token")
        tokenAdapter.toJson(writer, value_.token)
        writer.name("tutorialState")
        tutorialStateAdapter.toJson(writer, value_.tutorialState)
        writer.name("developerMenuEnabled")
        booleanAdapter.toJson(writer, value_.developerMenuEnabled)
        writer.name("firebaseToken")
        stringAdapter.toJson(writer, value_.firebaseToken)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AppState)"
}
