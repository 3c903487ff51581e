/*
 * Holds the stateless naming and type rules that decide how a getter maps to XML. XmlToObjectProxy
 * uses isGetOrIsMethod to find getters and getTagName and isAttribute to locate the element or
 * attribute. It uses isSimpleClass, isArrayClass, isCollectionClass and
 * getParameterizedReturnTypeForCollection to choose how a value is read. ObjectToXmlMapping shares
 * these rules, so changing any of them changes both directions at once.
 */
package com.hp.autopassj.common.axa;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchema;
import jakarta.xml.bind.annotation.XmlType;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Reflection helpers shared by {@link ObjectToXmlMapping} and {@link XmlToObjectProxy}, so that
 * both read and write the same tag names.
 * <p>
 * Names: a type's element is named by its {@link TagName} or else by its simple name
 * ({@code Request}, {@code ClientResponse}); a getter's element by its {@link TagName} or else
 * by the getter name without "get"/"is", decapitalised ({@code getResponseCode} gives
 * {@code responseCode}). Namespaces and attributes follow the JAXB annotations a type or getter
 * may carry ({@code XmlRootElement}, {@code XmlType}, {@code XmlSchema}, {@code XmlElement},
 * {@code XmlAttribute}); without them an element has no namespace and a property is an element.
 */
public final class ReflectionUtil {

    /** Value JAXB uses for "not given" in its annotations. */
    private static final String JAXB_DEFAULT = "##default";

    private static final String GET = "get";
    private static final String IS = "is";

    private ReflectionUtil() {
    }

    /**
     * Tells whether the method is a property getter: a non-static method without parameters
     * that returns a value, named getXxx, or isXxx returning a boolean.
     *
     * @param argMethod the method
     * @return true for a getter
     */
    public static boolean isGetOrIsMethod(Method argMethod) {
        // Static methods and methods with parameters, such as get(int), are not property getters.
        if (argMethod == null || Modifier.isStatic(argMethod.getModifiers())
                || argMethod.getParameterCount() != 0) {
            return false;
        }
        Class<?> returnType = argMethod.getReturnType();
        if (returnType == void.class) {
            return false;
        }
        String name = argMethod.getName();
        // The length check keeps a method named just get out. Nothing checks the letter after the
        // prefix, so getaway counts and gives the property away; Object's getClass also passes
        // this test.
        if (name.startsWith(GET) && name.length() > GET.length()) {
            return true;
        }
        // An is prefix counts only with a boolean or Boolean result, so isEmpty returning boolean
        // is a getter and isCount returning int is not.
        return name.startsWith(IS) && name.length() > IS.length()
                && (returnType == boolean.class || returnType == Boolean.class);
    }

    /**
     * The property name of a getter: its name without the "get" or "is" prefix, with the first
     * letter in lower case unless the first two letters are capitals ({@code getURL} gives
     * {@code URL}). A name without either prefix is returned as it is.
     *
     * @param argMethod the getter
     * @return the property name
     */
    public static String getMethodNameWithoutGetOrIs(Method argMethod) {
        String name = argMethod.getName();
        String property = name;
        // These prefix tests repeat the length checks of isGetOrIsMethod but not its return-type
        // check, so isCount returning int still yields count here.
        if (name.startsWith(GET) && name.length() > GET.length()) {
            property = name.substring(GET.length());
        } else if (name.startsWith(IS) && name.length() > IS.length()) {
            property = name.substring(IS.length());
        } else {
            return name;
        }
        // Two leading capitals keep the name as it is. Examples: getResponseCode gives
        // ResponseCode and then responseCode; getURL keeps URL; getX gives X, one letter long, and
        // then x; isActive gives active.
        if (property.length() > 1 && Character.isUpperCase(property.charAt(0))
                && Character.isUpperCase(property.charAt(1))) {
            return property;
        }
        return Character.toLowerCase(property.charAt(0)) + property.substring(1);
    }

    /**
     * The tag name of a type's element: the value of its {@link TagName}, else its simple name.
     *
     * @param argClass the type
     * @return the tag name
     */
    public static String getTagName(Class<?> argClass) {
        TagName tagName = argClass.getAnnotation(TagName.class);
        // An empty value, which is the annotation's default, falls back to the derived name just
        // as a missing annotation does.
        if (tagName != null && tagName.value().length() != 0) {
            return tagName.value();
        }
        return argClass.getSimpleName();
    }

    /**
     * The tag name of a getter's element (or attribute): the value of its {@link TagName}, else
     * {@link #getMethodNameWithoutGetOrIs(Method)}.
     *
     * @param argClass  the type that declares the property
     * @param argMethod the getter
     * @return the tag name
     */
    public static String getTagName(Class<?> argClass, Method argMethod) {
        TagName tagName = argMethod.getAnnotation(TagName.class);
        if (tagName != null && tagName.value().length() != 0) {
            return tagName.value();
        }
        return getMethodNameWithoutGetOrIs(argMethod);
    }

    /**
     * The namespace of a type's element, from its JAXB annotations ({@code XmlRootElement},
     * {@code XmlType}, then the package's {@code XmlSchema}).
     *
     * @param argClass the type
     * @return the namespace URI, or null when the type names none
     */
    public static String getNameSpace(Class<?> argClass) {
        if (argClass == null) {
            return null;
        }
        XmlRootElement rootElement = argClass.getAnnotation(XmlRootElement.class);
        // isGiven treats ##default, the default namespace of XmlRootElement and XmlType, as not
        // given, so the search moves on to the next source.
        if (rootElement != null && isGiven(rootElement.namespace())) {
            return rootElement.namespace();
        }
        XmlType xmlType = argClass.getAnnotation(XmlType.class);
        if (xmlType != null && isGiven(xmlType.namespace())) {
            return xmlType.namespace();
        }
        Package classPackage = argClass.getPackage();
        // getPackage can return null, hence the guard. XmlSchema's default namespace is empty
        // text, which is why the length is tested here.
        XmlSchema schema = classPackage == null ? null : classPackage.getAnnotation(XmlSchema.class);
        if (schema != null && schema.namespace().length() != 0) {
            return schema.namespace();
        }
        return null;
    }

    /**
     * The namespace of a getter's element or attribute: the namespace its {@code XmlElement} or
     * {@code XmlAttribute} names; otherwise an element is in its type's namespace and an
     * attribute in none. Without a method, the type's namespace.
     *
     * @param argClass  the type that declares the property
     * @param argMethod the getter, or null
     * @return the namespace URI, or null for none
     */
    public static String getNameSpace(Class<?> argClass, Method argMethod) {
        if (argMethod != null) {
            XmlAttribute attribute = argMethod.getAnnotation(XmlAttribute.class);
            if (attribute != null) {
                // An attribute without an explicit namespace gets null rather than its type's
                // namespace, following XML's rule that unprefixed attributes are in no namespace;
                // the XmlElement check below is then skipped.
                return isGiven(attribute.namespace()) ? attribute.namespace() : null;
            }
            XmlElement element = argMethod.getAnnotation(XmlElement.class);
            if (element != null && isGiven(element.namespace())) {
                return element.namespace();
            }
        }
        // Reached for a null method, for a getter without these annotations, or for an XmlElement
        // without a namespace; the element then shares its type's namespace.
        return getNameSpace(argClass);
    }

    /**
     * Tells whether a getter's value is written as an attribute of its parent element: a getter
     * carrying JAXB's {@code XmlAttribute}.
     *
     * @param argMethod the getter
     * @return true for an attribute
     */
    public static boolean isAttribute(Method argMethod) {
        return argMethod != null && argMethod.isAnnotationPresent(XmlAttribute.class);
    }

    /**
     * The item type of a collection type such as {@code List<String>}.
     *
     * @param argType the generic type, e.g. a getter's generic return type
     * @return the item class, the raw class of a parameterised item type, or null when the type
     *         does not name one
     */
    public static Class getParameterizedReturnTypeForCollection(Type argType) {
        // A raw List is a Class, not a ParameterizedType, and gives null. A Map also gives null
        // because it has two type arguments.
        if (!(argType instanceof ParameterizedType)) {
            return null;
        }
        Type[] arguments = ((ParameterizedType) argType).getActualTypeArguments();
        if (arguments.length != 1) {
            return null;
        }
        Type itemType = arguments[0];
        // Examples: List<String> gives String and List<List<String>> gives List. A wildcard such
        // as List<? extends Number>, or a type variable, falls through to null.
        if (itemType instanceof Class) {
            return (Class<?>) itemType;
        }
        if (itemType instanceof ParameterizedType) {
            Type raw = ((ParameterizedType) itemType).getRawType();
            return raw instanceof Class ? (Class<?>) raw : null;
        }
        if (itemType instanceof GenericArrayType) {
            Type component = ((GenericArrayType) itemType).getGenericComponentType();
            if (component instanceof Class) {
                // An array item whose component is a plain class becomes that array class through
                // an empty instance; for example int gives int[].
                return java.lang.reflect.Array.newInstance((Class<?>) component, 0).getClass();
            }
        }
        return null;
    }

    /**
     * Tells whether values of the type are written as text: primitives and their wrappers,
     * strings and other character sequences, numbers and enums.
     *
     * @param argClass the type, may be null
     * @return true for a simple type; false for null
     */
    public static boolean isSimpleClass(Class argClass) {
        if (argClass == null) {
            return false;
        }
        // Enum.class.isAssignableFrom also covers constants with bodies, whose classes are
        // subclasses of the enum. Number covers BigDecimal and BigInteger. Other types, such as
        // dates, count as not simple.
        return argClass.isPrimitive()
                || CharSequence.class.isAssignableFrom(argClass)
                || Number.class.isAssignableFrom(argClass)
                || argClass == Boolean.class
                || argClass == Character.class
                || Enum.class.isAssignableFrom(argClass);
    }

    /**
     * @param argClass the type, may be null
     * @return true for an array type
     */
    public static boolean isArrayClass(Class<?> argClass) {
        return argClass != null && argClass.isArray();
    }

    /**
     * @param argClass the type, may be null
     * @return true for a {@link Collection} type
     */
    public static boolean isCollectionClass(Class<?> argClass) {
        return argClass != null && Collection.class.isAssignableFrom(argClass);
    }

    private static boolean isGiven(String argValue) {
        // Null, empty text and ##default all count as not given.
        return argValue != null && argValue.length() != 0 && !JAXB_DEFAULT.equals(argValue);
    }
}
