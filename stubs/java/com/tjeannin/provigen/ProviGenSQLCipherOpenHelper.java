// Stand-in for ProviGen's ProviGenSQLCipherOpenHelper (the served ProviGen-lib 2.0.1 has none):
// only the static password setter the app calls. The app's own OpenHelper opens the
// database; the SQLCipher stand-in behind it does not encrypt.
package com.tjeannin.provigen;

public class ProviGenSQLCipherOpenHelper {
    private static String password;

    public static synchronized void setPassword(String newPassword) {
        password = newPassword;
    }
}
