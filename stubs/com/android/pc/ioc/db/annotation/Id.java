// Stand-in for android-pc-ioc's @Id: marks the primary-key field when it is not named "id" or "_id".
package com.android.pc.ioc.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
