package com.hp.autopassj.common.axa;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the XML element of a type or of a getter for {@link ObjectToXmlMapping} and
 * {@link XmlToObjectProxy}.
 * <p>
 * On a type, {@link #value()} is the tag of the type's element. On a getter, {@link #value()} is
 * the tag of the property's element, {@link #innerValue()} the tag of each item of an array or
 * collection property (a simple-typed one then gets a wrapper element named {@link #value()}),
 * and {@link #omit()} keeps the getter out of the XML.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface TagName {

    /**
     * @return the tag name; empty means the name derived from the type or getter
     */
    String value() default "";

    /**
     * @return the tag name of each item of an array or collection; empty means none
     */
    String innerValue() default "";

    /**
     * @return true to leave the getter out of the XML
     */
    boolean omit() default false;
}
