/*
 * Stand-in for the suite's display annotation: how a field is turned into a label.
 */
package com.pelvinor.commons.dcs.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface ConverterAnn {
    boolean omit() default false;
    String keyPrefix() default "";
    String keySuffix() default "";
    boolean labelOnly() default false;
    int sortIndex() default 0;
    String labelWhenKeyNotFound() default "";
}
