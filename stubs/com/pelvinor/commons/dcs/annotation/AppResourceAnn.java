/*
 * Stand-in for the suite's display annotation: which application's resources hold a label.
 */
package com.pelvinor.commons.dcs.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface AppResourceAnn {
    String resourceKeyAttribute() default "";
    boolean useAppResource() default false;
}
