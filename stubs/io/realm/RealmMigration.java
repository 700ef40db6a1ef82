/*
 * Stand-in for Realm, whose native library does not load on a desktop JVM: init and the default
 * configuration only.
 */
package io.realm;

/**
 * This interface is empty, whereas Realm's declares migrate(DynamicRealm, long oldVersion, long
 * newVersion).
 */
public interface RealmMigration {
}
