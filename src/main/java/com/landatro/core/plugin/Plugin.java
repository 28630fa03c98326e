/*
 * Describes one module from the plugin XML, and builds the XStream that maps that XML to
 * BasicList, Plugin and ChildPlugin objects in either direction. Each element name matches a field
 * name, and childPlugins nests its entries inside its own wrapper element.
 */
package com.landatro.core.plugin;

import com.landatro.core.bean.BasicList;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.List;

/**
 * plugins.xml 中的一个模块
 * <pre>
 * &lt;plugins&gt;
 *   &lt;plugin&gt;&lt;name&gt;详情&lt;/name&gt;&lt;className&gt;...&lt;/className&gt;...
 *     &lt;childPlugins&gt;&lt;childPlugin&gt;&lt;name&gt;...&lt;/name&gt;&lt;enable&gt;true&lt;/enable&gt;&lt;/childPlugin&gt;&lt;/childPlugins&gt;
 *   &lt;/plugin&gt;
 * &lt;/plugins&gt;
 * </pre>
 */
public class Plugin {

    private String name;
    private String className;
    private String packageName;
    private String action;
    private String icoName;
    private String isDefault;
    private String pluginType;
    private String state;
    private String type;
    private List<ChildPlugin> childPlugins;

    /**
     * Returns null for any mode other than BEAN_TO_XML or BEAN_FROM_XML, so callers must pass one
     * of those two constants.
     */
    public static XStream getXStream(int mode) {
        XStream xStream = null;
        switch (mode) {
        case BasicList.BEAN_TO_XML:
            // The default XStream constructor is used for writing.
            xStream = new XStream();
            break;
        case BasicList.BEAN_FROM_XML:
            // DomDriver parses with the platform DOM parser and is used for reading.
            xStream = new XStream(new DomDriver());
            break;
        }
        if (xStream != null) {
            // Aliases map the root element to BasicList and each entry to Plugin or ChildPlugin,
            // so the class names never appear in the XML.
            xStream.alias("plugins", BasicList.class);
            // Makes the items of BasicList's list field appear directly under the root element,
            // with no extra wrapper around them.
            xStream.addImplicitCollection(BasicList.class, "list");
            xStream.alias("plugin", Plugin.class);
            xStream.alias("childPlugin", ChildPlugin.class);
            // After the default security setup, only the three classes allowed on the next line
            // can be created when reading; any other type in the XML makes reading fail.
            XStream.setupDefaultSecurity(xStream);
            xStream.allowTypes(new Class[] { BasicList.class, Plugin.class, ChildPlugin.class });
        }
        return xStream;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getIcoName() {
        return icoName;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getPluginType() {
        return pluginType;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public List<ChildPlugin> getChildPlugins() {
        return childPlugins;
    }

    public void setChildPlugins(List<ChildPlugin> childPlugins) {
        this.childPlugins = childPlugins;
    }
}
