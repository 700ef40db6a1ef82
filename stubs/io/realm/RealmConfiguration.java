/*
 * Stand-in for Realm, whose native library does not load on a desktop JVM: init and the default
 * configuration only.
 */
package io.realm;

public class RealmConfiguration {
    private final long schemaVersion;
    private final RealmMigration migration;

    private RealmConfiguration(long schemaVersion, RealmMigration migration) {
        this.schemaVersion = schemaVersion;
        this.migration = migration;
    }

    /**
     * Nothing checks that Realm.init ran; Realm's Builder constructor throws IllegalStateException
     * if it has not.
     */
    public static class Builder {
        private long schemaVersion = 0;
        private RealmMigration migration;

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(schemaVersion, migration);
        }
    }
}
