// Stand-in for ProviGen's OpenHelper (com.tjeannin:provigen is not served on Maven Central): what a
// ProviGenProvider gets its database from.
package com.tjeannin.provigen;

import com.tjeannin.provigen.database.Database;

public interface OpenHelper {
    Database getWritableDb();

    Database getReadableDb();
}
