// Stand-in for xUtils 2's @Table (com.lidroid.xutils), written from the app's callers: the table name
// of an entity (without it, the class name with '.' replaced by '_').
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	String name();
}
