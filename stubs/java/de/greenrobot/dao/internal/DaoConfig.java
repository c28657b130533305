// Stand-in for greenDAO's DaoConfig (de.greenrobot:greendao 2.1.0 does not fit the app's
// Database-based DAOs): what a DAO needs to know of its table, read from the DAO class: the static
// String TABLENAME and the static Property fields of the class named <dao class name>$Properties
// (a nested Properties class or a top-level class of that name), in ordinal order.
package de.greenrobot.dao.internal;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.identityscope.IdentityScope;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class DaoConfig implements Cloneable {
    public final Database db;
    public final String tablename;
    public final Property[] properties;
    public final String[] allColumns;
    public final String[] pkColumns;
    public final String[] nonPkColumns;
    public final Property pkProperty;

    private IdentityScope<?, ?> identityScope;

    public DaoConfig(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        this.db = db;
        try {
            tablename = (String) daoClass.getField("TABLENAME").get(null);
            Class<?> propertiesClass = Class.forName(daoClass.getName() + "$Properties", true,
                    daoClass.getClassLoader());
            List<Property> list = new ArrayList<>();
            for (Field field : propertiesClass.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == Property.class) {
                    field.setAccessible(true);
                    list.add((Property) field.get(null));
                }
            }
            properties = list.toArray(new Property[0]);
        } catch (Exception e) {
            throw new DaoException("Could not read the table of " + daoClass.getName(), e);
        }
        Arrays.sort(properties, new Comparator<Property>() {
            @Override
            public int compare(Property a, Property b) {
                return Integer.compare(a.ordinal, b.ordinal);
            }
        });
        allColumns = new String[properties.length];
        List<String> pk = new ArrayList<>();
        List<String> nonPk = new ArrayList<>();
        Property lastPk = null;
        for (int i = 0; i < properties.length; i++) {
            Property property = properties[i];
            allColumns[i] = property.columnName;
            if (property.primaryKey) {
                pk.add(property.columnName);
                lastPk = property;
            } else {
                nonPk.add(property.columnName);
            }
        }
        pkColumns = pk.toArray(new String[0]);
        nonPkColumns = nonPk.toArray(new String[0]);
        pkProperty = pkColumns.length == 1 ? lastPk : null;
    }

    private DaoConfig(DaoConfig source) {
        db = source.db;
        tablename = source.tablename;
        properties = source.properties;
        allColumns = source.allColumns;
        pkColumns = source.pkColumns;
        nonPkColumns = source.nonPkColumns;
        pkProperty = source.pkProperty;
    }

    /** A copy without the identity scope, so that each session gets its own. */
    @Override
    public DaoConfig clone() {
        return new DaoConfig(this);
    }

    public void initIdentityScope(IdentityScopeType type) {
        identityScope = type == IdentityScopeType.None ? null : new IdentityScope<Object, Object>();
    }

    public IdentityScope<?, ?> getIdentityScope() {
        return identityScope;
    }
}
