// Stand-in for ActiveAndroid's @Column (not served here): marks a Model field stored as a column
// (named after the field unless name is given), with its UNIQUE and foreign-key ON DELETE clauses.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name() default "";

    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.ABORT;

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    /** SQLite conflict clause of a UNIQUE column. */
    enum ConflictAction {
        ABORT, REPLACE
    }

    /** SQLite ON DELETE action of a column that holds another Model's id. */
    enum ForeignKeyAction {
        NO_ACTION, SET_NULL;

        public String toSql() {
            return name().replace('_', ' ');
        }
    }
}
