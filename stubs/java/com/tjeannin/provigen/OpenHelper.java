// Stand-in for ProviGen's OpenHelper (the served ProviGen-lib 2.0.1 has none): what a
// ProviGenProvider gets its database from.
package com.tjeannin.provigen;

import com.tjeannin.provigen.database.Database;

public interface OpenHelper {
    Database getWritableDb();

    Database getReadableDb();
}
