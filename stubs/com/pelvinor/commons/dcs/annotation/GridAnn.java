/*
 * Stand-in for the suite's display annotation: marks a class shown in a grid.
 */
package com.pelvinor.commons.dcs.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GridAnn {
}
