// Stand-in for ProviGen's ProviGenBaseContract (part of the ProviGen stand-in, see
// ProviGenProvider): the base of every contract, giving each table its _id primary key column.
package com.tjeannin.provigen;

import com.tjeannin.provigen.annotation.Column;

public interface ProviGenBaseContract {
    @Column(Column.Type.INTEGER)
    String _ID = "_id";
}
