// Stand-in for greenDAO's IdentityScopeType (de.greenrobot:greendao 2.1.0 does not fit the app's
// Database-based DAOs): whether a session keeps one object per row (Session) or none.
package de.greenrobot.dao.identityscope;

public enum IdentityScopeType {
    Session, None
}
