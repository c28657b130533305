// Stand-in for ProviGen's ProviGenSQLCipherOpenHelper (com.tjeannin:provigen is not served on Maven
// Central): only the static password setter the app calls. The app's own OpenHelper opens the
// database; the SQLCipher stand-in behind it does not encrypt.
package com.tjeannin.provigen;

public class ProviGenSQLCipherOpenHelper {
    private static String password;

    public static synchronized void setPassword(String newPassword) {
        password = newPassword;
    }
}
