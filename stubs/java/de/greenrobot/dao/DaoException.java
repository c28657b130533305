// Stand-in for greenDAO's DaoException (de.greenrobot:greendao 2.1.0 does not fit the app's
// Database-based DAOs): thrown by the DAO stand-ins on misuse or unreadable DAO classes.
package de.greenrobot.dao;

public class DaoException extends RuntimeException {
    public DaoException(String message) {
        super(message);
    }

    public DaoException(String message, Throwable cause) {
        super(message, cause);
    }
}
