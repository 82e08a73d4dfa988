/*
 * A JUnit rule that, before each test, clears the cached DataStore of every preferencesDataStore
 * delegate held by the named Kotlin file classes. It finds the delegates by scanning static fields
 * reflectively, nulls their cached instance, and fails the test if it reset none.
 */
package com.solvevex

import org.junit.rules.ExternalResource
import java.lang.reflect.Modifier

/**
 * A top-level `val Context.dataStore by preferencesDataStore(name)` is a static PreferenceDataStoreSingletonDelegate
 * that creates its DataStore once, for the first Context it sees, and keeps it for the life of the class loader.
 * Robolectric reuses the class loader for every test with the same configuration but gives each test a new
 * Application (and filesDir), so without this rule every later test reads and writes the first test's store.
 *
 * Before each test this rule forgets the delegate's instance (field INSTANCE), so the next `context.dataStore` opens a
 * store in this test's own filesDir. [fileClasses]: the Kotlin file classes holding such delegates (e.g. "...AuthPreferencesKt").
 * Order it outside the compose/activity rule (order = 0), so it runs before the app touches the store.
 */
class FreshPreferencesDataStoreRule(private vararg val fileClasses: String) : ExternalResource() {
    override fun before() {
        var reset = 0
        for (name in fileClasses) {
            // the rule is loaded by Robolectric's sandbox class loader, like the app classes whose statics we reset
            val fileClass = Class.forName(name, true, javaClass.classLoader)
            for (field in fileClass.declaredFields) {
                // The delegates are static fields of the file class, so instance fields are
                // skipped.
                if (!Modifier.isStatic(field.modifiers)) continue
                field.isAccessible = true
                // Static fields holding null are passed over rather than treated as errors.
                val delegate = field.get(null) ?: continue
                // Matched by class name, so other static fields, such as keys or constants, are
                // passed over.
                if (delegate.javaClass.name != "androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate") continue
                // Clearing INSTANCE makes the delegate build a new DataStore on its next access,
                // in the current test's files directory.
                delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
                reset++
            }
        }
        // Fails before the test body runs when no delegate was reset, for example when a listed
        // file class holds no such delegate.
        check(reset > 0) { "no preferencesDataStore delegate found in ${fileClasses.toList()}" }
    }
}
