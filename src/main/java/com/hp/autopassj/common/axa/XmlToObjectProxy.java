/*
 * Gives an interface-typed view of a DOM element through a java.lang.reflect.Proxy that reads
 * values lazily. The first call of each getter runs readProperty, which chooses the simple, array,
 * collection or nested-interface path by return type; the handler then caches the result. A nested
 * interface value becomes another XmlToObjectProxy on the child element, so a tree of proxies
 * grows as it is walked. The proxies hold the DOM elements themselves, so a value not yet read
 * reflects the DOM at the time of its first call.
 */
package com.hp.autopassj.common.axa;

import com.hp.autopassj.services.logger.Logger;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Converts XML to an Object: the reverse of {@link ObjectToXmlMapping}.
 * <p>
 * {@link #getImplementationObject()} returns an implementation of the given interface whose
 * getters answer from the XML, read the way {@link ObjectToXmlMapping} writes it (tag names from
 * {@link ReflectionUtil} and {@link TagName}):
 * <ul>
 * <li>a simple value (string, number, boolean, enum) is the text of the child element named for
 * the getter, or the attribute of that name for an attribute getter;</li>
 * <li>an array or collection of simple values is the list of child elements named for each item
 * (inside a wrapper element when the getter's {@link TagName#innerValue()} is given);</li>
 * <li>an array or collection of interface values is the list of elements named for the item type
 * inside the wrapper element named for the getter;</li>
 * <li>an interface value is the child element named for that interface, read the same way.</li>
 * </ul>
 * Elements are matched by local name, so namespace prefixes do not matter. A missing element
 * gives null, an empty array or collection, or 0/false for a primitive. A setter stores its value,
 * which the matching getter returns from then on. Each value is read once and kept.
 */
public class XmlToObjectProxy {

    private static final Logger LOG = Logger.getLogger(XmlToObjectProxy.class.getName());

    private static final String GET = "get";
    private static final String SET = "set";

    /** The element the interface is read from; null when there is no XML. */
    private final Element m_element;

    /** The interface to implement. */
    private final Class<?> m_interfaceClass;

    /**
     * Constructor.
     *
     * @param argDocument       the XML, whose document element holds the object; may be null,
     *                          which gives an object without values
     * @param argInterfaceClass the interface the object implements
     */
    public XmlToObjectProxy(Document argDocument, Class<?> argInterfaceClass) {
        // A null document gives a proxy whose getters all see a null element.
        this(argDocument == null ? null : argDocument.getDocumentElement(), argInterfaceClass);
    }

    private XmlToObjectProxy(Element argElement, Class<?> argInterfaceClass) {
        // Proxy can implement only interfaces, so anything else is rejected before a proxy is ever
        // made.
        if (argInterfaceClass == null || !argInterfaceClass.isInterface()) {
            throw new IllegalArgumentException("Not an interface: " + argInterfaceClass);
        }
        m_element = argElement;
        m_interfaceClass = argInterfaceClass;
    }

    /**
     * @return an object implementing the interface given to the constructor, answering from the
     *         XML
     */
    public Object getImplementationObject() {
        // Each call makes a new handler, so values cached or set on one proxy are never seen by
        // another proxy from the same XmlToObjectProxy.
        return Proxy.newProxyInstance(m_interfaceClass.getClassLoader(), new Class<?>[] {m_interfaceClass},
                new XmlInvocationHandler());
    }

    /**
     * Answers the calls on the implementation object.
     */
    private final class XmlInvocationHandler implements InvocationHandler {

        /** Values read or set so far, by property name as it follows get/is/set. */
        private final Map<String, Object> m_values = new HashMap<String, Object>();

        @Override
        public Object invoke(Object argProxy, Method argMethod, Object[] argArgs) {
            String name = argMethod.getName();
            // Proxy forwards only equals, hashCode and toString from Object, so the last return
            // handles toString. equals and hashCode both use identity, which keeps them consistent
            // with each other.
            if (argMethod.getDeclaringClass() == Object.class) {
                if ("equals".equals(name)) {
                    return argProxy == argArgs[0];
                }
                if ("hashCode".equals(name)) {
                    return System.identityHashCode(argProxy);
                }
                return m_interfaceClass.getName() + "@" + Integer.toHexString(System.identityHashCode(argProxy));
            }
            if (ReflectionUtil.isGetOrIsMethod(argMethod)) {
                // The key drops the prefix but keeps the case, so getName, isName and setName all
                // share Name, and a setter overrides what the getter would read; 2 is the length
                // of is.
                String key = name.substring(name.startsWith(GET) ? GET.length() : 2);
                Object value;
                // Checking and storing under one lock means a property is read from the DOM only
                // once, even when threads race on the first call. containsKey tells a cached null
                // apart from a property never read, so a missing element is not looked up again.
                synchronized (this) {
                    if (m_values.containsKey(key)) {
                        value = m_values.get(key);
                    } else {
                        value = readProperty(m_element, argMethod);
                        m_values.put(key, value);
                    }
                }
                // A proxy method with a primitive result cannot return null, because unboxing
                // would throw, so null becomes 0 or false. Likewise, a setter that stores null for
                // an int getter makes it return 0.
                return value == null ? defaultValue(argMethod.getReturnType()) : value;
            }
            // A setter needs exactly one argument and stores it unchecked. Any other method not
            // handled above, such as one with parameters, ends in UnsupportedOperationException.
            if (name.startsWith(SET) && name.length() > SET.length() && argArgs != null && argArgs.length == 1) {
                synchronized (this) {
                    m_values.put(name.substring(SET.length()), argArgs[0]);
                }
                return null;
            }
            throw new UnsupportedOperationException(m_interfaceClass.getName() + "." + name);
        }
    }

    /**
     * Reads the value of a getter of the interface from the element.
     */
    private Object readProperty(Element argElement, Method argMethod) {
        Class<?> returnType = argMethod.getReturnType();
        if (ReflectionUtil.isSimpleClass(returnType)) {
            // A simple value needs an element to read from; a null element yields null here, which
            // invoke then replaces with a default.
            if (argElement == null) {
                return null;
            }
            String tagName = ReflectionUtil.getTagName(m_interfaceClass, argMethod);
            if (ReflectionUtil.isAttribute(argMethod)) {
                return toSimpleValue(getAttribute(argElement, tagName), returnType);
            }
            Element child = getFirstChild(argElement, tagName);
            // getTextContent joins all the text below the child. For <code> 7 </code>, an int
            // getter gets 7 after the trim in toSimpleValue, while a String getter keeps the
            // spaces.
            return child == null ? null : toSimpleValue(child.getTextContent(), returnType);
        }
        if (ReflectionUtil.isArrayClass(returnType)) {
            Class<?> componentType = returnType.getComponentType();
            List<Object> items = readItems(argElement, argMethod, componentType);
            Object array = Array.newInstance(componentType, items.size());
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                // Array.set cannot store null in a primitive array, so null items, such as text
                // that did not parse, become 0 or false.
                Array.set(array, i, item == null ? defaultValue(componentType) : item);
            }
            return array;
        }
        if (ReflectionUtil.isCollectionClass(returnType)) {
            // A raw collection type gives a null item type, and readItems then returns the items
            // as text.
            Class<?> itemType = ReflectionUtil.getParameterizedReturnTypeForCollection(argMethod.getGenericReturnType());
            List<Object> items = readItems(argElement, argMethod, itemType);
            // A Set getter gets a LinkedHashSet, which keeps document order and drops duplicates;
            // every other collection getter gets the ArrayList itself.
            if (Set.class.isAssignableFrom(returnType)) {
                return new LinkedHashSet<Object>(items);
            }
            return items;
        }
        if (argElement == null) {
            return null;
        }
        // The child is found by the return type's tag, not the getter's. A getter getLicense
        // returning an interface License reads the child License, whatever the getter is called.
        Element child = getFirstChild(argElement, ReflectionUtil.getTagName(returnType));
        return child == null ? null : toObject(child, returnType);
    }

    /**
     * Reads the items of an array or collection getter.
     *
     * @param argItemType the item type; null when the getter does not name one, in which case
     *                    the items are read as text
     */
    private List<Object> readItems(Element argElement, Method argMethod, Class<?> argItemType) {
        List<Object> items = new ArrayList<Object>();
        if (argElement == null) {
            return items;
        }
        String tagName = ReflectionUtil.getTagName(m_interfaceClass, argMethod);
        TagName annotation = argMethod.getAnnotation(TagName.class);
        // innerValue is empty text when the annotation is present without it, and the length test
        // below treats that like no annotation.
        String innerName = annotation == null ? null : annotation.innerValue();

        if (ReflectionUtil.isSimpleClass(argItemType)) {
            Element parent = argElement;
            // With innerValue, the items sit inside a wrapper named for the getter; otherwise they
            // are repeated children of this element. For example, @TagName(value = codes,
            // innerValue = code) on List<String> getCodes reads
            // <codes><code>a</code><code>b</code></codes> as [a, b]. isSimpleClass(null) is false,
            // so an unknown item type takes the wrapper path below.
            if (innerName != null && innerName.length() != 0) {
                parent = getFirstChild(argElement, tagName);
            }
            if (parent != null) {
                for (Element child : getChildren(parent, getItemTagName(argMethod, annotation))) {
                    items.add(toSimpleValue(child.getTextContent(), argItemType));
                }
            }
            return items;
        }

        Element wrapper = getFirstChild(argElement, tagName);
        if (wrapper == null) {
            return items;
        }
        if (argItemType == null) {
            // Without an item type, every element child of the wrapper counts whatever its name,
            // and its text becomes the item.
            for (Element child : getChildren(wrapper, null)) {
                items.add(child.getTextContent());
            }
        } else if (argItemType.isInterface()) {
            // Interface items are matched by the item type's tag, for example <Feature> children
            // for a List<Feature>, and each becomes its own nested proxy.
            for (Element child : getChildren(wrapper, ReflectionUtil.getTagName(argItemType))) {
                items.add(toObject(child, argItemType));
            }
        } else {
            LOG.debug("readItems", "Items of type " + argItemType.getName() + " of "
                    + m_interfaceClass.getName() + "." + argMethod.getName() + " cannot be read from XML");
        }
        return items;
    }

    /**
     * The tag of each simple item, named as ObjectToXmlMapping names it: the inner value, else
     * the annotation value, else the getter name.
     */
    private static String getItemTagName(Method argMethod, TagName argAnnotation) {
        if (argAnnotation != null) {
            if (argAnnotation.innerValue().length() != 0) {
                return argAnnotation.innerValue();
            }
            return argAnnotation.value();
        }
        return ReflectionUtil.getMethodNameWithoutGetOrIs(argMethod);
    }

    /**
     * An element holding a value of a non-simple type: an implementation of an interface read
     * from the element, or null for another type, which cannot be built from XML here.
     */
    private static Object toObject(Element argElement, Class<?> argType) {
        if (argType.isInterface()) {
            return new XmlToObjectProxy(argElement, argType).getImplementationObject();
        }
        LOG.debug("toObject", "A value of type " + argType.getName() + " cannot be read from XML");
        return null;
    }

    /**
     * Converts text to a value of a simple type; null when there is no text or it does not fit
     * the type.
     */
    private static Object toSimpleValue(String argText, Class<?> argType) {
        if (argText == null) {
            return null;
        }
        // isAssignableFrom(String.class) holds for String, CharSequence and Object, which get the
        // raw, untrimmed text. StringBuilder does not match, falls through every branch and gives
        // null.
        if (argType.isAssignableFrom(String.class)) {
            return argText;
        }
        String text = argText.trim();
        try {
            if (argType == int.class || argType == Integer.class) {
                return Integer.valueOf(text);
            }
            if (argType == long.class || argType == Long.class) {
                return Long.valueOf(text);
            }
            if (argType == short.class || argType == Short.class) {
                return Short.valueOf(text);
            }
            if (argType == byte.class || argType == Byte.class) {
                return Byte.valueOf(text);
            }
            if (argType == double.class || argType == Double.class) {
                return Double.valueOf(text);
            }
            if (argType == float.class || argType == Float.class) {
                return Float.valueOf(text);
            }
            if (argType == boolean.class || argType == Boolean.class) {
                // Boolean.valueOf never fails: only true, in any case, gives true, so yes or 1
                // read as false.
                return Boolean.valueOf(text);
            }
            if (argType == char.class || argType == Character.class) {
                return argText.isEmpty() ? null : Character.valueOf(argText.charAt(0));
            }
            if (argType == BigDecimal.class) {
                return new BigDecimal(text);
            }
            if (argType == BigInteger.class) {
                return new BigInteger(text);
            }
            if (Enum.class.isAssignableFrom(argType)) {
                return toEnum(argType, text);
            }
        } catch (IllegalArgumentException e) {
            // NumberFormatException and the exception from Enum.valueOf both extend
            // IllegalArgumentException. So 12a, or 3000000000 (too large for an int), or an
            // unknown constant name all give null.
            LOG.debug("toSimpleValue", "'" + text + "' is not a " + argType.getName() + ": " + e.getMessage());
            return null;
        }
        // Reached by simple types that none of the branches name, such as AtomicInteger, a Number
        // subclass.
        LOG.debug("toSimpleValue", "Values of type " + argType.getName() + " cannot be read from XML");
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toEnum(Class<?> argType, String argText) {
        // For a class that is not itself an enum, its superclass is taken as the enum type.
        // Enum.valueOf then matches the exact, case-sensitive constant name.
        Class enumType = argType.isEnum() ? argType : argType.getSuperclass();
        return Enum.valueOf(enumType, argText);
    }

    /**
     * The value of a primitive type when there is none (0, false), null for other types.
     */
    private static Object defaultValue(Class<?> argType) {
        if (argType.isPrimitive() && argType != void.class) {
            // A new one-element array of a primitive type holds that type's zero, so this yields
            // 0, 0L, 0.0 or false without a case per type. void has no arrays and is excluded.
            return Array.get(Array.newInstance(argType, 1), 0);
        }
        return null;
    }

    private static String getAttribute(Element argElement, String argName) {
        NamedNodeMap attributes = argElement.getAttributes();
        // Attributes are matched by local name, so any prefix is ignored, and the first match in
        // the map wins.
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attribute = (Attr) attributes.item(i);
            if (argName.equals(getLocalName(attribute))) {
                return attribute.getValue();
            }
        }
        return null;
    }

    private static Element getFirstChild(Element argParent, String argTagName) {
        // Only direct children are searched, in document order; a later child with the same name
        // is never read.
        for (Node node = argParent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && argTagName.equals(getLocalName(node))) {
                return (Element) node;
            }
        }
        return null;
    }

    /**
     * The child elements of the parent with the given local name, or all of them for null.
     */
    private static Collection<Element> getChildren(Element argParent, String argTagName) {
        List<Element> children = new ArrayList<Element>();
        for (Node node = argParent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE
                    && (argTagName == null || argTagName.equals(getLocalName(node)))) {
                children.add((Element) node);
            }
        }
        return children;
    }

    /**
     * The name of a node without its namespace prefix, also for a parser that was not
     * namespace aware.
     */
    private static String getLocalName(Node argNode) {
        String localName = argNode.getLocalName();
        if (localName != null) {
            return localName;
        }
        String nodeName = argNode.getNodeName();
        // When getLocalName gives null, the prefix is cut at the first colon, so ns:code gives
        // code.
        int colon = nodeName.indexOf(':');
        return colon < 0 ? nodeName : nodeName.substring(colon + 1);
    }
}
