package image.to.text.ocr.utils;

import io.realm.RealmMigration;

/**
 * Migration of the Realm schema. Version 1 is the first, so no older schema is there to move.
 */
public class DatabaseMigration implements RealmMigration {
}
