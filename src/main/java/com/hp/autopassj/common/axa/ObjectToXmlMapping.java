/*
 * Turns an object into DOM XML by reading, through reflection, the public no-argument getters of a
 * given class. The entry points (getDocument, addElementToDocument, addToElement and the public
 * map) create an element named from the class and pass it to formXMLFromClass, which invokes each
 * eligible getter. writeXMLElement then dispatches on the getter's declared return type: simple
 * values become text elements or attributes, arrays and collections are walked item by item
 * through writeXMLForArray, and any other type recurses into map. Element names and namespaces
 * come from ReflectionUtil and the TagName annotation, and every call appends new elements to its
 * target.
 */
package com.hp.autopassj.common.axa;

import com.hp.autopassj.common.xml.XMLUtils;
import com.hp.autopassj.services.logger.Logger;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Converts an Object to XML format.
 * 
 * It supports all simple datatypes, all collection classes, array and custom
 * classes. Also it uses the Java Annotations and Generics. Moreover it supports
 * NameSpace as well as InnerClasses.
 * 
 */
public class ObjectToXmlMapping {

    /**
     * Name of the Object getter that formXMLFromClass skips; it counts as a get method on every
     * class, so without this check the runtime Class would be written as a property.
     */
    private static final String GET_CLASS = "getClass";
    private Object m_object;
    /**
     * Class whose public getters decide which properties are written and whose tag name and
     * namespace name the root element; if the object is not an instance of it, every invoke throws
     * IllegalArgumentException, which getReturnValue logs, so only the empty root element remains.
     */
    private Class  m_class;
    private static final Logger LOG = Logger.getLogger(ObjectToXmlMapping.class.getName());

    /**
     * Constructor.
     * 
     * @param argObject
     *            which needs to be mapped to XML
     * @param argInterfaceClass
     *            class definition for the object
     */
    public ObjectToXmlMapping(Object argObject, Class<?> argInterfaceClass) {
        m_object = argObject;
        m_class = argInterfaceClass;
    }

    /**
     * Builds a fresh document whose single root element represents the object; each call creates a
     * new document.
     */
    public Document getDocument() throws ParserConfigurationException{
        return map(m_object, m_class);
    }

    /**
     * Appends the object's element directly under the given document node and returns that same
     * document.
     */
    public Document addElementToDocument(Document argDocument)
    {
        map(m_object,m_class, argDocument);
        return argDocument;
    }

    /**
     * Appends the object's element as a child of the given element, for embedding it in a larger
     * tree.
     */
    public void addToElement(Element argElement)
    {
        map(m_object, m_class, argElement);
    }

    /**
     * @param argObject
     * @param argClass
     * @return
     * @throws ParserConfigurationException
     */
    private Document map(Object argObject, Class<?> argClass) throws ParserConfigurationException {
        Document document = XMLUtils.newDocument(true, true, true, false);
        map(argObject, argClass, document);

        return document;
    }

    /*
     * Externalized for supporting nesting of object data model.
     */
    public void map(Object argObject, Class<?> argClass, Element argParentElement) {
        // Passes a null method so the namespace is resolved from the class alone; the Document
        // variant below uses the one-argument overload instead.
        String nameSpace = ReflectionUtil.getNameSpace(argClass,null);

        String tagName = ReflectionUtil.getTagName(argClass);

        Element newElement = XMLUtils.appendChildElement(argParentElement, nameSpace, tagName);
        formXMLFromClass(argObject, argClass, newElement);

    }

    private boolean isOmitMethods(Method argMethod){
        String methodName = argMethod.getName();
        if (methodName.equals(GET_CLASS))
            return true;

        return false;

    }

    /**
     * @param argObject
     * @param argClass
     */
    private void formXMLFromClass(Object argObject, Class argClass, Element argElement) {

        // getMethods returns public methods including inherited ones, in no particular order, so
        // the order of the child elements is not fixed either.
        Method[] methods = argClass.getMethods();

        int len = methods.length;

        for (int i = 0; i < len; i++) {

            /*
             * If the method is "get" or "is" beginning and does not involve any parameters
             */
            if (ReflectionUtil.isGetOrIsMethod(methods[i]) && shouldConvertToXML(methods[i])) {
                // Getters that pass both filters but are getClass are skipped; each remaining one
                // is written via formXML.
                if (!isOmitMethods(methods[i])) {
                    formXML(argObject, argClass, methods[i], argElement);
                }
            }
        }
    }

    /**
     * @param argObject
     * @param argClass
     * @param argDocument
     */
    private void map(Object argObject, Class<?> argClass, Document argDocument) {
        String nameSpace = ReflectionUtil.getNameSpace(argClass);
        String tagName = ReflectionUtil.getTagName(argClass);

        Element newElement = XMLUtils.appendChildElement(argDocument, nameSpace, tagName);
        formXMLFromClass(argObject, argClass, newElement);

    }

    /**
     * @param argMethod
     * @return
     */
    private boolean shouldConvertToXML(Method argMethod) {
        // A getter without TagName is written by default; with it, omit set to true suppresses the
        // property.
        boolean shouldConvert = true;
        /*
         * if the method is Annotated and "omit" set to true then do not
         * convert with XML.
         */
        if (argMethod.isAnnotationPresent(TagName.class)) {
            TagName tagNameAnnotation = argMethod.getAnnotation(TagName.class);
            shouldConvert = !tagNameAnnotation.omit();
        }
        return shouldConvert;
    }

    /**
     * @param argObject
     * @param argMethod
     * @return
     */
    private Object getReturnValue(Object argObject, Method argMethod) {
        Object returnValue = null;
        final String methodName = "getReturnValue";
        try {
            // Passing null as the argument array means no arguments, matching the parameterless
            // getters chosen by isGetOrIsMethod.
            returnValue = argMethod.invoke(argObject, null);
        }
        catch (IllegalArgumentException e) {
            // Each failure is logged and leaves returnValue null, so formXML treats the property
            // as absent and writes nothing for it rather than aborting the whole mapping.
            LOG.error(methodName, e.getMessage(), e);
        }
        catch (IllegalAccessException e) {
            LOG.error(methodName, e.getMessage(), e);
        }
        catch (InvocationTargetException e) {
            LOG.error(methodName,e.getMessage(), e);

        }
        return returnValue;
    }


    /**
     * @param argCollection
     * @param argClass
     * @param argMethod
     * @param argElement This is modified to append essential elements after iteration
     */
    private void iterateCollection(Collection<?> argCollection, Class argClass, Method argMethod, Element argElement) {
        Element parentElement = argElement;

        // innerValue of TagName, or null when the getter is not annotated; it decides below
        // whether simple items get a wrapper element.
        String innerName = getInnerName(argMethod);
        Type type = argMethod.getGenericReturnType();
        // Element type read from the generic return type, such as String for List<String>; when it
        // comes back null, each item's runtime class is used instead.
        Class collectionTypeClass = ReflectionUtil.getParameterizedReturnTypeForCollection(type);
        String nameSpace = ReflectionUtil.getNameSpace(argClass,argMethod);
        String tagName = ReflectionUtil.getTagName(argClass, argMethod);

        // Simple items get a wrapper only when innerValue is set: a List<String> holding "a" and
        // "b" with innerValue "item" gives one wrapper holding two item elements, while without
        // innerValue the two elements sit directly in argElement. Complex items always get the
        // wrapper.
        if (ReflectionUtil.isSimpleClass(collectionTypeClass)) {
            if (innerName != null && innerName.length() != 0) {
                List<String> attributes = new ArrayList<String>();
                parentElement = XMLUtils.appendChildElement(argElement, nameSpace, tagName);
            }
        } else {
            List<String> attributes = new ArrayList<String>();
            parentElement = XMLUtils.appendChildElement(argElement, nameSpace, tagName);
        }

        for (Object obj : argCollection) {

            if (collectionTypeClass == null) {
                writeXMLForArray(obj, argClass, argMethod, parentElement, obj.getClass());
            } else
                writeXMLForArray(obj, argClass, argMethod, parentElement, collectionTypeClass);
        }
    }


    /**
     * Iterate through the array to form the XML element.
     * 
     * @param argObject
     * @param argClass
     * @param argMethod
     * @param argElement This is modified to append essential elements after iteration
     */
    private void iterateArray(Object argObject, Class argClass, Method argMethod, Element argElement) {
        Element parentElement = argElement;
        // Only real arrays are walked; any other value leaves argElement untouched.
        if (argObject.getClass().isArray()) {
            int len = Array.getLength(argObject);
            Object arrayObject = null;
            // Component type comes from the declared return type, such as Address for Address[],
            // and decides both the wrapper rule and how each item is written.
            Class<?> returnType = argMethod.getReturnType().getComponentType();
            String innerName = getInnerName(argMethod);
            String nameSpace = ReflectionUtil.getNameSpace(argClass,argMethod);
            String tagName = ReflectionUtil.getTagName(argClass, argMethod);

            if (ReflectionUtil.isSimpleClass(returnType)) {
                if (innerName != null && innerName.length() != 0) {
                    parentElement = XMLUtils.appendChildElement(argElement, nameSpace, tagName);
                }
            } else {
                parentElement = XMLUtils.appendChildElement(argElement, nameSpace, tagName);
            }


            for (int i = 0; i < len; i++) {
                arrayObject = Array.get(argObject, i);
                writeXMLForArray(arrayObject, argClass, argMethod, parentElement,returnType);
            }
        }
    }

    /**
     * @param argMethod
     * @return
     */
    private String getInnerName(Method argMethod) {
        String tagName = null;
        if (argMethod.isAnnotationPresent(TagName.class)) {
            TagName tagNameAnnotation = argMethod.getAnnotation(TagName.class);
            tagName = tagNameAnnotation.innerValue();
        }
        return tagName;
    }

    /**
     * @param argArryayClass
     * @param argMethod
     * @return
     */
    private String getTagNameForArray(Class<?> argArryayClass, Method argMethod) {
        // Item name precedence: innerValue, then the annotation's value, and, when there is no
        // annotation, the getter name without its get or is prefix.
        String tagName = null;
        if (argMethod.isAnnotationPresent(TagName.class)) {
            TagName tagNameAnnotation = argMethod.getAnnotation(TagName.class);
            tagName = tagNameAnnotation.innerValue();
            if (tagName == null || tagName.length() == 0) {
                tagName = tagNameAnnotation.value();
            }
        } else {
            tagName = ReflectionUtil.getMethodNameWithoutGetOrIs(argMethod);
        }
        return tagName;
    }

    /**
     * @param argClass
     * @param argMethod
     */
    private void formXML(Object argObject, Class argClass, Method argMethod, Element argElement) {
        Object returnObject = getReturnValue(argObject, argMethod);
        // Null results, including failed invocations, produce no element at all, so absent
        // properties are left out of the XML rather than appearing empty.
        if (returnObject != null) {
            writeXMLElement(returnObject, argClass, argMethod, argElement);
        }
    }

    /**
     * @param returnTypeClass
     * @param argMethod
     * @param argClass
     * @param argObject
     */
    private void writeXMLForArray(Object argObject, Class<?> argClass, Method argMethod, Element argElement,
            Class<?> returnTypeClass) {
        // Writes one item of type returnTypeClass: a simple item becomes a named element holding
        // its text only when the item is non-null, so a null entry yields an empty element; arrays
        // and collections go back into the iterators, and any other object goes to map, which
        // names its element from the item type.
        if (ReflectionUtil.isSimpleClass(returnTypeClass)) {
            String nameSpace = ReflectionUtil.getNameSpace(argClass,argMethod);
            String tagName = getTagNameForArray(argClass, argMethod);
            Element element = XMLUtils.appendChildElement(argElement, nameSpace, tagName);
            if (argObject != null) {
                XMLUtils.appendTextNode(element, argObject.toString());
            }
        } else if (ReflectionUtil.isArrayClass(returnTypeClass)) {
            iterateArray(argObject, argClass, argMethod, argElement);
        } else if (ReflectionUtil.isCollectionClass(returnTypeClass)) {
            Collection<?> collection = (Collection<?>) argObject;
            iterateCollection(collection, argClass, argMethod, argElement);

        } else {
            map(argObject, returnTypeClass, argElement);
        }
    }

    /**
     * @param argObject
     * @param argClass
     * @param argMethod
     */
    private void writeXMLElement(Object argObject, Class<?> argClass, Method argMethod, Element argElement) {
        // Dispatch uses the declared return type, not the value's runtime class, so a getter
        // declared as an interface is mapped through that interface's getters only.
        Class<?> returnTypeClass = argMethod.getReturnType();
        if (ReflectionUtil.isSimpleClass(returnTypeClass)) {
            String nameSpace = ReflectionUtil.getNameSpace(argClass,argMethod);
            String tagName = ReflectionUtil.getTagName(argClass,argMethod);
            // isAttribute selects an attribute on the current element, holding the value's
            // toString, instead of a child element carrying it as text.
            if (ReflectionUtil.isAttribute(argMethod)) {
                argElement.setAttributeNS(nameSpace,tagName,argObject.toString());
            } else {
                Element element = XMLUtils.appendChildElement(argElement, nameSpace, tagName);
                XMLUtils.appendTextNode(element, argObject.toString());
            }
        } else if (ReflectionUtil.isArrayClass(returnTypeClass)) {
            iterateArray(argObject, argClass, argMethod, argElement);

        } else if (ReflectionUtil.isCollectionClass(returnTypeClass)) {
            Collection<?> collection = (Collection<?>) argObject;
            iterateCollection(collection, argClass, argMethod, argElement);
        } else {
            // Nested objects recurse through map, which adds an element for the declared type and
            // then reads that type's getters.
            map(argObject, returnTypeClass, argElement);
        }
    }
}
