/*
 * Data holder for one child entry read from the plugin XML; code and enable have no setters, so
 * only the XML reader fills them.
 */
package com.landatro.core.plugin;

/**
 * plugins.xml 中模块的二级功能
 */
public class ChildPlugin {

    private String name;
    private String code;
    private Boolean enable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns a Boolean that is null when the element was absent, so unboxing it directly would
     * throw.
     */
    public Boolean isEnable() {
        return enable;
    }
}
